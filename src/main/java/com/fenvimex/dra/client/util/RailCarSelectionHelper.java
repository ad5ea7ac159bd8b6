/*
 * Applies a newly chosen schedule location and track, and clears the rail-car selection whenever
 * either differs from the one in use; the same location and track leave the selection as it is.
 */
package com.fenvimex.dra.client.util;

import com.fenvimex.dra.client.controllers.LocationController;
import com.fenvimex.dra.client.controllers.ShuntPartController;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.railcars.MultipleSelectAdapter;

import java.util.Collections;

public class RailCarSelectionHelper {

	public static void updateRailCarSelectionOnUpdateOfLocation(LocationController locationController,
																ShuntPartController shuntPartController,
																ScheduleLocation newScheduleLocation,
																ScheduleLocationTrack newTrack) {
		
		// Compares by location code and track name rather than by object, so the same code with a
		// different track name still counts as a change; the controller's current location and
		// track must be non-null here.
		if(!newScheduleLocation.getScheduleLocationCode().equals(locationController.getUsedLocation().getScheduleLocationCode()) ||
		   !newTrack.getScheduleLocationTrackName().equals(locationController.getUsedTrack().getScheduleLocationTrackName())){
			locationController.setUsedLocation(newScheduleLocation, newTrack);
			shuntPartController.setSelectedRailCars(Collections.emptyList());
		}
	}

	/**
	 * Same as the method above, but also clears the selection held by the given adapter so the
	 * list matches the emptied controller selection.
	 */
	public static void updateRailCarSelectionOnUpdateOfLocation(LocationController locationController,
																ShuntPartController shuntPartController,
																ScheduleLocation newScheduleLocation,
																ScheduleLocationTrack newTrack,
																MultipleSelectAdapter railCarAdapter){
		
		if(!newScheduleLocation.getScheduleLocationCode().equals(locationController.getUsedLocation().getScheduleLocationCode()) ||
		   !newTrack.getScheduleLocationTrackName().equals(locationController.getUsedTrack().getScheduleLocationTrackName())){
			locationController.setUsedLocation(newScheduleLocation, newTrack);
			shuntPartController.setSelectedRailCars(Collections.emptyList());
			railCarAdapter.clearSelectedRailCars();
		}
		
	}
}
