/*
 * Builds a support e-mail for the user's mail app. composeFeedbackMailBody writes a text block
 * about the user, app, device, network, reference data and logged communication errors.
 * composeDebugReport writes a short inventory of stored data and gzips that data into a file under
 * the app's external files directory, and generateIntent sends the combined text through a
 * chooser. The attachment field links the last two, so composeDebugReport has to run before
 * generateIntent on the same instance for the file to be attached. User and error log are read
 * once in the constructor, so the body reflects them as they were at construction.
 */
package com.fenvimex.dra.client.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenvimex.dra.client.DRAApplication;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.refdata.RailYard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.codehaus.jackson.map.ObjectMapper;

public class FeedbackMailIntentPreparation {

    private static String FEEDBACKDEBUGTAG = "feedbackMailIntentPreparation";
    private Context activity;
    private DRAApplication application;
    private User user;
    private CommunicationErrorLog errorLog;
	/**
	 * Gzipped dump written by composeDebugReport; null until that runs, and reset to null when it
	 * wrote nothing, in which case generateIntent sends no attachment.
	 */
	private File attachment;

    /**
     * Casts the application context to DRAApplication, so it must be given a context of this app;
     * the user and error log are captured here and not refreshed later.
     */
    public FeedbackMailIntentPreparation(Context activity) {
        this.activity = activity;
        this.application = (DRAApplication) activity.getApplicationContext();
        this.user = application.getUserController().getUser();
        this.errorLog = application.getCommunicationErrorLog();
    }

    /**
     * Each probe of device or app state sits in its own try block, so a failure only drops that
     * line from the body and is logged; the error-log sections and cache status after them run
     * unguarded.
     */
    public String composeFeedbackMailBody() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Geachte meneer/mevrouw, \n\n" + "ik"); //$NON-NLS-1$ //$NON-NLS-2$
        // The user's name, id and carrier are inserted only when a user is present; otherwise the
        // sentence runs straight on.
        if (!user.isNone())
            stringBuilder.append("(user: " + user.getUsername() + "/" + user.getUserId() + " vervoerder: " + user.getCompany() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        stringBuilder.append(" gebruik op dit moment: \n"); //$NON-NLS-1$
        // Version and device id share this block, and getPackageInfo throws before either is
        // appended, so a missing package info drops both lines.
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            stringBuilder.append("App-versie: " + pInfo.versionName + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            stringBuilder.append("Device-id: " + Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        } catch (PackageManager.NameNotFoundException e) {
            // Log.e needs a message, so when the exception has none its class name is logged
            // instead; every catch in this class uses the same fallback.
            if (e.getMessage() != null)
                Log.e(FEEDBACKDEBUGTAG, e.getMessage(), e);
            else
                Log.e(FEEDBACKDEBUGTAG, e.getClass().getCanonicalName(), e);
        }

        try {
            stringBuilder.append("Device: " + android.os.Build.DEVICE + " - " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ") \n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(FEEDBACKDEBUGTAG, e.getMessage(), e);
            else
                Log.e(FEEDBACKDEBUGTAG, e.getClass().getCanonicalName(), e);
        }

        try {
            stringBuilder.append("Android versie: " + android.os.Build.VERSION.RELEASE + "(" + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(FEEDBACKDEBUGTAG, e.getMessage(), e);
            else
                Log.e(FEEDBACKDEBUGTAG, e.getClass().getCanonicalName(), e);
        }

        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            stringBuilder.append("Scherm: " //$NON-NLS-1$
                    + Integer.toString(metrics.widthPixels) + "x" //$NON-NLS-1$
                    + Integer.toString(metrics.heightPixels) + "(" //$NON-NLS-1$
                    + Float.toString(activity.getResources().getDisplayMetrics().density) + ")\n"); //$NON-NLS-1$

        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(FEEDBACKDEBUGTAG, e.getMessage(), e);
            else
                Log.e(FEEDBACKDEBUGTAG, e.getClass().getCanonicalName(), e);
        }

        try {
            // The reference data version is loaded twice, once per field; if the store returns
            // null, the resulting exception is caught and the line is left out.
            stringBuilder.append("ReferentiedataVersie: " + application.getDataStore().loadReferenceDataVersion().getVersion() + " # emplacementen: " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + application.getDataStore().loadReferenceDataVersion().getNrOfRailYards() + "\n"); //$NON-NLS-1$
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(FEEDBACKDEBUGTAG, e.getMessage(), e);
            else
                Log.e(FEEDBACKDEBUGTAG, e.getClass().getCanonicalName(), e);
        }
        try {
            ConnectivityManager con = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the body says so instead of giving type and status; Wi-Fi
            // link speed is added only for a Wi-Fi connection that reports connection info.
            if (con.getActiveNetworkInfo() != null) {
                stringBuilder.append("Verbinding-type: " + con.getActiveNetworkInfo().getTypeName() //$NON-NLS-1$
                        + "\nVerbinding-status: " + con.getActiveNetworkInfo().getDetailedState().name()); //$NON-NLS-1$
                if (con.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        stringBuilder.append("\nWifi-snelheid: " + wifiInfo.getLinkSpeed() + " eenheden \n"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            } else {
                stringBuilder.append("Geen actieve dataverbinding\n"); //$NON-NLS-1$
            }
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(FEEDBACKDEBUGTAG, e.getMessage(), e);
            else
                Log.e(FEEDBACKDEBUGTAG, e.getClass().getCanonicalName(), e);
        }

        // Command failures are listed one per line, while the three shunt-part and flow sections
        // below put their entries on a single line separated by spaces and end it with a newline.
        if (!errorLog.getCommandFailedMessages().isEmpty()) {
            stringBuilder.append("Foutmeldingen van de server en/of referentiedata:\n"); //$NON-NLS-1$
            for (String err : errorLog.getCommandFailedMessages()) {
                stringBuilder.append(err).append("\n"); //$NON-NLS-1$
            }
        }

        if (!errorLog.getShuntPartErrorMessages().isEmpty()) {
            stringBuilder.append("Momenten waarop het shuntpart verdween door een error:"); //$NON-NLS-1$
            for (String err : errorLog.getShuntPartErrorMessages()) {
                stringBuilder.append(err).append(" "); //$NON-NLS-1$
            }
            stringBuilder.append("\n"); //$NON-NLS-1$
        }

        if (!errorLog.getShuntPartNotFoundMessages().isEmpty()) {
            stringBuilder.append("Momenten waarop we het shuntpart verloren in een arrive-flow:"); //$NON-NLS-1$
            for (String err : errorLog.getShuntPartNotFoundMessages()) {
                stringBuilder.append(err).append(" "); //$NON-NLS-1$
            }
            stringBuilder.append("\n"); //$NON-NLS-1$
        }

        if (!errorLog.getFlowControllerIssues().isEmpty()) {
            stringBuilder.append("Flow fouten die er bij gekomen zijn:"); //$NON-NLS-1$
            for (String err : errorLog.getFlowControllerIssues()) {
                stringBuilder.append(err).append(" "); //$NON-NLS-1$
            }
            stringBuilder.append("\n"); //$NON-NLS-1$
        }

        // The occupancy cache status is appended as returned, with no separator of its own.
        stringBuilder.append(application.getOccupancyDataController().getDynamicDataCacheStatus());

        // The body ends with an open sentence so the user's own text follows it in the mail.
        stringBuilder.append("\n \nen wil u graag over het volgende mailen: \n"); //$NON-NLS-1$

        return stringBuilder.toString();
    }

    
	/**
	 * Opens the file in append mode, so each call adds a new, separately closed gzip member after
	 * any earlier ones rather than replacing them, and the first call creates the file. Jackson
	 * pretty-prints the object as JSON, and closing the gzip stream in finally also closes the
	 * file stream beneath it.
	 */
	private void appendToFile(File f, Object o) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(f, true);
		GZIPOutputStream gzipOS = new GZIPOutputStream(fos);
		ObjectMapper mapper = new ObjectMapper();
		try {
			mapper
				.writerWithDefaultPrettyPrinter()
				.writeValue(gzipOS, o);
			gzipOS.flush();
		} finally {
			gzipOS.close();
		}
	}
	/**
	 * Returns the separator and a short inventory for the mail text while writing each non-empty
	 * store item into one new timestamped file; every missing item adds a marker such as "no
	 * customerdata" to the text instead.
	 */
	public String composeDebugReport() {
        String mailbody = "\n\n\n\n\n\n\n\n ------------------------------------------- Do not write below this line -------------------------------- \n" +//$NON-NLS-1$
                "Additional data: \n";//$NON-NLS-1$
        StringBuilder stringBuilder = new StringBuilder(mailbody);

		try {
			// The file exists only after the first appendToFile call opens it, which the existence
			// check after the try relies on.
			attachment = new File(application.getExternalFilesDir(null), "Logdump" + System.currentTimeMillis() + ".txt.gz");
			DataStore dataStore = application.getDataStore();
			if(!dataStore.loadShuntPart().isEmpty())
				appendToFile(attachment, dataStore.loadShuntPart().getShuntPartData());
			else
				stringBuilder.append("no shuntpart ");
			if(dataStore.loadReferenceDataVersion() != null)
				appendToFile(attachment, dataStore.loadReferenceDataVersion());
			else
				stringBuilder.append("no referencedataVersion ");
			// For reference data the text also gets the rail-yard count, then each yard's name
			// with its schedule-location count and each location's code with its track count, all
			// run together without separators.
			if(dataStore.loadReferenceRailYardData().length != 0){
				stringBuilder.append(dataStore.loadReferenceRailYards().getRailYards().size());
				for(RailYard ry : dataStore.loadReferenceRailYards().getRailYards()){
					stringBuilder.append(ry.getYardName() + ":" + ry.getScheduleLocations().size());
					for(ScheduleLocation sl : ry.getScheduleLocations()){
						stringBuilder.append(sl.getScheduleLocationCode() + ": " + sl.getScheduleLocationTracks().size());
					}
				}
				stringBuilder.append("\n");
				appendToFile(attachment, dataStore.loadReferenceRailYardData());
			}
			else
				stringBuilder.append("no referencedata ");
			if(!dataStore.loadCustomerRailYards().isEmpty())
				appendToFile(attachment, dataStore.loadCustomerRailYardData());
			else
				stringBuilder.append("no customerdata ");

			if(!dataStore.loadShunterLocationData().isEmpty())
				appendToFile(attachment, dataStore.loadShunterLocationData());
			else
				stringBuilder.append("no shunterlocationdata ");
		} catch (Exception e) {
			// Any failure skips the remaining items, but whatever was already appended to the file
			// and text is kept.
			if (e.getMessage() != null)
                Log.e(FEEDBACKDEBUGTAG, e.getMessage(), e);
            else
                Log.e(FEEDBACKDEBUGTAG, e.getClass().getCanonicalName(), e);
		}
		// Nothing written gives no attachment.
		if (attachment != null && !attachment.exists()) {
			attachment = null;
		}

        return stringBuilder.toString();
    }

    /**
     * Sends the body as mail text with the support subject, attaching the dump as a file Uri when
     * composeDebugReport left one.
     */
    public void generateIntent(String mailBody) {
        Intent email = new Intent(Intent.ACTION_SEND);

        // Marks the content as an e-mail message so the chooser offers apps that handle mail.
        email.setType("message/rfc822"); //$NON-NLS-1$
        if (attachment != null)
        	email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
        email.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.email_subject_support));
        email.putExtra(Intent.EXTRA_TEXT, mailBody);

        // When no app can take the intent, startActivity throws and a short toast reports that no
        // mail client is available.
        try {
            activity.startActivity(Intent.createChooser(email, activity.getResources().getString(R.string.email_request_support)));
        } catch (Exception e) {
            Toast.makeText(activity, R.string.no_mail_client, Toast.LENGTH_SHORT).show();
        }

    }
}
