/*
 * Holds the tracks reported for a shunter location together with their VersionInfo, mapped to JSON
 * through the fields.
 */
package com.fenvimex.dra.client.model.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ShunterLocationData {

    @JsonProperty("tracks")
    private List<TrackData> tracks = new ArrayList<TrackData>();
    @JsonProperty("version_info")
    private VersionInfo version;


    /**
     * Builds the no-data state: an immutable empty track list and version -1 with sub-version -1.
     * isNewer is then true for any received version of 0 or more.
     */
    public ShunterLocationData() {
	tracks = Collections.emptyList();
	version = new VersionInfo(-1, -1, -1L);
    }

    public ShunterLocationData(List<TrackData> tracks, VersionInfo version) {
	this.tracks = tracks;
	this.version = version;
    }

    public boolean isEmpty() {
        return tracks.isEmpty();
    }

    public List<TrackData> getTracks() {
        return tracks;
    }

    public VersionInfo getVersion() {
	return this.version;
    }


}
