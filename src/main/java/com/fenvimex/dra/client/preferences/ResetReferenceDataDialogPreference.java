/*
 * Resets the stored reference data when the user confirms the dialog. It writes a zero version
 * record with a zero rail-yard count, stores an empty rail-yard array under it, and saves a
 * summary string as this preference's value.
 */
package com.fenvimex.dra.client.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.fenvimex.dra.client.DRAApplication;
import com.fenvimex.dra.client.model.data.RailYardData;
import com.fenvimex.dra.client.model.refdata.ReferenceDataVersion;

public class ResetReferenceDataDialogPreference extends DialogPreference {

    public ResetReferenceDataDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // Only a confirmed dialog clears data; cancelling leaves the data store untouched.
        if (positiveResult) {
            DRAApplication application = (DRAApplication) getContext().getApplicationContext();

            ReferenceDataVersion referenceDataVersion = new ReferenceDataVersion(0, 0L);
            application.getDataStore().saveReferenceDataVersion(referenceDataVersion);
            application.getDataStore().saveReferenceData(referenceDataVersion, new RailYardData[0]);

            // Persisting under this preference's key triggers SettingsFragment's change listener
            // while it is resumed, which copies this text into the visible summary.
            persistString("Versie: " + referenceDataVersion.getVersion() + ", aantal emplacementen: " + referenceDataVersion.getNrOfRailYards());
        }
    }
}
