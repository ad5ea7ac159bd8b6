/*
 * Describes an arrival of rail cars on a destination track, serialized by Jackson straight from
 * its fields under snake_case keys. ShunterLocation builds it with the current data version, the
 * destination, the company code, the wagon numbers, orientation, arrival type, first rail car and
 * origin code. The sequence number starts at 0 and is the only field that changes later, through
 * setSequenceNumber.
 */
package com.fenvimex.dra.client.model.command;

import com.fenvimex.dra.client.model.Orientation;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Jackson reads and writes every field and ignores getters, so the JSON keys come only from the
 * field annotations.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ArriveCommand implements Command {
    @JsonProperty("arriving_rail_cars")
    private List<String> railCarNumbers = new ArrayList<>();
    /**
     * Serialized under the name key with the value ArriveCommand, including for instances Jackson
     * creates.
     */
    @JsonProperty("name")
    private String name = ArriveCommand.class.getSimpleName();
    @JsonProperty("version")
    private long version;
    @JsonProperty("sequence_number")
    private long sequenceNumber;
    @JsonProperty("schedule_location_code")
    private String scheduleLocationCode;
    @JsonProperty("schedule_location_track_name")
    private String scheduleLocationTrackName;
    @JsonProperty("company_pro_rail_id")
    private String companyProRailId;
    @JsonProperty("orientation")
    private Orientation orientation;
    @JsonProperty("arrival_type")
    private ArriveType arrivalType;
    @JsonProperty("first_rail_car")
    private String firstRailCar;
    @JsonProperty("origin_schedule_location_code")
    private String originScheduleLocationCode;

	/**
	 * Used by Jackson when reading JSON; the field initializers still apply before the JSON values
	 * are set.
	 */
	private ArriveCommand() {}

    public ArriveCommand(long version, String scheduleLocationCode, String scheduleLocationTrackName, String companyProRailId, List<String> railCarNumbers, Orientation orientation, ArriveType arrivalType, String firstRailCar, String originScheduleLocationCode) {
        this.version = version;
        this.sequenceNumber = 0;
        this.scheduleLocationCode = scheduleLocationCode;
        this.scheduleLocationTrackName = scheduleLocationTrackName;
        this.companyProRailId = companyProRailId;
        // Keeps the caller's list itself, so later changes to that list show in the command, and a
        // null list stays null.
        this.railCarNumbers = railCarNumbers;
        this.orientation = orientation;
        this.arrivalType = arrivalType;
        this.firstRailCar = firstRailCar;
        this.originScheduleLocationCode = originScheduleLocationCode;
    }

	@Override
    public long getVersion() {
        return this.version;
    }

	@Override
    public String getName() {
        return this.name;
    }

	@Override
    public long getSequenceNumber() {
        return this.sequenceNumber;
    }

	@Override
    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ArriveCommand)) return false;

		ArriveCommand that = (ArriveCommand) o;

		if (sequenceNumber != that.sequenceNumber) return false;
		if (version != that.version) return false;
		if (arrivalType != that.arrivalType) return false;
		if (companyProRailId != null ? !companyProRailId.equals(that.companyProRailId) : that.companyProRailId != null)
			return false;
		if (firstRailCar != null ? !firstRailCar.equals(that.firstRailCar) : that.firstRailCar != null) return false;
		if (name != null ? !name.equals(that.name) : that.name != null) return false;
		if (orientation != that.orientation) return false;
		if (originScheduleLocationCode != null ? !originScheduleLocationCode.equals(that.originScheduleLocationCode) : that.originScheduleLocationCode != null)
			return false;
		if (railCarNumbers != null ? !railCarNumbers.equals(that.railCarNumbers) : that.railCarNumbers != null)
			return false;
		if (scheduleLocationCode != null ? !scheduleLocationCode.equals(that.scheduleLocationCode) : that.scheduleLocationCode != null)
			return false;
		if (scheduleLocationTrackName != null ? !scheduleLocationTrackName.equals(that.scheduleLocationTrackName) : that.scheduleLocationTrackName != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = railCarNumbers != null ? railCarNumbers.hashCode() : 0;
		result = 31 * result + (companyProRailId != null ? companyProRailId.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		// Folds the 64-bit version into an int: version 1 gives 1, and version 4294967297 gives
		// 4294967296 after the XOR, which casts to 0.
		result = 31 * result + (int) (version ^ (version >>> 32));
		result = 31 * result + (scheduleLocationTrackName != null ? scheduleLocationTrackName.hashCode() : 0);
		result = 31 * result + (int) (sequenceNumber ^ (sequenceNumber >>> 32));
		result = 31 * result + (scheduleLocationCode != null ? scheduleLocationCode.hashCode() : 0);
		result = 31 * result + (orientation != null ? orientation.hashCode() : 0);
		result = 31 * result + (arrivalType != null ? arrivalType.hashCode() : 0);
		result = 31 * result + (firstRailCar != null ? firstRailCar.hashCode() : 0);
		result = 31 * result + (originScheduleLocationCode != null ? originScheduleLocationCode.hashCode() : 0);
		return result;
	}
}
