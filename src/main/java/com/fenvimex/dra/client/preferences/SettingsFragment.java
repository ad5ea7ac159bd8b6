/*
 * Builds the settings screen from the preferences XML and connects its entries to the
 * application's data store and occupancy controller. onCreate loads the stored reference-data
 * version, shows it as the reset entry's summary and writes the same text into the default shared
 * preferences. Between onResume and onPause a change listener is registered, so a new value saved
 * by the reset dialog replaces that summary. Other entries compose a feedback mail with a debug
 * report, remove the stored shunt part, or reset the dynamic-data cache and show its new status.
 */
package com.fenvimex.dra.client.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.fenvimex.dra.client.DRAApplication;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.refdata.ReferenceDataVersion;
import com.fenvimex.dra.client.util.FeedbackMailIntentPreparation;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Default shared preferences and an editor opened once in onCreate; onSharedPreferenceChanged
     * reads the summary back through this field.
     */
    private SharedPreferences preferences;
    private ResetReferenceDataDialogPreference reset_dataVersion;
    private Preference reset_dynamicdata;
    private SharedPreferences.Editor editor;
    private ReferenceDataVersion referenceDataVersion;
    private DRAApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        application = (DRAApplication) getActivity().getApplicationContext();

        referenceDataVersion = application.getDataStore().loadReferenceDataVersion();

        // The cast needs the XML entry with this key to be a ResetReferenceDataDialogPreference.
        reset_dataVersion = (ResetReferenceDataDialogPreference) getPreferenceScreen().findPreference(getActivity().getResources().getString(R.string.reset_dataversion_key));

        Preference send_debugreport = getPreferenceScreen().findPreference(getActivity().getResources().getString(R.string.send_bugreport_key));
        send_debugreport.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The progress indicator is shown only while the mail intent is composed on this
                // thread.
                getActivity().setProgressBarIndeterminateVisibility(true);
                FeedbackMailIntentPreparation feedbackMailIntentPreparation = new FeedbackMailIntentPreparation(getActivity());
                feedbackMailIntentPreparation.generateIntent(feedbackMailIntentPreparation.composeFeedbackMailBody() + feedbackMailIntentPreparation.composeDebugReport());
                getActivity().setProgressBarIndeterminateVisibility(false);
                // Returning false marks the click as not consumed by this listener.
                return false;
            }
        });

        Preference reload_shuntpart = getPreferenceScreen().findPreference("reload_shuntpart");
        reload_shuntpart.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                application.getDataStore().removeShuntPart();
                Toast.makeText(getActivity(), R.string.relaod_shuntpart_feedback, Toast.LENGTH_LONG).show();
                return false;
            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        reset_dataVersion.setSummary("Versie: " + referenceDataVersion.getVersion() + ", aantal emplacementen: " + referenceDataVersion.getNrOfRailYards());
        // Stores the same summary text under the reset key, so the listener's later read finds
        // this value rather than the "-" fallback.
        editor.putString(getActivity().getResources().getString(R.string.reset_dataversion_key), "Versie: " + referenceDataVersion.getVersion() + ", aantal emplacementen: " + referenceDataVersion.getNrOfRailYards());
        editor.commit();

        reset_dynamicdata = getPreferenceScreen().findPreference(getActivity().getResources().getString(R.string.reset_dynamicdata_key));
        reset_dynamicdata.setSummary(application.getOccupancyDataController().getDynamicDataCacheStatus());
        reset_dynamicdata.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                application.getOccupancyDataController().reset();
                // The summary is read again after the reset so it shows the cache status that
                // follows it.
                reset_dynamicdata.setSummary(application.getOccupancyDataController().getDynamicDataCacheStatus());
                Toast.makeText(getActivity(), R.string.reset_dynamicdata_notification, Toast.LENGTH_LONG).show();
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the fragment is resumed; changes made while paused do not reach
        // onSharedPreferenceChanged.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the reset-data key updates anything; changes to other keys are ignored.
        if (key.equals(getActivity().getResources().getString(R.string.reset_dataversion_key))) {
            reset_dataVersion.setSummary(preferences.getString(getActivity().getResources().getString(R.string.reset_dataversion_key), "-"));
        }
    }
}
