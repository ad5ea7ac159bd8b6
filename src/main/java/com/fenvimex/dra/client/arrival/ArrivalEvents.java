/*
 * Event classes for the arrival screens. Each holds its values in public final fields that only
 * its constructor sets, so a subscriber reads them directly without getters.
 */
package com.fenvimex.dra.client.arrival;

import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.ShunterLocation;

public class ArrivalEvents {

    /**
     * Posted by the business connection screen when its 'arrive and go home' button is confirmed.
     * It is posted before the shunt part is checked, so shuntPart here may be null or empty.
     */
    public static class ArriveCommandSendEvent {

        public final ShuntPart shuntPart;

        public ArriveCommandSendEvent(ShuntPart shuntPart) {
            this.shuntPart = shuntPart;
        }
    }

    public static class FirstRailCarShuntPartSelectedEvent {

        public final ShunterLocation shunterLocation;
        public final ScheduleLocationTrack scheduleLocationTrack;
        public final RailCar selectedRailCar;
        public final String viewPosition;

        /**
         * The parameter order differs from the field order: the track comes first, then the
         * shunter location.
         */
        public FirstRailCarShuntPartSelectedEvent(ScheduleLocationTrack scheduleLocationTrack, ShunterLocation shunterLocation, RailCar selectedRailCar, String viewPosition) {
            this.shunterLocation = shunterLocation;
            this.scheduleLocationTrack = scheduleLocationTrack;
            this.selectedRailCar = selectedRailCar;
            this.viewPosition = viewPosition;
        }
    }
}
