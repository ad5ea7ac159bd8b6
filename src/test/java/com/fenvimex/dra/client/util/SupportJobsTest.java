/*
 * Drives the support functions of the main menu through Robolectric. These are the settings rows
 * that reset reference data, clear the occupancy cache, drop the stored shunt part and mail a bug
 * report, plus the feedback mail, the removal of expired queued commands and the store reset on a
 * version change. settings() logs in, loads reference yards and opens the settings fragment over
 * the menu, then returns its list. click() then finds a row by preference key, clicks it and runs
 * the main looper so that dialogs and toasts appear. The menu field keeps the started menu so
 * tests can read the intents started from it.
 */
package com.fenvimex.dra.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvimex.dra.client.DraTestCase;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.controllers.CommandQueue;
import com.fenvimex.dra.client.menu.MenuActivity;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.command.LeaveCommand;
import com.fenvimex.dra.client.model.command.LeaveType;
import com.fenvimex.dra.client.model.data.RailCarData;
import com.fenvimex.dra.client.model.data.ShuntPartData;
import com.fenvimex.dra.client.network.RemoveExpiredCommandService;
import com.fenvimex.dra.client.preferences.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** J11, J12, J16, J17: settings, feedback mail, expired commands and upgrades. */
public class SupportJobsTest extends DraTestCase
{
    /**
     * Set by settings() and by the feedback test; the shadow of this activity holds the intents
     * started from it.
     */
    private MenuActivity menu;

    /**
     * Must run before click(): it leaves the logged-in user, the loaded yards and a list with an
     * adapter in place.
     */
    private ListView settings()
    {
        login("jan", "12345", "RCN");
        loadReferenceYards("yards");
        // Guards the setup, since the reset test expects the summary to read version 7 before the
        // reset and version 7 again after reloading.
        assertEquals(7, app.getDataStore().loadReferenceDataVersion().getVersion());
        menu = start(MenuActivity.class);
        shadowOf(menu).clickMenuItem(R.id.action_settings);
        // Runs the pending main-thread work so the fragment shown by the settings item is in place
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getFragmentManager().findFragmentById(android.R.id.content) instanceof SettingsFragment);
        ListView list = (ListView) menu.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
        // click() reads this adapter, so the wait keeps it from being null there.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Clicks the first row whose item is a Preference with this key and returns that Preference,
     * so its summary can be checked after the click; rows of other types are skipped. A key with
     * no row fails the test with an AssertionError naming the key.
     */
    private static Preference click(ListView settings, String key)
    {
        ListAdapter rows = settings.getAdapter();
        for (int i = 0; i < rows.getCount(); i++)
        {
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey()))
            {
                // No view is passed; the position and the id are both the row index.
                settings.performItemClick(null, i, i);
                // Lets the work posted by the click run, such as showing a dialog or a toast,
                // before the caller checks it.
                shadowOf(Looper.getMainLooper()).idle();
                return (Preference) rows.getItem(i);
            }
        }
        throw new AssertionError("no setting " + key);
    }

    /** J11: resetting the reference data stores version 0 without yards; the next request downloads them again. */
    @Test
    public void settingsResetTheReferenceData()
    {
        ListView settings = settings();
        String key = app.getString(R.string.reset_dataversion_key);
        Preference reset = click(settings, key);
        // The summary shows the stored version and the number of yards, here 7 and 2 from the
        // setup.
        assertEquals("Versie: 7, aantal emplacementen: 2", reset.getSummary().toString());

        // The reset asks for confirmation; pressing the positive button and idling the looper
        // carries it out.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, app.getDataStore().loadReferenceDataVersion().getVersion());
        assertTrue(app.getDataStore().loadReferenceRailYards().isEmpty());
        // The same Preference object now shows the emptied store, so the summary is refreshed
        // after the reset.
        assertEquals("Versie: 0, aantal emplacementen: 0", reset.getSummary().toString());

        // A later load fills the store again with the same 2 yards and version 7.
        loadReferenceYards("again");
        assertEquals(2, app.getDataStore().loadReferenceRailYards().getRailYards().size());
        assertEquals(7, app.getDataStore().loadReferenceDataVersion().getVersion());
    }

    /** J11: clearing the occupancy cache, forgetting the stored shunt part, sending a bug report. */
    @Test
    public void settingsClearCachesAndSendABugReport()
    {
        ListView settings = settings();
        carsOnTrack("KFH", "101", false);
        // Stores a shunt part with one rail car, so the reload_shuntpart row has something to
        // remove; the test checks at the end that it is gone.
        app.getDataStore().saveShuntPart(new ShuntPart(new ShuntPartData("SP1", Arrays.asList(
                new RailCarData("338447840073", 1, "L", 1, "t", "OK", "RCN", Collections.emptyList(), "")), "KFH")));

        Preference cache = click(settings, app.getString(R.string.reset_dynamicdata_key));
        // After clearing, the summary reads 0/10, and a toast with the notification text confirms
        // the action.
        assertEquals("Gecachte dienstregelpunten: 0/10", cache.getSummary().toString());
        assertEquals(app.getString(R.string.reset_dynamicdata_notification), ShadowToast.getTextOfLatestToast());

        // The bug report goes out as a chooser that wraps a mail intent, so the mail is read from
        // the chooser's EXTRA_INTENT.
        click(settings, app.getString(R.string.send_bugreport_key));
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Do not write below this line"));
        // The path of the attachment Uri is opened as a file, which must be non-empty and end in
        // .txt.gz.
        File dump = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(dump.getName().endsWith(".txt.gz"));
        assertTrue(dump.length() > 0);

        // This row is found by a literal key, not by a string resource.
        click(settings, "reload_shuntpart");
        assertTrue(app.getDataStore().loadShuntPart().isEmpty());
        // The resource name is used as it is spelled in R.
        assertEquals(app.getString(R.string.relaod_shuntpart_feedback), ShadowToast.getTextOfLatestToast());
    }

    /** J12: the feedback item opens the mail chooser with the support subject and the user's details. */
    @Test
    public void feedbackItemOpensTheMailChooser()
    {
        login("jan", "12345", "RCN");
        menu = start(MenuActivity.class);
        // Discards the first started intent, so the one read after the click comes from the
        // feedback item.
        shadowOf(menu).getNextStartedActivity();

        shadowOf(menu).clickMenuItem(R.id.action_feedback);

        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(app.getString(R.string.email_subject_support), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Each check passes the body as its message, so a failure prints the whole mail text. The
        // body must name the logged-in user and company, the app version and the cache use.
        assertTrue(body, body.contains("(user: jan de vries/jan vervoerder: RCN)"));
        assertTrue(body, body.contains("App-versie: 1.0"));
        assertTrue(body, body.contains("Gecachte dienstregelpunten: 0/10"));
    }

    /** J16: going from screen to screen drops the commands queued more than a minute ago. */
    @Test
    public void expiredCommandsLeaveTheQueue() throws Exception
    {
        // Two otherwise alike leave commands on different tracks and with different wagons; only
        // the first is meant to expire.
        LeaveCommand old = new LeaveCommand(1, "KFH", "101", "RCN", Arrays.asList("338447840073"), Orientation.PLUS, LeaveType.RAILYARD);
        LeaveCommand fresh = new LeaveCommand(1, "KFH", "103", "RCN", Arrays.asList("318445120213"), Orientation.PLUS, LeaveType.RAILYARD);
        // old is queued while the interval is 20, and the 50 ms sleep then lets it age. The
        // interval goes back to TIMEOUT before fresh is queued, and the final check expects each
        // command to keep the interval that was set when it was added.
        app.getCommandQueue().setExpirationInterval(20);
        app.getCommandQueue().addCommandToQueue(old);
        Thread.sleep(50);
        app.getCommandQueue().setExpirationInterval(CommandQueue.TIMEOUT);
        app.getCommandQueue().addCommandToQueue(fresh);

        // Starting a screen, here HelpActivity, is expected to start RemoveExpiredCommandService;
        // startedService fetches the intent that service was started with.
        start(HelpActivity.class);
        Intent service = startedService(RemoveExpiredCommandService.class);
        // Robolectric does not run started services by itself, so the service is built from that
        // intent, created and given one start command with flags 0 and start id 1.
        Robolectric.buildService(RemoveExpiredCommandService.class, service).create().startCommand(0, 1);

        // Only fresh remains, as the single element of the list.
        assertEquals(Collections.singletonList(fresh), app.getCommandQueue().getCommands());
    }

    /** J17: a start with another version than the last run clears the store. */
    @Test
    public void upgradeClearsTheStore()
    {
        // A last-run version of 0.9 differs from the current 1.0, and sequence number 12 is stored
        // data that a clear must remove.
        app.getDataStore().setLastRunnedVersion("0.9");
        app.getDataStore().saveSequenceNumber(12);

        // Running onCreate again performs the start-up upgrade check.
        app.onCreate();

        // The store was cleared and the current version recorded, and the app still built its flow
        // controller.
        assertEquals(0, app.getDataStore().loadSequenceNumber());
        assertEquals("1.0", app.getDataStore().getLastRunnedVersion());
        assertNotNull(app.getFlowController());
    }

}
