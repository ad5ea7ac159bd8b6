/*
 * Keeps the user's chosen schedule location, track and orientation, and hands them out only while
 * they still match the stored rail yard reference data. The setters store any non-null values they
 * get. The getters re-validate on every call and return fresh empty objects when the location is
 * no longer in the relevant rail yards or the track no longer belongs to it. The chosen track's
 * business-connection flag decides whether customer or reference rail yards are consulted.
 */
package com.fenvimex.dra.client.controllers;

import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.refdata.AllRailYards;

public class LocationController implements LocationFlowProvider {

    private boolean isBusinessConnection;
    private Orientation orientation;
    private ReferenceDataController referenceDataController;
    private ScheduleLocation usedLocation;
    private ScheduleLocationTrack usedTrack;
    private UserController userController;

    public LocationController(ReferenceDataController referenceDataController, UserController userController) {
        this.referenceDataController = referenceDataController;
        this.usedLocation = new ScheduleLocation();
        this.usedTrack = new ScheduleLocationTrack();
        this.userController = userController;
        this.orientation = Orientation.PLUS;
    }

    @Override
    public ScheduleLocationTrack getUsedTrack() {
        // The stored track is returned only if three checks pass: a track was set, its location
        // equals the currently valid used location (getUsedLocation re-checks the rail yards), and
        // that location still lists the track. If any check fails, a new empty track is returned
        // rather than null.
        if (!usedTrack.isEmpty()
                && getUsedLocation().equals(usedTrack.getScheduleLocation())
                && usedLocation.getScheduleLocationTracks().contains(usedTrack)) {
            return usedTrack;
        } else {
            return new ScheduleLocationTrack();
        }
    }

    private void setUsedTrack(ScheduleLocationTrack usedTrack) {
        if (usedTrack != null) {
            this.usedTrack = usedTrack;
            // Caches the track's flag for getUsedLocation and getCurrentRailYards; a null track
            // resets the track to empty and the flag to false.
            isBusinessConnection = usedTrack.isBusinessConnection();
        } else {
            this.usedTrack = new ScheduleLocationTrack();
            isBusinessConnection = false;
        }
    }

    /**
     * A null location leaves both location and track untouched. A null track with a non-null
     * location keeps the previous track, and getUsedTrack then rejects it if it does not belong to
     * the new location.
     */
    public void setUsedLocation(ScheduleLocation scheduleLocation, ScheduleLocationTrack usedScheduleLocationTrack) {
        if (scheduleLocation != null) {
            setUsedLocation(scheduleLocation);
            if (usedScheduleLocationTrack != null) {
                setUsedTrack(usedScheduleLocationTrack);
            }
        }
    }

    @Override
    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        if (orientation != null) {
            this.orientation = orientation;
        } else {
            // Null falls back to PLUS, the same default that the constructor sets.
            this.orientation = Orientation.PLUS;
        }
    }

    @Override
    public ScheduleLocation getUsedLocation() {
        if (!usedLocation.isEmpty()) {
            // For business connections the customer rail yards are checked first; if the location
            // is not there, the reference rail yards are still tried before an empty location is
            // returned.
            if (isBusinessConnection) {
                if (referenceDataController.getStoredCustomerRailYards(userController.getUser()).getScheduleLocations().contains(usedLocation)) {
                    return usedLocation;
                }
            }
            if (referenceDataController.getStoredReferenceRailYards(userController.getUser()).getScheduleLocations().contains(usedLocation)) {
                return usedLocation;
            }
        }
        return new ScheduleLocation();
    }

    private void setUsedLocation(ScheduleLocation usedLocation) {
        if (usedLocation != null) {
            this.usedLocation = usedLocation;
        } else {
            this.usedLocation = new ScheduleLocation();
        }
    }

    public AllRailYards getCurrentRailYards() {

        return isBusinessConnection ?
                referenceDataController.getStoredCustomerRailYards(userController.getUser()) :
                referenceDataController.getStoredReferenceRailYards(userController.getUser());
    }

    public void setReferenceDataController(ReferenceDataController referenceDataController) {
        this.referenceDataController = referenceDataController;
    }

    public boolean isBusinessConnection() {
        // Reads the flag from the stored track directly, even when getUsedTrack would reject that
        // track.
        return usedTrack.isBusinessConnection();
    }

}
