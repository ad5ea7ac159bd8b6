/*
 * Hosts the location chooser fragment and loads the reference rail yards that the fragment needs.
 * Each resume shows a spinner and requests the rail yards under a fresh random identifier. A
 * completion event counts only when its identifier matches the latest request, so answers to older
 * requests are ignored. Usable data initializes the fragment as a non-customer track choice and
 * reveals it. Otherwise the progress text shows the error and a dialog offers to retry or go home.
 */
package com.fenvimex.dra.client.railyard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.util.DraDialog;
import com.fenvimex.dra.client.util.HelpActivity;

import java.util.UUID;

public class SelectScheduleLocationTrackActivity extends BaseDraActivity {

	private boolean isArrival;
	private String identifier;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "arrival" extra means a departure.
		isArrival = getIntent().getBooleanExtra("arrival", false);
		setContentView(R.layout.select_schedulelocation_track);
		dq.id(R.id.progressInfo).text(R.string.load_drps);
		// Hidden until initialize has run with loaded data.
		dq.id(R.id.locationchooser_fragment).invisible();
	}
	
	@Override 
	public void onResume() {
		super.onResume();
		setProgressBarIndeterminateVisibility(true);
		identifier = UUID.randomUUID().toString();
		referenceDataController.requestReferenceRailYards(identifier, userController.getUser(), this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(getResources().getString(R.string.menu_select_track));

		return true;
	}
	
	public void onEvent(RailYardEvents.ReferenceDataRequestCompletedEvent event) {
		if (event.requestIdentifier != null && identifier.equals(event.requestIdentifier)) {
			if (event.isUsable()) {
				SelectScheduleLocationFragment fragment = (SelectScheduleLocationFragment) getFragmentManager().findFragmentById(R.id.locationchooser_fragment);
				// The last argument selects reference rather than customer rail yards, should the
				// event carry none.
				fragment.initialize(event.referenceRailYards, isArrival, locationController.getUsedLocation(), false);
				dq.id(R.id.loading).gone();
				dq.id(R.id.locationchooser_fragment).visible();
			} else {
				if (event.errorMessage != null && !event.errorMessage.equals("")) {
					dq.id(R.id.progressInfo).text(R.string.error_loading_reference_data);
				} else {
					dq.id(R.id.progressInfo).text(R.string.no_reference_tracks);
				}
				// The positive button, labelled "no", goes home. The negative one, labelled "yes",
				// retries with a new identifier.
				DraDialog confirmDialog = new DraDialog.Builder().createWarningDialog(this)
						.header(R.string.error_loading_reference_data_title)
						.message(
								getResources().getString(
										event.isReferenceRailYardsEmpty() ? R.string.error_loading_reference_data_empty_message
												: R.string.error_loading_reference_data_error_message))
						.textPositiveButton(R.string.no).textNegativeButton(R.string.yes)
						.callback(new DraDialog.Callback() {
							public void confirm() {
								flowController.goHome(SelectScheduleLocationTrackActivity.this);
							}
						}).negativeCallBack(new DraDialog.Callback() {
							public void confirm() {
								identifier = UUID.randomUUID().toString();
								referenceDataController.requestReferenceRailYards(identifier, userController.getUser(), SelectScheduleLocationTrackActivity.this);
							}
						}).build();
				confirmDialog.show();
			}
			// The spinner is cleared on success and failure alike.
			setProgressBarIndeterminateVisibility(false);
		}
	}
	@Override
	protected void showHelp() {
		Intent helpIntent = new Intent(this, HelpActivity.class);
		helpIntent.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.select_track_helptitle));
		helpIntent.putExtra(HelpActivity.HELP_TEXT, getResources().getString(R.string.select_track_helptext));
		startActivity(helpIntent);
	}
}
