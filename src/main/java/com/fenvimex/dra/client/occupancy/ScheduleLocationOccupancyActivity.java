/*
 * Activity showing the rail cars on the used track of a schedule location, with a button above and
 * below the list to choose the front or the back. Loading runs on resume, on refresh, on a track
 * switch and on try-again. Each load stamps a new random identifier, and only the completed event
 * carrying that identifier is handled. A track with no cars shows a no-cars text and greys out
 * both buttons. Pressing a button stores the first or last wagon number, sets the orientation and
 * hands over to the flow controller.
 */
package com.fenvimex.dra.client.occupancy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.ErrorMessage;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.railcars.FirstLastRailCarAdapter;
import com.fenvimex.dra.client.railyard.RailYardEvents;
import com.fenvimex.dra.client.railyard.ScheduleLocationTrackSwitcherFragment;
import com.fenvimex.dra.client.util.DraQuery;
import com.fenvimex.dra.client.util.HelpActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.util.CollectionUtils;

public class ScheduleLocationOccupancyActivity extends BaseDraActivity {
    /**
     * Taken from the location controller in onCreate, and replaced when a track is picked in the
     * switcher.
     */
    private ScheduleLocationTrack scheduleLocationTrack;

    protected FirstLastRailCarAdapter railCarsListAdapter;
    protected ListView carListView;
    protected ViewGroup occupancy;
    protected TextView noCarsAvailableText;
    protected LoadingTracksProgressInformation progressInformation;
    private TextView landmark;
    private static final String VERSION_IDENTIFIER = "version_check";
    /**
     * Null until the first loadData call, so onEvent ignores any completed event that arrives
     * before then.
     */
    private String identifier;
    protected Button frontButton;
    protected Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_location_occupancy);

        scheduleLocationTrack = locationController.getUsedTrack();

        final LayoutInflater inflater = LayoutInflater.from(this);
        // Both buttons are inflated without a parent and become the list header and footer, so
        // they scroll with the cars. Their clicks call frontButtonClicked and backButtonClicked by
        // name.
        frontButton = (Button) inflater.inflate(R.layout.incl_button, null);
        new DraQuery(frontButton).clicked(this, "frontButtonClicked");
        backButton = (Button) inflater.inflate(R.layout.incl_button, null);
        new DraQuery(backButton).clicked(this, "backButtonClicked");

        final ScheduleLocationTrackSwitcherFragment scheduleLocationTrackSwitcher = (ScheduleLocationTrackSwitcherFragment) getFragmentManager().findFragmentById(R.id.scheduleLocationTrackSwitcher);
        // The switcher gets the customer or the reference schedule locations, depending on the
        // connection type. Its selection comes back to this activity as a
        // ScheduleLocationAndTrackSelectedEvent.
        scheduleLocationTrackSwitcher.initialize(getScheduleLocations(), locationController.getUsedLocation(), scheduleLocationTrack);

        landmark = (TextView) dq.find(R.id.landmark).text(this.locationController.getUsedLocation().getRailOrientationPoint()).getView();
        if (this.locationController.isBusinessConnection()) {
            dq.find(R.id.orientatiepunt).gone();
        }

        carListView = (ListView) dq.id(R.id.list).getView();
        carListView.setSelector(R.drawable.list_wagon_view_selector);
        carListView.addHeaderView(frontButton);
        carListView.addFooterView(backButton);

        progressInformation = new LoadingTracksProgressInformation(this);
        occupancy = (ViewGroup) dq.id(R.id.occupation).getView();
        noCarsAvailableText = dq.find(R.id.noCarsAvailableText).getTextView();
        // The adapter starts with an empty list and is filled by updateRailCars.
        // railCarsSelectable is read only here, once.
        railCarsListAdapter = new FirstLastRailCarAdapter(getApplicationContext(), R.id.list, new ArrayList<RailCar>(), railCarsSelectable(), userController.getUser().getCompany());
        carListView.setAdapter(railCarsListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading also restarts on every resume, so the cars are fetched again each time the
        // screen returns.
        getEventBus().register(this, RailYardEvents.ScheduleLocationAndTrackSelectedEvent.class);

        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(getResources().getString(R.string.action_bar_railcars));

        int refresh = 0;
        MenuItem item = menu.add(0, refresh, 0, "Refresh");
        item.setIcon(R.drawable.ic_action_refresh);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem Item = menu.getItem(refresh);
        Item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                loadData();
                return false;
            }
        });
        return true;
    }

    private void loadData() {
        // Clears the list, the no-cars text and the empty placeholders before the spinner shows,
        // so cars from a previous track are not visible during loading.
        dq.hide(noCarsAvailableText);

        dq.hide(carListView);

        findViewById(R.id.emptyFrontButton).setVisibility(View.GONE);
        findViewById(R.id.emptyBackButton).setVisibility(View.GONE);

        progressInformation.startLoading();

        // the request identifier lets onEvent ignore responses to outdated requests
        identifier = UUID.randomUUID().toString();
        setProgressBarIndeterminateVisibility(true);
        // Normal connections request the reference shunter location and business connections
        // request the customer one. Both pass the identifier that onEvent later checks.
        if (!locationController.isBusinessConnection()) {
            occupancyDataController.requestReferenceShunterLocation(identifier, userController.getUser(),
                locationController.getUsedLocation(), this);
        } else {
            occupancyDataController.requestCustomerShunterLocation(identifier, userController.getUser(),
                locationController.getUsedLocation(), this);
        }
    }

    /**
     * CollectionUtils.isEmpty treats null and an empty list alike, so both take the no-cars branch
     * with disabled buttons.
     */
    protected void updateRailCars(final List<RailCar> railCars) {
        railCarsListAdapter.setRailCars(railCars);
        railCarsListAdapter.notifyDataSetChanged();

        // finishedLoading runs only when the progress bar is already hidden, for example after a
        // network error left the try-again link showing. That link is then hidden once cars
        // arrive.
        if (!progressInformation.isProgressVisible()) {
            progressInformation.finishedLoading();
        }

        if (CollectionUtils.isEmpty(railCars)) {
            dq.id(occupancy).hideAllChildren()
                .hide(carListView)
                .show(noCarsAvailableText);

            updateButtons(false, frontButton, backButton);
        } else {
            dq.id(occupancy).hideAllChildren()
                .hide(noCarsAvailableText)
                .show(carListView);

            updateButtons(true, frontButton, backButton);

            findViewById(R.id.emptyFrontButton).setVisibility(View.GONE);
            findViewById(R.id.emptyBackButton).setVisibility(View.GONE);
        }

        if (!progressInformation.isProgressVisible()) {
            progressInformation.finishedLoading();
        }
    }

    /**
     * Text colour and enabled state always change together: grey and disabled when there are no
     * cars, black and enabled otherwise.
     */
    protected void updateButtons(boolean pushable, Button frontButton, Button backButton) {
        if (!pushable) {
            frontButton.setTextColor(getResources().getColor(R.color.DarkGreyBackGround));
            backButton.setTextColor(getResources().getColor(R.color.DarkGreyBackGround));
        } else {
            frontButton.setTextColor(getResources().getColor(android.R.color.black));
            backButton.setTextColor(getResources().getColor(android.R.color.black));
        }
        frontButton.setEnabled(pushable);
        backButton.setEnabled(pushable);
    }

    protected void updateFrontPlacingButton() {

        frontButton.setVisibility(View.GONE);
    }

    protected ScheduleLocationTrack getScheduleLocationTrack() {
        return scheduleLocationTrack;
    }

    protected List<ScheduleLocation> getScheduleLocations() {
        return this.locationController.isBusinessConnection() ? referenceDataController.getStoredCustomerRailYards(userController.getUser()).getScheduleLocations() :
            referenceDataController.getStoredReferenceRailYards(userController.getUser()).getScheduleLocations();
    }

    /**
     * Subclasses can override this to make the cars unselectable; onCreate reads it once when it
     * builds the adapter.
     */
    protected boolean railCarsSelectable() {
        return true;
    }

    /**
     * Only the error flags decide the outcome. With neither flag set, the first two branches fill
     * the list from the current track's cars, whether the shunter location has cars or is empty.
     * With either flag set, the try-again link and an error toast appear. For example,
     * versionError with a non-empty shunter location takes the third branch and also logs
     * requestError, while an empty shunter location with an error falls to the last branch and
     * logs without it.
     */
    public void onEvent(final OccupancyEvents.OccupancyLoadingEventCompleted e) {
        if (e.requestIdentifier != null && e.requestIdentifier.equals(identifier)) {
            if (!e.isEmpty() && !e.dataloadedError && !e.versionError) {
                progressInformation.finishedLoading();
                final List<RailCar> railCars = e.shunterLocation.getRailCarsOfTrack(scheduleLocationTrack);
                updateRailCars(railCars);
            } else if (e.shunterLocation != null && e.shunterLocation.isEmpty() && !e.dataloadedError && !e.versionError) {
                progressInformation.finishedLoading();
                final List<RailCar> railCars = e.shunterLocation.getRailCarsOfTrack(scheduleLocationTrack);
                updateRailCars(railCars);
            } else if (!e.isEmpty() && (e.dataloadedError || e.versionError)) {
                progressInformation.networkErrorOccurred();
                ErrorMessage.makeErrorMessage(getApplicationContext(), R.string.error_loading_reference_data).show();
                Log.e("error dynamic data", "railcars for scheduleLocation " + this.locationController.getUsedLocation() + " error:" + e.requestError);
            } else {
                progressInformation.networkErrorOccurred();
                ErrorMessage.makeErrorMessage(getApplicationContext(), R.string.error_loading_reference_data).show();
                Log.e("error dynamic data", "railcars for scheduleLocation " + this.locationController.getUsedLocation());
            }
            // Runs for every matched event, so the title-bar spinner that loadData started is
            // turned off.
            setProgressBarIndeterminateVisibility(false);
        }
    }

    public void frontButtonClicked(View v) {
        setProgressBarIndeterminateVisibility(true);
        // With an empty list the stored wagon number is left as it was, and only the orientation
        // changes.
        if (railCarsListAdapter.hasRailCars()) {
            shuntPartController.setSelectedWagonNumber(railCarsListAdapter.getFirstRailCar().getWagonNumber());
        }
        // Front pairs orientation PLUS with the first car; back pairs MIN with the last car.
        application.getLocationController().setOrientation(Orientation.PLUS);
        application.getFlowController().next(this);
        setProgressBarIndeterminateVisibility(false);
    }

    public void backButtonClicked(View v) {
        setProgressBarIndeterminateVisibility(true);
        if (railCarsListAdapter.hasRailCars()) {
            shuntPartController.setSelectedWagonNumber(railCarsListAdapter.getLastRailCar().getWagonNumber());
        }
        application.getLocationController().setOrientation(Orientation.MIN);
        application.getFlowController().next(this);
        setProgressBarIndeterminateVisibility(false);
    }

    /**
     * LoadingTracksProgressInformation calls this by name from the try-again link, so its name and
     * View parameter must stay as they are.
     */
    public void reloadData(View v) {
        loadData();
    }

    /**
     * Events without a track are ignored. Otherwise the location and track are saved, the landmark
     * text is updated (empty when no schedule location is given), and cars are loaded for the new
     * track.
     */
    public void onEvent(RailYardEvents.ScheduleLocationAndTrackSelectedEvent event) {
        if (event.track != null) {
            locationController.setUsedLocation(event.scheduleLocation, event.track);
            landmark.setText(event.scheduleLocation != null ? event.scheduleLocation.getRailOrientationPoint() : "");

            scheduleLocationTrack = event.track;
            loadData();
        }
    }

    @Override
    protected void showHelp() {
        final Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.scheduleLocation_occupancy_helptitle));
        intent.putExtra(HelpActivity.HELP_TEXT, getResources().getString(R.string.schedule_location_occupancy_helptext));
        startActivity(intent);
    }

}
