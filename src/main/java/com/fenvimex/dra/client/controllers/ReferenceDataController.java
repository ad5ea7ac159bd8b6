/*
 * Loads two kinds of rail-yard data through the gateway, customer rail yards and reference rail
 * yards, and announces each result on the EventBus as a completion event. The last event of each
 * kind is kept, and the getters answer from it only for the user it was made for. Reference data
 * is fetched in two steps. First the server version is requested and compared with the version in
 * the local store. The full data is downloaded only when that version differs or the store is
 * empty; otherwise the stored data is posted. Every request records an identifier, and each
 * listener drops replies whose identifier is no longer the latest, so only the newest request
 * changes state.
 */
package com.fenvimex.dra.client.controllers;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.data.RailYardData;
import com.fenvimex.dra.client.model.refdata.AllRailYards;
import com.fenvimex.dra.client.model.refdata.ReferenceDataVersion;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationData;
import com.fenvimex.dra.client.railyard.AllCustomerRailYardRequest;
import com.fenvimex.dra.client.railyard.AllReferenceRailyardRequest;
import com.fenvimex.dra.client.railyard.RailYardEvents;
import com.fenvimex.dra.client.railyard.RailYardsVersionRequest;
import com.fenvimex.dra.client.robospice.Gateway;
import com.fenvimex.dra.client.util.CommunicationErrorLog;
import com.fenvimex.dra.client.util.DataStoreInterfaces.ReferenceDataStore;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Date;

import javax.annotation.Nullable;

public class ReferenceDataController {
	private EventBus eventBus;
	private AllRailYards customerRailYards;
	private AllRailYards referenceRailYards;
	/**
	 * Version of the reference data held in the store; the server version is compared against it.
	 */
	private ReferenceDataVersion referenceRailYardsVersion;
	private ReferenceDataStore dataStore;
	private Gateway gateway;
	/**
	 * Identifier of the latest customer request; a listener carrying any other identifier ignores
	 * its reply.
	 */
	private String customerDataIdentifier;
	private String referenceDataIdentifier;
	/**
	 * Last posted customer event; getStoredCustomerRailYards reads from it, and it stays null
	 * until the first reply arrives.
	 */
	private RailYardEvents.CustomerDataRequestCompletedEvent customerDataRequestCompletedEvent;
	private RailYardEvents.ReferenceDataRequestCompletedEvent referenceDataRequestCompletedEvent;
	/**
	 * Server version waiting for its full download; it is set by the version listener and becomes
	 * the stored version only when the download succeeds with data.
	 */
	private ReferenceDataVersion pendingReferenceRailYardsVersion;
	private CommunicationErrorLog errorLog;
	public ReferenceDataController(ReferenceDataStore dataStore, Gateway gateway, EventBus eventBus, CommunicationErrorLog errorLog) {
		this.dataStore = dataStore;
		this.gateway = gateway;
		this.eventBus = eventBus;
		this.customerRailYards = new AllRailYards();
		this.referenceRailYards = new AllRailYards();
		this.referenceRailYardsVersion = new ReferenceDataVersion();
		this.errorLog = errorLog;
	}

	/**
	 * Returns the event's rail yards only when an event exists, is usable and belongs to an equal
	 * user; otherwise the miss is logged and a new empty AllRailYards is returned.
	 */
	public AllRailYards getStoredReferenceRailYards(User user) {
		final AllRailYards result;
		if ( referenceDataRequestCompletedEvent != null && referenceDataRequestCompletedEvent.isUsable() && referenceDataRequestCompletedEvent.user.equals(user) ) {
			result = referenceDataRequestCompletedEvent.referenceRailYards;
		} else {
			errorLog.addCommandFailedMessage("Empty referenceRailYards requested at " + (new Date().toString()));
			result = new AllRailYards();
		}
		return result;
	}
	
	/**
	 * Same check as the rail-yard getter, but a miss returns a new empty version without logging.
	 */
	public ReferenceDataVersion getStoredReferenceRailYardsVersion(User user) {
		final ReferenceDataVersion result;
		
		if ( referenceDataRequestCompletedEvent != null && referenceDataRequestCompletedEvent.isUsable() && referenceDataRequestCompletedEvent.user.equals(user) ) {
			result = referenceDataRequestCompletedEvent.referenceDataVersion;
		} else {
			result = new ReferenceDataVersion();
		}
		return result;
	}

	public AllRailYards getStoredCustomerRailYards(User user) {
		final AllRailYards result;
		
		if ( customerDataRequestCompletedEvent != null && customerDataRequestCompletedEvent.isUsable() && customerDataRequestCompletedEvent.user.equals(user) ) {
			result = customerDataRequestCompletedEvent.customerRailYards;
		} else {
			errorLog.addCommandFailedMessage("Empty customerrailYards requested at " + (new Date().toString()));
			result = new AllRailYards();
		}
		return result;
	}

	public void requestCustomerRailYards(String identifier, User user, final Object subscriber) {
		this.customerDataIdentifier = identifier;
		
		// Unregistering first lets the same subscriber call again without being registered twice
		// for this event type.
		eventBus.unregister(subscriber,	RailYardEvents.CustomerDataRequestCompletedEvent.class);
		eventBus.register(subscriber, RailYardEvents.CustomerDataRequestCompletedEvent.class);

		// The listener captures this identifier, so its reply counts only while no newer request
		// has replaced customerDataIdentifier.
		gateway.execute(new AllCustomerRailYardRequest(user), new CustomerDataListener(identifier,user));
	}

	public void requestReferenceRailYards(String identifier, User user, final Object subscriber) {
		this.referenceDataIdentifier = identifier;
		eventBus.unregister(subscriber,	RailYardEvents.ReferenceDataRequestCompletedEvent.class);
		eventBus.register(subscriber, RailYardEvents.ReferenceDataRequestCompletedEvent.class);

		// The stored version is trusted only when the store actually holds rail yards; otherwise a
		// fresh version is used for the comparison.
		if (!this.dataStore.loadReferenceRailYards().isEmpty()) {
			this.referenceRailYardsVersion = this.dataStore.loadReferenceDataVersion();
		} else {
			this.referenceRailYardsVersion = new ReferenceDataVersion();
		}
		
		// Only the version is asked for here; the full download is started from
		// RefDataVersionResponseListener when needed.
		gateway.execute(new RailYardsVersionRequest(user), new RefDataVersionResponseListener(identifier, user));
	}
	
	//Build and execute request to retrieve the reference data.
	private void requestNewReferenceRailYards(String identifier, User user) {
		// Clears the in-memory copy before the download, so it holds nothing until a reply
		// arrives.
		this.referenceRailYards = new AllRailYards();

		gateway.execute(new AllReferenceRailyardRequest(user), new ReferenceDataListener(identifier, user));

	}
	
	//Remove ScheduleLocations without ScheduleLocationTracks.
	private RailYardData[] filterRailYardResponse(RailYardData[] entry) {
		for (RailYardData railYard : entry) {
			Iterables.removeIf(railYard.getScheduleLocations(), new Predicate<ScheduleLocationData>() {
				@Override
				public boolean apply(@Nullable ScheduleLocationData input) {
					return (input != null) && input.getScheduleLocationTracks().isEmpty();
				}
			});
		}
		return entry;
	}
	
	private class CustomerDataListener implements RequestListener<RailYardData[]> {
		private String identifier;
		private User user;
		public CustomerDataListener(String identifier, final User user) {
			this.identifier = identifier;
			this.user = user;
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			if (identifier.equals(customerDataIdentifier) ) {
				errorLog.addCommandFailedMessage("Error loading the customerdata (" + (spiceException.getMessage() == null ? "" : spiceException.getMessage()) + ") at" + (new Date().toString()));
		
				// A customer failure is the only case that passes true in this event, together
				// with the exception message or "" when it has none.
				customerDataRequestCompletedEvent = new RailYardEvents.CustomerDataRequestCompletedEvent(new AllRailYards(), identifier, true, (spiceException.getMessage() == null ? "" : spiceException.getMessage()),user);
				eventBus.post(customerDataRequestCompletedEvent);
			}
		}

		@Override
		public void onRequestSuccess(RailYardData[] entry) {
			if (identifier.equals(customerDataIdentifier)) {
				// An empty reply posts empty data and leaves the store untouched, so customer data
				// saved earlier stays there.
				if (entry.length == 0) {
					customerRailYards = new AllRailYards();
					customerDataRequestCompletedEvent = new RailYardEvents.CustomerDataRequestCompletedEvent(customerRailYards, identifier, false, "", user);
					eventBus.post(customerDataRequestCompletedEvent);
				} else {
					// Filtering happens before saving, so the store and the posted event hold the
					// same trimmed data.
					entry = filterRailYardResponse(entry);
					
					dataStore.saveCustomerRailYards(entry);
					customerRailYards = new AllRailYards(Arrays.asList(entry));
					customerDataRequestCompletedEvent = new RailYardEvents.CustomerDataRequestCompletedEvent(customerRailYards, identifier, false, "", user);
					eventBus.post(customerDataRequestCompletedEvent);

				}
			}
		} 
	}

	private class ReferenceDataListener implements RequestListener<RailYardData[]> {
		private String identifier;
		private User user;
		public ReferenceDataListener(String identifier, final User user) {
			this.identifier = identifier;
			this.user = user;
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			if (identifier.equals(referenceDataIdentifier )) {
				errorLog.addCommandFailedMessage("Error loading the referencedata (" + (spiceException.getMessage() == null ? "" : spiceException.getMessage()) + ") at" + (new Date().toString()));

				referenceRailYards = new AllRailYards();
				// A download failure sets the second flag and carries the pending version with
				// empty rail yards; a version failure sets the first flag instead.
				referenceDataRequestCompletedEvent = new RailYardEvents.ReferenceDataRequestCompletedEvent(pendingReferenceRailYardsVersion, referenceRailYards, identifier, false, true, (spiceException.getMessage() == null ? "" : spiceException.getMessage()),user);
				eventBus.post(referenceDataRequestCompletedEvent);
			}
		}

		@Override
		public void onRequestSuccess(RailYardData[] entry) {
			if (identifier.equals(referenceDataIdentifier)) {
				// An empty set is logged as a failure, but the version is not committed and the
				// store is not written.
				if (entry.length == 0) {
					errorLog.addCommandFailedMessage("Empty set of referencedata retrieved at " + (new Date().toString()));
					referenceRailYards = new AllRailYards();
					referenceDataRequestCompletedEvent = new RailYardEvents.ReferenceDataRequestCompletedEvent(pendingReferenceRailYardsVersion, referenceRailYards, identifier, false, false, "",user);
					eventBus.post(referenceDataRequestCompletedEvent);
				} else {
					entry = filterRailYardResponse(entry);
					
					// The pending version becomes the stored one only here, so a failed or empty
					// download never records a version without its data.
					referenceRailYardsVersion = pendingReferenceRailYardsVersion;
					dataStore.saveReferenceData(referenceRailYardsVersion,entry);
					referenceRailYards = new AllRailYards(Arrays.asList(entry));
					referenceDataRequestCompletedEvent = new RailYardEvents.ReferenceDataRequestCompletedEvent(referenceRailYardsVersion, referenceRailYards, identifier, false, false, "",user);
					eventBus.post(referenceDataRequestCompletedEvent);
				}
			}
		}		

	}

	private class RefDataVersionResponseListener implements RequestListener<ReferenceDataVersion> {
		private String identifier;
		private User user;
		
		public RefDataVersionResponseListener(String identifier, final User user) {
			this.identifier = identifier;
			this.user = user;
		}
		
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// referenceDataIdentifier is set in requestReferenceRailYards before the version
			// request starts, so it is not null here.
			if (referenceDataIdentifier.equals(identifier) ) {
				errorLog.addCommandFailedMessage("Error loading the referencedataversion (" + (spiceException.getMessage() == null ? "" : spiceException.getMessage()) + ") at" + (new Date().toString()));
				String msg = spiceException.getMessage() == null ? "" : spiceException.getMessage();
				// A version failure reports a fresh version and empty rail yards rather than what
				// the store holds.
				referenceDataRequestCompletedEvent = new RailYardEvents.ReferenceDataRequestCompletedEvent(new ReferenceDataVersion(), new AllRailYards(), identifier, true, false, msg,user);
				eventBus.post(referenceDataRequestCompletedEvent);
			} 
		}

		@Override
		public void onRequestSuccess(ReferenceDataVersion referenceDataVersion) {
			if (referenceDataIdentifier.equals(identifier)) {
				if (referenceDataVersion != null) {
					// A download is forced when the server version differs or when the store is
					// empty; for example, an unchanged version with an empty store still
					// downloads.
					if ((referenceDataVersion.isDifferent(referenceRailYardsVersion)) || (dataStore.loadReferenceRailYards().isEmpty())) {
						pendingReferenceRailYardsVersion = referenceDataVersion;
						requestNewReferenceRailYards(identifier,user);
					} else {
						
						//Send the result of what ever is in the datastore.
						referenceDataRequestCompletedEvent = new RailYardEvents.ReferenceDataRequestCompletedEvent(dataStore.loadReferenceDataVersion(), dataStore.loadReferenceRailYards(), identifier, false, false, "",user);
						eventBus.post(referenceDataRequestCompletedEvent);
					}
				}
			}
		}
	}	
}
