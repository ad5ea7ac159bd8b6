package com.fenvimex.dra.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvimex.dra.client.login.LoginEvents;
import com.fenvimex.dra.client.login.PinView;
import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.Company;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationData;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationTrackData;
import com.fenvimex.dra.client.occupancy.OccupancyEvents;
import com.fenvimex.dra.client.railyard.RailYardEvents;
import com.fenvimex.dra.client.util.HelpActivity;
import com.fenvimex.dra.client.model.command.LeaveCommand;
import com.fenvimex.dra.client.model.command.LeaveType;
import com.fenvimex.dra.client.model.data.CommandResponse;
import com.fenvimex.dra.client.robospice.CommandRequest;
import com.android.internal.view.menu.MenuBuilder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.fenvimex.dra.stub.DraServerStub;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.util.function.BooleanSupplier;

/**
 * Runs a job through the app as Robolectric hosts it, against a fresh seed of the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DraTestCase
{
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private static boolean serverStopped;
    protected DRAApplication app;

    @Before
    public void freshServer() throws Exception
    {
        app = (DRAApplication) RuntimeEnvironment.getApplication();
        if (serverStopped)
        {
            restartServer();
        }
        TestDRAApplication.server.reload();
        // A device has an id; Robolectric's has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
    }

    /** The default bus outlives the test's application; the next one starts with an empty bus. */
    @After
    public void freshBus() throws Exception
    {
        java.lang.reflect.Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        controllers.clear();
    }

    /** The server goes away: nothing reaches it until it is restarted. */
    protected static void stopServer()
    {
        TestDRAApplication.server.stop();
        serverStopped = true;
    }

    /** The server comes back at the same address, with its seed. */
    protected static void restartServer() throws IOException
    {
        TestDRAApplication.server = new DraServerStub(URI.create(TestDRAApplication.server.baseUrl()).getPort());
        serverStopped = false;
    }

    /**
     * Lets the main looper run until the condition holds, at most 20 seconds: a request that fails
     * is tried again by RoboSpice before it is reported.
     */
    protected static void waitUntil(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 20000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
            {
                return;
            }
            if (System.currentTimeMillis() > end)
            {
                fail("timed out waiting");
            }
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent)
    {
        // The screen on top has the window focus, as on a device.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> screen)
    {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen the activity started, built from its intent; the one it came from is paused. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected)
    {
        ActivityController<? extends Activity> previous = controllers.get(from);
        if (previous != null && !from.isFinishing())
        {
            previous.pause();
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        if (!expected.getName().equals(intent.getComponent().getClassName()))
        {
            fail(from.getClass().getSimpleName() + " started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return start(expected, intent);
    }

    /** Taps an item of the screen's action bar, as the window hands it to the screen. */
    protected static void tapMenuItem(Activity screen, int id)
    {
        MenuBuilder menu = new MenuBuilder(screen);
        menu.setCallback(new MenuBuilder.Callback()
        {
            @Override
            public boolean onMenuItemSelected(MenuBuilder builder, MenuItem item)
            {
                return screen.onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder builder)
            {
            }
        });
        screen.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(id, 0);
    }

    /** Refresh, the item the screen adds with id 0, reloads the list; Help opens the help and reloads nothing. */
    protected static void assertRefreshReloadsTheList(Activity screen)
    {
        View list = screen.findViewById(R.id.list);
        tapMenuItem(screen, 0);
        assertFalse("hidden while the new request runs", list.isShown());
        waitUntil(list::isShown);

        tapMenuItem(screen, R.id.action_about);
        assertTrue("help reloads nothing", list.isShown());
        assertEquals(HelpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The next start of the given service, passing over the others the app started. */
    protected Intent startedService(Class<?> service)
    {
        Intent intent = shadowOf(app).getNextStartedService();
        while (!service.getName().equals(intent.getComponent().getClassName()))
        {
            intent = shadowOf(app).getNextStartedService();
        }
        return intent;
    }

    /** Types the digits into the PIN boxes of the screen, one box after the other. */
    protected static void typePin(Activity screen, String pin)
    {
        PinView pinView = (PinView) screen.findViewById(R.id.pinView);
        for (int i = 0; i < pin.length(); i++)
        {
            EditText box = pinView.getPinboxes().get(i);
            box.requestFocus();
            box.getText().append(pin.charAt(i));
        }
    }

    /** Logs a seed user in through the UserController and the server stand-in. */
    protected void login(String userId, String pin, String company)
    {
        User user = new User(new Company(company), userId, "device", "", "1.0");
        app.getUserController().login(user, pin, new LoginSubscriber());
        waitUntil(() -> app.getUserController().getUser().isLoggedIn());
    }

    /** Takes cars off a track through the app's gateway, so the server holds them in transit. */
    protected void leaveThroughServer(String location, String track, String... wagonNumbers)
    {
        CommandResponse[] answer = new CommandResponse[1];
        LeaveCommand leave = new LeaveCommand(1, location, track, "RCN", Arrays.asList(wagonNumbers), Orientation.PLUS, LeaveType.RAILYARD);
        app.getGateway().executeCommand(CommandRequest.createCommandRequest(app.getCommandQueue(), leave, app.getUserController().getUser()),
                new RequestListener<CommandResponse>()
                {
                    @Override
                    public void onRequestFailure(SpiceException e)
                    {
                        throw new AssertionError(e);
                    }

                    @Override
                    public void onRequestSuccess(CommandResponse response)
                    {
                        answer[0] = response;
                    }
                });
        waitUntil(() -> answer[0] != null);
        assertTrue(answer[0].getMessage(), answer[0].wasSuccessful());
    }

    /** Pauses and resumes a screen that start() built, as coming back to it does. */
    protected static void comeBackTo(Activity screen)
    {
        controllers.get(screen).pause().resume();
    }

    /**
     * Chooses an entry of a dropdown field as a user does: types it, which filters the list, then
     * taps the first entry left in the list.
     */
    protected static void choose(AutoCompleteTextView field, String entry)
    {
        field.requestFocus();
        field.setText(entry);
        waitUntil(() -> field.getAdapter().getCount() > 0 && field.getAdapter().getItem(0).toString().equals(entry));
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
    }

    /** The rows a list shows, once it has laid them out. */
    protected static View row(ListView list, int position)
    {
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    protected static String wagonNumberOf(View row)
    {
        return ((TextView) row.findViewById(R.id.wagon_number)).getText().toString();
    }

    /** What the server says is on a track now, through the app's occupancy requests. */
    protected List<String> carsOnTrack(String location, String track, boolean businessConnection)
    {
        ScheduleLocation scheduleLocation = new ScheduleLocation(new ScheduleLocationData("", location, location, "", 1, 1, null));
        OccupancySubscriber subscriber = new OccupancySubscriber();
        String identifier = "check " + location + " " + track;
        if (businessConnection)
        {
            app.getOccupancyDataController().requestCustomerShunterLocation(identifier, app.getUserController().getUser(), scheduleLocation, subscriber);
        }
        else
        {
            app.getOccupancyDataController().requestReferenceShunterLocation(identifier, app.getUserController().getUser(), scheduleLocation, subscriber);
        }
        waitUntil(() -> subscriber.event != null);
        List<String> wagonNumbers = new ArrayList<>();
        for (RailCar car : subscriber.event.shunterLocation.getRailCarsOfTrack(new ScheduleLocationTrack(scheduleLocation, new ScheduleLocationTrackData(track))))
        {
            wagonNumbers.add(car.getWagonNumber());
        }
        return wagonNumbers;
    }

    /** Asks the server for the rail yards through the app, as the location chooser does, and waits for them. */
    protected void loadReferenceYards(String identifier)
    {
        YardsSubscriber subscriber = new YardsSubscriber();
        app.getReferenceDataController().requestReferenceRailYards(identifier, app.getUserController().getUser(), subscriber);
        waitUntil(() -> subscriber.loaded);
    }

    public static class YardsSubscriber
    {
        boolean loaded;

        public void onEvent(RailYardEvents.ReferenceDataRequestCompletedEvent event)
        {
            loaded = true;
        }
    }

    public static class OccupancySubscriber
    {
        OccupancyEvents.OccupancyLoadingEventCompleted event;

        public void onEvent(OccupancyEvents.OccupancyLoadingEventCompleted completed)
        {
            event = completed;
        }
    }

    public static class LoginSubscriber
    {
        public void onEvent(LoginEvents.LoginEvent event)
        {
        }
    }
}
