/*
 * Carries the nearest schedule location, posted on the EventBus by ScheduleLocationEstimator.
 */
package com.fenvimex.dra.client.util;

import com.fenvimex.dra.client.model.ScheduleLocation;

public class LocationFoundEvent{

	public final ScheduleLocation scheduleLocation;
	
	public LocationFoundEvent(ScheduleLocation scheduleLocation)
	{
		this.scheduleLocation = scheduleLocation;
	}
	
}
