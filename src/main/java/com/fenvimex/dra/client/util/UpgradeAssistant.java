/*
 * Compares the stored last-run app version with the installed version name, resets the data store
 * when they differ, and then records the installed version.
 */
package com.fenvimex.dra.client.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.fenvimex.dra.client.DRAApplication;

public class UpgradeAssistant {

	public static void handlePossibleUpgrade(DRAApplication application) {

		// The reset must come first, since storing the version overwrites the value it compares
		// against.
		resetDataStoreIfVersionChanged(application);
		storeLastRanVersion(application);
	}
	
	private static void storeLastRanVersion(DRAApplication application){
		try
		{
			DataStore ds = application.getDataStore();
			Context c = application.getApplicationContext();
			PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			ds.setLastRunnedVersion(pInfo.versionName);
		}catch(PackageManager.NameNotFoundException e)
		{
			 if(e.getMessage() != null)
	    			Log.e("update error", e.getMessage(), e);
	    		else
	    			Log.e("update error", e.getClass().getCanonicalName(), e);
		}
	}
	
	private static void resetDataStoreIfVersionChanged(DRAApplication application)
	{
		// With no stored version, as on a first run, the reset is skipped.
		if(application.getDataStore().getLastRunnedVersion() != null)
		{
			try
			{
				DataStore ds = application.getDataStore();
				Context c = application.getApplicationContext();
				PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
				// Versions are compared as exact strings, so any change of versionName, including
				// a downgrade, resets the data store.
				if(!ds.getLastRunnedVersion().equals(pInfo.versionName)){
					ds.reset();
				} 
			}catch(PackageManager.NameNotFoundException e)
			{
				 if(e.getMessage() != null)
		    			Log.e("update error", e.getMessage(), e);
		    		else
		    			Log.e("update error", e.getClass().getCanonicalName(), e);
			
			}
		}
	}
}
