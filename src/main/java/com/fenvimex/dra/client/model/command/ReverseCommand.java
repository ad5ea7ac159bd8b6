/*
 * Describes a reversal of a shunt part on a track and carries its fields under the annotated JSON
 * keys. The name is set to ReverseCommand and the sequence number starts at 0 until
 * setSequenceNumber changes it. Without its own equals or hashCode, two instances are equal only
 * when they are the same object.
 */
package com.fenvimex.dra.client.model.command;

import org.codehaus.jackson.annotate.JsonProperty;

public class ReverseCommand implements Command {

    @JsonProperty("name")
    private String name;

    @JsonProperty("version")
    private long version;

    @JsonProperty("shunt_part_id")
    private String shuntPartID;

    @JsonProperty("schedule_location_track_name")
    private String scheduleLocationTrackName;

    @JsonProperty("sequence_number")
    private long sequenceNumber;

    @JsonProperty("schedule_location_code")
    private String scheduleLocationCode;

    public ReverseCommand(long version, String shuntPartID, String scheduleLocationTrackName, String scheduleLocationCode) {
        this.name = ReverseCommand.class.getSimpleName();
        this.version = version;
        this.shuntPartID = shuntPartID;
        this.scheduleLocationTrackName = scheduleLocationTrackName;
        this.sequenceNumber = 0;
        this.scheduleLocationCode = scheduleLocationCode;
    }

    public String getName() {
        return this.name;
    }

	public long getVersion() {
        return this.version;
    }

	public String getShuntPartID() {
		return shuntPartID;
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

	@Override
	public String toString() {
		// The schedule location code is left out of this text.
		return "ReverseCommand [name=" + name + ", version=" + version + ", shuntPartID=" + shuntPartID + ", scheduleLocationTrackName=" + scheduleLocationTrackName + ", sequenceNumber=" + sequenceNumber
				+ "]";
	}

    public String getScheduleLocationCode() {
        return this.scheduleLocationCode;
    }
}
