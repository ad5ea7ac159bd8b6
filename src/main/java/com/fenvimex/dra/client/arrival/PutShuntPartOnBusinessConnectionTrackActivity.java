/*
 * Places the current shunt part on a customer (business connection) track. It reuses the parent
 * screen's layout, list and buttons, and only recolours and retitles the confirm header. It
 * overrides confirmAndSend so that arrive commands are built with ArriveType.COMPANY and the
 * dialog names the destination track. Like the parent, the 'arrive and go on' button gives the
 * response listener the track, so a success moves to the next screen. The 'arrive and go home'
 * button gives none, so a success returns home. Only the go-home button also posts
 * ArrivalEvents.ArriveCommandSendEvent on the event bus.
 */
package com.fenvimex.dra.client.arrival;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.ShunterLocation;
import com.fenvimex.dra.client.model.command.ArriveCommand;
import com.fenvimex.dra.client.model.command.ArriveType;
import com.fenvimex.dra.client.model.data.ShunterLocationData;
import com.fenvimex.dra.client.model.data.TrackData;
import com.fenvimex.dra.client.model.data.VersionInfo;
import com.fenvimex.dra.client.robospice.CommandRequest;
import com.fenvimex.dra.client.util.DraDialog;

import java.util.Arrays;
import java.util.Collections;

public class PutShuntPartOnBusinessConnectionTrackActivity extends PutShuntPartOnTrackActivity {
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the parent's layout, so these views exist. This
        // overrides the parent's green confirm header with the blue customer styling.
        dq.id(R.id.loadingindicator).gone();
        TextView confirm = (TextView) dq.find(R.id.confirmplacing).getView();
        confirm.setBackgroundColor(getResources().getColor(R.color.blueAccent));
        confirm.setText(getResources().getText(R.string.title_customer_send_screen));
    }
	
    @Override
	protected void confirmAndSend(final ScheduleLocationTrack destinationScheduleLocationTrack,final ShuntPart shuntPart, final Orientation orientation, final String railCarId){
		
		final DraDialog.Callback cb;
		DraDialog arriveDialog;		
		
		// The arrive command is built on this location. It is stored in the inherited field so
		// that the dialog callbacks, which run later, use the same instance.
		tempShunterLocation = getCurrentShunterLocation();
		if (tempShunterLocation.isEmpty()){
			// For an empty location, a stand-alone location with one empty track is built: used
			// location code, used track name, flag true (the railyard parent passes false), the
			// user's company code and version 0,0. It is backed by the application's command
			// queue.
			tempShunterLocation = new ShunterLocation(new ShunterLocationData(Arrays.asList(new TrackData(Collections.emptyList(), locationController.getUsedLocation().getScheduleLocationCode(), locationController.getUsedTrack().getScheduleLocationTrackName(), true, userController.getUser().getCompany().getCode())), new VersionInfo(0,0)), application.getCommandQueue());
		}
	
		// Dialog callback for the 'arrive and go on'
		cb = new DraDialog.Callback() {

			// 'Arrive and go on' button. The listener gets the destination track, so a successful
			// response calls flowController.next instead of goHome.
			public void confirm() {
				// When shuntpart is null or empty, do not send an arrive command
				if (shuntPart != null && !shuntPart.isEmpty()) {
					// show loading Data
					initLoading();
	
					// Send the command
					ArriveCommand command = tempShunterLocation.arrive(
							destinationScheduleLocationTrack, shuntPart.getRailCars(), orientation, ArriveType.COMPANY,
							railCarId, userController.getUser().getCompany(), shuntPart.getOriginScheduleLocationCode());
					// initLoading above sets blockBack and hides the controls. The listener's
					// success or failure callback is what shows them again and clears blockBack.
					gateway.executeCommand(CommandRequest.createCommandRequest(application.getCommandQueue(), command, userController.getUser()), new ArriveCommandResponseListener(destinationScheduleLocationTrack, PutShuntPartOnBusinessConnectionTrackActivity.this));
				} else {
					// Nothing is sent and the screen stays usable, because initLoading was not
					// called on this path.
					Toast.makeText(getApplicationContext(), R.string.shunterlocation_is_null, Toast.LENGTH_SHORT).show();
				}
			}
		};

		// Dialogs
		arriveDialog = new DraDialog.Builder().createConfirmDialog(this)
				.header(R.string.arrive_customer_dialog_header)
				.message(String.format(getResources().getString(R.string.arrive_customer_dialog_message, shuntPart.getRailCars().size(), destinationScheduleLocationTrack.getScheduleLocationTrackName())))
				.textNegativeButton(R.string.label_btn_cancel)
				.textPositiveButton(R.string.dialog_btn_arrive).callback(new DraDialog.Callback() {
					// Dialog callback for the 'arrive and go home'
					@Override
					public void confirm() {
						// Posted on every confirm, before the null or empty check. Subscribers are
						// therefore told even when no command follows.
						getEventBus().post(new ArrivalEvents.ArriveCommandSendEvent(shuntPart));						
						if (shuntPart != null && !shuntPart.isEmpty()) {
							// show loading Data
							initLoading();

							// Send the command
							ArriveCommand command = tempShunterLocation.arrive(
									destinationScheduleLocationTrack, shuntPart.getRailCars(), orientation, ArriveType.COMPANY,
									railCarId, userController.getUser().getCompany(), shuntPart.getOriginScheduleLocationCode());
							// This listener is created without a track, so on success it sends the
							// user home.
							gateway.executeCommand(CommandRequest.createCommandRequest(application.getCommandQueue(), command, userController.getUser()), new ArriveCommandResponseListener(PutShuntPartOnBusinessConnectionTrackActivity.this));
						} else {
							Toast.makeText(getApplicationContext(), R.string.shunterlocation_is_null, Toast.LENGTH_SHORT).show();
						}
					}
				}).textNeutralButton(R.string.dialog_btn_arrive_continue, cb).build();
				
		// Nothing is sent until the user picks the positive or neutral button. The cancel button
		// only has a label, with no callback attached here.
		arriveDialog.show();
	}
	

    
}
