/*
 * Fills the footer text view with the footer_text string, formatted with the version name of the
 * installed package.
 */
package com.fenvimex.dra.client;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.TextView;

/**
 * Writes the app's version into the footer of a screen that includes the version footer.
 */
public class FooterText
{
    private final Activity activity;

    public FooterText(Activity activity)
    {
        this.activity = activity;
    }

    public void placeFooterText()
    {
        try
        {
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            ((TextView) activity.findViewById(R.id.footerVersionText)).setText(activity.getString(R.string.footer_text, versionName));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the app's own package lookup fails, the footer keeps its layout text and only a
            // log line reports it.
            Log.e(FooterText.class.getName(), "no version to show", e);
        }
    }
}
