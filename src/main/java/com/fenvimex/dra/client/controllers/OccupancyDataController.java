/*
 * Loads the shunter location (occupancy) of a schedule location through the Gateway in two
 * requests: a version check, then a data download for that version. Results are posted on the
 * EventBus as OccupancyLoadingEventCompleted. Only the latest request counts: each listener
 * compares its location and identifier with the current requestedLocation and requestIdentifier
 * and ignores responses that no longer match. Downloaded locations go into a customer cache or a
 * reference cache keyed by schedule location code, and both caches are cleared when a different
 * user shows up. Callers start a load with requestReferenceShunterLocation or
 * requestCustomerShunterLocation and read the cache with the matching getter.
 */
package com.fenvimex.dra.client.controllers;

import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ShunterLocation;
import com.fenvimex.dra.client.model.data.DynamicDataVersion;
import com.fenvimex.dra.client.model.data.ShunterLocationData;
import com.fenvimex.dra.client.occupancy.DynamicDataRequest;
import com.fenvimex.dra.client.occupancy.DynamicDataVersionRequest;
import com.fenvimex.dra.client.occupancy.OccupancyEvents;
import com.fenvimex.dra.client.robospice.Gateway;
import com.fenvimex.dra.client.util.CommunicationErrorLog;
import com.fenvimex.dra.client.util.DynamicDataCache;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class OccupancyDataController {

    /**
     * Log tag shared by both listeners.
     */
    private static final String VERSION_IDENTIFIER = "version_check";

    private ScheduleLocation requestedLocation;
    private Gateway gateway;
    /**
     * Separate caches keep customer (business-connection) data apart from reference data for the
     * same location code.
     */
    private DynamicDataCache customerDynamicDataCache = new DynamicDataCache();
    private DynamicDataCache referenceDynamicDataCache = new DynamicDataCache();
    private EventBus eventBus;
    private CommunicationErrorLog errorLog;
    private CommandQueue commandQueue;
    /**
     * Identifier of the latest request. It starts empty, and each listener compares it with its
     * own copy to discard stale responses.
     */
    private String requestIdentifier;
    /**
     * Owner of the cached data; requestHelper replaces it when a different user makes a request.
     */
    private User user;

    public OccupancyDataController(Gateway gateway, EventBus eventBus, CommunicationErrorLog errorLog, CommandQueue commandQueue) {
        this.gateway = gateway;
        this.eventBus = eventBus;
        this.errorLog = errorLog;
        this.requestIdentifier = "";
        this.commandQueue = commandQueue;
        user = new User();
    }

    public void reset() {
        customerDynamicDataCache.clear();
        referenceDynamicDataCache.clear();
    }

    public ShunterLocation getReferenceShunterLocation(final User user, final ScheduleLocation scheduleLocation) {
        // The cache is read only for the user whose data it holds. A different non-null user
        // clears both caches but does not replace the stored user, which only requestHelper does.
        // A null user or null location returns an empty ShunterLocation without clearing anything.
        if (user != null && this.user.equals(user) && scheduleLocation != null) {
            return referenceDynamicDataCache.getShunterLocation(scheduleLocation.getScheduleLocationCode());
        }
        if (user != null && !this.user.equals(user)) {
            reset();
        }
        return new ShunterLocation();
    }

    public ShunterLocation getCustomerShunterLocation(final User user, final ScheduleLocation scheduleLocation) {
        // Same rules as the reference getter, applied to the customer cache.
        if (user != null && this.user.equals(user) && scheduleLocation != null) {
            return customerDynamicDataCache.getShunterLocation(scheduleLocation.getScheduleLocationCode());
        } else {
            if (user != null && !this.user.equals(user)) {
                reset();
            }
            return new ShunterLocation();
        }
    }

    public void requestReferenceShunterLocation(final String requestIdentifier, final User user, final ScheduleLocation scheduleLocation, final Object subscriber) {
        requestHelper(requestIdentifier, user, scheduleLocation, false, subscriber);
    }

    public void requestCustomerShunterLocation(final String requestIdentifier, final User user, final ScheduleLocation scheduleLocation, final Object subscriber) {
        requestHelper(requestIdentifier, user, scheduleLocation, true, subscriber);
    }

    private void requestHelper(String requestIdentifier, final User user, final ScheduleLocation scheduleLocation, boolean isBusinessRequest, final Object subscriber) {
        // Unregistering before registering lets the same subscriber request repeatedly while
        // staying registered only once for the completion event.
        eventBus.unregister(subscriber, OccupancyEvents.OccupancyLoadingEventCompleted.class);
        eventBus.register(subscriber, OccupancyEvents.OccupancyLoadingEventCompleted.class);

        // A null identifier is stored as empty, so the listeners' equals checks always have a
        // non-null receiver.
        if (requestIdentifier == null) {
            requestIdentifier = "";
        }
        this.requestIdentifier = requestIdentifier;

        // Storing the location and identifier here turns the listeners of all earlier requests
        // stale, because their responses no longer match.
        this.requestedLocation = scheduleLocation;

        // user must be non-null here because equals is called on it. A change of user drops both
        // caches before the new request is sent.
        if (this.user != null && !user.equals(this.user)) {
            customerDynamicDataCache.clear();
            referenceDynamicDataCache.clear();
            this.user = user;
        }
        // First step: only the version is fetched here, and the version listener starts the data
        // download when this request succeeds.
        gateway.execute(new DynamicDataVersionRequest(scheduleLocation.getScheduleLocationCode(), user),
                new DynamicDataVersionListener(scheduleLocation, requestIdentifier, isBusinessRequest));
    }

    public String getDynamicDataCacheStatus() {
        // Adds up the sizes of both caches and shows the total against a fixed 10 in the status
        // text.
        return "Gecachte dienstregelpunten: " + (customerDynamicDataCache.size() + referenceDynamicDataCache.size()) + "/" + 10;
    }

    private void getReferenceShunterLocationData(String requestIdentifier, final ScheduleLocation scheduleLocation, DynamicDataVersion dynamicDataVersion) {
        gateway.execute(
                new DynamicDataRequest(scheduleLocation.getScheduleLocationCode(), user),
                new DynamicDataListener(scheduleLocation, requestIdentifier, dynamicDataVersion));

    }

    private void getCustomerShunterLocationData(final String requestIdentifier, final ScheduleLocation scheduleLocation, DynamicDataVersion dynamicDataVersion) {
        // The customer request also passes the user's company code; the reference request leaves
        // it out.
        gateway.execute(
                new DynamicDataRequest(scheduleLocation.getScheduleLocationCode(), user, user.getCompany().getCode()),
                new DynamicDataListener(scheduleLocation, requestIdentifier, dynamicDataVersion));
    }

    private class DynamicDataVersionListener implements RequestListener<DynamicDataVersion> {

        private String identifier;
        private ScheduleLocation locationIdentifier;
        private boolean isBusinessConnectionRequest;

        public DynamicDataVersionListener(final ScheduleLocation locationIdentifier, String requestIdentifier, boolean isBusinessConnectionRequest) {
            this.identifier = requestIdentifier;
            this.locationIdentifier = locationIdentifier;
            this.isBusinessConnectionRequest = isBusinessConnectionRequest;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            // requestIdentifier here is the outer field, not a parameter, so a newer request for
            // another identifier or location silences this failure. The posted event carries empty
            // version and location objects and the exception message, or an empty string when the
            // message is null.
            if (requestedLocation.equals(locationIdentifier) && identifier.equals(requestIdentifier)) {
                errorLog.addCommandFailedMessage("Error loading the dynamicData (" + (e.getMessage() == null ? "" : e.getMessage()) + ") at" + new Date().toString());

                Log.e(VERSION_IDENTIFIER, "railcarversion for scheduleLocation " + locationIdentifier.getScheduleLocationCode(), e);
                OccupancyEvents.OccupancyLoadingEventCompleted dataCompleted = new OccupancyEvents.OccupancyLoadingEventCompleted(true, false, new DynamicDataVersion(), new ShunterLocation(), e.getMessage() == null ? "" : e.getMessage(), user, requestIdentifier);
                eventBus.post(dataCompleted);
            }

        }

        @Override
        public void onRequestSuccess(DynamicDataVersion dynamicDataVersion) {
            if (requestedLocation.equals(locationIdentifier) && identifier.equals(requestIdentifier)) {
                Log.d(VERSION_IDENTIFIER, "did version check of " + locationIdentifier.getScheduleLocationCode() + " , version: " + dynamicDataVersion.getVersion());

                // processVersion always issues a data request for the same location and
                // identifier, picking the customer or reference endpoint from the flag the request
                // started with.
                if (isBusinessConnectionRequest) {
                    processVersion(customerDynamicDataCache, dynamicDataVersion);
                } else {
                    processVersion(referenceDynamicDataCache, dynamicDataVersion);
                }
            }
        }

        private void processVersion(final DynamicDataCache cache, DynamicDataVersion dynamicDataVersion) {
            if (isBusinessConnectionRequest) {
                getCustomerShunterLocationData(identifier, locationIdentifier, dynamicDataVersion);
            } else {
                getReferenceShunterLocationData(identifier, locationIdentifier, dynamicDataVersion);
            }
        }
    }

    private class DynamicDataListener implements RequestListener<ShunterLocationData> {

        private String identifier;
        private ScheduleLocation locationIdentifier;
        private DynamicDataVersion dynamicDataVersion;

        public DynamicDataListener(final ScheduleLocation locationIdentifier, String requestIdentifier, DynamicDataVersion dynamicDataVersion) {
            this.locationIdentifier = locationIdentifier;
            this.identifier = requestIdentifier;
            this.dynamicDataVersion = dynamicDataVersion;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            // Same staleness check as in the version listener; the failure event keeps the version
            // that was being loaded.
            if (requestedLocation.equals(locationIdentifier) && identifier.equals(requestIdentifier)) {

                errorLog.addCommandFailedMessage("Error loading the version " + Long.toString(dynamicDataVersion.getVersion()) + " (" + (e.getMessage() == null ? "" : e.getMessage()) + ") at" + new Date().toString());
                Log.d(VERSION_IDENTIFIER, "railcarversion for scheduleLocation " + locationIdentifier.getScheduleLocationCode(), e);

                OccupancyEvents.OccupancyLoadingEventCompleted dataCompleted = new OccupancyEvents.OccupancyLoadingEventCompleted(false, true, dynamicDataVersion, new ShunterLocation(), e.getMessage() == null ? "" : e.getMessage(), user, requestIdentifier);
                eventBus.post(dataCompleted);
            }

        }

        @Override
        public void onRequestSuccess(ShunterLocationData shunterLocationData) {
            if (requestedLocation.equals(locationIdentifier) && identifier.equals(requestIdentifier)) {
                Log.d(VERSION_IDENTIFIER, "downloaded new data " + locationIdentifier.getScheduleLocationCode() + ", version: " + shunterLocationData.getVersion().getVersion());

                ShunterLocation shunterLocation = new ShunterLocation(shunterLocationData, commandQueue);

                if (!shunterLocation.isEmpty()) {
                    // The cache is chosen from the first track's business-connection flag, not
                    // from which request variant was made. An empty location is not cached but is
                    // still posted in the completion event.
                    if (shunterLocation.getTracks().get(0).isBusinessConnection()) {
                        customerDynamicDataCache.addShunterlocation(locationIdentifier.getScheduleLocationCode(), shunterLocation);
                    } else {
                        referenceDynamicDataCache.addShunterlocation(locationIdentifier.getScheduleLocationCode(), shunterLocation);
                    }
                }
                // The requestIdentifier in the event equals this listener's identifier, because
                // the check above has just passed.
                OccupancyEvents.OccupancyLoadingEventCompleted dataCompleted = new OccupancyEvents.OccupancyLoadingEventCompleted(false, false, dynamicDataVersion, shunterLocation, "", user, requestIdentifier);
                eventBus.post(dataCompleted);
            }
        }
    }
}
