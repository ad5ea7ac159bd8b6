/*
 * Pairs a rail car count with a version number and uses -1 in both as the marker for no data yet.
 */
package com.fenvimex.dra.client.model.data;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class DynamicDataVersion {

    @JsonProperty("nr_of_rail_cars")
    private int numberOfRailCars;
    @JsonProperty("version")
    private long version;

    /**
     * Jackson can use this public constructor, so both fields stay -1 when the JSON leaves them
     * out.
     */
    public DynamicDataVersion() {
	numberOfRailCars = -1;
	version = -1;
    }

    public boolean isEmpty() {
        // Both fields must be -1. For example, (0, -1) or (-1, 7) counts as not empty.
        if (numberOfRailCars == -1 && version == -1) return true;
        return false;
    }

    public DynamicDataVersion(int numberOfRailCars, long version) {
	this.numberOfRailCars = numberOfRailCars;
	this.version = version;
    }

    public int getNumberOfRailCars() {
	return numberOfRailCars;
    }

    public long getVersion() {
	return version;
    }


}
