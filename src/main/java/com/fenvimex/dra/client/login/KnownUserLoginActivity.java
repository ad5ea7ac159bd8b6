/*
 * Re-login screen for a user who is already known: it shows the user's id and asks only for the
 * PIN. A completed PIN calls userController.login with the stored user, and the pin boxes are
 * cleared and disabled until the LoginEvent arrives. That event either finishes the activity, when
 * the user is logged in and the session has not expired, or re-enables the boxes and shows a
 * failure dialog. Both events reach this activity through the event bus registration made in
 * onResume.
 */
package com.fenvimex.dra.client.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.FooterText;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.util.HelpActivity;

public class KnownUserLoginActivity extends BaseDraActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.known_user_login);

        dq.id(R.id.label_user).text(userController.getUser().getUserId());
        // Binds the logout button to the logout method by name, so renaming that method unbinds
        // the button.
        dq.id(R.id.button_logout).clicked(this, "logout");
        this.setProgressBarIndeterminateVisibility(false);
        new FooterText(this).placeFooterText();
    }

    @Override
    protected void onResume()
    {
        getEventBus().register(this, LoginEvents.LoginEvent.class, LoginEvents.PinCompletedEvent.class);
        // By default put focus on the the PIN field
        ((PinView) dq.find(R.id.pinView).getView()).getPinboxes().get(0).requestFocus();
        super.onResume();
    }

    public void logout(View logoutButton)
    {
        userController.logout();
    }

    public void onEvent(final LoginEvents.LoginEvent event)
    {
        // Both conditions must hold to succeed. For example, loggedIn true with an expired session
        // still takes the failure branch.
        if (!(event.loggedIn && !userController.sessionExpired()))
        {
            ((PinView) dq.find(R.id.pinView).getView()).enablePincodes();
            AlertDialog.Builder builder = new AlertDialog.Builder(KnownUserLoginActivity.this);
            this.setProgressBarIndeterminateVisibility(false);
            builder.setTitle(getResources().getString(R.string.title_login_failed));
            builder.setMessage(getResources().getString(R.string.text_login_failed));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                    // Reset the PIN field
                    ((PinView) dq.find(R.id.pinView).getView()).clearPincodes();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else
        {
            // On success this activity closes and the screen below it shows again.
            this.finish();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Reset the inactivity timer unless the activity is finishing
        if (!this.isFinishing())
        {
            // Runs only when the activity is paused without finishing; a finishing activity leaves
            // the timestamp as it is.
            userController.getUser().setLastTimestamp(-1);
        }
    }

    public void onEvent(final LoginEvents.PinCompletedEvent event)
    {
        this.setProgressBarIndeterminateVisibility(true);
        // The stored user is reused with the entered PIN. The boxes are then cleared and locked so
        // the same PIN cannot be sent again while the login runs.
        userController.login(userController.getUser(), event.pincode, this);
        ((PinView) dq.find(R.id.pinView).getView()).clearPincodes();
        ((PinView) dq.find(R.id.pinView).getView()).disablePincodes();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menulogon, menu);
        this.getActionBar().setTitle(this.getResources().getString(R.string.menu_welcome));
        this.getActionBar().setSubtitle(this.getResources().getString(R.string.label_enter_pin));
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back sends the user to the device home screen in a new task instead of leaving this
        // activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void showHelp()
    {
        Intent helpIntent = new Intent(this, HelpActivity.class);
        helpIntent.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.warm_login_helptitle));
        helpIntent.putExtra(HelpActivity.HELP_TEXT, getResources().getString(R.string.warm_login_helptext));
        // Marks the help screen as the warm logon variant.
        helpIntent.putExtra(HelpActivity.HELP_WARMLOGON, true);
        startActivity(helpIntent);
    }

}
