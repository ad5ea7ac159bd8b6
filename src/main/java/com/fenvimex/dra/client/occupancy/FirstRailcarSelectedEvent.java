/*
 * Event carrying the selection of a first rail car: the schedule location, the shunter location,
 * the chosen rail car and a view position string, each set once in a public final field.
 */
package com.fenvimex.dra.client.occupancy;

import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ShunterLocation;

public class FirstRailcarSelectedEvent {

    public final ScheduleLocation scheduleLocation;
    public final ShunterLocation shunterLocation;
    public final RailCar selectedRailCar;
    public final String viewPosition;

    public FirstRailcarSelectedEvent(final ScheduleLocation scheduleLocation, final ShunterLocation shunterLocation, final RailCar selectedRailCar, final String viewPosition) {
        this.scheduleLocation = scheduleLocation;
        this.shunterLocation = shunterLocation;
        this.selectedRailCar = selectedRailCar;
        this.viewPosition = viewPosition;
    }
}
