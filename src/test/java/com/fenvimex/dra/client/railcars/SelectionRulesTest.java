/*
 * Exercises the car-list adapters on a fixed list of four cars, A to D, at positions 1 to 4. Each
 * test either uses the standard RailCarsWithCargoAdapter alone or wraps it in a selection adapter.
 * It builds rows with getView under a plain ListView and taps them with performClick. It then
 * reads the selection back or compares each row's background with the active and non-active
 * colours. The last test ties an adapter to the app's LocationController and ShuntPartController
 * through RailCarSelectionHelper, after a login and a load of reference yards.
 */
package com.fenvimex.dra.client.railcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.fenvimex.dra.client.DraTestCase;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.controllers.LocationController;
import com.fenvimex.dra.client.controllers.ShuntPartController;
import com.fenvimex.dra.client.model.Company;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.RailCars;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.data.CargoData;
import com.fenvimex.dra.client.model.data.RailCarData;
import com.fenvimex.dra.client.model.refdata.AllRailYards;
import com.fenvimex.dra.client.util.RailCarSelectionHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The selection rules of the car lists the company jobs rest on. */
public class SelectionRulesTest extends DraTestCase
{
    /**
     * The list every adapter in these tests is built on, in position order.
     */
    private final List<RailCar> cars = Arrays.asList(car("A", 1), car("B", 2), car("C", 3), car("D", 4));

    private static RailCar car(String wagonNumber, int position)
    {
        return new RailCar(new RailCarData(wagonNumber, position, "E", 20000, "t", "OK", "RCN", Collections.<CargoData>emptyList(), ""));
    }

    private RailCarsWithCargoAdapter standard()
    {
        // Information is disabled for company RCN, the company of every car here.
        return new RailCarsWithCargoAdapter.Builder().createStandardAdapter(app, 0, cars).disableInformation(new Company("RCN")).build();
    }

    private static int background(View row)
    {
        // Reads the colour of the wagon entry's background, which the tests expect to be a
        // ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.wagonentry).getBackground()).getColor();
    }

    @Test
    public void multipleSelectTogglesTappedCars()
    {
        MultipleSelectAdapter adapter = new MultipleSelectAdapter(standard());
        ListView parent = new ListView(app);
        // Each click toggles its car: tapping A and C selects both, and tapping A again leaves
        // only C.
        adapter.getView(0, null, parent).performClick();
        adapter.getView(2, null, parent).performClick();
        assertEquals(Arrays.asList("A", "C"), RailCars.transformToWagonNumbers(adapter.getSelectedRailCars()));
        adapter.getView(0, null, parent).performClick();
        assertEquals(Collections.singletonList("C"), RailCars.transformToWagonNumbers(adapter.getSelectedRailCars()));

        // selectCar on C, which is already selected, neither removes it nor adds it twice. Index
        // 9, past the four cars, changes nothing, so one car stays selected.
        adapter.selectCar(2);
        adapter.selectCar(9);
        assertEquals(1, adapter.getSelectedRailCars().size());
        // The selected row C draws in the active colour and the unselected row B in the non-active
        // one.
        assertEquals(app.getResources().getColor(R.color.activeWagonBackground), background(adapter.getView(2, null, parent)));
        assertEquals(app.getResources().getColor(R.color.nonActiveWagonBackground), background(adapter.getView(1, null, parent)));
    }

    @Test
    public void singleSelectLeavesTheCarsAfterTheTappedOneOut()
    {
        SingleSelectAdapter adapter = new SingleSelectAdapter(standard());
        ListView parent = new ListView(app);
        // Nothing is selected until a row is tapped.
        assertNull(adapter.getSelectedRailCar());
        // Tapping B selects B; rows up to and including B turn active, and the rows after it, C
        // and D, turn non-active.
        adapter.getView(1, null, parent).performClick();

        assertEquals("B", adapter.getSelectedRailCar().getWagonNumber());
        int active = app.getResources().getColor(R.color.activeWagonBackground);
        int left = app.getResources().getColor(R.color.nonActiveWagonBackground);
        assertEquals(active, background(adapter.getView(0, null, parent)));
        assertEquals(active, background(adapter.getView(1, null, parent)));
        assertEquals(left, background(adapter.getView(2, null, parent)));
        assertEquals(left, background(adapter.getView(3, null, parent)));
    }

    @Test
    public void dropMovesACarToItsNewPlace()
    {
        RailCarsWithCargoAdapter adapter = standard();
        // drop(0, 2) takes A out and puts it at index 2, so A,B,C,D becomes B,C,A,D, and getItem
        // follows the new order.
        adapter.drop(0, 2);
        assertEquals(Arrays.asList("B", "C", "A", "D"), RailCars.transformToWagonNumbers(adapter.getRailCars()));
        assertEquals("A", adapter.getItem(2).getWagonNumber());
        // drop(3, 0) then moves the last car, D, to the front.
        adapter.drop(3, 0);
        assertEquals(Arrays.asList("D", "B", "C", "A"), RailCars.transformToWagonNumbers(adapter.getRailCars()));
    }

    @Test
    public void selectionIsClearedWhenTheTrackChanges()
    {
        login("jan", "12345", "RCN");
        loadReferenceYards("yards");
        AllRailYards yards = app.getReferenceDataController().getStoredReferenceRailYards(app.getUserController().getUser());
        ScheduleLocation kfh = yards.getScheduleLocation("KFH");
        LocationController locations = app.getLocationController();
        ShuntPartController shuntParts = app.getShuntPartController();
        // Track 101 of KFH becomes the used track before the helper runs.
        locations.setUsedLocation(kfh, kfh.getScheduleLocationTrackByExactName("101"));
        MultipleSelectAdapter adapter = new MultipleSelectAdapter(standard());
        adapter.selectCar(0);
        shuntParts.setSelectedRailCars(new ArrayList<>(cars));

        // Called with the track already in use, the helper leaves both selections as they are:
        // four cars in the controller and one in the adapter.
        RailCarSelectionHelper.updateRailCarSelectionOnUpdateOfLocation(locations, shuntParts, kfh, kfh.getScheduleLocationTrackByExactName("101"), adapter);
        assertEquals(4, shuntParts.getSelectedRailCars().size());
        assertEquals(1, adapter.getSelectedRailCars().size());

        // With another track, 102, both selections are emptied and the location controller
        // switches to the new track.
        RailCarSelectionHelper.updateRailCarSelectionOnUpdateOfLocation(locations, shuntParts, kfh, kfh.getScheduleLocationTrackByExactName("102"), adapter);
        assertTrue(shuntParts.getSelectedRailCars().isEmpty());
        assertTrue(adapter.getSelectedRailCars().isEmpty());
        assertEquals("102", locations.getUsedTrack().getScheduleLocationTrackName());
    }

}
