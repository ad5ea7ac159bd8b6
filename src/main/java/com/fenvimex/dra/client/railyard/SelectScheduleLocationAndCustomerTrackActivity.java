/*
 * Screen for choosing a customer schedule location and track. Each resume asks the reference data
 * controller for the customer rail yards under a fresh random identifier, with the chooser
 * fragment hidden while loading, and onEvent handles only the completion event carrying that
 * identifier. Usable data initializes SelectScheduleLocationFragment and shows it; otherwise a
 * status text and a warning dialog appear, from which the user goes home or retries with a new
 * identifier.
 */
package com.fenvimex.dra.client.railyard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.util.DraDialog;
import com.fenvimex.dra.client.util.HelpActivity;

import java.util.UUID;

/*
 * Used to select the customer scheduleLocation and track.
 */
public class SelectScheduleLocationAndCustomerTrackActivity extends BaseDraActivity {
    /**
     * Looked up in onCreate; onEvent looks the fragment up again instead of using this field.
     */
    private SelectScheduleLocationFragment fragment;
    /**
     * Identifier of the latest customer rail yard request; replaced on each resume and on each
     * retry from the dialog.
     */
    private String identifier;
    /**
     * False when the intent has no "arrival" extra; passed on to the fragment in onEvent.
     */
    private boolean isArrival;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(getResources().getString(R.string.menu_select_track_customer));
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve the parameters given with the intent.
        isArrival = getIntent().getBooleanExtra("arrival", false);

        setContentView(R.layout.select_schedulelocation_track);

        fragment = (SelectScheduleLocationFragment) getFragmentManager().findFragmentById(R.id.locationchooser_fragment);

        // Stays hidden until usable data arrives in onEvent.
        dq.id(R.id.locationchooser_fragment).invisible();

        // Set customer picture in action bar.
        ImageView topImage = (ImageView) new AQuery(this).find(R.id.top_image).getView();
        topImage.setImageDrawable(getResources().getDrawable(R.drawable.klantspoor));

    }


    @Override
    public void onResume() {
        super.onResume();

        // The action bar progress indicator runs until onEvent handles the matching result.
        setProgressBarIndeterminateVisibility(true);

        // Each resume starts a new request with a new identifier, so results of earlier requests
        // are ignored.
        identifier = UUID.randomUUID().toString();
        referenceDataController.requestCustomerRailYards(
                identifier,
                userController.getUser(),
                this);
    }

    public void onEvent(RailYardEvents.CustomerDataRequestCompletedEvent event) {
        // The null check comes first, so an event without an identifier is ignored; results of
        // older requests fail the equals test.
        if (event.requestIdentifier != null && identifier.equals(event.requestIdentifier)) {
            if (event.isUsable()) {
                SelectScheduleLocationFragment fragment = (SelectScheduleLocationFragment) getFragmentManager().findFragmentById(R.id.locationchooser_fragment);
                // Passes the rail yards, the arrival flag, the location in use and false.
                fragment.initialize(event.customerRailYards, isArrival, locationController.getUsedLocation(), false);

                dq.id(R.id.loading).gone();
                dq.id(R.id.locationchooser_fragment).visible();
            } else {
                // A failed request whose rail yard set is null counts as not empty, so it gets the
                // error text; only a non-null empty list gets the no-tracks text.
                if (event.isCustomerRailYardsEmpty()) {
                    dq.id(R.id.progressInfo).text(R.string.no_customer_tracks);
                    buildDialog(event);

                } else {
                    dq.id(R.id.progressInfo).text(R.string.error_loading_customertracks);
                    buildDialog(event);
                }
            }
            // Stops the indicator in every branch, but only for the matching request.
            setProgressBarIndeterminateVisibility(false);

        }
    }


    private void buildDialog(final RailYardEvents.CustomerDataRequestCompletedEvent event) {
        // The positive button, labelled no, goes home; the negative button, labelled yes, retries;
        // header and message are chosen by the same empty test as the status text.
        DraDialog confirmDialog = new DraDialog.Builder().createWarningDialog(this)
                .header(event.isCustomerRailYardsEmpty() ? R.string.error_loading_customer_data_empty_title : R.string.error_loading_customer_data_title)
                .message(getResources().getString(event.isCustomerRailYardsEmpty() ?  R.string.error_loading_customer_data_empty_message : R.string.error_loading_customer_data_error_message))
                .textPositiveButton(R.string.no)
                .textNegativeButton(R.string.yes)
                .callback(new DraDialog.Callback() {

                    @Override
                    public void confirm() {
                        flowController.goHome(SelectScheduleLocationAndCustomerTrackActivity.this);
                    }
                })
                .negativeCallBack(new DraDialog.Callback() {
                    @Override
                    public void confirm() {

                        // The retry takes a new identifier, so onEvent drops any late result of
                        // the failed request.
                        identifier = UUID.randomUUID().toString();
                        referenceDataController.requestCustomerRailYards(
                                identifier,
                                userController.getUser(),
                                SelectScheduleLocationAndCustomerTrackActivity.this);
                    }
                }
                ).build();
        confirmDialog.show();

    }

    @Override
    protected void showHelp() {
        // Opens HelpActivity with the track selection title and text as extras.
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.select_track_helptitle));
        intent.putExtra(HelpActivity.HELP_TEXT, getResources().getString(R.string.select_track_helptext));
        startActivity(intent);

    }
}
