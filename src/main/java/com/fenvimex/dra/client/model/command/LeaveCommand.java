/*
 * Describes a departure of rail cars from a track and is serialized by Jackson straight from its
 * fields. The constructor copies the wagon numbers, sets the name to LeaveCommand and the sequence
 * number to 0. Equality and hashing depend on the sequence number alone.
 */
package com.fenvimex.dra.client.model.command;

import com.fenvimex.dra.client.model.Orientation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Jackson uses the fields and ignores the getters, so the JSON keys come only from the field
 * annotations.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class LeaveCommand implements Command {

    @JsonProperty("leaving_rail_cars")
    private List<String> railCarNumbers = new ArrayList<>();

    @JsonProperty("name")
    private String name;

    @JsonProperty("sequence_number")
    private long sequenceNumber;

    @JsonProperty("version")
    private long version;

    @JsonProperty("schedule_location_code")
    private String scheduleLocationCode;
    
    @JsonProperty("schedule_location_track_name")
    private String scheduleLocationTrackName;

    @JsonProperty("company_pro_rail_id")
    private String companyProRailId;
    
    @JsonProperty("orientation")
    private Orientation orientation;
    
    @JsonProperty("leave_type")
    private LeaveType leaveType;

	/**
	 * Used by Jackson when reading JSON; the name then comes only from the JSON, since no
	 * initializer sets it.
	 */
	private LeaveCommand() {}

    public LeaveCommand(long version, String scheduleLocationCode, String scheduleLocationTrackName, String companyProRailId, List<String> railCarNumbers, Orientation orientation, LeaveType leaveType) {
        this.name = LeaveCommand.class.getSimpleName();
        this.sequenceNumber = 0L;
        this.version = version;
        // A given list is copied into the command's own ArrayList; null becomes an immutable empty
        // list instead.
        if (railCarNumbers != null) {
            this.railCarNumbers.addAll(railCarNumbers);
        } else {
            this.railCarNumbers = Collections.emptyList();
        }
        this.scheduleLocationCode = scheduleLocationCode;
        this.scheduleLocationTrackName = scheduleLocationTrackName;
        this.companyProRailId = companyProRailId;
        this.orientation = orientation;
        this.leaveType = leaveType;
    }

    public String getName() {
        return this.name;
    }

	public long getVersion() {
        return this.version;
    }

	public List<String> getRailCarNumbers() {
        // Returns the command's own list, which can be changed unless it is the empty list from a
        // null argument.
        return railCarNumbers;
    }

	public String getScheduleLocationTrackName() {
		return scheduleLocationTrackName;
	}

	public long getSequenceNumber() {
        return this.sequenceNumber;
    }

	public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

	public String getCompanyProRailId() {
		return companyProRailId;
	}

	public Orientation getOrientation() {
		return orientation;
	}

    public String getScheduleLocationCode() {
        return scheduleLocationCode;
    }

    public LeaveType getLeaveType() {
        return leaveType;
    }

	@Override
	public boolean equals(Object other) {

		if (other == this) {
			return true;
		}

		if (other == null) {
			return false;
		}

		if (other instanceof LeaveCommand) {
			LeaveCommand castedOther = (LeaveCommand) other;
			// Only the sequence number is compared, so two commands both still at 0 are equal
			// whatever their cars or tracks.
			return (castedOther.sequenceNumber == this.sequenceNumber);
		} else {
			return false;
		}
	}

	/**
	 * Like equals, only the sequence number counts.
	 */
	@Override
	public int hashCode() {
		// For 5 the result is 5; for 4294967296 the XOR gives 4294967297, which casts to 1.
		return (int) (sequenceNumber ^ (sequenceNumber >>> 32));
	}
}
