package com.fenvimex.dra.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.fenvimex.dra.client.login.LoginEvents;
import com.fenvimex.dra.client.login.PinView;
import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.Company;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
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
    protected DRAApplication app;

    @Before
    public void freshServer() throws Exception
    {
        app = (DRAApplication) RuntimeEnvironment.getApplication();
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
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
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

    public static class LoginSubscriber
    {
        public void onEvent(LoginEvents.LoginEvent event)
        {
        }
    }
}
