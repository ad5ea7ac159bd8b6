/*
 * Shows an auto-complete field listing the tracks of all given schedule locations and posts the
 * chosen location and track on the default EventBus as a ScheduleLocationAndTrackSelectedEvent.
 * initialize must run after onCreateView, since it uses the text view created there; it fills the
 * adapter and registers the click listeners. scheduleLocationSelected and newTrackSelected also
 * post events, using the location and track held in fields. scheduleLocationSelected looks the
 * typed text up in the stored customer or reference rail yards, chosen by the connection type and
 * by whether a shunt part exists.
 */
package com.fenvimex.dra.client.railyard;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.google.api.client.util.Lists;
import com.fenvimex.dra.client.DRAApplication;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.refdata.AllRailYards;
import com.fenvimex.dra.client.util.DraQuery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 * Lets the user pick a schedule location track from an auto-complete field and posts the selection on the EventBus.
 */
public class ScheduleLocationTrackSwitcherFragment extends Fragment {
    /**
     * Its drop-down offers tracks, not locations, once initialize has set the adapter.
     */
    private AutoCompleteTextView scheduleLocationTextView;
    private DraQuery dq;
    private DRAApplication application;
    /**
     * Built in initialize from the tracks of every passed location, so each entry is a track shown
     * by its toString.
     */
    private ArrayAdapter<ScheduleLocationTrack> adapter;

    private Spinner tracks;
    /**
     * Set only by initialize; scheduleLocationSelected reads it but never changes it.
     */
    private ScheduleLocationTrack scheduleLocationTrack;
    private ScheduleLocation scheduleLocation;
    private List<ScheduleLocation> scheduleLocations;

    public ScheduleLocationTrackSwitcherFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_location_track_switcher, container, false);
        // DraQuery wraps the inflated view, so find looks up children of this layout.
        dq = new DraQuery(view);
        application = (DRAApplication) getActivity().getApplication();
        scheduleLocationTextView = (AutoCompleteTextView) dq.find(R.id.scheduleLocation).getView();
        tracks = dq.find(R.id.scheduleLocationTrack).getSpinner();
        tracks.setVisibility(View.GONE);

        // setWidth takes pixels, so the field is 200 pixels wide on every screen density.
        scheduleLocationTextView.setWidth(200);
        return view;
    }

    private void updateTracks() {
        // Copies the tracks of the current location when it is set and not empty; with a held
        // track, the position is its index in that list, or -1 when the track is not among them.
        List<ScheduleLocationTrack> scheduleLocationTracks = Lists.newArrayList();

        // Update the tracks.
        if (scheduleLocation != null && !scheduleLocation.isEmpty()) {
            scheduleLocationTracks.addAll(scheduleLocation.getScheduleLocationTracks());
            int selectedPosition = 0;
            if (scheduleLocationTrack != null) {
                selectedPosition = scheduleLocationTracks.indexOf(scheduleLocationTrack);
            }
        }

    }

    /**
     * The arguments are not read; the location name comes from the text field itself.
     */
    public void scheduleLocationSelected(CharSequence s, int start, int before, int count) {
        // Without a shunt part any matching location is accepted; with one,
        // getScheduleLocationIfFromSameRailYardAsOrigin also gets the origin location code of that
        // shunt part.
        if (application.getShuntPartController().getShuntPart(application.getUserController().getUser()).isEmpty()) {
            // A business connection searches the customer rail yards, otherwise the reference rail
            // yards; both are the stored sets for the current user.
            if (application.getLocationController().isBusinessConnection()) {
                scheduleLocation = application.getReferenceDataController()
                        .getStoredCustomerRailYards(application.getUserController().getUser())
                        .getScheduleLocation(scheduleLocationTextView.getText().toString());
            } else {
                scheduleLocation = application.getReferenceDataController()
                        .getStoredReferenceRailYards(application.getUserController().getUser())
                        .getScheduleLocation(scheduleLocationTextView.getText().toString());
            }
        } else {
            if (application.getLocationController().isBusinessConnection()) {
                scheduleLocation = application.getReferenceDataController()
                        .getStoredCustomerRailYards(application.getUserController().getUser())
                        .getScheduleLocationIfFromSameRailYardAsOrigin(scheduleLocationTextView.getText().toString(),
                                application.getShuntPartController().getShuntPart(application.getUserController().getUser()).getOriginScheduleLocationCode()
                        );
            } else {
                scheduleLocation = application.getReferenceDataController()
                        .getStoredReferenceRailYards(application.getUserController().getUser())
                        .getScheduleLocationIfFromSameRailYardAsOrigin(scheduleLocationTextView.getText().toString(),
                                application.getShuntPartController().getShuntPart(application.getUserController().getUser()).getOriginScheduleLocationCode()
                        );
            }

        }

        // Posts the newly found location with the track stored earlier, because this method never
        // changes the stored track; only when that track belongs to the location.
        if (scheduleLocation != null && scheduleLocationTrack != null && !scheduleLocation.isEmpty() &&  !scheduleLocationTrack.isEmpty()
                && scheduleLocation.equals(scheduleLocationTrack.getScheduleLocation())) {
            EventBus.getDefault().post(new RailYardEvents.ScheduleLocationAndTrackSelectedEvent(scheduleLocation, scheduleLocationTrack));
        }
        // Runs whether or not an event was posted.
        updateTracks();
    }

    public void newTrackSelected(AdapterView<?> parent, View v, int pos, long id) {
        // Reposts the held location and track; the arguments are not read, so the spinner position
        // plays no part.
        if (scheduleLocation != null && scheduleLocationTrack != null) {
            EventBus.getDefault().post(new RailYardEvents.ScheduleLocationAndTrackSelectedEvent(scheduleLocation, scheduleLocationTrack));
        }
    }

    /*
    * @return Position of the scheduleLocation in the list. -1 indicates not found.
    * */
    private int indexOf(ScheduleLocation location) {
        // Replaced in both branches; the lookup uses the list's indexOf and so the location's
        // equals.
        AllRailYards railyards = new AllRailYards();

        if (application.getLocationController().isBusinessConnection()) {
            railyards = application.getReferenceDataController().getStoredCustomerRailYards(application.getUserController().getUser());
        } else {
            railyards = application.getReferenceDataController().getStoredReferenceRailYards(application.getUserController().getUser());
        }
        return railyards.getScheduleLocations().indexOf(location);
    }

    public void initialize(List<ScheduleLocation> scheduleLocations, ScheduleLocation scheduleLocation, ScheduleLocationTrack scheduleLocationTrack) {

        // Must run after onCreateView, since it uses scheduleLocationTextView;
        // scheduleLocationTrack must not be null, because its toString fills the field.
        this.scheduleLocations = scheduleLocations;
        this.scheduleLocation = scheduleLocation;
        this.scheduleLocationTrack = scheduleLocationTrack;

        // Create adapter for the tracks of all schedule locations.
        List<ScheduleLocationTrack> listOfTracks = new ArrayList<ScheduleLocationTrack>();
        // Flattens the tracks of every location into one list in location order; a location
        // without tracks adds nothing, and equal tracks are all kept.
        for(ScheduleLocation loc : scheduleLocations){
            for(ScheduleLocationTrack track : loc.getScheduleLocationTracks()){
                listOfTracks.add(track);
            }
        }

        // Starts the field with the text of the preselected track.
        scheduleLocationTextView.setText(scheduleLocationTrack.toString());
        adapter = new ArrayAdapter<ScheduleLocationTrack>(getActivity(), android.R.layout.simple_dropdown_item_1line, listOfTracks);

        // Later changes to the adapter's list refresh the drop-down at once.
        adapter.setNotifyOnChange(true);
        scheduleLocationTextView.setAdapter(adapter);



        scheduleLocationTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("selected: ", " " + parent.getAdapter().getItem(position).toString());

                // The adapter holds only tracks, so the cast holds; the location is taken from the
                // track itself.
                ScheduleLocationTrack track = (ScheduleLocationTrack) parent.getAdapter().getItem(position);

                ScheduleLocation selectedLoc = track.getScheduleLocation();
                // Looks the track up again by its exact name within its own location; if that
                // lookup gives null, nothing is posted.
                ScheduleLocationTrack selectedTrack = selectedLoc.getScheduleLocationTrackByExactName(track.getScheduleLocationTrackName());

                Log.e("selected loc: ", " " + selectedLoc + "is empty data: " + selectedLoc.isEmpty() + " selected track: " + selectedTrack);

                if (selectedLoc != null && selectedTrack != null ) {
                    Log.e("posting selected values", "flow");
                    EventBus.getDefault().post(new RailYardEvents.ScheduleLocationAndTrackSelectedEvent(selectedLoc, selectedTrack));
                }
            }
        });

        // A tap opens the full drop-down even before any text is typed.
        scheduleLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleLocationTextView.showDropDown();
            }
        });

    }

}
