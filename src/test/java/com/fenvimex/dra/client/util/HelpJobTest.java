/*
 * Opens every screen listed in the table in turn, picks its help menu item and checks that the
 * help screen it starts shows the title and text strings paired with that screen, then closes that
 * help screen with its close button. A single test walks the table, using the start and next
 * helpers of DraTestCase. Before the click, the intents each screen started on its own are
 * drained, so what is read afterwards comes from the help click.
 */
package com.fenvimex.dra.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenvimex.dra.client.DraTestCase;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.arrival.PutShuntPartOnBusinessConnectionTrackActivity;
import com.fenvimex.dra.client.arrival.PutShuntPartOnTrackActivity;
import com.fenvimex.dra.client.arrival.SelectSideToPutShuntPartActivity;
import com.fenvimex.dra.client.leave.LeaveCommandActivity;
import com.fenvimex.dra.client.leave.LeaveCustomerSelectCarsActivity;
import com.fenvimex.dra.client.leave.LeaveSortActivity;
import com.fenvimex.dra.client.login.KnownUserLoginActivity;
import com.fenvimex.dra.client.login.LoginActivity;
import com.fenvimex.dra.client.menu.MenuActivity;
import com.fenvimex.dra.client.occupancy.ScheduleLocationOccupancyActivity;
import com.fenvimex.dra.client.railyard.SelectScheduleLocationAndCustomerTrackActivity;
import com.fenvimex.dra.client.railyard.SelectScheduleLocationTrackActivity;

import org.junit.Test;

/** J10: the help item of each screen shows that screen's help, which closes again. */
public class HelpJobTest extends DraTestCase
{
    /**
     * Each row holds the screen class, the resource id of the expected help title and the resource
     * id of the expected help text; the loop reads them back by position and casts them. Rows may
     * share strings: both track-selection screens expect the select_track pair, and the last two
     * rows expect the same pair as each other.
     */
    private final Object[][] screens = {
            {MenuActivity.class, R.string.main_menu_helptitle, R.string.main_menu_helptext},
            {LoginActivity.class, R.string.cold_login_helptitle, R.string.cold_login_helptext},
            {KnownUserLoginActivity.class, R.string.warm_login_helptitle, R.string.warm_login_helptext},
            {SelectScheduleLocationTrackActivity.class, R.string.select_track_helptitle, R.string.select_track_helptext},
            {SelectScheduleLocationAndCustomerTrackActivity.class, R.string.select_track_helptitle, R.string.select_track_helptext},
            {ScheduleLocationOccupancyActivity.class, R.string.scheduleLocation_occupancy_helptitle, R.string.schedule_location_occupancy_helptext},
            {LeaveCommandActivity.class, R.string.select_cars_helptitle, R.string.select_cars_helptext},
            {LeaveCustomerSelectCarsActivity.class, R.string.leave_customer_select_cars_helptitle, R.string.leave_customer_select_cars_helptext},
            {LeaveSortActivity.class, R.string.leave_sort_helptitle, R.string.leave_sort_helptext},
            {SelectSideToPutShuntPartActivity.class, R.string.putshuntpart_on_track_helptitle, R.string.select_side_to_put_shuntpart_on_track_helptext},
            {PutShuntPartOnTrackActivity.class, R.string.select_side_to_put_shuntpart_on_track_helptitle, R.string.putshuntpart_on_track_helptext},
            {PutShuntPartOnBusinessConnectionTrackActivity.class, R.string.select_side_to_put_shuntpart_on_track_helptitle, R.string.putshuntpart_on_track_helptext}};

    /**
     * Stops at the first row whose help is wrong, because assertEquals throws there.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenShowsItsOwnHelp()
    {
        for (Object[] entry : screens)
        {
            // This unchecked cast is why the method suppresses the warning; the table is the only
            // source of these values.
            Class<? extends Activity> type = (Class<? extends Activity>) entry[0];
            // Every screen gets the same kind of intent, aimed at its own class and carrying the
            // extra Orientation set to PLUS.
            Activity screen = start(type, new Intent(app, type).putExtra("Orientation", "PLUS"));
            // Robolectric's getNextStartedActivity removes and returns one started intent per
            // call, so the empty loop drains whatever the screen started while launching. Without
            // it, the help check could read one of those intents instead.
            while (shadowOf(screen).getNextStartedActivity() != null)
            {
                // what the screen started by itself
            }

            // Simulates choosing the menu item with id action_about, which is expected to start
            // the help screen.
            shadowOf(screen).clickMenuItem(R.id.action_about);

            HelpActivity help = next(screen, HelpActivity.class);
            // The screen's simple name is the failure message, so a wrong title or text points at
            // the row that produced it.
            assertEquals(type.getSimpleName(), app.getString((Integer) entry[1]), ((TextView) help.findViewById(R.id.help_title)).getText().toString());
            assertEquals(type.getSimpleName(), app.getString((Integer) entry[2]), ((TextView) help.findViewById(R.id.help_text)).getText().toString());
            help.findViewById(R.id.close_button).performClick();
            // Passes only if the close button made the help screen finish; each row then repeats
            // this on the same app.
            assertTrue(help.isFinishing());
        }
    }
}
