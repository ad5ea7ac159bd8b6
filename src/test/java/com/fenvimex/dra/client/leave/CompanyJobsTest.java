/*
 * Runs the customer-track jobs end to end. Each test logs in, opens the menu and picks a customer
 * track through the location chooser. It then selects, sorts, leaves or arrives with cars, and
 * checks the shunt part in transit and the cars left on the track against the server.
 * customerTrack, selectCarsOnK1 and arriveOnK1 build the chain of screens the tests share, and
 * confirmAndGoHome accepts the final dialog and waits for the menu. Tests that expect failure
 * check for the retry dialog and that no screen was started.
 */
package com.fenvimex.dra.client.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvimex.dra.client.DraTestCase;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.arrival.PutShuntPartOnBusinessConnectionTrackActivity;
import com.fenvimex.dra.client.arrival.SelectSideToPutShuntPartActivity;
import com.fenvimex.dra.client.menu.MenuActivity;
import com.fenvimex.dra.client.model.RailCars;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationTrackData;
import com.fenvimex.dra.client.railyard.RailYardEvents;
import com.fenvimex.dra.client.railyard.SelectScheduleLocationAndCustomerTrackActivity;
import com.mobeta.android.dslv.DragSortListView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** J7, J8: leaving from and arriving on the customer tracks of the user's company. */
public class CompanyJobsTest extends DraTestCase
{
    /**
     * Set by selectCarsOnK1 and arriveOnK1 before customerTrack reads it, so customerTrack must
     * not be called first.
     */
    private MenuActivity menu;

    private SelectScheduleLocationAndCustomerTrackActivity customerTrack(int button, String track)
    {
        // Both waits let asynchronous loads finish: the button must be enabled and the location
        // chooser visible before the track is entered.
        waitUntil(() -> menu.findViewById(button).isEnabled());
        menu.findViewById(button).performClick();
        SelectScheduleLocationAndCustomerTrackActivity select = next(menu, SelectScheduleLocationAndCustomerTrackActivity.class);
        waitUntil(() -> select.findViewById(R.id.locationchooser_fragment).getVisibility() == View.VISIBLE);
        choose((AutoCompleteTextView) select.findViewById(R.id.drp), track);
        select.findViewById(R.id.select_track).performClick();
        return select;
    }

    private LeaveCustomerSelectCarsActivity selectCarsOnK1()
    {
        login("jan", "12345", "RCN");
        menu = start(MenuActivity.class);
        SelectScheduleLocationAndCustomerTrackActivity select = customerTrack(R.id.button_company_leave, "K1 - KFH");
        LeaveCustomerSelectCarsActivity cars = next(select, LeaveCustomerSelectCarsActivity.class);
        waitUntil(() -> cars.findViewById(R.id.list).isShown());
        return cars;
    }

    private java.util.List<String> inTransit()
    {
        // Wagon numbers of the shunt part the controller holds for the logged-in user, in its
        // order.
        return RailCars.transformToWagonNumbers(app.getShuntPartController().getShuntPart(app.getUserController().getUser()).getRailCars());
    }

    private static Button leaveButton(LeaveCustomerSelectCarsActivity cars)
    {
        return (Button) cars.findViewById(R.id.btn_sort_wagons);
    }

    private void confirmAndGoHome(android.app.Activity screen)
    {
        // Accepts the dialog on top, waits for a screen to be started and requires it to be the
        // menu. It then waits for the menu to enable one of its job buttons.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        MenuActivity home = next(screen, MenuActivity.class);
        waitUntil(() -> home.findViewById(R.id.button_arrive).isEnabled() || home.findViewById(R.id.button_leave).isEnabled());
    }

    /** J7: one tapped car leaves at once; changing the track clears what was tapped. */
    @Test
    public void oneSelectedCarLeaves()
    {
        LeaveCustomerSelectCarsActivity cars = selectCarsOnK1();
        ListView list = (ListView) cars.findViewById(R.id.list);
        // With no car tapped the button is disabled; one car offers to leave, and a second turns
        // it into sorting.
        assertFalse(leaveButton(cars).isEnabled());
        row(list, 0).performClick();
        assertTrue(leaveButton(cars).isEnabled());
        assertEquals(cars.getString(R.string.label_btn_leave), leaveButton(cars).getText().toString());
        row(list, 1).performClick();
        assertEquals(cars.getString(R.string.sort_wagons), leaveButton(cars).getText().toString());

        // Switching to W1 must clear the taps, so back on K1 only row 2 is selected when leaving.
        choose((AutoCompleteTextView) cars.findViewById(R.id.scheduleLocation), "W1 - WHZ");
        waitUntil(() -> cars.findViewById(R.id.noCarsAvailableText).isShown());
        assertTrue(app.getShuntPartController().getSelectedRailCars().isEmpty());
        choose((AutoCompleteTextView) cars.findViewById(R.id.scheduleLocation), "K1 - KFH");
        waitUntil(() -> list.isShown());
        row(list, 2).performClick();
        leaveButton(cars).performClick();
        confirmAndGoHome(cars);

        // Row 2 held 338447841030, which is now in transit while the other two cars stay on K1.
        assertEquals(Collections.singletonList("338447841030"), inTransit());
        assertEquals(Arrays.asList("338447841014", "338447841022"), carsOnTrack("KFH", "K1", true));
    }

    /** J7: Refresh in the action bar loads the customer track's cars again; Help does not. */
    @Test
    public void refreshReloadsTheCustomerTrack()
    {
        // The shared check inherited from DraTestCase does the work on the car list screen.
        assertRefreshReloadsTheList(selectCarsOnK1());
    }

    /** The sort screen for the first and the last car of K1, which the button offers to sort. */
    private LeaveSortActivity sortFirstAndLastOfK1()
    {
        LeaveCustomerSelectCarsActivity cars = selectCarsOnK1();
        ListView list = (ListView) cars.findViewById(R.id.list);
        row(list, 0).performClick();
        row(list, 2).performClick();
        // With two rows tapped the button reads sort_wagons, and clicking it opens
        // LeaveSortActivity.
        assertEquals(cars.getString(R.string.sort_wagons), leaveButton(cars).getText().toString());
        leaveButton(cars).performClick();
        return next(cars, LeaveSortActivity.class);
    }

    /** J7: two or more cars are sorted by drag and drop, then leave in that order. */
    @Test
    public void severalCarsAreSortedThenLeave()
    {
        LeaveSortActivity sort = sortFirstAndLastOfK1();
        DragSortListView sorted = (DragSortListView) sort.findViewById(android.R.id.list);
        // The sort list shows formatted numbers: 338447841014 appears as 33 84 4784 101-4.
        assertEquals("33 84 4784 101-4", wagonNumberOf(row(sorted, 0)));
        // Moving the first row down one place puts 103-0 first, so 338447841030 leaves first, as
        // inTransit then shows.
        sorted.moveItem(0, 1);
        assertEquals("33 84 4784 103-0", wagonNumberOf(row(sorted, 0)));
        // confirm is called directly rather than through a button.
        sort.confirm(null);
        confirmAndGoHome(sort);

        assertEquals(Arrays.asList("338447841030", "338447841014"), inTransit());
        assertEquals(Collections.singletonList("338447841022"), carsOnTrack("KFH", "K1", true));
    }

    private static void assertRetryOffered(android.app.Activity screen)
    {
        // Waits for the latest dialog's header to equal the expected text, then requires that no
        // screen was started, so the user stays on the screen the leave came from.
        waitUntil(() -> "Fout bij versturen vertrekbericht".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headerText)).getText().toString()));
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
    }

    /** J7: a leave the server does not take, of one car or of sorted cars, offers to try again. */
    @Test
    public void leaveTheServerRefusesIsReported()
    {
        LeaveCustomerSelectCarsActivity cars = selectCarsOnK1();
        ListView list = (ListView) cars.findViewById(R.id.list);
        row(list, 0).performClick();
        // The leave through the server comes before the tap, and the leave the app then sends is
        // expected to be refused.
        leaveThroughServer("KFH", "101", "338447840073");
        leaveButton(cars).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertRetryOffered(cars);

        // Row 0 is still selected after the refused leave, so tapping row 2 selects two cars and
        // the button opens the sort screen.
        row(list, 2).performClick();
        leaveButton(cars).performClick();
        LeaveSortActivity sort = next(cars, LeaveSortActivity.class);
        sort.confirm(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertRetryOffered(sort);
    }

    /** J7: without the occupancy of the location, the sorted cars stay on screen and back works. */
    @Test
    public void sortWithoutOccupancySaysSo()
    {
        LeaveSortActivity sort = sortFirstAndLastOfK1();
        // reset drops the occupancy the sort needs, so confirming ends in the toast instead of a
        // send.
        app.getOccupancyDataController().reset();
        sort.confirm(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        assertEquals(sort.getString(R.string.shunterlocation_is_null), ShadowToast.getTextOfLatestToast());
        assertTrue(sort.findViewById(R.id.content).isShown());
        sort.onBackPressed();
        assertTrue(sort.isFinishing());
    }

    /** J7: another location with a track of the same name shows the cars of that location. */
    @Test
    public void switchingToTheSameTrackNameAtAnotherLocationReloads()
    {
        LeaveCustomerSelectCarsActivity cars = selectCarsOnK1();
        // WHZ also has a track named K1. Posting the selection event directly switches the screen
        // to it without the chooser, and that track shows no cars.
        ScheduleLocation waalhaven = app.getReferenceDataController().getStoredCustomerRailYards(app.getUserController().getUser()).getScheduleLocation("WHZ");
        EventBus.getDefault().post(new RailYardEvents.ScheduleLocationAndTrackSelectedEvent(waalhaven,
                new ScheduleLocationTrack(waalhaven, new ScheduleLocationTrackData("K1", true, "RCN"))));
        waitUntil(() -> cars.findViewById(R.id.noCarsAvailableText).isShown());
    }

    private PutShuntPartOnBusinessConnectionTrackActivity arriveOnK1()
    {
        login("jan", "12345", "RCN");
        // The two wagons leave through the server before the menu starts; they are the last two
        // cars expected on K1 after arriving.
        leaveThroughServer("KFH", "101", "338447840073", "318445120015");
        menu = start(MenuActivity.class);
        SelectScheduleLocationAndCustomerTrackActivity select = customerTrack(R.id.button_company_arrive, "K1 - KFH");

        SelectSideToPutShuntPartActivity side = next(select, SelectSideToPutShuntPartActivity.class);
        ListView track = (ListView) side.findViewById(R.id.list);
        waitUntil(track::isShown);
        // Row 0 is the front side, hidden on a customer track, so the last child, the back side,
        // is clicked.
        assertEquals("only the back side on a customer track", View.GONE, row(track, 0).getVisibility());
        track.getChildAt(track.getChildCount() - 1).performClick();

        PutShuntPartOnBusinessConnectionTrackActivity put = next(side, PutShuntPartOnBusinessConnectionTrackActivity.class);
        assertEquals(put.getString(R.string.title_customer_send_screen), ((TextView) put.findViewById(R.id.confirmplacing)).getText().toString());
        // btnArrive leaves a confirmation dialog open, and each caller presses its positive or
        // neutral button.
        put.findViewById(R.id.btnArrive).performClick();
        return put;
    }

    /** J8: the shunt part goes after the last car of the customer track. */
    @Test
    public void arriveOnACustomerTrack()
    {
        PutShuntPartOnBusinessConnectionTrackActivity put = arriveOnK1();
        confirmAndGoHome(put);

        // The three cars already on K1 keep their order, and the shunt part follows them.
        assertEquals(Arrays.asList("338447841014", "338447841022", "338447841030", "338447840073", "318445120015"), carsOnTrack("KFH", "K1", true));
    }

    /** J8: arrive and continue goes on to selecting cars on that customer track. */
    @Test
    public void arriveAndContinueGoesOnToSelectCars()
    {
        PutShuntPartOnBusinessConnectionTrackActivity put = arriveOnK1();
        // The neutral button is arrive and continue; it must start the car selection for the same
        // track.
        ShadowDialog.getLatestDialog().findViewById(R.id.neutralButton).performClick();
        waitUntil(() -> shadowOf(put).peekNextStartedActivity() != null);

        LeaveCustomerSelectCarsActivity cars = next(put, LeaveCustomerSelectCarsActivity.class);
        ListView list = (ListView) cars.findViewById(R.id.list);
        waitUntil(list::isShown);
        // Five rows: the three cars already on K1 plus the two that just arrived.
        assertEquals(5, list.getAdapter().getCount());
    }
}
