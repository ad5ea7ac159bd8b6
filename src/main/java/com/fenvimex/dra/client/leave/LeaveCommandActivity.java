/*
 * Lets the user choose the last rail car of a shunt part at the shunter's current location and
 * send a leave command for it. onCreate reads the wagon number and orientation from the launching
 * intent, builds a ShuntPartSelection and its list adapter, and wires the cancel and leave
 * buttons. The leave button fixes the last rail car, then showConfirmDialog shows a warning or a
 * plain confirmation whose callback builds the LeaveCommand and submits it through the gateway.
 * LeaveCommandResponseListener handles the reply: success posts a LeaveCommandSendEvent and goes
 * home, while failure raises an alarm and offers a retry. The fields shuntPartSelection,
 * railCarAdapter and orientation are shared by these steps, and blockBack is set while a request
 * is in flight.
 */
package com.fenvimex.dra.client.leave;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.api.client.util.Lists;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.alarm.AlarmService;
import com.fenvimex.dra.client.controllers.flow.Flows;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.ShuntPartSelection;
import com.fenvimex.dra.client.model.Track;
import com.fenvimex.dra.client.model.WagonNumber;
import com.fenvimex.dra.client.model.command.LeaveCommand;
import com.fenvimex.dra.client.model.command.LeaveType;
import com.fenvimex.dra.client.model.data.CommandResponse;
import com.fenvimex.dra.client.railcars.RailCarsWithCargoAdapter;
import com.fenvimex.dra.client.railcars.SingleSelectAdapter;
import com.fenvimex.dra.client.robospice.CommandRequest;
import com.fenvimex.dra.client.util.DraDialog;
import com.fenvimex.dra.client.util.DraQuery;
import com.fenvimex.dra.client.util.HelpActivity;

import java.util.List;

import org.springframework.util.StringUtils;

public class LeaveCommandActivity extends BaseDraActivity {

    private ListView carListView;

    /**
     * Holds the track, the last rail car and the chosen part; it stays null when the shunter
     * location is empty, and the later steps check for that.
     */
    private ShuntPartSelection shuntPartSelection;

    private SingleSelectAdapter railCarAdapter;
    /**
     * Parsed from the intent in onCreate and passed unchanged into the LeaveCommand when the user
     * confirms.
     */
    private Orientation orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_command);

        // The wagon number picked on the previous screen selects both the track and the initial
        // last rail car.
        final String selectedWagonNumber = getIntent().getStringExtra("wagonNumber");
        initRailCars(selectedWagonNumber);
        initLocButtons();
        // The loading view stays hidden until a command is sent; the confirm callback shows it and
        // a failed response hides it again.
        dq.id(R.id.loading).gone();


        // Enum valueOf throws if the extra is missing or names no constant, so the launching
        // intent must carry a valid Orientation name.
        orientation = Orientation.valueOf(getIntent().getStringExtra("Orientation"));
        initLandmark(orientation);



        setProgressBarIndeterminateVisibility(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(this.getResources().getString(R.string.action_bar_railcars));
        return true;
    }

    private void initRailCars(String selectedWagonNumber) {
        carListView = (ListView) findViewById(R.id.list);
        // With an empty shunter location, shuntPartSelection and the adapter stay unset;
        // confirmLeaveButtonClicked and showConfirmDialog handle the null selection.
        if (!getCurrentShunterLocation().isEmpty()){
            // Assumes the wagon number lies on a track of the current location, because the
            // returned track is used directly.
            final Track fromTrack = getCurrentShunterLocation().findTrack(selectedWagonNumber);
            final RailCar lastSelectedRailCar = fromTrack.findRailCar(selectedWagonNumber);
            shuntPartSelection = new ShuntPartSelection(fromTrack,lastSelectedRailCar,"1");
            updateRailCars();
        }
    }

    /**
     * Rebuilds the list from the selection's rail cars. The SingleSelectAdapter wrapper is what
     * confirmLeaveButtonClicked later asks for the picked car.
     */
    private void updateRailCars() {
        // This also guards against a null location, which initRailCars does not check before its
        // own isEmpty call.
        if (getCurrentShunterLocation() == null || getCurrentShunterLocation().isEmpty()) {
            return;
        }

        railCarAdapter = new SingleSelectAdapter(new RailCarsWithCargoAdapter.Builder()
                .createStandardAdapter(getApplicationContext(), R.id.list, shuntPartSelection.getRailCars()).disableInformation(userController.getUser().getCompany()).build());
        carListView.setAdapter(railCarAdapter);
        railCarAdapter.notifyDataSetChanged();
    }

  /**
   * The handlers are bound by name, so confirmLeaveButtonClicked below must keep a name that
   * matches the string and a View parameter.
   */
  private void initLocButtons() {
      dq.id(R.id.btnCancel).clicked(this,"cancelButtonClicked").getButton();
      dq.id(R.id.btnLeave).clicked(this, "confirmLeaveButtonClicked").getButton();

  }

    /**
     * Fixes the end of the shunt part before confirming. For example, with cars A, B and C and
     * none picked in the list, C becomes the last car. An empty list yields null from getLast and
     * passes it to setLastRailCar.
     */
    public void confirmLeaveButtonClicked(View v) {
        // Without a selection, showConfirmDialog tells the user so.
        if (shuntPartSelection == null) {
            showConfirmDialog();
            return;
        }
        final RailCar lastRailcar;
        final RailCar lastSelectedRailCar = railCarAdapter.getSelectedRailCar();
        if (lastSelectedRailCar == null) {
            /*
             * if the button is clicked and there is no selected railcar from
             * the list, we pick the last railcar as last railcar
             */
            lastRailcar = Iterables.getLast(shuntPartSelection.getRailCars(),
                    null);
        } else {
            lastRailcar = lastSelectedRailCar;
        }

        shuntPartSelection.setLastRailCar(lastRailcar);
        showConfirmDialog();
    }

    /**
     * Builds the callback first, then picks which dialog shows it. The callback checks the
     * location again because it runs later, when the user presses the positive button.
     */
    private void showConfirmDialog() {
        final DraDialog.Callback callback = new DraDialog.Callback() {
            @Override
            public void confirm() {
                // execute the command
                Log.e("leave ", "confirm " );
                if (!getCurrentShunterLocation().isEmpty()
                        && shuntPartSelection != null) {

                    // The command covers the cars the selection marks as chosen, up to the last
                    // car set in confirmLeaveButtonClicked.
                    final LeaveCommand leave = getCurrentShunterLocation().leave(shuntPartSelection.getSelectedRailCars(),
                            orientation,LeaveType.RAILYARD,
                            userController.getUser().getCompany());

                    // Set before sending; onRequestFailure clears it, and on success the activity
                    // goes home instead.
                    blockBack = true;
                    // The request carries the application's command queue and the user; the
                    // listener receives the server's reply.
                    gateway.executeCommand(
                            CommandRequest.createCommandRequest(
                                    application.getCommandQueue(), leave, userController.getUser()), new LeaveCommandResponseListener());

                    setProgressBarIndeterminateVisibility(true);
                    // The car list is swapped for the loading view; onRequestFailure swaps them
                    // back.
                    dq.id(R.id.occupation).gone();
                    dq.id(R.id.loading).visible();

                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            R.string.shunterlocation_is_null,
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (shuntPartSelection != null) {
            // Cars of another company in the part trigger the warning dialog, which lists them;
            // otherwise the plain confirmation is shown.
            if (shuntPartSelection.getShuntPart().containsRailCarOfOtherCompany(userController.getUser().getCompany())) {
                showWarningLeavingWithRailCarOfOtherCompany(callback);
            } else {
                showConfirmationDialog(callback);
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.shunterlocation_is_null, Toast.LENGTH_SHORT)
                    .show();
            // With no selection, the toast is followed by a return to the menu flow.
            application.getFlowController().next(this, Flows.MENU);
        }
    }

    /**
     * Lists each foreign car with its 1-based position in the full selection. For example, a
     * foreign car at index 2 of allRailCars appears as "#3" followed by its wagon number in
     * brackets. A car that indexOf does not find would appear as "#0".
     */
    private void showWarningLeavingWithRailCarOfOtherCompany(DraDialog.Callback callback) {
        final List<RailCar> allRailCars = shuntPartSelection.getRailCars();
        final List<RailCar> railCarsFromOtherCompanies = shuntPartSelection.getShuntPart().getRailCarsFromOtherCompanies(userController.getUser().getCompany());
        List<String> wagonNumbers = Lists.newArrayList(Iterables.transform(railCarsFromOtherCompanies, new Function<RailCar, String>() {
            @Override
            public String apply(RailCar input) {
                return String.format("#%d (%s)", allRailCars.indexOf(input) + 1, new WagonNumber(input.getWagonNumber()));
            }
        }));
        // The collected lines are joined with newlines and inserted into the warning message
        // resource.
        DraDialog confirmDialog = new DraDialog.Builder().createWarningDialog(
                this).header(R.string.leave_warning_dialog_header)
                .message(String.format(getResources().getString(R.string.leave_warning_message,
                        StringUtils.collectionToDelimitedString(wagonNumbers, "\n")))).textPositiveButton(
                        R.string.label_btn_leave).textNegativeButton(
                        R.string.label_btn_cancel).callback(callback).build();
        confirmDialog.show();
    }

    /**
     * Passes 1 and the number of selected cars as format arguments. For example, four selected
     * cars gives the arguments 1 and 4.
     */
    private void showConfirmationDialog(DraDialog.Callback callback) {
        Log.e("Dialog", "showConfirmDialog Leave commmand Activity" );
        DraDialog confirmDialog = new DraDialog.Builder().createConfirmDialog(
                this).header(R.string.leave_dialog_header)
                .message(
                        String.format(getResources().getString(
                                R.string.leave_dialog_message, 1,
                                shuntPartSelection.getSelectedRailCars()
                                        .size())))
                .textNegativeButton(R.string.label_btn_cancel)
                .textPositiveButton(R.string.label_btn_leave)
                .callback(callback).build();
        confirmDialog.show();

    }

    @Override
    protected void showHelp(){
        final Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.select_cars_helptitle));
        intent.putExtra(HelpActivity.HELP_TEXT,getResources().getString(R.string.select_cars_helptext));
        startActivity(intent);
    }

    /**
     * Receives the outcome of the leave request sent in showConfirmDialog.
     */
    private class LeaveCommandResponseListener implements RequestListener<CommandResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Toast.makeText(getApplicationContext(), "Vertrek bericht is niet verstuurd", Toast.LENGTH_SHORT).show();
            // Besides the toast, an alarm service is started with the not-sent label and message.
            Intent alarm = AlarmService.createAlarm(getApplicationContext(), getResources().getString(R.string.label_command_not_send), getResources().getString(R.string.msg_command_not_send), 0);
            getApplicationContext().startService(alarm);
            dq.id(R.id.occupation).visible();
            dq.id(R.id.loading).gone();
            setProgressBarIndeterminateVisibility(false);


            // The positive button, labelled no, goes home. The negative button, labelled yes,
            // reopens showConfirmDialog, so a retry reuses the same selection and orientation.
            DraDialog confirmDialog = new DraDialog.Builder().createWarningDialog(
                    LeaveCommandActivity.this)
                    .header("Fout bij versturen vertrekbericht")
                    .message("Er is iets verkeerd gegaan bij het versturen van het vertrekbericht, wilt u het nog een keer proberen?")
                    .textPositiveButton(R.string.no)
                    .textNegativeButton(R.string.yes)
                    .callback(new DraDialog.Callback() {
                        @Override
                        public void confirm() {
                            flowController.goHome(LeaveCommandActivity.this);
                        }
                    })
                    .negativeCallBack(new DraDialog.Callback() {
                        @Override
                        public void confirm() {
                            showConfirmDialog();
                        }
                    }).build();
            confirmDialog.show();


            // Cleared so the user can leave the screen again after a failed send.
            blockBack = false;
        }

        @Override
        public void onRequestSuccess(CommandResponse commandResponse) {
            // An unsuccessful response, one the server did not take, is reported as a failure.
            if (commandResponse.wasSuccessful()) {
                Toast.makeText(getApplicationContext(), "Vertrek bericht is verstuurd", Toast.LENGTH_LONG).show();
                // Subscribers receive the shunt part that left; the event is posted before
                // navigating home.
                getEventBus().post(new LeaveCommandSendEvent(shuntPartSelection.getShuntPart()));
                flowController.goHome(LeaveCommandActivity.this);
            } else {
                // The server's message becomes the exception, so the same toast, alarm and retry
                // dialog follow.
                onRequestFailure(new SpiceException(commandResponse.getMessage()));
            }
        }
    }
}
