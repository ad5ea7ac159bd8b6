/*
 * Places the current shunt part on the track in use, on the side given by the "Orientation" intent
 * extra. onCreate fills the headers, lists the shunt part's rail cars and finds the car already on
 * the track that the shunt part will couple to. The arrive button goes through sendArriveCommand
 * to confirmAndSend, which opens a dialog. Its positive and neutral buttons check the shunt part,
 * call initLoading, build an ArriveCommand on tempShunterLocation and send it through the gateway.
 * ArriveCommandResponseListener then finishes the flow. On success it removes the shunt part from
 * the data store and navigates. On failure it restores the controls and offers a retry that
 * reopens the dialog. Subclasses change the command type and styling by overriding confirmAndSend
 * and onCreate.
 */
package com.fenvimex.dra.client.arrival;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.ErrorMessage;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.alarm.AlarmService;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.ShunterLocation;
import com.fenvimex.dra.client.model.command.ArriveCommand;
import com.fenvimex.dra.client.model.command.ArriveType;
import com.fenvimex.dra.client.model.data.CommandResponse;
import com.fenvimex.dra.client.model.data.ShunterLocationData;
import com.fenvimex.dra.client.model.data.TrackData;
import com.fenvimex.dra.client.model.data.VersionInfo;
import com.fenvimex.dra.client.railcars.FirstLastRailCarAdapter;
import com.fenvimex.dra.client.railcars.RailCarViewWithCargo;
import com.fenvimex.dra.client.robospice.CommandRequest;
import com.fenvimex.dra.client.util.DraDialog;
import com.fenvimex.dra.client.util.HelpActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fields set in onCreate are shared by the button handlers, the dialog callbacks and the response
 * listener. The retry path in the listener reads them again instead of reusing the arguments of
 * the failed send.
 */
public class PutShuntPartOnTrackActivity extends BaseDraActivity {
        
    /**
     * The orientation
     */
    private Orientation orientation;
        
    /**
     * The shuntPart to attach
     */
    private ShuntPart shuntPart;
    
    /**
     * The destination track
     */
    private ScheduleLocationTrack destinationScheduleLocationTrack;
    
    /**
     * Holder for the railcar that is on the location. onLoad can be null.
     */
    private RailCarViewWithCargo railCarToAttach;
        
    /**
     * The shuntPartListView
     */
    private ListView shuntPartList;
    
    /**
     * The Adapter to bind the RailCars to the list View
     */
    private FirstLastRailCarAdapter shuntPartListAdapter;
   
    
    /**
     * The shunter location the arrive command is created on.
     */
    protected ShunterLocation tempShunterLocation;
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        // The home button is enabled and true is returned so the inflated main menu is shown.
        getActionBar().setHomeButtonEnabled(true);
        return true;
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.put_shuntpart_on_track);
        // The loading indicator stays hidden until initLoading shows it while a command is in
        // flight.
        dq.id(R.id.loadingindicator).gone();
        //find out where to place the shuntpart
            destinationScheduleLocationTrack = locationController.getUsedTrack();            
            dq.id(R.id.drp).text(destinationScheduleLocationTrack.getScheduleLocation().getScheduleLocationCode());
            dq.id(R.id.track).text(destinationScheduleLocationTrack.getScheduleLocationTrackName());         
        //Get the shunt part
            shuntPart = getCurrentShuntPart();
        //Get the rail orientation point
            dq.id(R.id.landmark).text(locationController.getUsedLocation().getRailOrientationPoint());
        //Get the orientation from the intent
            orientation = Enum.valueOf(Orientation.class, getIntent().getStringExtra("Orientation"));            
            // orientation has been parsed above by enum constant name from the "Orientation"
            // extra. A missing or unknown name makes Enum.valueOf throw before the screen is
            // built.
            initLandmark(orientation);
            // The string names the public invertCars(View) method below, so the two must stay in
            // step if either is renamed.
            dq.id(R.id.btnInvert).clicked(this, "invertCars");
        //Get the view of the railcar to attach to
           
            railCarToAttach = (RailCarViewWithCargo) dq.id(R.id.railcarToAttach).getView();
            
        //Initiate ListAdapter
            shuntPartList = (ListView) dq.id(R.id.shuntPartList).getView();
            shuntPartList.setSelector(R.drawable.list_wagon_view_selector);
            // The adapter is built from the shunt part's current list. invertCars builds a new one
            // because the list order changes.
            shuntPartListAdapter = new FirstLastRailCarAdapter(getApplicationContext(), R.id.shuntPartList,
                shuntPart.getRailCars(), userController.getUser().getCompany());
                
            shuntPartList.setAdapter(shuntPartListAdapter);
            shuntPartListAdapter.notifyDataSetChanged();
            
            // Inverting zero or one rail car gives the same order, so the invert button is hidden
            // in that case.
            if(shuntPartListAdapter.getCount()<2)
            {
                dq.id(R.id.btnInvert).gone();
            }
            
            // Must run after destinationScheduleLocationTrack, orientation and railCarToAttach are
            // set, because it reads all three.
            initRailCarsOnTrack();    
            
            // Set visibility of the layouts with railCars.                        
            if (railCarToAttach.getRailCar() == null) {                
                // With no car to couple to, the on-track panel is collapsed and hidden, leaving
                // only the shunt part list.
                LinearLayout shuntparts = (LinearLayout) findViewById(R.id.shuntparts);
                shuntparts.setWeightSum(0);
                ScrollView scroller = (ScrollView) findViewById(R.id.railCarsOnTrackLayout);
                scroller.setVisibility(View.GONE);
            }
                    
        // Set color for this screen
            TextView confirm = (TextView) dq.find(R.id.confirmplacing).getView();
            // Green marks the railyard screen. The business connection subclass recolours this
            // header after calling super.onCreate.
            confirm.setBackgroundColor(getResources().getColor(R.color.greenSecondCTA));
        
        //Turn the progress indicator at the bottom off
            setProgressBarIndeterminateVisibility(false);
            
        //Activate the 'arrive' button
            dq.find(R.id.btnArrive).clicked(this, "sendArriveCommand").enabled(true);
        //Go home button
            dq.find(R.id.btnCancel).clicked(this, "cancelButtonClicked").enabled(true);
    }
    
    /**
     * Picks the track's car at the end the shunt part couples to: the last car for MIN and the
     * first for PLUS. For track cars [A, B, C], MIN gives C and PLUS gives A. An empty track
     * leaves railCarToAttach without a car, and the later null checks read that as nothing to
     * attach to.
     */
    private void initRailCarsOnTrack(){
    
        //Get the railcar on the track at the side the shuntpart is attached to
        List<RailCar> railCarsOnTrack = getCurrentShunterLocation().getRailCarsOfTrack(destinationScheduleLocationTrack);
        if (orientation == Orientation.MIN && !railCarsOnTrack.isEmpty()) {
            railCarToAttach.setRailCarWithoutAdapter(railCarsOnTrack.get(railCarsOnTrack.size() - 1), userController.getUser().getCompany());
        } else if (orientation == Orientation.PLUS && !railCarsOnTrack.isEmpty()) {
            railCarToAttach.setRailCarWithoutAdapter(railCarsOnTrack.get(0), userController.getUser().getCompany());
        }
    }
    
    public void sendArriveCommand(View view) {
        if (railCarToAttach.getRailCar() != null) {
            // The coupling car is identified by its wagon number.
            confirmAndSend(destinationScheduleLocationTrack, shuntPart, orientation, railCarToAttach.getRailCar().getWagonNumber());
        } else {
            // An empty string is sent as the car id when the track had no car to couple to.
            confirmAndSend(destinationScheduleLocationTrack, shuntPart, orientation, "");
        }        
    }
    
    /*
    * Inverts the rail cars of the shunt part and refreshes the list
    */
    public void invertCars(View view) 
    {
        // The shunt part's list is reversed in place, so the later arrive command uses the
        // inverted order as well.
        shuntPart.invertRailCarList();
        shuntPartListAdapter = new FirstLastRailCarAdapter(getApplicationContext(), R.id.shuntPartList,
                shuntPart.getRailCars(), userController.getUser().getCompany());

        shuntPartList.setAdapter(shuntPartListAdapter);
        shuntPartListAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void cancelButtonClicked(final View view) {
        // Cancel behaves like the back key. While a command is in flight, blockBack is set by
        // initLoading.
        onBackPressed();
    }
    
    @Override
    protected void showHelp() {
        // Opens the shared help screen with this screen's title and text passed as extras.
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.select_side_to_put_shuntpart_on_track_helptitle));
        intent.putExtra(HelpActivity.HELP_TEXT, getResources().getString(R.string.putshuntpart_on_track_helptext));
        startActivity(intent);
    }
    
    /**
     * Handles the response of the arrive command and restores the loading components on failure.
     *
     */
    protected class ArriveCommandResponseListener implements RequestListener<CommandResponse> {
        /**
         * Null when the one-argument constructor was used. onRequestSuccess then sends the user
         * home instead of to the next screen.
         */
        protected ScheduleLocationTrack track;
        /**
         * The activity that started the send. Dialogs, error messages and navigation are shown on
         * it, so a subclass screen receives them too.
         */
        protected Activity caller;
        
        public ArriveCommandResponseListener(Activity caller) {
             this.caller = caller;
        }
        
        public ArriveCommandResponseListener(ScheduleLocationTrack track, Activity caller) {
             this.track = track;
             this.caller = caller;
        }
        
        @Override
        public void onRequestFailure(final SpiceException spiceException) {
            Context context = getApplicationContext();
            ErrorMessage.makeErrorMessage(caller, R.string.error_arrive_command).show();
            // Besides the error message, an alarm service is started with the 'command not sent'
            // label and text.
            Intent alarm = AlarmService.createAlarm(getApplicationContext(),
                    getResources().getString(R.string.label_command_not_send), getResources().getString(R.string.msg_command_not_send),
                    0);
            context.getApplicationContext().startService(alarm);
            
            // These undo the hiding done by initLoading so the user can act again.
            dq.id(R.id.buttonBarLayout).visible();
            dq.id(R.id.shuntparts).visible();
            dq.id(R.id.loadingindicator).gone();
            caller.setProgressBarIndeterminateVisibility(false);
            
            //Alert the user that something went wrong
            final DraDialog arriveDialog = new  DraDialog.Builder().createWarningDialog(caller)
                    .header(R.string.title_error_arrive_dialog)
                    .message(getResources().getString(R.string.text_error_arrive_dialog))
                    .textPositiveButton(R.string.no)
                    .textNegativeButton(R.string.yes)
                    .callback(new DraDialog.Callback() 
                    {
                        // The positive button is labelled 'no'. Choosing it gives up on the
                        // command and returns home.
                        @Override
                        public void confirm() 
                        {
                            flowController.goHome(caller);
                        }
                    })
                    .negativeCallBack(new DraDialog.Callback() 
                    {
                        // The negative button is labelled 'yes' and retries. confirmAndSend is
                        // called virtually, so a subclass screen reopens its own dialog and
                        // command type, using the activity's current fields.
                        @Override
                        public void confirm() 
                        {
                            if (railCarToAttach.getRailCar() != null) {
                                confirmAndSend(destinationScheduleLocationTrack, shuntPart, orientation, railCarToAttach.getRailCar().getWagonNumber());
                            } else {
                                confirmAndSend(destinationScheduleLocationTrack, shuntPart, orientation, "");
                            }
                        }
                    })
                    .build();
            arriveDialog.show();          
            
            // Clears the back-key block set by initLoading. The same is done on success.
            blockBack = false;
            caller.setProgressBarIndeterminateVisibility(false);
            Toast.makeText(caller, R.string.label_command_not_send, Toast.LENGTH_SHORT).show();            
        }
        
        @Override
        public void onRequestSuccess(final CommandResponse response) {
            // Only a successful response removes the shunt part from the data store. Navigation
            // then depends only on whether a track was given: next for 'go on', home for 'go
            // home'. A response the server did not take is reported as a failure.
            caller.setProgressBarIndeterminateVisibility(false);
            // Cleared before the outcome is checked, so both branches leave the back key working.
            blockBack = false;
            if (response.wasSuccessful()) {
                application.getDataStore().removeShuntPart();
                ErrorMessage.makeErrorMessage(getApplicationContext(), R.string.arrive_command_send).show();
                if (track != null) {
                    flowController.next(caller);
                } else {
                    flowController.goHome(caller);
                }
                
            } else {
                // The server's message becomes the exception message. The full failure handling
                // runs, including the alarm and the retry dialog.
                onRequestFailure(new SpiceException(response.getMessage()));
            }
        }

    }
    
    /**
     * Hides the content and the button bar while a command is in flight and blocks the back key.
     * The callbacks call it only after the shunt part has passed its null and empty check, so it
     * runs only when a command is actually sent.
     */
    protected void initLoading() {
        dq.id(R.id.shuntparts).gone();
        dq.id(R.id.loadingindicator).visible();
        dq.id(R.id.buttonBarLayout).gone();
        dq.id(R.id.layoutheaderdirection).gone();
        dq.id(R.id.layoutbottomdirection).gone();        
        blockBack = true;
        setProgressBarIndeterminateVisibility(true);
    }

    /**
     * Builds the confirm dialog only. Nothing is sent until a button is chosen, and the callbacks
     * capture these arguments as final values.
     */
    protected void confirmAndSend(final ScheduleLocationTrack destinationScheduleLocationTrack, final ShuntPart shuntPart, final Orientation orientation, final String railCarId) {
        final DraDialog arriveDialog;
    
        tempShunterLocation = getCurrentShunterLocation();
        // An empty current location is replaced by a one-track location at the used location and
        // track, with flag false, the user's company code and version 0,0. This gives arrive a
        // location to build the command on.
        if (tempShunterLocation.isEmpty()) {
            tempShunterLocation = new ShunterLocation(new ShunterLocationData(Arrays.asList(new TrackData(Collections.emptyList(), locationController
                    .getUsedLocation().getScheduleLocationCode(), locationController.getUsedTrack().getScheduleLocationTrackName(), false, userController
                    .getUser().getCompany().getCode())), new VersionInfo(0,0)), application.getCommandQueue());
        }

    
        // Dialog callback for the 'arrive and go on'
        final DraDialog.Callback cb = new DraDialog.Callback() {
            // 'Arrive and go on' button. The listener gets the destination track, so a success
            // calls flowController.next.
            @Override
            public void confirm() {
                // When shuntpart is null or empty, do not send an arrive command
                if (shuntPart != null && !shuntPart.isEmpty()) {
                    // show loading Data
                    initLoading();
    
                    // Send the command
                    ArriveCommand command = tempShunterLocation.arrive(destinationScheduleLocationTrack, shuntPart.getRailCars(), orientation, ArriveType.RAILYARD,
                            railCarId, userController.getUser().getCompany(), shuntPart.getOriginScheduleLocationCode());
                    // The request is created on the application's command queue for the current
                    // user. The listener handles both the reply and a transport failure.
                    gateway.executeCommand(CommandRequest.createCommandRequest(application.getCommandQueue(), command, userController.getUser()), new ArriveCommandResponseListener(
                            destinationScheduleLocationTrack, PutShuntPartOnTrackActivity.this));
                } else {
                    // Nothing is sent and initLoading was not called, so the screen stays as it
                    // was.
                    Toast.makeText(getApplicationContext(), R.string.shunterlocation_is_null, Toast.LENGTH_SHORT).show();
                }
            }
        };
    
        // Dialogs
        arriveDialog = new DraDialog.Builder().createConfirmDialog(this).header(R.string.arrive_dialog_header)
                .message(String.format(getResources().getString(R.string.arrive_dialog_message, shuntPart.getRailCars().size()))).textNegativeButton(R.string.label_btn_cancel)
                .textPositiveButton(R.string.dialog_btn_arrive).callback(new DraDialog.Callback() {
                    // Dialog callback for the 'arrive and go home'
                    @Override
                    public void confirm() {
    
                        // 'Arrive and go home' button. It uses the same check and command as the
                        // neutral button, but the listener gets no track.
                        if (shuntPart != null && !shuntPart.isEmpty()) {
                            // show loading Data
                            initLoading();
    
                            // Send the command
                            ArriveCommand command = tempShunterLocation.arrive(destinationScheduleLocationTrack, shuntPart.getRailCars(), orientation, ArriveType.RAILYARD,
                                    railCarId, userController.getUser().getCompany(), shuntPart.getOriginScheduleLocationCode());
                            // A listener without a track sends the user home on success.
                            gateway.executeCommand(CommandRequest.createCommandRequest(application.getCommandQueue(), command, userController.getUser()),
                                    new ArriveCommandResponseListener(PutShuntPartOnTrackActivity.this));
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.shunterlocation_is_null, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).textNeutralButton(R.string.dialog_btn_arrive_continue, cb).build();
    
        // The cancel button only has a label, so dismissing sends nothing and leaves the screen
        // unchanged.
        arriveDialog.show();
    }
}
