/*
 * Read-only view of the chosen schedule location, track and orientation, so flow code can query
 * the selection without changing it.
 */
package com.fenvimex.dra.client.controllers;

import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;

public interface LocationFlowProvider {

    public ScheduleLocation getUsedLocation();

    public ScheduleLocationTrack getUsedTrack();

    public Orientation getOrientation();

}
