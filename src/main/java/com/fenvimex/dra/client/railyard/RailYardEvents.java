/*
 * Defines the event types that carry results to receivers: a chosen schedule location with its
 * track, and the outcomes of the customer and the reference rail yard requests. Each completion
 * event carries the request identifier, failure flags, an error message and the user, and offers
 * isUsable so a receiver can decide in one call whether to use the data.
 */
package com.fenvimex.dra.client.railyard;

import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.refdata.AllRailYards;
import com.fenvimex.dra.client.model.refdata.ReferenceDataVersion;

import java.io.Serializable;

public class RailYardEvents {
    /**
     * Posted by the track switcher fragment when a location and a track are chosen; it is the only
     * one of the three events here that is Serializable.
     */
    public static class ScheduleLocationAndTrackSelectedEvent implements Serializable {
        public final ScheduleLocation scheduleLocation;
        public final ScheduleLocationTrack track;
        public ScheduleLocationAndTrackSelectedEvent(ScheduleLocation scheduleLocation, ScheduleLocationTrack track) {
            this.scheduleLocation = scheduleLocation;
            this.track = track;
        }
    }

    public static class CustomerDataRequestCompletedEvent {
        public final AllRailYards customerRailYards;
        /**
         * Receivers compare this with the identifier of their own latest request, so results of
         * older requests can be dropped.
         */
        public final String requestIdentifier;
        public final boolean customerDataRequestFailed;
        public final String errorMessage;
        public final User user;

        public CustomerDataRequestCompletedEvent(AllRailYards customerRailYards, String requestIdentifier, boolean customerDataRequestFailed, String errorMessage, User user) {
            this.customerRailYards = customerRailYards;
            this.requestIdentifier = requestIdentifier;
            this.customerDataRequestFailed = customerDataRequestFailed;
            this.errorMessage = errorMessage;
            this.user = user;
        }

        public boolean isCustomerRailYardsEmpty() {
            // A null rail yard set counts as not empty here, while isReferenceRailYardsEmpty
            // counts null as empty.
            return customerRailYards != null ? customerRailYards.getScheduleLocations().isEmpty() : false;
        }

        public boolean isUsable() {
            // Usable only when the request did not fail, a user is present and the rail yard list
            // is not empty; for example, a successful request that returns an empty list gives
            // false.
            return !customerDataRequestFailed && user != null && !isCustomerRailYardsEmpty();
        }

    }

    public static class ReferenceDataRequestCompletedEvent {
        public final ReferenceDataVersion referenceDataVersion;
        public final AllRailYards referenceRailYards;
        public final String requestIdentifier;
        public final boolean versionRequestFailed;
        public final boolean railYardDataRequestFailed;
        public final String errorMessage;
        public final User user;

        public ReferenceDataRequestCompletedEvent(ReferenceDataVersion referenceDataVersion, AllRailYards referenceRailYards, String requestIdentifier, boolean versionRequestFailed, boolean railYardDataRequestFailed, String errorMessage, User user) {
            this.referenceDataVersion = referenceDataVersion;
            this.referenceRailYards = referenceRailYards;
            this.requestIdentifier = requestIdentifier;
            this.versionRequestFailed = versionRequestFailed;
            this.railYardDataRequestFailed = railYardDataRequestFailed;
            this.errorMessage = errorMessage;
            this.user = user;
        }

        public boolean isReferenceRailYardsEmpty() {
            // Null counts as empty, so a missing reference set makes isUsable false.
            return referenceRailYards != null ? referenceRailYards.getScheduleLocations().isEmpty() : true;
        }

        public boolean isUsable() {
            // Both the version request and the rail yard request must have succeeded, besides the
            // user and non-empty checks.
            return !railYardDataRequestFailed && !versionRequestFailed && user != null && !isReferenceRailYardsEmpty();
        }

    }
}
