package com.fenvimex.dra.client.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvimex.dra.client.DraTestCase;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.TestDRAApplication;
import com.fenvimex.dra.client.menu.MenuActivity;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.command.LeaveCommand;
import com.fenvimex.dra.client.model.command.LeaveType;
import com.fenvimex.dra.client.model.data.RailCarData;
import com.fenvimex.dra.client.model.data.ShuntPartData;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.stub.DraServerStub;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** J2, J3, J13, J14, J18: logging in and out, the session and leaving the app. */
public class LoginJobsTest extends DraTestCase
{
    private LoginActivity loginScreen()
    {
        LoginActivity login = next(start(MenuActivity.class), LoginActivity.class);
        AutoCompleteTextView company = (AutoCompleteTextView) login.findViewById(R.id.companyTextView);
        waitUntil(() -> company.getAdapter() != null);
        return login;
    }

    private void fillIn(LoginActivity login, String company, String user)
    {
        ((AutoCompleteTextView) login.findViewById(R.id.companyTextView)).setText(company);
        ((EditText) login.findViewById(R.id.userEditText)).setText(user);
    }

    private static String text(android.app.Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** J2: the companies of the server; company, user and PIN log in and the menu shows who. */
    @Test
    public void coldLoginShowsTheUserOnTheMenu()
    {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        menu.pause();
        LoginActivity login = next(menu.get(), LoginActivity.class);
        AutoCompleteTextView company = (AutoCompleteTextView) login.findViewById(R.id.companyTextView);
        waitUntil(() -> company.getAdapter() != null);
        assertEquals(2, company.getAdapter().getCount());
        assertEquals("RCN", company.getAdapter().getItem(0).toString());

        fillIn(login, "RCN", "Jan");
        typePin(login, "12345");
        waitUntil(login::isFinishing);

        menu.resume();
        assertEquals("Jan De Vries", text(menu.get(), R.id.userText));
        assertEquals("RCN", text(menu.get(), R.id.companyText));
    }

    /** J2: when the server has no companies, the field asks for them again when it gets the focus. */
    @Test
    @SuppressWarnings("unchecked")
    public void noCompaniesAreAskedForAgain() throws Exception
    {
        Field seedField = DraServerStub.class.getDeclaredField("seed");
        seedField.setAccessible(true);
        Map<String, Object> seed = (Map<String, Object>) seedField.get(TestDRAApplication.server);
        Object companies = seed.put("companies", Collections.emptyList());
        LoginActivity login = next(start(MenuActivity.class), LoginActivity.class);
        AutoCompleteTextView company = (AutoCompleteTextView) login.findViewById(R.id.companyTextView);
        waitUntil(() -> login.getString(R.string.login_companies_failed_text).equals(company.getHint().toString()));
        // every request of the screen's start has its answer
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);

        seed.put("companies", companies);
        company.getOnFocusChangeListener().onFocusChange(company, true);
        waitUntil(() -> company.getAdapter() != null);
        assertEquals(2, company.getAdapter().getCount());
    }

    /** J2: company and user typed in stay when the screen is built again, as on a rotation. */
    @Test
    public void typedCompanyAndUserSurviveARecreate()
    {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        fillIn(controller.get(), "RCN", "jan");
        LoginActivity recreated = controller.recreate().get();
        assertEquals("RCN", text(recreated, R.id.companyTextView));
        assertEquals("jan", text(recreated, R.id.userEditText));
    }

    /** J2: a wrong PIN shows the failure dialog, which clears the PIN. */
    @Test
    public void wrongPinShowsLoginFailedAndClearsThePin()
    {
        LoginActivity login = loginScreen();
        fillIn(login, "RCN", "jan");
        typePin(login, "11111");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.title_login_failed), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (EditText box : ((PinView) login.findViewById(R.id.pinView)).getPinboxes())
        {
            assertEquals("", box.getText().toString());
        }
        assertFalse(login.isFinishing());
        assertTrue(app.getUserController().getUser().isNone());
    }

    /** J2: without a user the login fails at once, before any answer of the server is read. */
    @Test
    public void emptyUserFailsWithoutARequest()
    {
        LoginActivity login = loginScreen();
        fillIn(login, "RCN", "");
        typePin(login, "12345");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.title_login_failed), shadowOf(dialog).getTitle().toString());
    }

    /** J2: an app version below the server's minimum gets the version dialog. */
    @Test
    public void tooOldAppVersionShowsTheVersionDialog()
    {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        LoginActivity login = loginScreen();
        fillIn(login, "RCN", "jan");
        typePin(login, "12345");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(login.getString(R.string.wrong_app_version_title, "1.0"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(login.isFinishing());
    }

    /** J3: after 30 s away the known user gets the PIN screen; the right PIN returns. */
    @Test
    public void warmLoginAfterTheSessionLapsed()
    {
        login("jan", "12345", "RCN");
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        menu.pause();
        app.getUserController().getUser().setLastTimestamp(System.currentTimeMillis() - 31000);
        menu.resume().pause();

        KnownUserLoginActivity known = next(menu.get(), KnownUserLoginActivity.class);
        assertEquals("jan", text(known, R.id.label_user));

        typePin(known, "54321");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(known.getString(R.string.title_login_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(((PinView) known.findViewById(R.id.pinView)).getPinboxes().get(0).isEnabled());

        typePin(known, "12345");
        waitUntil(known::isFinishing);
        assertFalse(app.getUserController().sessionExpired());
    }

    /** J3: the logout button of the PIN screen leads to the login screen. */
    @Test
    public void warmLoginLogoutLeadsToLogin()
    {
        login("jan", "12345", "RCN");
        app.getUserController().getUser().setLastTimestamp(-1);
        KnownUserLoginActivity known = next(start(MenuActivity.class), KnownUserLoginActivity.class);

        known.findViewById(R.id.button_logout).performClick();

        next(known, LoginActivity.class);
        assertTrue(known.isFinishing());
        assertTrue(app.getUserController().getUser().isNone());
    }

    /** J13: the logout item resets the user's state and shows the login screen. */
    @Test
    public void logoutItemResetsAndShowsLogin()
    {
        login("jan", "12345", "RCN");
        app.getDataStore().saveShuntPart(new ShuntPart(new ShuntPartData("SP1", Collections.<RailCarData>emptyList(), "KFH")));
        MenuActivity menu = start(MenuActivity.class);

        shadowOf(menu).clickMenuItem(R.id.action_logout);

        next(menu, LoginActivity.class);
        assertTrue(app.getUserController().getUser().isNone());
        assertEquals("empty", app.getDataStore().loadShuntPart().getOriginScheduleLocationCode());
    }

    /** J14: back on the menu, confirmed, clears the user, keeps the sequence number, stops the gateway. */
    @Test
    public void exitFromTheMenuStoresTheSequenceNumber()
    {
        login("jan", "12345", "RCN");
        app.getCommandQueue().addCommandToQueue(new LeaveCommand(1, "KFH", "101", "RCN", Arrays.asList("338447840073"), Orientation.PLUS, LeaveType.RAILYARD));
        MenuActivity menu = start(MenuActivity.class);

        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        assertTrue(app.getUserController().getUser().isNone());
        assertEquals(1, app.getDataStore().loadSequenceNumber());
        assertFalse(app.getGateway().getRequestManager().isStarted());
    }

    /** J18: a 401 outside the login screens logs the user out to the login screen. */
    @Test
    public void unauthorizedAnswerLogsOut()
    {
        login("jan", "12345", "RCN");
        app.getUserController().getUser().setHash("not the hash of the pin");
        MenuActivity menu = start(MenuActivity.class);

        waitUntil(() -> app.getUserController().getUser().isNone());
        next(menu, LoginActivity.class);
    }
}
