/*
 * Checks controller rules without the UI: sequence numbers and expiry in the command queue, how
 * ShuntPartController judges the parts a server returns, that only the latest request of a
 * controller is acted on, and when reference rail yards are downloaded rather than read from the
 * data store. The shunt part and superseded-request tests drive the controllers through
 * AnsweringGateway and read results from an Events collector. The reference data test runs against
 * the real gateway and the server started by the test application.
 */
package com.fenvimex.dra.client.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvimex.dra.client.DraTestCase;
import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.menu.ShuntPartEvents;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.command.Command;
import com.fenvimex.dra.client.model.command.LeaveCommand;
import com.fenvimex.dra.client.model.command.LeaveType;
import com.fenvimex.dra.client.model.data.CargoData;
import com.fenvimex.dra.client.model.data.DynamicDataVersion;
import com.fenvimex.dra.client.model.data.RailCarData;
import com.fenvimex.dra.client.model.data.RailYardData;
import com.fenvimex.dra.client.model.data.ShuntPartData;
import com.fenvimex.dra.client.model.data.ShuntPartResponse;
import com.fenvimex.dra.client.model.data.VersionInfo;
import com.fenvimex.dra.client.model.refdata.ReferenceDataVersion;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationData;
import com.fenvimex.dra.client.occupancy.OccupancyEvents;
import com.fenvimex.dra.client.railyard.RailYardEvents;
import com.fenvimex.dra.client.util.CommunicationErrorLog;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules of the controllers the rail-yard jobs rest on. */
public class ControllerRulesTest extends DraTestCase
{
    /**
     * Subscriber passed to the controllers; each event delivered through one of the onEvent
     * methods is appended in arrival order.
     */
    public static class Events
    {
        final List<Object> received = new ArrayList<>();

        public void onEvent(ShuntPartEvents.ShuntPartCheckedEvent event)
        {
            received.add(event);
        }

        public void onEvent(RailYardEvents.ReferenceDataRequestCompletedEvent event)
        {
            received.add(event);
        }

        public void onEvent(OccupancyEvents.OccupancyLoadingEventCompleted event)
        {
            received.add(event);
        }

        @SuppressWarnings("unchecked")
        <T> T last()
        {
            // Throws when nothing has arrived yet, since the index becomes -1. The cast is
            // unchecked, so a wrong expected type fails at the caller's assignment.
            return (T) received.get(received.size() - 1);
        }
    }

    private static RailCarData car(String wagonNumber, int position)
    {
        // Only the wagon number and position vary; the final assertions of
        // shuntPartAnswersNoneSeveralEmptyOrOne rely on position for the order of cars.
        return new RailCarData(wagonNumber, position, "E", 20000, "t", "OK", "RCN", Collections.<CargoData>emptyList(), "");
    }

    private static LeaveCommand leave()
    {
        return new LeaveCommand(1, "KFH", "101", "RCN", Arrays.asList("338447840073"), Orientation.PLUS, LeaveType.RAILYARD);
    }

    @Test
    public void queuedCommandsGetSequenceNumbersAndExpire() throws Exception
    {
        // The sequencer starts at 41, so the first queued command gets 42 and the second 43.
        CommandQueue queue = new CommandQueue(new Sequencer(41));
        queue.setExpirationInterval(50);
        Command old = leave();
        queue.addCommandToQueue(old);
        // Sleeping 80 ms with a 50 ms interval puts old past its expiry; the interval is then set
        // back so fresh is not.
        Thread.sleep(80);
        queue.setExpirationInterval(CommandQueue.TIMEOUT);
        Command fresh = leave();
        queue.addCommandToQueue(fresh);

        assertEquals(42, old.getSequenceNumber());
        assertEquals(43, queue.getLastUsedSequenceNumber());
        // old still counts as timed out after the interval was set back, so the check depends on
        // the interval in force when old was queued.
        assertTrue(queue.commandTimedOut(old));
        assertFalse(queue.commandTimedOut(fresh));
        queue.removeExpiredCommands();
        assertEquals(Collections.singletonList(fresh), queue.getCommands());
    }

    @Test
    public void shuntPartAnswersNoneSeveralEmptyOrOne()
    {
        AnsweringGateway gateway = new AnsweringGateway();
        CommunicationErrorLog errorLog = new CommunicationErrorLog();
        ShuntPartController controller = new ShuntPartController(EventBus.getDefault(), app.getDataStore(), gateway, errorLog);
        User user = new User();
        Events events = new Events();
        ShuntPartData one = new ShuntPartData("SP1", new ArrayList<>(Arrays.asList(car("B", 2), car("A", 1))), "KFH");
        // Each row holds the answer's parts, then the expected isUsable and shuntPartError: no
        // parts, two parts, one part without cars, one part with cars.
        Object[][] answers = {
                {Collections.emptyList(), false, false},
                {Arrays.asList(one, new ShuntPartData("SP2", Arrays.asList(car("C", 1)), "KFH")), false, true},
                {Arrays.asList(new ShuntPartData("SP3", Collections.<RailCarData>emptyList(), "KFH")), false, true},
                {Arrays.asList(one), true, false}};
        for (int i = 0; i < answers.length; i++)
        {
            // One request per round and no other caller, so request i is answered by
            // gateway.answer(i).
            controller.requestShuntPart(user, events, "check " + i);
            @SuppressWarnings("unchecked")
            List<ShuntPartData> parts = (List<ShuntPartData>) answers[i][0];
            gateway.answer(i, new ShuntPartResponse(new VersionInfo(0, 1), parts));
            ShuntPartEvents.ShuntPartCheckedEvent event = events.last();
            assertEquals("answer " + i, answers[i][1], event.isUsable());
            assertEquals("answer " + i, answers[i][2], event.shuntPartError);
        }
        assertEquals(1, errorLog.getShuntPartErrorMessages().size());
        // SP1 was built with B at position 2 before A at position 1, so A first means the kept
        // shunt part is ordered by position, both in the controller and in the data store.
        assertEquals("A", controller.getShuntPart(user).getRailCars().get(0).getWagonNumber());
        assertEquals("A", app.getDataStore().loadShuntPart().getRailCars().get(0).getWagonNumber());
    }

    @Test
    public void answersOfSupersededRequestsAreDropped()
    {
        AnsweringGateway gateway = new AnsweringGateway();
        ShuntPartController shuntParts = new ShuntPartController(EventBus.getDefault(), app.getDataStore(), gateway, new CommunicationErrorLog());
        OccupancyDataController occupancy = new OccupancyDataController(gateway, EventBus.getDefault(), new CommunicationErrorLog(), new CommandQueue(new Sequencer(0)));
        Events events = new Events();
        User user = new User();
        ShuntPartResponse none = new ShuntPartResponse(new VersionInfo(0, 1), Collections.<ShuntPartData>emptyList());

        // Two requests go out before any answer. The answer to the first must produce no event at
        // all; only the answer to the second does.
        shuntParts.requestShuntPart(user, events, "first");
        shuntParts.requestShuntPart(user, events, "second");
        gateway.answer(0, none);
        assertTrue(events.received.isEmpty());
        gateway.answer(1, none);
        assertEquals("second", ((ShuntPartEvents.ShuntPartCheckedEvent) events.last()).identifier);

        ScheduleLocation kfh = new ScheduleLocation(new ScheduleLocationData("", "KFH", "KFH", "", 1, 1, null));
        ScheduleLocation zwd = new ScheduleLocation(new ScheduleLocationData("", "ZWD", "ZWD", "", 1, 1, null));
        // The gateway is shared, so these two requests take indexes 2 and 3, after the two shunt
        // part requests.
        occupancy.requestReferenceShunterLocation("a", user, kfh, events);
        occupancy.requestReferenceShunterLocation("b", user, zwd, events);
        // Answering the superseded KFH request adds no request, while answering the ZWD one adds
        // one, taking the count from 4 to 5.
        gateway.answer(2, new DynamicDataVersion(3, 1));
        assertEquals("no data request for the first location", 4, gateway.requests.size());
        gateway.answer(3, new DynamicDataVersion(2, 1));
        assertEquals(5, gateway.requests.size());
    }

    @Test
    public void referenceDataIsDownloadedOnlyForAnotherVersion()
    {
        login("jan", "12345", "RCN");
        ReferenceDataController controller = app.getReferenceDataController();
        Events events = new Events();

        // These requests go through the real gateway to the server, so the test waits for the
        // event instead of reading it at once.
        controller.requestReferenceRailYards("1", app.getUserController().getUser(), events);
        waitUntil(() -> !events.received.isEmpty());
        RailYardEvents.ReferenceDataRequestCompletedEvent downloaded = events.last();
        assertEquals(7, downloaded.referenceDataVersion.getVersion());
        assertEquals(2, app.getDataStore().loadReferenceRailYards().getRailYards().size());

        // Same version: what the store holds is served, even when it differs from the server.
        RailYardData[] stored = app.getDataStore().loadReferenceRailYardData();
        app.getDataStore().saveReferenceData(new ReferenceDataVersion(1, 7), new RailYardData[] {stored[0]});
        controller.requestReferenceRailYards("2", app.getUserController().getUser(), events);
        // received keeps every event, so each round waits for the count to grow by one.
        waitUntil(() -> events.received.size() == 2);
        assertEquals(1, ((RailYardEvents.ReferenceDataRequestCompletedEvent) events.last()).referenceRailYards.getRailYards().size());

        // Another version: downloaded again.
        app.getDataStore().saveReferenceData(new ReferenceDataVersion(1, 6), new RailYardData[] {stored[0]});
        controller.requestReferenceRailYards("3", app.getUserController().getUser(), events);
        waitUntil(() -> events.received.size() == 3);
        assertEquals(2, ((RailYardEvents.ReferenceDataRequestCompletedEvent) events.last()).referenceRailYards.getRailYards().size());
        assertEquals(7, app.getDataStore().loadReferenceDataVersion().getVersion());
    }
}
