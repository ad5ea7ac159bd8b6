/*
 * Describes one track of a schedule location by name, a business-connection flag and a company
 * identifier, mapped by Jackson from the annotated fields. Equality, hashing and ordering all use
 * the track name only.
 */
package com.fenvimex.dra.client.model.refdata;

import com.google.common.base.Preconditions;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class ScheduleLocationTrackData implements Comparable<ScheduleLocationTrackData>
{

	@JsonProperty("schedule_location_track_name")
	private String scheduleLocationTrackName;
	@JsonProperty("is_business_connection")
	private boolean is_business_connection;
	@JsonProperty("company_pro_rail_id")
	private String company_pro_rail_id;

	public ScheduleLocationTrackData()
	{
		this.scheduleLocationTrackName = "";
		this.is_business_connection = false;
		this.company_pro_rail_id = "";
	}

	public ScheduleLocationTrackData(String scheduleLocationTrackName)
	{
		Preconditions.checkNotNull(scheduleLocationTrackName, "name should not be null!");
		this.scheduleLocationTrackName = scheduleLocationTrackName;
		this.is_business_connection = false;
		this.company_pro_rail_id = "";
	}

	public ScheduleLocationTrackData(String scheduleLocationTrackName, boolean is_business_connection,
			String company_pro_rail_id)
	{
		Preconditions.checkNotNull(scheduleLocationTrackName, "name should not be null!");
		this.scheduleLocationTrackName = scheduleLocationTrackName;
		this.is_business_connection = is_business_connection;
		this.company_pro_rail_id = company_pro_rail_id;
	}

	/**
	 * Unlike the other constructors, this one leaves company_pro_rail_id null. That makes isEmpty
	 * return false, because isEmpty compares the identifier against an empty string.
	 */
	public ScheduleLocationTrackData(String scheduleLocationTrackName, boolean is_business_connection)
	{
		Preconditions.checkNotNull(scheduleLocationTrackName, "name should not be null!");
		this.scheduleLocationTrackName = scheduleLocationTrackName;
		this.is_business_connection = is_business_connection;
	}

	/**
	 * Empty means a blank name, a blank company identifier and no business connection, which is
	 * the state the no-argument constructor creates.
	 */
	public boolean isEmpty()
	{
		return this.scheduleLocationTrackName.equals("") && "".equals(this.company_pro_rail_id)
				&& this.is_business_connection == false;
	}

	public String getScheduleLocationTrackName()
	{
		return scheduleLocationTrackName;
	}

	public boolean isIs_business_connection()
	{
		return is_business_connection;
	}

	public String getCompany_pro_rail_id()
	{
		return company_pro_rail_id;
	}

	/**
	 * A null argument makes this object sort first by returning -1. Otherwise names are compared
	 * case-sensitively.
	 */
	@Override
	public int compareTo(ScheduleLocationTrackData o)
	{
		return o == null ? -1 : this.scheduleLocationTrackName.compareTo(o.getScheduleLocationTrackName());
	}

	/**
	 * Two tracks with the same name are equal even if their flag or company identifier differ.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ScheduleLocationTrackData that = (ScheduleLocationTrackData) o;

		if (!scheduleLocationTrackName.equals(that.scheduleLocationTrackName))
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Gives 0 for a null name, although every constructor here sets a non-null name.
		return scheduleLocationTrackName != null ? scheduleLocationTrackName.hashCode() : 0;
	}
}
