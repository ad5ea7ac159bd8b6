/*
 * Checks the start path: the package's launcher intent opens MenuActivity, which starts the login
 * screen when nobody is logged in.
 */
package com.fenvimex.dra.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvimex.dra.client.login.LoginActivity;
import com.fenvimex.dra.client.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    /** J1: the launcher with nobody logged in leads to the login screen. */
    @Test
    public void launcherWithNobodyLoggedInShowsLogin()
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenvimex.dra.client");
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();

        // The app under test is a subclass of DRAApplication, so its superclass is what gets
        // compared.
        assertEquals(DRAApplication.class, menu.getApplication().getClass().getSuperclass());
        // Only the first started activity is checked; MenuActivity is not followed any further.
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
