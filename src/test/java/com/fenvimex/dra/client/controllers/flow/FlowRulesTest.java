/*
 * Drives the FlowController from a bare Activity and reads each activity it starts from the
 * Robolectric shadow. It checks which screens each menu entry leads through, how Step finds and
 * clears steps in flows that loop back to the menu, and the arrival extra the location chooser
 * receives.
 */
package com.fenvimex.dra.client.controllers.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvimex.dra.client.DraTestCase;
import com.fenvimex.dra.client.arrival.PutShuntPartOnBusinessConnectionTrackActivity;
import com.fenvimex.dra.client.arrival.PutShuntPartOnTrackActivity;
import com.fenvimex.dra.client.arrival.SelectSideToPutShuntPartActivity;
import com.fenvimex.dra.client.controllers.FlowController;
import com.fenvimex.dra.client.leave.LeaveCommandActivity;
import com.fenvimex.dra.client.leave.LeaveCustomerSelectCarsActivity;
import com.fenvimex.dra.client.leave.LeaveSortActivity;
import com.fenvimex.dra.client.menu.MenuActivity;
import com.fenvimex.dra.client.occupancy.ScheduleLocationOccupancyActivity;
import com.fenvimex.dra.client.railyard.SelectScheduleLocationAndCustomerTrackActivity;
import com.fenvimex.dra.client.railyard.SelectScheduleLocationTrackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens that each menu entry and each next step of the flows reach. */
public class FlowRulesTest extends DraTestCase
{
    /**
     * Serves only as the context the flows start screens from; its shadow records each started
     * intent.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).create().get();

    private Intent started()
    {
        // getNextStartedActivity removes the intent it returns, so each call reads the next screen
        // started. It returns null when none was started, which fails the caller with a
        // NullPointerException.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void assertSteps(FlowController flow, String entry, Class<?>... screens)
    {
        // The first screen is reached by entry name and the rest by next without a name; goHome
        // must then start MenuActivity.
        flow.next(screen, entry);
        assertEquals(entry, screens[0].getName(), started().getComponent().getClassName());
        for (int i = 1; i < screens.length; i++)
        {
            flow.next(screen);
            assertEquals(entry + " step " + i, screens[i].getName(), started().getComponent().getClassName());
        }
        flow.goHome(screen);
        assertEquals(MenuActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void everyMenuEntryLeadsThroughItsScreens()
    {
        FlowController flow = app.getFlowController();
        assertSteps(flow, Flows.SELECT_LEAVE_LOCATION, SelectScheduleLocationTrackActivity.class, ScheduleLocationOccupancyActivity.class,
                LeaveCommandActivity.class, MenuActivity.class);
        assertSteps(flow, Flows.SELECT_LEAVE_COMPANY_LOCATION, SelectScheduleLocationAndCustomerTrackActivity.class,
                LeaveCustomerSelectCarsActivity.class, LeaveSortActivity.class, MenuActivity.class);
        // Arrive and continue goes on into leaving from the track the cars were put on, then home.
        assertSteps(flow, Flows.SELECT_ARRIVE_LOCATION, SelectScheduleLocationTrackActivity.class, SelectSideToPutShuntPartActivity.class,
                PutShuntPartOnTrackActivity.class, ScheduleLocationOccupancyActivity.class, LeaveCommandActivity.class, MenuActivity.class);
        assertSteps(flow, Flows.SELECT_ARRIVE_COMPANY_LOCATION, SelectScheduleLocationAndCustomerTrackActivity.class,
                SelectSideToPutShuntPartActivity.class, PutShuntPartOnBusinessConnectionTrackActivity.class,
                LeaveCustomerSelectCarsActivity.class, LeaveSortActivity.class, MenuActivity.class);
    }

    /** The flows loop back to the menu: steps are found in every branch and clearing ends. */
    @Test
    public void stepsAreFoundAndClearedInTheLoopingFlows()
    {
        Step menu = new Flows(app.getLocationController(), app.getShuntPartController()).composeFlows(app);
        // side is the second step after the entry for arriving at a company location.
        Step side = menu.next(Flows.SELECT_ARRIVE_COMPANY_LOCATION).next();
        // Finding SORT_CARS from the menu and MENU from side shows that find searches all branches
        // and follows the loop back to the menu without running forever.
        assertEquals(Flows.SORT_CARS, menu.find(Flows.SORT_CARS).getName());
        assertSame(menu, side.find(Flows.MENU));
        assertNull(menu.find("unknown"));

        // After clearing, menu.next() must return menu itself and side.previous() must return
        // side, which the next two assertions require.
        menu.clearNextSteps();
        assertSame(menu, menu.next());
        assertSame(side, side.previous());
    }

    @Test
    public void arrivalsTellTheChooserTheyArrive()
    {
        FlowController flow = app.getFlowController();
        flow.next(screen, Flows.SELECT_ARRIVE_LOCATION);
        // The default passed is the opposite of the expected value, so a missing extra fails the
        // assertion.
        assertEquals(true, started().getBooleanExtra("arrival", false));
        flow.goHome(screen);
        // Reads and drops the MenuActivity intent from goHome, so the next read is the chooser's.
        started();
        flow.next(screen, Flows.SELECT_LEAVE_COMPANY_LOCATION);
        assertEquals(false, started().getBooleanExtra("arrival", true));
    }
}
