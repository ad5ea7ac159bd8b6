/*
 * Base of the app's screens. onCreate copies the shared controllers and the gateway from
 * DRAApplication into protected fields for subclasses, and onResume and onPause bracket the time a
 * screen listens on the default event bus. During that time a logout sends the visible screen to
 * the login screen, and on resume an expired session sends it to a full or a known-user login. The
 * action bar and back share one path: the home item calls onBackPressed, which obeys blockBack and
 * pops the settings fragment first; otherwise it steps the flow back and finishes.
 */
package com.fenvimex.dra.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.fenvimex.dra.client.controllers.FlowController;
import com.fenvimex.dra.client.controllers.LocationController;
import com.fenvimex.dra.client.controllers.OccupancyDataController;
import com.fenvimex.dra.client.controllers.ReferenceDataController;
import com.fenvimex.dra.client.controllers.ShuntPartController;
import com.fenvimex.dra.client.controllers.UserController;
import com.fenvimex.dra.client.login.KnownUserLoginActivity;
import com.fenvimex.dra.client.login.LoginActivity;
import com.fenvimex.dra.client.login.LoginEvents;
import com.fenvimex.dra.client.model.Orientation;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.ShunterLocation;
import com.fenvimex.dra.client.network.RemoveExpiredCommandService;
import com.fenvimex.dra.client.preferences.SettingsFragment;
import com.fenvimex.dra.client.robospice.Gateway;
import com.fenvimex.dra.client.util.DraQuery;
import com.fenvimex.dra.client.util.FeedbackMailIntentPreparation;
import com.fenvimex.dra.client.util.HelpActivity;

import de.greenrobot.event.EventBus;

/**
 * Base of every screen: hands the application's controllers to the screen, guards the session,
 * follows logouts and serves the action bar items.
 */
public class BaseDraActivity extends Activity
{
    protected DraQuery dq;
    protected DRAApplication application;
    protected UserController userController;
    protected ShuntPartController shuntPartController;
    protected FlowController flowController;
    protected LocationController locationController;
    protected ReferenceDataController referenceDataController;
    protected OccupancyDataController occupancyDataController;
    protected Gateway gateway;
    /**
     * While true, back does nothing; set while a command is on its way.
     */
    protected boolean blockBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and of any setContentView in a subclass.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        // Subclasses can use these fields only after calling super.onCreate; until then they are
        // null.
        dq = new DraQuery(this);
        application = (DRAApplication) getApplication();
        userController = application.getUserController();
        shuntPartController = application.getShuntPartController();
        flowController = application.getFlowController();
        locationController = application.getLocationController();
        referenceDataController = application.getReferenceDataController();
        occupancyDataController = application.getOccupancyDataController();
        gateway = application.getGateway();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Started on every resume of every screen, the login screen included.
        startService(new Intent(this, RemoveExpiredCommandService.class));
        // The login screen never joins the bus, so a logout does not start it again on top of
        // itself.
        if (this instanceof LoginActivity)
        {
            return;
        }
        // Only LogoutEvent is subscribed here, and onPause unregisters, so only the screen between
        // onResume and onPause reacts to a logout.
        getEventBus().register(this, LoginEvents.LogoutEvent.class);
        // Known-user login and help skip the session check, so they never send the user from
        // themselves to a login screen.
        if (this instanceof KnownUserLoginActivity || this instanceof HelpActivity)
        {
            return;
        }
        if (userController.sessionExpired())
        {
            // The stored user picks the login: with none the full login opens, else the known-user
            // login; this screen stays below it and still registers with the gateway on the next
            // line.
            startActivity(new Intent(this, userController.getUser().isNone() ? LoginActivity.class : KnownUserLoginActivity.class));
        }
        gateway.registerForUnauthorized(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stamped on every pause while someone is logged in, not only at login.
        if (userController.getUser().isLoggedIn())
        {
            userController.setLastLoginTime();
        }
        getEventBus().unregister(this);
    }

    public void onEvent(LoginEvents.LogoutEvent event)
    {
        startActivity(new Intent(this, LoginActivity.class));
        // The known-user login finishes itself, so it is not left below the login screen that
        // replaces it.
        if (this instanceof KnownUserLoginActivity)
        {
            finish();
        }
    }

    public void onEvent(LoginEvents.UnauthorizedEvent event)
    {
        // An unauthorized answer ends the session the same way the logout menu item does.
        userController.logout();
    }

    protected EventBus getEventBus()
    {
        // This is the same default bus that DRAApplication hands to its controllers, so their
        // events reach the screens registered here.
        return EventBus.getDefault();
    }

    /**
     * Shows this screen's help; screens override it with their own title and text.
     */
    protected void showHelp()
    {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(HelpActivity.HELP_TITLE, getTitle().toString());
        startActivity(intent);
    }

    /**
     * Bound by name to cancel buttons.
     */
    public void cancelButtonClicked(View view)
    {
        flowController.goHome(this);
    }

    protected ShuntPart getCurrentShuntPart()
    {
        return shuntPartController.getShuntPart(userController.getUser());
    }

    /**
     * The cached occupancy of the used location: of the customer tracks on a business connection,
     * else of the rail-yard tracks.
     */
    protected ShunterLocation getCurrentShunterLocation()
    {
        return locationController.isBusinessConnection()
                ? occupancyDataController.getCustomerShunterLocation(userController.getUser(), locationController.getUsedLocation())
                : occupancyDataController.getReferenceShunterLocation(userController.getUser(), locationController.getUsedLocation());
    }

    /**
     * Shows the rail orientation point of the intent on the side the cars go: the header row for
     * PLUS, the bottom row for MIN.
     */
    protected void initLandmark(Orientation orientation)
    {
        boolean plus = orientation == Orientation.PLUS;
        String landmark = getIntent().getStringExtra("landmark");
        // Only the row for the given orientation gets the text; a missing extra shows as an empty
        // text rather than null.
        dq.id(plus ? R.id.landmarkHeader : R.id.landmarkBottom).text(landmark == null ? "" : landmark);
        dq.id(R.id.layoutheaderdirection).visibility(plus ? View.VISIBLE : View.GONE);
        dq.id(R.id.layoutbottomdirection).visibility(plus ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_about:
                showHelp();
                return true;
            case R.id.action_feedback:
                FeedbackMailIntentPreparation feedback = new FeedbackMailIntentPreparation(this);
                feedback.generateIntent(feedback.composeFeedbackMailBody());
                return true;
            case R.id.action_settings:
                // The settings fragment covers the whole content and goes on the back stack, so
                // onBackPressed pops it before leaving the screen.
                getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).addToBackStack(null).commit();
                return true;
            case R.id.action_logout:
                userController.logout();
                return true;
            case android.R.id.home:
                // Up behaves exactly like back, including blockBack and the flow step.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (blockBack)
        {
            return;
        }
        // An open settings fragment closes first, and the screen itself stays.
        if (getFragmentManager().getBackStackEntryCount() > 0)
        {
            getFragmentManager().popBackStack();
            return;
        }
        // Help is no step of a flow.
        if (!(this instanceof HelpActivity))
        {
            // Steps the flow back before this screen finishes; help only finishes.
            flowController.previous(this);
        }
        finish();
    }
}
