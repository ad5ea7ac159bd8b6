/*
 * Carries every schedule-location position and the device fix they were compared against, posted
 * by ScheduleLocationEstimator on each distance pass.
 */
package com.fenvimex.dra.client.util;

import android.location.Location;

import java.util.List;

public class LocationsFoundEvent{

	public final List<Location> scheduleLocations;
	public final Location newPosition;
	
	public LocationsFoundEvent(List<Location> scheduleLocations, Location newPosition)
	{
		this.scheduleLocations = scheduleLocations;
		this.newPosition = newPosition;
	}
	
}
