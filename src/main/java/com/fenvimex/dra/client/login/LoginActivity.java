/*
 * First-time login screen: the user picks a company from an autocomplete list, types a username
 * and enters a PIN. The company list is fetched on create, and again whenever the company field
 * gains focus while noCompaniesLoaded is true. CompaniesLoadedListener fills the dropdown and
 * detaches that focus handler once a non-empty list arrives. A completed PIN builds a new User
 * from the typed fields and passes it to userController.login, whose LoginEvent either finishes
 * the activity or shows a login-failed or wrong-version dialog. Back asks for confirmation before
 * shutting the app down.
 */
package com.fenvimex.dra.client.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.util.Lists;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;
import com.octo.android.robospice.request.listener.RequestStatus;
import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.ErrorMessage;
import com.fenvimex.dra.client.FooterText;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.Company;
import com.fenvimex.dra.client.model.data.CompanyData;
import com.fenvimex.dra.client.robospice.EdgeRequestFailedEvent;
import com.fenvimex.dra.client.util.DraDialog;
import com.fenvimex.dra.client.util.DraQuery;
import com.fenvimex.dra.client.util.HelpActivity;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends BaseDraActivity
{

    private AutoCompleteTextView company;
    private EditText username;
    private PinView pin;
    /**
     * Starts true so onCreate fetches. It is set false only after a non-empty list arrives, which
     * turns retrieveCompanies into a no-op.
     */
    private boolean noCompaniesLoaded = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login);

        company = (AutoCompleteTextView) dq.id(R.id.companyTextView).getView();
        username = dq.id(R.id.userEditText).getEditText();
        pin = (PinView) dq.id(R.id.pinView).getView();

        // Picking a company from the dropdown moves focus to the username field.
        dq.id(company).itemClickedGiveFocusTo(username);

        username.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // Only the Next action is handled: focus jumps to the first pin box and returning
                // true stops the default handling. Any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                {
                    pin.getPinboxes().get(0).requestFocus();
                    handled = true;
                }
                return handled;
            }
        });

        checkForCompanies();

        // These handlers are bound by method name: a click opens the dropdown through dq, and
        // focus calls retrieveCompanies on this activity.
        dq.id(company).clicked(dq, "showDropDown");
        dq.id(company).focus(this, "retrieveCompanies");
        new FooterText(this).placeFooterText();
    }

    private void checkForCompanies()
    {
        if (noCompaniesLoaded)
        {
            this.setProgressBarIndeterminateVisibility(true);
            // The hint serves as a loading message until the listener replaces it.
            company.setHint("Bezig met ophalen van vervoerders.");
            gateway.execute(new LoadCompaniesLoginRequest(userController.getUser()), new CompaniesLoadedListener());
        }
    }

    public void giveFocusToPin(View view)
    {
        pin.getPinboxes().get(0).requestFocus();
    }

    @Override
    protected void onResume()
    {
        getEventBus().register(this, LoginEvents.LoginEvent.class, LoginEvents.PinCompletedEvent.class, EdgeRequestFailedEvent.class);
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    	// After a restore, a new listener is attached to any pending CompanyData[] request (null
    	// cache key), so a load started earlier still updates this instance.
    	gateway.getRequestManager().addListenerIfPending(CompanyData[].class, null, new CompaniesLoadedListener());
    }

    @Override
    public void onBackPressed()
    {
        // Only the positive button has a callback, and it exits the app.
        DraDialog confirmDialog = new DraDialog.Builder().createWarningDialog(LoginActivity.this).header("Afsluiten").message("Weet u zeker dat u wil afsluiten?").textPositiveButton(R.string.error_dialog_exit_button_title).textNegativeButton(R.string.no).callback(new DraDialog.Callback()
        {
            @Override
            public void confirm()
            {
                exitApp();
            }
        }).build();
        confirmDialog.show();
    }

    private void exitApp()
    {
        // Logs out and shuts down first, then moves the task to the background and calls
        // onTerminate on the application directly.
        userController.logoutAndShutDown();
        this.moveTaskToBack(true);
        application.onTerminate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.main, menu);
        this.getActionBar().setTitle(this.getResources().getString(R.string.menu_welcome));
        this.getActionBar().setSubtitle(this.getResources().getString(R.string.menu_dra));
        return true;
    }

    private class CompaniesLoadedListener implements RequestListener<CompanyData[]>, RequestProgressListener
    {
    	
        @Override
		public void onRequestFailure(SpiceException spiceException)
        {
            setProgressBarIndeterminateVisibility(false);
            company.setHint(getResources().getString(R.string.login_companies_failed_text));
            // Keeping the flag true lets the next focus on the company field try the fetch again.
            noCompaniesLoaded = true;

            ErrorMessage.makeErrorMessage(LoginActivity.this, company, R.string.login_companies_failed).show();
            // The focus handler taken away while loading comes back, so the next focus tries again.
            dq.id(company).focus(LoginActivity.this, "retrieveCompanies");
            Log.e(CompaniesLoadedListener.class.getName(), getResources().getString(R.string.login_companies_failed), spiceException);
        }

        @Override
		public void onRequestSuccess(final CompanyData[] companies)
        {
            company.setHint("Selecteer uw vervoerder");
            setProgressBarIndeterminateVisibility(false);
            // A null or empty array is treated like a failure: the flag stays true, an error is
            // shown and the focus handler is restored.
            if (companies == null || companies.length == 0)
            {
                noCompaniesLoaded = true;
                ErrorMessage.makeErrorMessage(LoginActivity.this, company, R.string.login_companies_failed).show();
                dq.id(company).focus(LoginActivity.this, "retrieveCompanies");
                company.setHint(R.string.login_companies_failed_text);
            }
            else
            {
                setCompanies(companies);
                noCompaniesLoaded = false;
                // With companies loaded, the focus handler is cleared so focusing the field no
                // longer starts a fetch.
                dq.id(company).focus(dq, null);
            }
        }

        @Override
		public void onRequestProgressUpdate(RequestProgress progress)
        {
            // While the request is on the network, the spinner is shown and the focus handler is
            // cleared (this is the listener here), so focusing the field does not start a second
            // request.
            if (progress.getStatus() == RequestStatus.LOADING_FROM_NETWORK)
            {
                setProgressBarIndeterminateVisibility(true);
                dq.id(company).focus(this, null);
            }
        }
    }

    private void setCompanies(CompanyData[] companiesData)
    {
    	// Each CompanyData is wrapped in a Company and copied into a list, which backs a one-line
    	// dropdown adapter.
    	List<Company> companies = Lists.newArrayList(Iterables.<CompanyData, Company> transform(Arrays.asList(companiesData), new Function<CompanyData, Company>()
        {
            @Override
            public Company apply(CompanyData input)
            {
                return new Company(input);
            }
        }));
        ArrayAdapter<Company> companyAdapter = new ArrayAdapter<Company>(this, android.R.layout.simple_dropdown_item_1line, companies);
        company.setAdapter(companyAdapter);
    }

    /**
     * Executed on success and on failure.
     */
    public void onEvent(final LoginEvents.LoginEvent event)
    {
        this.setProgressBarIndeterminateVisibility(false);
        // When appVersionError is set, the title and message come from the wrong-version strings
        // formatted with newVersion; otherwise the generic login-failed texts are used.
        if (event.loginFailed || event.appVersionError)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

            builder.setTitle(!event.appVersionError ? getResources().getString(R.string.title_login_failed) : String.format(getResources().getString(R.string.wrong_app_version_title), event.newVersion));
            builder.setMessage(!event.appVersionError ? getResources().getString(R.string.text_login_failed) : String.format(getResources().getString(R.string.wrong_app_version_message), event.newVersion));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                    pin.clearPincodes();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if (event.loggedIn && !event.loginFailed && event.user != null && !event.user.isNone() && event.user.isLoggedIn())
        {
            // Finishes only when every success condition holds: logged in, not failed, and a user
            // that is non-null, not none and marked logged in. Any other event leaves the screen
            // as it is.
            this.finish();
        }
    }

    @Override
    protected void showHelp()
    {
        Intent helpIntent = new Intent(this, HelpActivity.class);
        helpIntent.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.cold_login_helptitle));
        helpIntent.putExtra(HelpActivity.HELP_TEXT, getResources().getString(R.string.cold_login_helptext));
        startActivity(helpIntent);
    }

    public void onEvent(final LoginEvents.PinCompletedEvent event)
    {
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(LoginActivity.class.getName(), "" + e);
        }

        // The company is built from the field's text and the username is lower-cased ("Shunter1"
        // becomes "shunter1"). The device's ANDROID_ID follows, then an empty string, then the
        // app's version name.
        User user = new User(new Company(DraQuery.string(company)), DraQuery.string(username).toLowerCase(), Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), "", packageInfo.versionName);
        // The new user starts as not logged in; the LoginEvent carries the outcome.
        user.setLoggedIn(false);
        this.setProgressBarIndeterminateVisibility(true);
        userController.login(user, event.pincode, this);
    }

    public void onEvent(EdgeRequestFailedEvent event)
    {
        // Connection failures posted on the event bus are shown as a short toast with the
        // connection message appended.
        Toast.makeText(this, "Er ging iets mis met de connectie met de server:" + event.connectionMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Focus callback bound by name in onCreate. The focus argument is ignored; whether a fetch
     * starts depends only on noCompaniesLoaded.
     */
    public void retrieveCompanies(Boolean focus)
    {
        checkForCompanies();
    }
}
