/*
 * Describes one track at a schedule location: the rail cars on it, the location code, the track
 * name, a business connection flag and a company id. Jackson fills it field by field. The two
 * public constructors differ only in whether the company id is passed in.
 */
package com.fenvimex.dra.client.model.data;

import com.google.common.collect.Lists;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class TrackData {

    /**
     * Package-private, unlike the other fields, so classes in this package can reach the list
     * directly.
     */
    @JsonProperty("rail_cars")
    List<RailCarData> railCars = Lists.newArrayList();
    @JsonProperty("schedule_location_code")
    private String scheduleLocationCode;
    @JsonProperty("schedule_location_track_name")
    private String scheduleLocationTrackName;
    @JsonProperty("is_business_connection")
    private boolean isBusinessConnection;
    /**
     * No getter exposes this value, so outside this class it is only read or written through JSON.
     */
    @JsonProperty("company_pro_rail_id")
    private String company_pro_rail_id;


    private TrackData() {
        // needed for Jackson converter
    }

    public TrackData(List<RailCarData> railCars, String scheduleLocationCode, String scheduleLocationTrackName,
	    boolean isBusinessConnection) {
	this.scheduleLocationCode = scheduleLocationCode;
	this.scheduleLocationTrackName = scheduleLocationTrackName;
	this.railCars = railCars;
	this.isBusinessConnection = isBusinessConnection;
        // Set to an empty string rather than left null when no company id is given.
        this.company_pro_rail_id = "";
    }

    public TrackData(List<RailCarData> railCars, String scheduleLocationCode, String scheduleLocationTrackName,
            boolean isBusinessConnection, String company_pro_rail_id) {
        this.scheduleLocationCode = scheduleLocationCode;
        this.scheduleLocationTrackName = scheduleLocationTrackName;
        // Both constructors keep the car list by reference rather than copying it.
        this.railCars = railCars;
        this.isBusinessConnection = isBusinessConnection;
        this.company_pro_rail_id = company_pro_rail_id;
    }

    public List<RailCarData> getRailCars() {
	return railCars;
    }

    public String getScheduleLocationCode() {
	return scheduleLocationCode;
    }

    public String getScheduleLocationTrackName() {
	return scheduleLocationTrackName;
    }

    public boolean isBusinessConnection() {
	return isBusinessConnection;
    }

}
