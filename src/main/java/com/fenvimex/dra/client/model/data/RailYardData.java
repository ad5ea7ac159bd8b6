/*
 * Holds a rail yard's name and its schedule locations, read from JSON through the fields. Yards
 * are ordered by name, so a list of them can be sorted alphabetically.
 */
package com.fenvimex.dra.client.model.data;

import com.fenvimex.dra.client.model.refdata.ScheduleLocationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Contains a rail yard and the schedule locations that belong to it.
 */

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class RailYardData implements Comparable<RailYardData> {

    @JsonProperty("schedule_locations")
    private List<ScheduleLocationData> scheduleLocations = new ArrayList<ScheduleLocationData>();
    @JsonProperty("name")
    private String name;

    private RailYardData() {
        // required for the Jackson converter
    }

    /**
     * The name must be non-null because compareTo calls methods on it. The locations are copied
     * into this object's own list, so later changes to the caller's list have no effect here.
     */
    public RailYardData(String name, List<ScheduleLocationData> scheduleLocations) {
        if (name == null)
            throw new IllegalArgumentException("Railyard must contain a name!");
        this.name = name;
        if (scheduleLocations != null) {
            this.scheduleLocations.addAll(scheduleLocations);
        }
    }

    public String getName() {
        return name;
    }

    public List<ScheduleLocationData> getScheduleLocations() {
        // Falls back to an immutable empty list when the field is null, for example when the JSON
        // sets it to null.
        return scheduleLocations == null ? Collections.<ScheduleLocationData>emptyList()
                : scheduleLocations;
    }

    @Override
    public int compareTo(RailYardData o) {
        // Uses plain String order, which is case-sensitive: "B" sorts before "a".
        return name.compareTo(o.getName());
    }
}
