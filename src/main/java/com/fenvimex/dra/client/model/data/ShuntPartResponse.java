/*
 * Wraps a list of ShuntPartData together with the VersionInfo that came with it. The constructor
 * parameters carry the same JSON property names as the fields.
 */
package com.fenvimex.dra.client.model.data;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ShuntPartResponse {

    @JsonProperty("shunt_parts")
    private List<ShuntPartData> shunt_parts = new ArrayList<ShuntPartData>();
    @JsonProperty("version_info")
    private VersionInfo versionInfo;


    public ShuntPartResponse(@JsonProperty("version_info") VersionInfo versionInfo, @JsonProperty("shunt_parts") List<ShuntPartData> shunt_parts) {
	// The parts are copied into this object's own list, and a null argument leaves that list
	// empty.
	if (shunt_parts != null) {
	    this.shunt_parts.addAll(shunt_parts);
	}
	this.versionInfo = versionInfo;
    }

    public List<ShuntPartData> getShuntPartData() {
	// Each call returns a new immutable copy, so callers cannot change the stored list through it.
	return ImmutableList.copyOf(shunt_parts);
    }

    public boolean isEmpty() {
	return shunt_parts.isEmpty();
    }

    public VersionInfo getVersion() {
	return this.versionInfo;
    }


}
