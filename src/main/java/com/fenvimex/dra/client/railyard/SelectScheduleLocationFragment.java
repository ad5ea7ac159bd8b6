/*
 * Lets the user pick a schedule location and one of its tracks from an autocomplete field, then
 * confirm that pair. The host calls initialize with rail yard data after the view exists. It fills
 * the location and track lists, builds the dropdown adapter, wires the listeners and prefills the
 * field. While the fragment is resumed it receives position events from a
 * ScheduleLocationEstimator through EventBus; these either fill the field with a found location's
 * first track or reorder the dropdown by distance. Confirming posts a sticky selection event,
 * stores the choice and moves the flow on.
 */
package com.fenvimex.dra.client.railyard;

import android.app.Fragment;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvimex.dra.client.DRAApplication;
import com.fenvimex.dra.client.ErrorMessage;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.refdata.AllRailYards;
import com.fenvimex.dra.client.util.DraQuery;
import com.fenvimex.dra.client.util.LocationFoundEvent;
import com.fenvimex.dra.client.util.LocationProviderIssueEvents;
import com.fenvimex.dra.client.util.LocationsFoundEvent;
import com.fenvimex.dra.client.util.RailCarSelectionHelper;
import com.fenvimex.dra.client.util.ScheduleLocationEstimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectScheduleLocationFragment extends Fragment {
	private TextView landmark;
	private AllRailYards allRailyards;

	private AutoCompleteTextView scheduleLocationATV;
	private ImageButton gps_button;
	private Button select_track;
	private ScheduleLocation selectedScheduleLocation;
	private ScheduleLocationTrack selectedScheduleLocationTrack;
	/**
	 * Locations the user may choose. It holds every location for departures, or only those in the
	 * origin's rail yard for arrivals. The estimator receives this same list, and it is cleared
	 * and refilled in place.
	 */
	private List<ScheduleLocation> scheduleLocationList = new ArrayList<ScheduleLocation>();
	/**
	 * Backing list of the dropdown adapter, cleared and refilled in place rather than replaced.
	 */
	private List<ScheduleLocationTrack> trackList = new ArrayList<ScheduleLocationTrack>();
	private ArrayAdapter<ScheduleLocationTrack> adapter;
	private DRAApplication application;
	private ShuntPart shuntPart;
	private DraQuery dq;
	private ScheduleLocationEstimator estimator;
	private boolean isArrival;
	/**
	 * Text of the last confirmed track, as saved by selectTrackButtonClicked through toString and
	 * read back in prefill.
	 */
	private String scheduledSavedLocation;

	public void onResume() {
		super.onResume();
		// Registration here pairs with unregister in onPause, so location events reach the
		// fragment only while it is resumed.
		EventBus.getDefault().register(this, LocationProviderIssueEvents.LocationUnaware.class,
				LocationFoundEvent.class, LocationsFoundEvent.class,
				LocationProviderIssueEvents.LocationProviderTemporaryUnavailableOrOutOfService.class,
				LocationProviderIssueEvents.LocationProviderUnavailable.class,
				LocationProviderIssueEvents.LocationProviderAvailableAgain.class);
		try {
			// The estimator is rebuilt on every resume from the current location list, which is
			// still empty before initialize has run.
			estimator = new ScheduleLocationEstimator(getActivity(), scheduleLocationList);
		}catch (Exception e){
			if (e.getMessage() != null) {
				// Log.e needs a message, so the exception class name is logged when the message is
				// null.
				Log.e("estimator exception", e.getMessage(), e);
			} else {
				Log.e("estimator exception", e.getClass().getCanonicalName(), e);
			}
			estimator =null;
			// Without an estimator a GPS lookup cannot run, so the button that starts one is
			// hidden.
			dq.find(R.id.gps_button).invisible();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		try {
		// The estimator may be null here; the exception is swallowed so pausing never fails.
		estimator.stopLooking();
	} catch (Exception ignored) {
//		no need for anything to be here
	}
}

	/**
	 * Caches the views through DraQuery and binds the two buttons to handler methods by name. This
	 * runs before initialize, which relies on dq, application and shuntPart being set here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("onCreate start", "yo");
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.select_schedulelocation_fragment, container, false);
		// cache some views
		dq = new DraQuery(view);
		application = (DRAApplication) getActivity().getApplication();
		shuntPart = application.getShuntPartController().getShuntPart(application.getUserController().getUser());
		landmark = dq.find(R.id.orientatiepunt).getTextView();
		scheduleLocationATV = (AutoCompleteTextView) dq.find(R.id.drp).getView();
		gps_button = (ImageButton) dq.find(R.id.gps_button).getView();
		select_track = (Button) dq.find(R.id.select_track).getView();
		dq.id(select_track).clicked(this, "selectTrackButtonClicked");
		// The confirm button stays disabled until a valid location and track have been picked.
		select_track.setEnabled(false);
		
		dq.find(R.id.gps_button).clicked(this, "updateLocation");
		getActivity().setProgressBarIndeterminateVisibility(false);
		Log.e("onCreate end", "yo");
		return view;
	}
	
	public void initialize(AllRailYards allRailyards, boolean isArrival, ScheduleLocation selectedScheduleLocation, boolean isCustomerTrack) {
		// Without rail yards the stored ones are used, before anything reads them.
		if (allRailyards == null){
			if (isCustomerTrack){
				allRailyards=application.getReferenceDataController().getStoredCustomerRailYards(application.getUserController().getUser());
			} else {
				allRailyards=application.getReferenceDataController().getStoredReferenceRailYards(application.getUserController().getUser());
			}
		}
		this.allRailyards = allRailyards;
		this.isArrival = isArrival;
		// Chooses the preselected location. A departure takes the passed location when it is not
		// null. An arrival takes the shunt part's origin when the rail yards contain it. Otherwise
		// an empty ScheduleLocation stands for no selection.
		if (selectedScheduleLocation!=null && !isArrival) {
			this.selectedScheduleLocation = selectedScheduleLocation;
		} else if (isArrival && allRailyards.getScheduleLocation(shuntPart.getOriginScheduleLocationCode())!=null){
			this.selectedScheduleLocation = allRailyards.getScheduleLocation(shuntPart.getOriginScheduleLocationCode());
		} else {
			this.selectedScheduleLocation = new ScheduleLocation();
		}
		// Must run before the estimator is built, since the estimator is handed this list.
		initializeScheduleLocations();
		trackList.clear();
		// The dropdown starts with every track of all the rail yards, without the arrival filter
		// that the location list applies.
		trackList.addAll(allRailyards.getScheduleLocationTracks());
		Log.e("track list in initialize",""+trackList.size());
		// With no selectable locations, for example an arrival whose shunt part is empty, a GPS
		// lookup has nothing to match, so the button is hidden.
		if (!scheduleLocationList.isEmpty()){
			try {
				estimator = new ScheduleLocationEstimator(getActivity(), scheduleLocationList);
			}catch (Exception e){
				estimator =null;
				dq.find(R.id.gps_button).invisible();
			}
		} else {
			dq.find(R.id.gps_button).invisible();
		}
		// Typing calls scheduleLocationSelected, and a long click opens the dropdown.
		scheduleLocationATV = (AutoCompleteTextView) dq.find(R.id.drp).textChanged(this,"scheduleLocationSelected").longClicked(dq,"showDropDown").getView();
		adapter = new ArrayAdapter<ScheduleLocationTrack>(getActivity(),
				android.R.layout.simple_dropdown_item_1line, trackList);
		scheduleLocationATV.setAdapter(adapter);
		adapter.setNotifyOnChange(true);

		scheduleLocationATV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("selected: "," "+parent.getAdapter().getItem(position).toString());
				ScheduleLocationTrack track = (ScheduleLocationTrack) parent.getAdapter().getItem(position);
				// The location must be set before the track, because setSelectedTrack looks the
				// name up inside the selected location.
				setSelectedScheduleLocation(track.getScheduleLocation().getScheduleLocationCode());
				setSelectedTrack(track.getScheduleLocationTrackName());
				Log.e("selected loc: isEmpty"," "+selectedScheduleLocation.isEmpty());
				Log.e("selected track: isEmpty"," "+selectedScheduleLocationTrack.isEmpty());
				updateLandmark();
				enableSelectTrack(true);
			}
		});

		// show full dropdown whenever we click the spinning dropdown icon.
		scheduleLocationATV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scheduleLocationATV.showDropDown();
			}
		});

		// Runs last so that the text it sets already passes through the text-change handler and
		// the adapter.
		prefill();
	}

	protected void postSelectedEvent(ScheduleLocation selectedScheduleLocation, ScheduleLocationTrack selectedTrack) {
		// Posted sticky so that a subscriber registering later still receives the latest
		// selection.
		EventBus.getDefault().postSticky(
				new RailYardEvents.ScheduleLocationAndTrackSelectedEvent(selectedScheduleLocation, selectedTrack));
	}

	/**
	 * Rebuilds the selectable locations in place. An arrival with an empty shunt part leaves the
	 * list empty.
	 */
	private void initializeScheduleLocations() {
		scheduleLocationList.clear();
		if (!isArrival) {
			scheduleLocationList.addAll(allRailyards.getScheduleLocations());
		} else if (!shuntPart.isEmpty()) {
			scheduleLocationList.addAll(allRailyards
					.getAllScheduleLocationsFromSameRailYardBasedOn(shuntPart.getOriginScheduleLocationCode()));
		}
	}

	private void prefill() {
		// With a previously used location, the field gets the saved track text, or an empty string
		// when none was saved, and that text is parsed into a selection.
		if (application.getLocationController().getUsedLocation() != null) {
			scheduledSavedLocation = application.getDataStore().getLeaveCompanyTrackAndLocation();
			if (scheduledSavedLocation == null) {
				scheduledSavedLocation = "";
			}
			scheduleLocationATV.setText(""+ scheduledSavedLocation);
			setAlreadySelectedTrack();

			if (!isArrival && scheduledSavedLocation != null && !scheduledSavedLocation.isEmpty() && !allRailyards.getScheduleLocation(scheduleLocationATV.getText().toString())
					.isEmpty()
					&& allRailyards.getScheduleLocation(scheduleLocationATV.getText().toString()).getScheduleLocationTracks()
					.contains(scheduledSavedLocation)) {
				scheduleLocationATV.setText(""+ scheduledSavedLocation);
				setAlreadySelectedTrack();
				select_track.setEnabled(true);
			}
		} else if (!application.getDataStore().loadShuntPart().isEmpty()) {
			scheduleLocationATV.setText(shuntPart.getOriginScheduleLocationCode());
		} else if (shuntPart.isEmpty() && application.getLocationController().getUsedLocation() != null) {
			scheduleLocationATV.setText(application.getLocationController().getUsedLocation().getScheduleLocationCode());
		}
		// A bare separator, holding neither a track nor a location, is cleared rather than shown.
		if(scheduleLocationATV.getText().toString().equalsIgnoreCase(" - ")){
			scheduleLocationATV.setText("");
		}
		// After prefilling, a first GPS lookup may overwrite the field through LocationFoundEvent.
		updateLocationWhenGpsIsOn();
	}

	/**
	 * Parses field text of the form "track - location". For example, "12 - ABC" selects location
	 * ABC and its track named 12, shows the landmark and enables the button. Text without the
	 * separator leaves everything unchanged.
	 */
	private void setAlreadySelectedTrack() {
		String[] splitTracks = scheduleLocationATV.getText().toString().split(" - ");
		if (splitTracks.length > 1) {
			Log.e("splitted", " track code" + splitTracks[0] + " track name " + splitTracks[1]);
			setSelectedScheduleLocation(splitTracks[1]);
			setSelectedTrack(splitTracks[0]);
			updateLandmark();
			enableSelectTrack(true);
			String scheduleLocationCode = splitTracks[1];
			ScheduleLocation schedLoc = allRailyards.getScheduleLocation(scheduleLocationCode);
			ScheduleLocationTrack schedTrack = schedLoc.getScheduleLocationTrackByExactName(splitTracks[0]);
				Log.e("locCode ", " :" + schedLoc.getScheduleLocationCode());
				// An empty location code clears the field. A track name that is not found at the
				// location falls back to the saved text or clears the field.
				if (!schedLoc.getScheduleLocationCode().equalsIgnoreCase("")) {
					Log.e("track", " " + schedTrack);
					if (schedTrack == null) {
						if (scheduledSavedLocation!=null) {
							if (scheduleLocationList.contains(scheduledSavedLocation)) {
								scheduleLocationATV.setText(scheduledSavedLocation);
							} else {
								scheduleLocationATV.setText("");
							}
						} else {
							scheduleLocationATV.setText("");
						}
					}
				}else {
					scheduleLocationATV.setText("");
				}

		}
	}

	private void updateLocationWhenGpsIsOn() {
		// no estimator when it could not be created; the gps button is hidden then
		if (estimator == null) {
			return;
		}
		// The spinner stays visible until one of the location events hides it.
		getActivity().setProgressBarIndeterminateVisibility(true);
		estimator.updateLocationFirstTime();
	}

	/**
	 * Looks the location up by code. For an arrival, a location outside the origin's rail yard is
	 * replaced by an empty one. Empty objects, not null, mark "nothing selected".
	 */
	protected void setSelectedScheduleLocation(CharSequence text) {
		if (text != null) {
			selectedScheduleLocation = allRailyards.getScheduleLocation(text.toString());
			if (isArrival && !allRailyards.getAllScheduleLocationsFromSameRailYardBasedOn(
					shuntPart.getOriginScheduleLocationCode()).contains(selectedScheduleLocation)) {
				selectedScheduleLocation = new ScheduleLocation();
			}
		} else {
			selectedScheduleLocation = new ScheduleLocation();
		}
	}
	/**
	 * Like setSelectedScheduleLocation, but it accepts only locations in scheduleLocationList and
	 * refreshes the landmark.
	 */
	protected void setSelectedScheduleLocationAndUpdate(CharSequence text) {
		if (text != null) {
			if (scheduleLocationList.contains(allRailyards.getScheduleLocation(text.toString()))) {
				selectedScheduleLocation = allRailyards.getScheduleLocation(text.toString());
			} else {
				selectedScheduleLocation = new ScheduleLocation();
			}
			updateLandmark();
			if (selectedScheduleLocation != null && !selectedScheduleLocation.isEmpty()) {
				enableSpoor(true, true);
			}
		} else {
			selectedScheduleLocation = new ScheduleLocation();
		}
	}

	private void setSelectedTrack(CharSequence text) {
		if (selectedScheduleLocation != null && !selectedScheduleLocation.isEmpty()) {
			if (text != null) {
				// Looks the track up by its exact name in the currently selected location. The
				// result can be null, and clearTrackIfNotAvailableInScheduleLocation checks for
				// that.
				selectedScheduleLocationTrack = selectedScheduleLocation.getScheduleLocationTrackByExactName(text.toString());
			} else {
				selectedScheduleLocationTrack = new ScheduleLocationTrack();
			}
		} else {
			selectedScheduleLocationTrack = new ScheduleLocationTrack();
		}
	}

	private void updateLandmark() {
		// Shows the orientation point of a selected location, or blank text when there is none.
		landmark.setText((selectedScheduleLocation != null && !selectedScheduleLocation.isEmpty()) ? selectedScheduleLocation
				.getRailOrientationPoint() : "");
	}

	/**
	 * Click handler for the GPS button, bound by name in onCreateView.
	 */
	public void updateLocation(View view) {
		Log.e("on Click update location", "damn");
		getActivity().setProgressBarIndeterminateVisibility(true);
		estimator.updateLocation();
	}

	public void onEvent(LocationProviderIssueEvents.LocationUnaware event) {
		ErrorMessage.makeErrorMessage(getActivity(), landmark, R.string.location_failed).show();
		getActivity().setProgressBarIndeterminateVisibility(false);
	}

	public void onEvent(LocationFoundEvent event) {
		// Only a non-empty result is handled; otherwise the spinner keeps showing.
		if (event.scheduleLocation != null && !event.scheduleLocation.isEmpty()) {
			if (scheduleLocationList.contains(event.scheduleLocation)) {
				selectedScheduleLocation = event.scheduleLocation;
				List<ScheduleLocationTrack> tracks = selectedScheduleLocation.getScheduleLocationTracks();
				if (tracks.size() != 0) {
					// The field gets the first track's text, which setAlreadySelectedTrack then
					// parses back into a location and track.
					scheduleLocationATV.setText("" + String.valueOf(tracks.get(0)));
					Log.e("atv text", "" + String.valueOf(tracks.get(0)));
				}
			} else {
				// A location outside the allowed list empties the selection and leaves the field
				// as it is.
				selectedScheduleLocation = new ScheduleLocation();
			}
			getActivity().setProgressBarIndeterminateVisibility(false);
			setAlreadySelectedTrack();
		}
	}

	public void onEvent(LocationsFoundEvent event) {
		Log.e(" recieved locations found event", " " + event.scheduleLocations);
		getScheduleTracksSortedWithDistance(event.scheduleLocations, event.newPosition);
		getActivity().setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Sorts the dropdown tracks by location code in ascending order, so that tracks of one
	 * location sit together.
	 */
	private void groupTracksTogether() {
		Collections.sort(trackList, new Comparator<ScheduleLocationTrack>() {
			public int compare(ScheduleLocationTrack scheduleLocationTrack, ScheduleLocationTrack scheduleLocationTrack2) {
				//                ascending order
				return scheduleLocationTrack.getScheduleLocation().getScheduleLocationCode().compareTo(
						scheduleLocationTrack2.getScheduleLocation().getScheduleLocationCode());
			}
		});
	}

	/**
	 * Orders the dropdown by distance. The event's positions are sorted in place, nearest first,
	 * and each position's provider string is used as a location code whose tracks are appended.
	 * For example, A at 300 m and B at 50 m give B's tracks, then A's. The location list fetched
	 * at the start is only checked for null and logged.
	 */
	private void getScheduleTracksSortedWithDistance(List<Location> scheduleLocationPositions,
													 final Location newPosition) {
		//call from gps event
		List<ScheduleLocation> locationList = allRailyards.getScheduleLocations();
		if (locationList != null){
			Log.e("current location"," "+newPosition);
			Log.e("unsorted scheduleLocations"," "+locationList);
			Log.e("unsorted locs"," "+locationList);
			Collections.sort(scheduleLocationPositions, new Comparator<Location>() {
				public int compare(Location location, Location location1) {
					return newPosition.distanceTo(location) < newPosition.distanceTo(location1) ? -1: newPosition.distanceTo(location) > newPosition.distanceTo(location1) ? 1 : 0;
				}
			});
			Log.e("sorted locs"," "+locationList);
			List<ScheduleLocationTrack> sortedList = new ArrayList<ScheduleLocationTrack>();
			for( Location loc : scheduleLocationPositions) {
				sortedList.addAll(allRailyards.getScheduleLocation(loc.getProvider()).getScheduleLocationTracks());
			}


			Log.e("sorted scheduleLocations"," "+sortedList);
			trackList.clear();
			trackList.addAll(sortedList);
			// A new adapter over the refilled list replaces the old one on the field.
			adapter = new ArrayAdapter<ScheduleLocationTrack>(getActivity(),
					android.R.layout.simple_dropdown_item_1line,trackList);
			scheduleLocationATV.setAdapter(adapter);
			adapter.setNotifyOnChange(true);
		}
	}

	public void onEvent(LocationProviderIssueEvents.LocationProviderTemporaryUnavailableOrOutOfService event) {
		ErrorMessage.makeErrorMessage(getActivity(), landmark, R.string.location_provider_temporary_disabled).show();
		getActivity().setProgressBarIndeterminateVisibility(false);
	}

	public void onEvent(LocationProviderIssueEvents.LocationProviderUnavailable event) {
		ErrorMessage.makeErrorMessage(getActivity(), landmark, R.string.no_location_provider_present).show();
		getActivity().setProgressBarIndeterminateVisibility(false);
		// With no provider present, the button is removed from the layout rather than only hidden.
		dq.find(R.id.gps_button).gone();
	}

	/**
	 * Without an estimator, whose creation failed, the GPS button stays hidden.
	 */
	public void onEvent(LocationProviderIssueEvents.LocationProviderAvailableAgain event) {
		if (estimator != null) {
			estimator.startLooking();
			dq.find(R.id.gps_button).visible();
		}
	}

	public void selectTrackButtonClicked(View view) {
		// Proceeds only when both the location and the track are non-empty; otherwise a toast
		// names the missing part.
		if ((selectedScheduleLocation != null && !selectedScheduleLocation.isEmpty())
				&& (selectedScheduleLocationTrack != null && !selectedScheduleLocationTrack.isEmpty()) ) {
			// The spinner shows only while a confirmed choice moves on.
			getActivity().setProgressBarIndeterminateVisibility(true);
			// Posts the selection, records it as the used location and saves the track text for
			// the next prefill, all before the flow moves to the next screen.
			postSelectedEvent(selectedScheduleLocation, selectedScheduleLocationTrack);
			application.getLocationController().setUsedLocation(selectedScheduleLocation,
					selectedScheduleLocationTrack);
			application.getDataStore().setLeaveCompanyTrackAndLocation(selectedScheduleLocationTrack.toString());
			application.getFlowController().next(getActivity());
		} else if ((selectedScheduleLocation != null && selectedScheduleLocation.isEmpty())) {
			Toast.makeText(getActivity(), R.string.schedule_location_unknown, Toast.LENGTH_SHORT).show();
		} else if (selectedScheduleLocationTrack != null && selectedScheduleLocationTrack.isEmpty()) {
			Toast.makeText(getActivity(), R.string.track_unknown, Toast.LENGTH_SHORT).show();
		}

		// The rail car selection is updated on every click, including when nothing was confirmed.
		RailCarSelectionHelper.updateRailCarSelectionOnUpdateOfLocation(application.getLocationController(),
				application.getShuntPartController(), selectedScheduleLocation, selectedScheduleLocationTrack);
	}

	/**
	 * Text-change handler bound in initialize. A location is valid when it is non-empty and the
	 * screen is a departure, the shunt part is empty, or the location lies in the stored shunt
	 * part's origin rail yard.
	 */
	public void scheduleLocationSelected(CharSequence s, int start, int before, int count) {
		setSelectedScheduleLocation(scheduleLocationATV.getText());
		// as long as user is updating schedulelocation don't allow a (valid) track to be selected yet
		if (selectedScheduleLocation != null && !selectedScheduleLocation.isEmpty()
				&& (!isArrival || shuntPart.isEmpty()
				|| allRailyards.getAllScheduleLocationsFromSameRailYardBasedOn(application.getDataStore().loadShuntPart().getOriginScheduleLocationCode())
				.contains(selectedScheduleLocation))) {
			// Focus is requested only when the field text matches exactly one location.
			enableSpoor(true, (allRailyards.getScheduleLocations(scheduleLocationATV.getText().toString())).size()==1? true : false);
			updateLandmark();
			clearTrackIfNotAvailableInScheduleLocation();

		} else {
			enableSpoor(false, false);
			enableSelectTrack(false);
			updateLandmark();

		}
	}

	/**
	 * A null track means the name lookup failed. Clearing the field re-enters
	 * scheduleLocationSelected, which then takes the invalid branch.
	 */
	private void clearTrackIfNotAvailableInScheduleLocation() {
			if (selectedScheduleLocationTrack == null) {
			scheduleLocationATV.setText("");
		}
	}

	private void enableSpoor(boolean enabled, boolean focus) {
		if (enabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
		}
	}

	public void updateSpoor(CharSequence s, int start, int before, int count) {
		enableSelectTrack(selectedScheduleLocationTrack != null);
	}

	/**
	 * Can only enable the button and never disables it.
	 */
	public void updateButton(CharSequence s, int start, int before, int count) {
		if ((selectedScheduleLocationTrack != null && selectedScheduleLocation != null
				&& !selectedScheduleLocation.isEmpty() && !selectedScheduleLocationTrack.isEmpty())) {
			enableSelectTrack(true);
		}
	}

	private void enableSelectTrack(boolean enabled) {
		select_track.setEnabled(enabled);
		if (enabled) {
			// The text colour follows the enabled state: black when enabled, grey when disabled.
			select_track.setTextColor(Color.parseColor("#000000"));
		} else {
			select_track.setTextColor(Color.parseColor("#AAAAAA"));
		}
	}
}
