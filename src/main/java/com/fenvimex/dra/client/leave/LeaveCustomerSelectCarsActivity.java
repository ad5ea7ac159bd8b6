/*
 * Lets the user pick rail cars on a customer track and then either leave with a single car or pass
 * a larger selection on to the next step for sorting. onCreate takes the current location and
 * track from locationController. onResume builds a fresh adapter, registers for events and starts
 * a load, and the matching occupancy completion event fills the list and restores the selection
 * held by shuntPartController. The button's enabled state and label follow the list size and the
 * selection count. Leaving with one car goes through a confirm dialog, builds a ShuntPart and
 * LeaveCommand and sends them through the gateway, and the response listener either returns home
 * or offers a retry.
 */
package com.fenvimex.dra.client.leave;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.alarm.AlarmService;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.command.LeaveCommand;
import com.fenvimex.dra.client.model.command.LeaveType;
import com.fenvimex.dra.client.model.data.CommandResponse;
import com.fenvimex.dra.client.model.data.RailCarData;
import com.fenvimex.dra.client.model.data.ShuntPartData;
import com.fenvimex.dra.client.occupancy.LoadingTracksProgressInformation;
import com.fenvimex.dra.client.occupancy.OccupancyEvents;
import com.fenvimex.dra.client.railcars.MultipleSelectAdapter;
import com.fenvimex.dra.client.railcars.RailCarsWithCargoAdapter;
import com.fenvimex.dra.client.railyard.RailYardEvents;
import com.fenvimex.dra.client.railyard.ScheduleLocationTrackSwitcherFragment;
import com.fenvimex.dra.client.robospice.CommandRequest;
import com.fenvimex.dra.client.util.DraDialog;
import com.fenvimex.dra.client.util.DraQuery;
import com.fenvimex.dra.client.util.HelpActivity;
import com.fenvimex.dra.client.util.RailCarSelectionHelper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class LeaveCustomerSelectCarsActivity extends BaseDraActivity {

    public static final String SELECTED_SCHEDULE_LOCATION = "selectedScheduleLocation";
    public static final String SELECTED_SCHEDULE_LOCATION_TRACK = "selectedScheduleLocationTrack";

    /**
     * Current location and track; the cars shown are those of this track, and both are replaced
     * when the switcher reports a different selection.
     */
    private ScheduleLocation scheduleLocation;
    private ScheduleLocationTrack scheduleLocationTrack;

    /**
     * Built only when a leave command is sent, and carried by LeaveCommandSendEvent once the
     * server accepts it.
     */
    private ShuntPart shuntPart;
    /**
     * Recreated on every onResume, so its checked state does not survive a pause; the lasting
     * selection lives in shuntPartController.
     */
    private MultipleSelectAdapter railCarsListAdapter;

    private ListView carListView;

    private LoadingTracksProgressInformation progressInformation;

    private TextView noCarsAvailableText;

    /**
     * One button with two roles: setSortButton switches its label between sorting and leaving, and
     * sortButtonClicked picks the path from the selection size.
     */
    private Button sort;
    /**
     * Tag of the latest load request; completions carrying any other tag are ignored.
     */
    private String identifier;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_wagon_select_leave_command);
        scheduleLocationTrack = locationController.getUsedTrack();
        scheduleLocation = locationController.getUsedLocation();
        dq.find(R.id.btnCancel).clicked(this, "cancelButtonClicked").getButton();
        // Starts disabled; it only becomes usable after a load has put cars in the list.
        sort = dq.find(R.id.btn_sort_wagons).clicked(this, "sortButtonClicked").enabled(false).getButton();
        ScheduleLocationTrackSwitcherFragment fragment =
                (ScheduleLocationTrackSwitcherFragment) getFragmentManager().findFragmentById(R.id.scheduleLocationTrackSwitcher);
        // The switcher gets the customer rail yard's schedule locations plus the current location
        // and track, so it opens on the same selection as this screen.
        fragment.initialize(referenceDataController.getStoredCustomerRailYards(userController
                .getUser()).getScheduleLocations(), scheduleLocation, scheduleLocationTrack);
        carListView = (ListView) dq.id(R.id.list).getView();
        // Multiple choice mode lets several cars be checked at once.
        carListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        progressInformation = new LoadingTracksProgressInformation(this);
        noCarsAvailableText = dq.find(R.id.noCarsAvailableText).getTextView();
        Log.e("SORTING", "leave customer select activity ");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts empty; cars arrive later through updateRailCars. Information display is disabled
        // for the user's company.
        railCarsListAdapter = new MultipleSelectAdapter(new RailCarsWithCargoAdapter.Builder().createStandardAdapter
                (this, android.R.id.list, Collections.<RailCar>emptyList()).disableInformation
                (userController.getUser().getCompany()).build());
        carListView.setAdapter(railCarsListAdapter);

        // List clicks refresh the button and location/track selections reload the list; both are
        // handled by the onEvent methods below.
        getEventBus().register(this, ListItemClickedEvent.class,
                RailYardEvents.ScheduleLocationAndTrackSelectedEvent.class);
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the adapter's checks are cleared; the selection stored in shuntPartController
        // stays, and selectCarsInList reapplies it after the next load.
        railCarsListAdapter.clearSelectedRailCars();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(getResources().getString(
                R.string.screentitle_customertrack_wagonseleciton));
        // Refresh reloads the list; returning false leaves the click unconsumed, so normal menu
        // handling still runs.
        menu.add(0, 0, 0, "Refresh").setIcon(R.drawable.ic_action_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                loadData();
                return false;
            }
        });
        return true;
    }

    protected void updateRailCars(List<RailCar> railCars) {
        // Replaces the list content, then picks which view to show and sets the button from the
        // list size and the restored selection.
        railCarsListAdapter.setRailCars(railCars
        );

        progressInformation.finishedLoading();
        // With no cars the message replaces the list and the button is disabled with the leave
        // label.
        if (railCarsListAdapter.isEmpty()) {
            dq.id(carListView).gone();
            dq.id(noCarsAvailableText).visible();
            setSortButton(false, false);

        } else {
            dq.id(carListView).visible();
            dq.id(noCarsAvailableText).gone();

            // Reapplies the stored selection before the button state is computed, so restored
            // checks count.
            if (!shuntPartController.getSelectedRailCars().isEmpty()) {
                selectCarsInList();
            }
            // Traced cases: one unchecked car gives disabled/leave; one checked car gives
            // enabled/leave; two or more checked give enabled/sort; anything else, such as three
            // cars with one or none checked, gives disabled/sort.
            if (railCarsListAdapter.getCount() == 1 && railCarsListAdapter.getSelectedRailCars().isEmpty()) {
                setSortButton(false, false);
            } else if (railCarsListAdapter.getCount() == 1 && !railCarsListAdapter.getSelectedRailCars().isEmpty()) {
                setSortButton(true, false);
            } else if (railCarsListAdapter.getSelectedRailCars().size() > 1) {
                setSortButton(true, true);
            } else {
                setSortButton(false, true);
            }

        }
        progressInformation.finishedLoading();


    }


    public void reloadData(View view) {
        loadData();
    }

    protected void loadData() {
        // Both views are hidden while loading; updateRailCars later makes exactly one of them
        // visible.
        dq.id(carListView).gone();
        dq.id(noCarsAvailableText).gone();

        progressInformation.startLoading();
        setProgressBarIndeterminateVisibility(true);
        // A unique identifier tags this request, and onEvent drops completions carrying any other
        // identifier, so only the newest load updates the list.
        identifier = UUID.randomUUID().toString();
        // Requests cars for the current location; the result comes back as
        // OccupancyLoadingEventCompleted tagged with this identifier.
        occupancyDataController.requestCustomerShunterLocation(identifier, userController.getUser(), scheduleLocation, this);


    }

    /**
     * Checks each stored car that is in the new list, locating it through contains and indexOf, so
     * matching depends on RailCar equality.
     */
    private void selectCarsInList() {
        List<RailCar> currentCars = railCarsListAdapter.getAllRailCars();
        for (RailCar railCar : shuntPartController.getSelectedRailCars()) {
            if (currentCars.contains(railCar)) {
                railCarsListAdapter.selectCar(currentCars.indexOf(railCar));
            }
        }
        // If none of the stored cars appear here, the stored selection is cleared so it is not
        // carried over to this track.
        if (railCarsListAdapter.getSelectedRailCars().isEmpty()) {
            shuntPartController.setSelectedRailCars(Collections.<RailCar>emptyList());
        }
    }

    /**
     * Same list the track switcher receives in onCreate.
     */
    protected List<ScheduleLocation> getScheduleLocations() {
        return referenceDataController.getStoredCustomerRailYards(userController.getUser())
                .getScheduleLocations();
    }

    public void onEvent(OccupancyEvents.OccupancyLoadingEventCompleted event) {

        // A null or older identifier means a superseded request, so nothing changes, not even the
        // progress spinner.
        if (event.requestIdentifier != null && event.requestIdentifier.equals(identifier)) {
            // An empty result without errors shows the empty-list state. On a data or version
            // error the list is not updated and both views stay hidden from loadData, leaving the
            // network-error display.
            if (event.isEmpty() || event.dataloadedError || event.versionError) {
                if (!event.dataloadedError && !event.versionError) {
                    progressInformation.finishedLoading();
                    updateRailCars(Collections.<RailCar>emptyList());
                } else {
                    progressInformation.networkErrorOccurred();
                    Log.e("railcars", "railcarversion or railcardata for scheduleLocation, error: "
                            + event.requestError);
                }
            } else {
                // A location with no tracks shows an empty list; otherwise only the cars of the
                // current track are shown.
                if (event.shunterLocation.getTracks().isEmpty()) {
                    updateRailCars(Collections.<RailCar>emptyList());
                } else {
                    updateRailCars(event.shunterLocation.getRailCarsOfTrack(scheduleLocationTrack));
                }
                progressInformation.finishedLoading();

            }
            // Runs for every completion that matches the current request.
            setProgressBarIndeterminateVisibility(false);
        }

    }

    /**
     * Acts only when both the track and the location are set and the track name or the location
     * differs from the current one. The selection helper runs before the reload so the stored
     * selection matches the new track.
     */
    public void onEvent(RailYardEvents.ScheduleLocationAndTrackSelectedEvent event) {
        if (event.track != null && event.scheduleLocation != null) {
            // Tracks are compared by name, locations with equals; re-selecting the same pair
            // causes no reload.
            if (!event.track.getScheduleLocationTrackName().equals(scheduleLocationTrack.getScheduleLocationTrackName())
                    || !event.scheduleLocation.equals(scheduleLocation)) {
                scheduleLocation = event.scheduleLocation;
                scheduleLocationTrack = event.track;
                // Runs before loadData so the stored selection matches the new location and track
                // before the list is rebuilt.
                RailCarSelectionHelper.updateRailCarSelectionOnUpdateOfLocation(locationController, shuntPartController, event.scheduleLocation, event.track, railCarsListAdapter);
                loadData();
            }
        }
    }

    public void onEvent(ListItemClickedEvent event) {
        // Uses only the selection count: none gives disabled/leave, one gives enabled/leave, two
        // or more give enabled/sort. The list size is not considered here, unlike updateRailCars.
        if (railCarsListAdapter.getSelectedRailCars().isEmpty()) {
            setSortButton(false, false);
        } else if (railCarsListAdapter.getSelectedRailCars().size() == 1) {
            setSortButton(true, false);
        } else {
            setSortButton(true, true);
        }
    }


    @Override
    public void cancelButtonClicked(View view) {
        flowController.goHome(this);
    }


    /**
     * enabled chooses black or dark grey text, and sorting chooses the sort label or the leave
     * label.
     */
    private void setSortButton(boolean enabled, boolean sorting) {
        sort.setEnabled(enabled);
        if (enabled) {
            sort.setTextColor(getResources().getColor(R.color.black));
        } else {
            sort.setTextColor(getResources().getColor(R.color.DarkGreyBackGround));
        }
        if (sorting) {
            sort.setText(R.string.sort_wagons);
        } else {
            sort.setText(R.string.label_btn_leave);
        }
    }

    public void sortButtonClicked(View view) {
        // Two or more cars are stored in shuntPartController and the flow moves on; exactly one
        // opens the leave confirmation; with none nothing happens.
        if (railCarsListAdapter.getSelectedRailCars().size() > 1) {
            shuntPartController.setSelectedRailCars(railCarsListAdapter.getSelectedRailCars());
            flowController.next(this);
        } else if (railCarsListAdapter.getSelectedRailCars().size() == 1) {
            showConfirmDialog();


        }
    }


    private void showConfirmDialog() {
        // The message is filled with 1 and the number of selected cars.
        DraDialog confirmDialog = new DraDialog.Builder()
                .createConfirmDialog(this)
                .header(R.string.leave_dialog_header_customer)
                .message(String.format(getResources().getString(R.string.leave_dialog_message_customer,
                        1, railCarsListAdapter.getSelectedRailCars().size())))
                .textNegativeButton(R.string.label_btn_cancel)
                .textPositiveButton(R.string.label_btn_leave)
                .callback(new DraDialog.Callback() {
                    @Override
                    public void confirm() {
                        // Without a current shunter location nothing is sent and only a toast is
                        // shown.
                        if (getCurrentShunterLocation().isEmpty()) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.shunterlocation_is_null,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Swaps the content for the progress view and blocks back until the
                            // response listener clears it.
                            dq.id(R.id.progressInfo).text("Vertrekbericht wordt verstuurd");
                            dq.show(dq.id(R.id.progress).getView()).show(dq.id(R.id.progressInfo).getView())
                                    .hide(dq.id(R.id.tryAgain).getView());
                            dq.id(R.id.content).gone();
                            dq.id(R.id.loading).visible();
                            blockBack = true;
                            setProgressBarIndeterminateVisibility(true);
                            // The ShuntPart gets the command queue's last used sequence number as
                            // text, the data of each selected car and the location code; it is
                            // kept for the success event.
                            shuntPart = new ShuntPart(new ShuntPartData(Long.toString
                                    (application.getCommandQueue().getLastUsedSequenceNumber()),
                                    Lists.newArrayList(Iterables.transform(railCarsListAdapter.getSelectedRailCars()
                                            , new Function<RailCar, RailCarData>() {
                                        @Override
                                        public RailCarData apply(RailCar input) {
                                            return input.getRailCarData();
                                        }
                                    })), getCurrentShunterLocation().getScheduleLocationCode()
                            ));
                            // The command leaves from the current shunter location with the
                            // selected cars, PLUS orientation, COMPANY leave type and the user's
                            // company.
                            LeaveCommand leaveCommand = getCurrentShunterLocation().leave
                                    (railCarsListAdapter.getSelectedRailCars(),
                                            Orientation.PLUS, LeaveType.COMPANY, userController.getUser().getCompany());
                            // The request is built on the application's command queue, and the
                            // outcome goes to LeaveCommandResponseListener.
                            gateway.execute(CommandRequest.createCommandRequest
                                            (application.getCommandQueue(), leaveCommand,
                                                    userController.getUser()
                                            ),
                                    new LeaveCommandResponseListener());
                        }
                    }

                }).negativeCallBack(new DraDialog.Callback() {
                    @Override
                    public void confirm() {
                        // Cancelling restores the content view and hides the loading view.
                        dq.id(R.id.loading).gone();
                        dq.id(R.id.content).visible();
                    }

                }).build();
        confirmDialog.show();
    }

    @Override
    protected void showHelp() {
        // Opens the help screen with this screen's help title and text.
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.leave_customer_select_cars_helptitle));
        intent.putExtra(HelpActivity.HELP_TEXT, getResources().getString(R.string.leave_customer_select_cars_helptext));
        startActivity(intent);
    }

    /**
     * Handles the leave request's result; a failed request and a rejected response both end up in
     * onRequestFailure.
     */
    private class LeaveCommandResponseListener implements RequestListener<CommandResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Toast.makeText(LeaveCustomerSelectCarsActivity.this.getApplicationContext(),
                    R.string.leave_command_not_send_customer, Toast.LENGTH_SHORT).show();
            // Besides the toast, an alarm is started through AlarmService so the unsent command is
            // reported outside this screen.
            Intent alarm = AlarmService.createAlarm(getApplicationContext(), getResources().
                    getString(R.string.label_command_not_send), getResources().getString(R.string.msg_command_not_send),
                    0);
            getApplicationContext().startService(alarm);
            setProgressBarIndeterminateVisibility(false);
            dq.id(R.id.content).visible();
            dq.id(R.id.loading).gone();
            // Button roles are swapped: the positive button, labelled no, goes home, while the
            // negative one, labelled yes, reopens the confirm dialog to send again.
            DraDialog confirmDialog = new DraDialog.Builder()
                    .createWarningDialog(LeaveCustomerSelectCarsActivity.this)
                    .header("Fout bij versturen vertrekbericht")
                    .message("Er is iets verkeerd gegaan bij het versturen van het vertrekbericht, wilt u het nog een " +
                            "keer proberen?")
                    .textPositiveButton(R.string.no)
                    .textNegativeButton(R.string.yes)
                    .callback(new DraDialog.Callback() {
                        @Override
                        public void confirm() {
                            flowController.goHome(LeaveCustomerSelectCarsActivity.this);
                        }

                    })
                    .negativeCallBack(new DraDialog.Callback() {
                        @Override
                        public void confirm() {
                            showConfirmDialog();
                        }
                    })
                    .build();
            confirmDialog.show();
            // Back is allowed again once the screen is interactive.
            blockBack = false;
        }

        @Override
        public void onRequestSuccess(CommandResponse commandResponse) {
            // A successful response posts the event and returns home; one the server did not take
            // is reported as a failure.
            if (commandResponse.wasSuccessful()) {
                Toast.makeText(LeaveCustomerSelectCarsActivity.this.getApplicationContext(),
                        R.string.leave_command_send_customer,
                        Toast.LENGTH_LONG).show();
                // Subscribers get the ShuntPart built when the command was sent.
                getEventBus().post(new LeaveCommandSendEvent(shuntPart));
                flowController.goHome(LeaveCustomerSelectCarsActivity.this);
            } else {
                // Routing through onRequestFailure with the server's message gives a rejection the
                // same alarm and retry dialog as a network failure.
                onRequestFailure(new SpiceException(commandResponse.getMessage()));
            }
            // Runs after either branch, so the spinner stops and back is unblocked in both cases.
            setProgressBarIndeterminateVisibility(false);
            blockBack = false;
        }

    }


}
