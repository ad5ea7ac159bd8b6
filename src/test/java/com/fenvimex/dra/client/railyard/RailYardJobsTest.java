/*
 * Drives the rail-yard screens end to end under Robolectric against the test server. Each step
 * taps a view, follows the started activity with next, and waits wherever the screen fills in
 * after a server reply. The leave path runs from the menu to the track chooser, the track's
 * occupancy, the leave command and back to the menu. The arrive path runs from the menu to the
 * track chooser, the side of the track, putting the shunt part on and back to the menu.
 * leaveThroughServer sets up shunt parts in transit, carsOnTrack reads the server's tracks, and
 * stopping or reloading the server produces the failures.
 */
package com.fenvimex.dra.client.railyard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvimex.dra.client.DraTestCase;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.TestDRAApplication;
import com.fenvimex.dra.client.alarm.AlarmService;
import com.fenvimex.dra.client.arrival.PutShuntPartOnTrackActivity;
import com.fenvimex.dra.client.arrival.SelectSideToPutShuntPartActivity;
import com.fenvimex.dra.client.leave.LeaveCommandActivity;
import com.fenvimex.dra.client.menu.MenuActivity;
import com.fenvimex.dra.client.occupancy.ScheduleLocationOccupancyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** J4, J5, J6, J9: the menu with the shunt part in transit, leaving and arriving on rail-yard tracks, GPS. */
public class RailYardJobsTest extends DraTestCase
{
    /**
     * Waits until leave or arrive is enabled, whichever applies; which one applies depends on
     * whether a shunt part is in transit.
     */
    private MenuActivity loggedInMenu()
    {
        login("jan", "12345", "RCN");
        MenuActivity menu = start(MenuActivity.class);
        waitUntil(() -> menu.findViewById(R.id.button_leave).isEnabled() || menu.findViewById(R.id.button_arrive).isEnabled());
        return menu;
    }

    /**
     * Taps the given menu button and returns the track chooser once its location chooser is
     * visible; both leave and arrive lead here.
     */
    private SelectScheduleLocationTrackActivity chooser(MenuActivity menu, int button)
    {
        menu.findViewById(button).performClick();
        SelectScheduleLocationTrackActivity select = next(menu, SelectScheduleLocationTrackActivity.class);
        waitUntil(() -> select.findViewById(R.id.locationchooser_fragment).getVisibility() == View.VISIBLE);
        return select;
    }

    /** The occupancy of the track chosen after the menu's leave button. */
    private ScheduleLocationOccupancyActivity occupancyToLeaveFrom(String track)
    {
        SelectScheduleLocationTrackActivity select = chooser(loggedInMenu(), R.id.button_leave);
        // Track entries read as track name, a dash and the location code, as in 101 - KFH.
        choose((AutoCompleteTextView) select.findViewById(R.id.drp), track);
        select.findViewById(R.id.select_track).performClick();
        ScheduleLocationOccupancyActivity occupancy = next(select, ScheduleLocationOccupancyActivity.class);
        // The list only shows once the track's occupancy has loaded.
        waitUntil(occupancy.findViewById(R.id.list)::isShown);
        return occupancy;
    }

    /**
     * Answers the most recently shown dialog by tapping the button with the given id, so each call
     * acts on whichever dialog is newest at that moment.
     */
    private static void confirmDialog(int button)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    /** J4: no shunt part: leave on, arrive off; one: arrive on with its cars, which the text lists. */
    @Test
    public void menuShowsTheShuntPartInTransit()
    {
        // Right after login nothing is in transit: leaving from a company is possible, both arrive
        // buttons are off and no transit text shows.
        MenuActivity menu = loggedInMenu();
        assertTrue(menu.findViewById(R.id.button_company_leave).isEnabled());
        assertFalse(menu.findViewById(R.id.button_arrive).isEnabled());
        assertFalse(menu.findViewById(R.id.button_company_arrive).isEnabled());
        assertFalse(menu.findViewById(R.id.transitText).isShown());

        // Three cars leave KFH track 101 on the server. Back on the menu, arrive turns on, leave
        // turns off and the text counts the three cars.
        leaveThroughServer("KFH", "101", "338447840073", "318445120015", "378455310020");
        comeBackTo(menu);
        waitUntil(() -> menu.findViewById(R.id.button_arrive).isEnabled());
        assertFalse(menu.findViewById(R.id.button_leave).isEnabled());
        TextView transit = (TextView) menu.findViewById(R.id.transitText);
        assertEquals("Er zijn 3 wagens onderweg", transit.getText().toString());

        // Tapping the transit text opens the list of cars in transit, with grouped wagon numbers
        // and the info button enabled only for cargo of the logged-in company.
        transit.performClick();
        ListView cars = (ListView) menu.findViewById(R.id.list);
        assertTrue(cars.isShown());
        assertEquals("33 84 4784 007-3", wagonNumberOf(row(cars, 0)));
        assertTrue("cargo of the own company", row(cars, 0).findViewById(R.id.infobutton).isEnabled());
        assertFalse("cargo of another company", row(cars, 2).findViewById(R.id.infobutton).isEnabled());

        // Back closes the list and brings the buttons back.
        menu.onBackPressed();
        assertFalse(cars.isShown());
        assertTrue(menu.findViewById(R.id.buttons).isShown());
    }

    /** J5: choose a track, take the cars from the front up to the tapped one; they go in transit. */
    @Test
    public void leaveTakesTheCarsFromTheChosenSide()
    {
        ScheduleLocationOccupancyActivity occupancy = occupancyToLeaveFrom("101 - KFH");
        ListView track = (ListView) occupancy.findViewById(R.id.list);
        // In the occupancy list, row 1 shows the first car, row 2 the total of four and row 3 the
        // last car; tapping row 0 opens leaving from the front.
        assertEquals("33 84 4784 007-3", wagonNumberOf(row(track, 1)));
        assertEquals("...4 wagens totaal...", ((TextView) row(track, 2).findViewById(R.id.label_total_cars)).getText().toString());
        assertEquals("33 84 4784 011-5", wagonNumberOf(row(track, 3)));
        row(track, 0).performClick();

        LeaveCommandActivity leave = next(occupancy, LeaveCommandActivity.class);
        ListView cars = (ListView) leave.findViewById(R.id.list);
        // Tapping row 2 and leaving raises a warning dialog that names car #3, 37 84 5531 002-0;
        // the negative button backs out without leaving.
        row(cars, 2).performClick();
        leave.findViewById(R.id.btnLeave).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(leave.getString(R.string.leave_warning_dialog_header), ((TextView) warning.findViewById(R.id.headerText)).getText().toString());
        assertTrue(((TextView) warning.findViewById(R.id.messageText)).getText().toString().contains("#3 (37 84 5531 002-0)"));
        confirmDialog(R.id.negativeButton);

        // With row 1 tapped, the first two cars leave: the menu then reports two cars in transit,
        // and the server keeps the other two on 101.
        row(cars, 1).performClick();
        leave.findViewById(R.id.btnLeave).performClick();
        confirmDialog(R.id.positiveButton);
        // The next activity starts only after the server's reply, so the test waits for it before
        // following it.
        waitUntil(() -> shadowOf(leave).peekNextStartedActivity() != null);

        MenuActivity home = next(leave, MenuActivity.class);
        waitUntil(() -> home.findViewById(R.id.button_arrive).isEnabled());
        assertEquals("Er zijn 2 wagens onderweg", ((TextView) home.findViewById(R.id.transitText)).getText().toString());
        assertEquals(Arrays.asList("378455310020", "338447840115"), carsOnTrack("KFH", "101", false));
    }

    /** J5: Refresh in the action bar loads the track's cars again; Help does not. */
    @Test
    public void refreshReloadsTheTrack()
    {
        assertRefreshReloadsTheList(occupancyToLeaveFrom("101 - KFH"));
    }

    /**
     * Sets up a shunt part of two cars from KFH 101, then walks the arrive path to the screen that
     * puts it in front of 31 84 4512 021-3, the first car on KFH 103.
     */
    private PutShuntPartOnTrackActivity arriveAtFrontOf103()
    {
        login("jan", "12345", "RCN");
        leaveThroughServer("KFH", "101", "338447840073", "318445120015");
        MenuActivity menu = start(MenuActivity.class);
        waitUntil(() -> menu.findViewById(R.id.button_arrive).isEnabled());
        SelectScheduleLocationTrackActivity select = chooser(menu, R.id.button_arrive);
        AutoCompleteTextView field = (AutoCompleteTextView) select.findViewById(R.id.drp);
        // A track of WHZ is refused with a toast and the chooser stays open, so 103 - KFH can be
        // chosen next.
        choose(field, "301 - WHZ");
        select.findViewById(R.id.select_track).performClick();
        assertEquals("WHZ lies in another yard", select.getString(R.string.schedule_location_unknown), ShadowToast.getTextOfLatestToast());
        choose(field, "103 - KFH");
        select.findViewById(R.id.select_track).performClick();

        SelectSideToPutShuntPartActivity side = next(select, SelectSideToPutShuntPartActivity.class);
        ListView track = (ListView) side.findViewById(R.id.list);
        waitUntil(track::isShown);
        // Row 0 of the side list is itself a text view carrying the put-railcars label, and
        // tapping it opens the put screen.
        assertEquals(side.getString(R.string.button_put_railcars), ((TextView) row(track, 0)).getText().toString());
        row(track, 0).performClick();

        PutShuntPartOnTrackActivity put = next(side, PutShuntPartOnTrackActivity.class);
        assertEquals("31 84 4512 021-3", ((TextView) put.findViewById(R.id.railcarToAttach).findViewById(R.id.wagon_number)).getText().toString());
        return put;
    }

    /** J6: the shunt part goes before the first car of the chosen track, in the inverted order. */
    @Test
    public void arrivePutsTheShuntPartOnTheTrack()
    {
        PutShuntPartOnTrackActivity put = arriveAtFrontOf103();
        ListView shuntPart = (ListView) put.findViewById(R.id.shuntPartList);
        // The shunt part lists 33 84 4784 007-3 first; invert puts 31 84 4512 001-5 first.
        assertEquals("33 84 4784 007-3", wagonNumberOf(row(shuntPart, 0)));
        put.findViewById(R.id.btnInvert).performClick();
        assertEquals("31 84 4512 001-5", wagonNumberOf(row((ListView) put.findViewById(R.id.shuntPartList), 0)));

        put.findViewById(R.id.btnArrive).performClick();
        // The positive button confirms a plain arrive, which returns to the menu with leave
        // enabled again.
        confirmDialog(R.id.positiveButton);
        waitUntil(() -> shadowOf(put).peekNextStartedActivity() != null);

        MenuActivity home = next(put, MenuActivity.class);
        waitUntil(() -> home.findViewById(R.id.button_leave).isEnabled());
        // The inverted pair now stands before the car already on 103: 318445120015, 338447840073,
        // then 318445120213.
        assertEquals(Arrays.asList("318445120015", "338447840073", "318445120213"), carsOnTrack("KFH", "103", false));
    }

    /** J6: arrive and continue goes on to the occupancy of that track and into leaving from it. */
    @Test
    public void arriveAndContinueGoesOnToLeave()
    {
        PutShuntPartOnTrackActivity put = arriveAtFrontOf103();
        put.findViewById(R.id.btnArrive).performClick();
        // The neutral button arrives and continues to the occupancy of 103 instead of going to the
        // menu.
        confirmDialog(R.id.neutralButton);
        waitUntil(() -> shadowOf(put).peekNextStartedActivity() != null);

        ScheduleLocationOccupancyActivity occupancy = next(put, ScheduleLocationOccupancyActivity.class);
        ListView track = (ListView) occupancy.findViewById(R.id.list);
        waitUntil(track::isShown);
        // Without inverting, 33 84 4784 007-3 leads the three cars on 103.
        assertEquals("33 84 4784 007-3", wagonNumberOf(row(track, 1)));
        assertEquals("...3 wagens totaal...", ((TextView) row(track, 2).findViewById(R.id.label_total_cars)).getText().toString());
        // Row 4, after the last-car row, opens leaving from the far end, so the leave list starts
        // with 31 84 4512 021-3.
        row(track, 4).performClick();
        LeaveCommandActivity leave = next(occupancy, LeaveCommandActivity.class);
        assertEquals("31 84 4512 021-3", wagonNumberOf(row((ListView) leave.findViewById(R.id.list), 0)));
    }

    /** J15: a leave the server does not get: toast, alarm and the retry dialog, whose yes sends again. */
    @Test
    public void leaveThatDoesNotReachTheServerRaisesTheAlarm() throws Exception
    {
        // Track 103 holds one car here, 318445120213, which the final check expects to be gone.
        ScheduleLocationOccupancyActivity occupancy = occupancyToLeaveFrom("103 - KFH");
        row((ListView) occupancy.findViewById(R.id.list), 0).performClick();
        LeaveCommandActivity leave = next(occupancy, LeaveCommandActivity.class);
        row((ListView) leave.findViewById(R.id.list), 0);

        // With the server down the send fails, and an error dialog, a toast and a started
        // AlarmService follow.
        stopServer();
        leave.findViewById(R.id.btnLeave).performClick();
        confirmDialog(R.id.positiveButton);
        waitUntil(() -> "Fout bij versturen vertrekbericht".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headerText)).getText().toString()));
        assertEquals("Vertrek bericht is niet verstuurd", ShadowToast.getTextOfLatestToast());
        // The service is run here with the intent the app started it with, and the notification it
        // posts carries the not-sent title and text.
        Intent alarm = startedService(AlarmService.class);
        Robolectric.buildService(AlarmService.class, alarm).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.label_command_not_send), shadowOf(notification).getContentTitle().toString());
        assertEquals(app.getString(R.string.msg_command_not_send), shadowOf(notification).getContentText().toString());

        // With the server back, the test taps negative on the shown dialog and then positive on
        // the newest one. The leave is sent again, the menu opens and 103 ends up empty.
        restartServer();
        confirmDialog(R.id.negativeButton);
        confirmDialog(R.id.positiveButton);
        waitUntil(() -> shadowOf(leave).peekNextStartedActivity() != null);
        next(leave, MenuActivity.class);
        assertEquals(Collections.emptyList(), carsOnTrack("KFH", "103", false));
    }

    /** J15: an arrive the server does not get offers the retry dialog, whose no goes home. */
    @Test
    public void arriveThatDoesNotReachTheServerCanGoHome()
    {
        PutShuntPartOnTrackActivity put = arriveAtFrontOf103();
        stopServer();
        put.findViewById(R.id.btnArrive).performClick();
        confirmDialog(R.id.positiveButton);
        waitUntil(() -> put.getString(R.string.title_error_arrive_dialog).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headerText)).getText().toString()));
        // The put screen's button bar stays shown while the error dialog is up.
        assertTrue(put.findViewById(R.id.buttonBarLayout).isShown());

        // On this dialog the positive button leads to the menu.
        confirmDialog(R.id.positiveButton);
        next(put, MenuActivity.class);
    }

    /** J15: a leave the server does not take is reported like one it does not get, and stays. */
    @Test
    public void leaveTheServerRefusesIsReported()
    {
        ScheduleLocationOccupancyActivity occupancy = occupancyToLeaveFrom("103 - KFH");
        row((ListView) occupancy.findViewById(R.id.list), 0).performClick();
        LeaveCommandActivity leave = next(occupancy, LeaveCommandActivity.class);
        row((ListView) leave.findViewById(R.id.list), 0);
        // The server takes the car off 103 first, so the app's own leave of that car is refused
        // and reported under the same header as an unsent one, and no activity starts.
        leaveThroughServer("KFH", "103", "318445120213");

        leave.findViewById(R.id.btnLeave).performClick();
        confirmDialog(R.id.positiveButton);
        waitUntil(() -> "Fout bij versturen vertrekbericht".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headerText)).getText().toString()));
        assertEquals(null, shadowOf(leave).peekNextStartedActivity());
    }

    /** J15: an arrive the server does not take keeps the shunt part and offers to try again. */
    @Test
    public void arriveTheServerRefusesKeepsTheShuntPart() throws Exception
    {
        PutShuntPartOnTrackActivity put = arriveAtFrontOf103();
        // After the server reload the arrive is refused; the shunt part stays in the data store
        // and the put screen stays open.
        TestDRAApplication.server.reload();
        put.findViewById(R.id.btnArrive).performClick();
        confirmDialog(R.id.positiveButton);
        waitUntil(() -> put.getString(R.string.title_error_arrive_dialog).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headerText)).getText().toString()));
        assertFalse(app.getDataStore().loadShuntPart().isEmpty());
        assertEquals(null, shadowOf(put).peekNextStartedActivity());
    }

    /** J5: without the occupancy of the location, leaving says so instead of failing. */
    @Test
    public void leaveWithoutOccupancySaysSo()
    {
        login("jan", "12345", "RCN");
        // Started straight from an intent that carries a wagon number and orientation but no
        // chosen location, so leaving only shows a toast.
        Intent intent = new Intent(app, LeaveCommandActivity.class).putExtra("wagonNumber", "318445120213").putExtra("Orientation", "PLUS");
        LeaveCommandActivity leave = start(LeaveCommandActivity.class, intent);
        leave.findViewById(R.id.btnLeave).performClick();
        assertEquals(leave.getString(R.string.shunterlocation_is_null), ShadowToast.getTextOfLatestToast());
    }

    /** J5: occupancy that can't be loaded says so and offers to try again, no longer loading. */
    @Test
    public void occupancyThatCannotBeLoadedSaysSo()
    {
        login("jan", "12345", "RCN");
        // Started with no track chosen, the occupancy load fails: the try-again view shows, a
        // toast reports the reference-data error and the progress view is hidden.
        ScheduleLocationOccupancyActivity occupancy = start(ScheduleLocationOccupancyActivity.class);

        waitUntil(() -> occupancy.findViewById(R.id.tryAgain).isShown());
        assertEquals(occupancy.getString(R.string.error_loading_reference_data), ShadowToast.getTextOfLatestToast());
        assertFalse("no more loading", occupancy.findViewById(R.id.progress).isShown());
    }

    /** A position with an accuracy radius in metres, taken the given seconds after the start. */
    private static Location fix(double latitude, double longitude, float accuracy, int seconds)
    {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        // The long literal keeps the product in range: 20 s is 20,000,000,000 ns, far past the int
        // limit of 2,147,483,647.
        fix.setElapsedRealtimeNanos(seconds * 1000000000L);
        return fix;
    }

    /** J9: the device position picks the nearest location and puts its tracks first; no fix: a message. */
    @Test
    public void gpsPicksTheNearestLocation()
    {
        // Both location permissions are granted before the chooser opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        MenuActivity menu = loggedInMenu();
        SelectScheduleLocationTrackActivity select = chooser(menu, R.id.button_leave);

        // Reset so that the toast checked next can only come from this tap, made before any
        // position is known.
        ShadowToast.reset();
        select.findViewById(R.id.gps_button).performClick();
        assertEquals(select.getString(R.string.location_failed), ShadowToast.getTextOfLatestToast());

        Location nearZwijndrecht = new Location(LocationManager.NETWORK_PROVIDER);
        nearZwijndrecht.setLatitude(51.8140);
        nearZwijndrecht.setLongitude(4.6320);
        // The same position is fed to every provider, so the chooser receives it whichever
        // provider it listens to.
        for (String provider : locations.getAllProviders())
        {
            shadowOf(locations).simulateLocation(provider, nearZwijndrecht);
        }
        // Near Zwijndrecht the field fills with 201 - ZWD, the adapter lists it first and
        // selecting a track is enabled.
        select.findViewById(R.id.gps_button).performClick();

        AutoCompleteTextView field = (AutoCompleteTextView) select.findViewById(R.id.drp);
        assertEquals("201 - ZWD", field.getText().toString());
        assertEquals("201 - ZWD", field.getAdapter().getItem(0).toString());
        assertTrue(select.findViewById(R.id.select_track).isEnabled());

        // While looking, a more precise fix near Kijfhoek puts the tracks of Kijfhoek first.
        for (Location fix : Arrays.asList(fix(51.8140, 4.6320, 500, 10), fix(51.8290, 4.6030, 20, 20)))
        {
            for (String provider : locations.getAllProviders())
            {
                shadowOf(locations).simulateLocation(provider, fix);
            }
        }
        // Only the adapter order is checked here, and it changes only after the location update
        // arrives, hence the wait.
        waitUntil(() -> "101 - KFH".equals(field.getAdapter().getItem(0).toString()));
    }
}
