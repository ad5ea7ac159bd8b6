/*
 * Holds one schedule location's code, name, type, orientation point, coordinates and track list,
 * filled by Jackson from the annotated fields or by the constructors. Identity rests on the code
 * alone through equals and hashCode, while ordering uses the name. The no-argument constructor
 * produces the empty value that isEmpty recognises and that AllRailYards uses as its not-found
 * result.
 */
package com.fenvimex.dra.client.model.refdata;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class ScheduleLocationData implements Comparable<ScheduleLocationData>
{
	@JsonProperty("schedule_location_tracks")
	private List<ScheduleLocationTrackData> scheduleLocationTracks = Lists.newArrayList();
	@JsonProperty("schedule_location_code")
	private String scheduleLocationCode;
	@JsonProperty("schedule_location_name")
	private String scheduleLocationName;
	@JsonProperty("latitude")
	private double latitude;
	@JsonProperty("longitude")
	private double longitude;
	@JsonProperty("schedule_location_type")
	private String scheduleLocationType;
	@JsonProperty("rail_orientation_point")
	private String railOrientationPoint;

	/**
	 * Sets every text field to an empty string and both coordinates to zero, which is exactly the
	 * state isEmpty tests for.
	 */
	public ScheduleLocationData()
	{
		this.scheduleLocationCode = "";
		this.scheduleLocationName = "";
		this.latitude = 0;
		this.longitude = 0;
		this.scheduleLocationType = "";
		this.railOrientationPoint = "";
	}

	/**
	 * Only name and code are checked for null. Type and orientation point are stored as given, and
	 * a null track list leaves the list empty.
	 */
	public ScheduleLocationData(String railOrientationPoint, String scheduleLocationCode, String scheduleLocationName,
			String scheduleLocationType, double latitude, double longitude, List<ScheduleLocationTrackData> newTracks)
	{
		if (scheduleLocationName == null)
		{
			throw new IllegalArgumentException("scheduleLocationName should not be null");
		}

		if (scheduleLocationCode == null)
		{
			throw new IllegalArgumentException("scheduleLocationCode should not be null");
		}

		if (newTracks != null)
		{
			this.scheduleLocationTracks.addAll(newTracks);
		}

		this.railOrientationPoint = railOrientationPoint;
		this.scheduleLocationCode = scheduleLocationCode;
		this.scheduleLocationName = scheduleLocationName;
		this.scheduleLocationType = scheduleLocationType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Tracks are not considered, so a location that has tracks but no other data still counts as
	 * empty.
	 */
	public boolean isEmpty()
	{
		return this.scheduleLocationCode.equals("") && this.scheduleLocationName.equals("")
				&& (this.latitude == 0) && (this.longitude == 0) && this.scheduleLocationType.equals("")
				&& this.railOrientationPoint.equals("");
	}

	public String getRailOrientationPoint()
	{
		return railOrientationPoint;
	}

	public String getScheduleLocationCode()
	{
		return scheduleLocationCode;
	}

	public String getScheduleLocationName()
	{
		return scheduleLocationName;
	}

	public String getScheduleLocationType()
	{
		return scheduleLocationType;
	}

	/**
	 * Returns the internal list itself, so a caller that adds to it changes this object.
	 */
	public List<ScheduleLocationTrackData> getScheduleLocationTracks()
	{
		return scheduleLocationTracks;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	/**
	 * Because equals uses the code but this method uses the name, two locations with the same name
	 * and different codes compare as 0 without being equal.
	 */
	@Override
	public int compareTo(ScheduleLocationData o)
	{
		return this.getScheduleLocationName().compareTo(o.getScheduleLocationName());
	}

	/**
	 * A null argument is treated as an empty list. Tracks are appended without checking for ones
	 * already present.
	 */
	public void addTracks(List<ScheduleLocationTrackData> newDatas)
	{
		List<ScheduleLocationTrackData> newTracks = newDatas == null ? Collections
				.<ScheduleLocationTrackData> emptyList() : newDatas;
		this.scheduleLocationTracks.addAll(newTracks);
	}

	@Override
	public int hashCode()
	{
		// Only the code feeds the hash, which matches equals. A null code gives 31 times 1 plus 0,
		// which is 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.scheduleLocationCode == null) ? 0 : this.scheduleLocationCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		ScheduleLocationData other = (ScheduleLocationData) obj;
		if (this.scheduleLocationCode == null)
		{
			if (other.scheduleLocationCode != null)
				return false;
		} else if (!this.scheduleLocationCode.equals(other.scheduleLocationCode))
			return false;
		return true;
	}
}
