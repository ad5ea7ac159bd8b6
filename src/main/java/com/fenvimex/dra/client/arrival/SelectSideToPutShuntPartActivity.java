/*
 * Shows the occupancy screen for choosing which side of a track to put the current shunt part on.
 * It reuses the parent occupancy activity and overrides its data and button hooks.
 * getScheduleLocations supplies candidate locations from the rail yard of the shunt part's origin.
 * updateRailCars switches between the car list and the empty-state views once loading has
 * finished, and updateButtons keeps both side buttons enabled. Rail cars are shown read-only
 * because railCarsSelectable returns false.
 */
package com.fenvimex.dra.client.arrival;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.occupancy.ScheduleLocationOccupancyActivity;
import com.fenvimex.dra.client.util.HelpActivity;

import java.util.Collections;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class SelectSideToPutShuntPartActivity extends ScheduleLocationOccupancyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frontButton.setText(R.string.button_put_railcars);
        backButton.setText(R.string.button_put_railcars);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getActionBar().setTitle(getResources().getString(R.string.action_bar_put_rail_cars));
        return true;
    }

    @Override
    protected List<ScheduleLocation> getScheduleLocations() {
        // With no shunt part there is no origin to look up a rail yard from, so the method falls
        // through to an empty list.
        if (!getCurrentShuntPart().isEmpty()) {
            // Business-connection tracks use the user's customer rail yards and other tracks use
            // the reference rail yards. Only in the customer branch is the front button also
            // hidden through updateFrontPlacingButton, as a side effect of fetching the locations.
            if (locationController.isBusinessConnection()) {
                updateFrontPlacingButton();
                return referenceDataController.getStoredCustomerRailYards(userController.getUser())
                        .getAllScheduleLocationsFromSameRailYardBasedOn(getCurrentShuntPart().getOriginScheduleLocationCode());
            } else {
                return referenceDataController.getStoredReferenceRailYards(userController.getUser())
                        .getAllScheduleLocationsFromSameRailYardBasedOn(getCurrentShuntPart().getOriginScheduleLocationCode());
            }
        }
        return Collections.emptyList();
    }

    @Override
    protected void updateRailCars(List<RailCar> railCars) {
        railCarsListAdapter.setRailCars(railCars);
        // View state changes only once the progress indicator is no longer visible; while it is
        // visible only the adapter data is replaced.
        if (!progressInformation.isProgressVisible()) {
            progressInformation.finishedLoading();

            // CollectionUtils.isEmpty treats null and an empty list alike: both show the no-cars
            // text and make only the empty-front button visible.
            if (CollectionUtils.isEmpty(railCars)) {
                dq.id(occupancy).hideAllChildren().hide(carListView).show(noCarsAvailableText);
                findViewById(R.id.emptyFrontButton).setVisibility(View.VISIBLE);
                findViewById(R.id.emptyBackButton).setVisibility(View.GONE);
            } else {
                dq.id(occupancy).showAllChildren().hide(noCarsAvailableText).show(carListView);
                findViewById(R.id.emptyFrontButton).setVisibility(View.GONE);
                findViewById(R.id.emptyBackButton).setVisibility(View.GONE);
            }
            updateButtons(false, frontButton, backButton);
            progressInformation.finishedLoading();
        }
    }

    @Override
    protected boolean railCarsSelectable() {
        return false;
    }

    @Override
    protected void updateButtons(boolean enable, Button front, Button back) {
        front.setEnabled(true);
        front.setTextColor(getResources().getColor(android.R.color.black));

        back.setEnabled(true);
        back.setTextColor(getResources().getColor(android.R.color.black));
    }

    @Override
    protected void showHelp() {
        Intent helpIntent = new Intent(this, HelpActivity.class);
        helpIntent.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.putshuntpart_on_track_helptitle));
        helpIntent.putExtra(HelpActivity.HELP_TEXT, getResources().getString(R.string.select_side_to_put_shuntpart_on_track_helptext));
        startActivity(helpIntent);
    }

    @Override
    protected void updateFrontPlacingButton() {
        frontButton.setVisibility(View.GONE);
    }

}
