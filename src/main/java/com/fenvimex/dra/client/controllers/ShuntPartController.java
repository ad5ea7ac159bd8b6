/*
 * Fetches the user's shunt part through the gateway and posts the outcome on the EventBus as a
 * ShuntPartCheckedEvent. It also keeps that event so getShuntPart can return the result to the
 * same user later. The latest request identifier is stored, and replies from older requests are
 * ignored. Every outcome replaces the kept event; a valid single shunt part is saved to the store,
 * and every other outcome removes the stored shunt part. The controller also holds the wagon
 * number and rail cars selected in the flow.
 */
package com.fenvimex.dra.client.controllers;

import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.menu.ShuntPartEvents;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.data.ShuntPartData;
import com.fenvimex.dra.client.model.data.ShuntPartResponse;
import com.fenvimex.dra.client.occupancy.ShuntPartDataRequest;
import com.fenvimex.dra.client.robospice.Gateway;
import com.fenvimex.dra.client.util.CommunicationErrorLog;
import com.fenvimex.dra.client.util.DataStore;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShuntPartController implements ShuntPartFlowProvider {
	private EventBus eventBus;
	private DataStore dataStore;
	private Gateway gateway;
	private CommunicationErrorLog errorLog;
	/**
	 * Starts as an empty event so getShuntPart has something to check before any reply arrives.
	 */
	private ShuntPartEvents.ShuntPartCheckedEvent shuntPartCheckedEvent;
	private String selectedWagonNumber;
	private List<RailCar> selectedRailCars = new ArrayList<RailCar>();
	private String requestIdentifier;
	private User user;
	
	public ShuntPartController(EventBus eventBus, DataStore dataStore, Gateway gateway,CommunicationErrorLog errorLog) {
		this.eventBus = eventBus;
		this.dataStore = dataStore;
		this.gateway = gateway;
		this.errorLog = errorLog;
		this.shuntPartCheckedEvent = new ShuntPartEvents.ShuntPartCheckedEvent(false, false, new ShuntPart(), "", new User(), "");
		this.user = new User();
	}

	/**
	 * Returns the stored shunt part only for a non-null user equal to the event's user and only
	 * when the event is usable; otherwise it returns a new empty ShuntPart.
	 */
	public ShuntPart getShuntPart(final User user) {
		if ( user != null && shuntPartCheckedEvent.isUsable() && shuntPartCheckedEvent.user.equals(user) ) {
			return shuntPartCheckedEvent.shuntPart;
		}
		return new ShuntPart();
	}

	public void setSelectedWagonNumber(String selectedWagonNumber) {
		this.selectedWagonNumber = selectedWagonNumber;
	}
	@Override
	public String getSelectedWagonNumber() {
		return selectedWagonNumber;
	}

	/**
	 * Copies the given cars into the controller's own list; a null or empty argument just clears
	 * it.
	 */
	public void setSelectedRailCars(List<RailCar> railcars) {
		selectedRailCars.clear();
		if ((railcars != null) && (!railcars.isEmpty())) {
			selectedRailCars.addAll(railcars);
		}
	}
	
	/**
	 * Returns the internal list itself, so changes made by callers show up here.
	 */
	public List<RailCar> getSelectedRailCars() {
		return selectedRailCars;
	}
	public void requestShuntPart(User user, Object subscriber, String identifier) {
		// If any argument is null the call does nothing at all: no registration and no request.
		if ((user != null) && (subscriber != null) && (identifier != null)) {
			this.user = user;
			
			// Replacing the identifier makes replies to earlier requests still in flight be
			// ignored.
			requestIdentifier = identifier;
			
			eventBus.unregister(subscriber, ShuntPartEvents.ShuntPartCheckedEvent.class);
			eventBus.register(subscriber, ShuntPartEvents.ShuntPartCheckedEvent.class);
	
			gateway.execute(new ShuntPartDataRequest(user), new ShuntPartResponseListener(identifier));
		}
	}
	
	private class ShuntPartResponseListener implements RequestListener<ShuntPartResponse> {
		private String identifier;
		private ShuntPartResponseListener(String identifier) {
			this.identifier = identifier;
		}
		
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			if ( identifier.equals(requestIdentifier) ) {
				errorLog.addShuntPartErrorMessage("Error loading the shuntpartData (" + (spiceException.getMessage() == null ? "" : spiceException.getMessage())  + ") at " + (new Date().toString()));
				// The error flag is set and the exception message, or "" when it has none, is
				// carried.
				shuntPartCheckedEvent = new ShuntPartEvents.ShuntPartCheckedEvent(false, true, new ShuntPart(), (spiceException.getMessage() != null ? spiceException.getMessage() : ""), user, identifier);
				dataStore.removeShuntPart();
				eventBus.post(shuntPartCheckedEvent);
	
			}
		}

		@Override
		public void onRequestSuccess(ShuntPartResponse response) {
			if ( identifier.equals(requestIdentifier) ) {
				List<ShuntPartData> shuntPartDataList = response.getShuntPartData();
				int size = shuntPartDataList.size();
				Log.d("RESPONSE", "size=" + size);
				// Cases: an empty response gives not found and no error; more than one part, or a
				// single part without rail cars, gives an error; only one part with cars is
				// sorted, saved and posted.
				if ( response.isEmpty() ) {
					postEmptyShuntPartCheckedEvent(false,false);
				} else if ( shuntPartDataList.size() > 1 ) {
					// Only 1 shunt part is allowed...
					errorLog.addShuntPartErrorMessage("Error loading the shuntpartData (size of shuntpart=" + size + ") at " + (new Date().toString()));
					postEmptyShuntPartCheckedEvent(false, true);
				} else if (response.getShuntPartData().size() == 1) {
					ShuntPartData shuntPartData = shuntPartDataList.get(0);
					if ( shuntPartData.getRailCars().isEmpty() ) {
						postEmptyShuntPartCheckedEvent(false,true);
					} else {
						// Only 1 shuntpart is allowed...
						ShuntPart shuntPart = new ShuntPart(shuntPartData);
						shuntPart.sortRailCars();
						dataStore.saveShuntPart(shuntPart);
						shuntPartCheckedEvent = new ShuntPartEvents.ShuntPartCheckedEvent(shuntPart, user, identifier);
						eventBus.post(shuntPartCheckedEvent);
					}
				}
			}
		}

		/**
		 * The event is assigned before posting, so a subscriber calling getShuntPart while
		 * handling it already sees the new result.
		 */
		private void postEmptyShuntPartCheckedEvent(boolean found, boolean error) {
			shuntPartCheckedEvent = new ShuntPartEvents.ShuntPartCheckedEvent(found, error, new ShuntPart(), "", user, identifier);
			dataStore.removeShuntPart();
			eventBus.post(shuntPartCheckedEvent);
		}
	}

}
