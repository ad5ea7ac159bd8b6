/*
 * Keeps app state in SharedPreferences, storing each value as a JSON string under its own key.
 * Serialization uses Jackson's ObjectMapper through the private load, save and remove helpers.
 * Most loaders substitute a default-constructed or empty value when the key is missing or its JSON
 * fails to parse, so callers get non-null results. The exceptions are getLastRunnedVersion and
 * getLeaveCompanyTrackAndLocation, which can return null. Writes go through apply, which is
 * asynchronous, while reset uses commit. The leave-track methods choose their key from the static
 * Flows.MENU_OPTION_FROM, so their result depends on that shared flow state at call time.
 */
package com.fenvimex.dra.client.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenvimex.dra.client.controllers.flow.Flows;
import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.ShuntPart;
import com.fenvimex.dra.client.model.data.RailYardData;
import com.fenvimex.dra.client.model.data.ShuntPartData;
import com.fenvimex.dra.client.model.data.ShunterLocationData;
import com.fenvimex.dra.client.model.refdata.AllRailYards;
import com.fenvimex.dra.client.model.refdata.ReferenceDataVersion;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationData;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationTrackData;
import com.fenvimex.dra.client.util.DataStoreInterfaces.ReferenceDataStore;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Persists and reads data from SharedPreferences.
 */
public class DataStore implements ReferenceDataStore
{
    /**
     * Key strings are persisted on the device. Changing one leaves values saved under the old key
     * unreachable.
     */
    private static final String REF_DATA = "ref_data";
    private static final String REF_DATA_VERSION = "ref_data_version";
    private static final String SHUNT_PART = "shunt_part";
    /**
     * Customer rail yards live under "ref_customer_data".
     */
    private static final String REF_CUSTOMER_DATA = "ref_customer_data";

    /**
     * Shunter location data is stored under the key "dynamic_data", not a name matching the
     * constant.
     */
    private static final String SHUNTERLOCATION_DATA = "dynamic_data";

    private static final String SEQUENCENUMBER = "sequence_number";
    private static final String LAST_SELECTED_TRACK = "lastSelectedTrack";
    private static final String SCHEDULE_LOCATION_DATA = "scheduleLocationData";
    private static final String NON_COMPANY_TRACK = "non_company_track_location";
    private static final String COMPANY_TRACK = "company_track_location";
    private String TAG = DataStore.class.getName();
    private SharedPreferences sharedPrefs;
    private static final String LASTRUNNEDVERSION = "last_version";
    

    public DataStore(SharedPreferences sharedPrefs)
    {
        this.sharedPrefs = sharedPrefs;
    }

    public long loadSequenceNumber()
    {
        // Parses the stored JSON twice. A missing or unparseable value gives 0; for example, a
        // stored "42" gives 42.
        return load(Long.class, SEQUENCENUMBER) != null ? load(Long.class, SEQUENCENUMBER) : 0;
    }

    public void saveSequenceNumber(long number)
    {
        save(number, SEQUENCENUMBER);
    }

    public ShuntPart loadShuntPart()
    {
        ShuntPartData shuntPartData = load(ShuntPartData.class, SHUNT_PART);

        ShuntPart shuntPart = null;

        if (shuntPartData != null)
        {
            shuntPart = new ShuntPart(shuntPartData);
        }
        else
        {
            // With nothing stored, an empty ShuntPart is returned so callers never get null.
            shuntPart = new ShuntPart();
        }

        return shuntPart;
    }

    public void saveShuntPart(ShuntPart shuntPart)
    {
        // Only the ShuntPartData is persisted; loadShuntPart rebuilds the ShuntPart from it.
        save(shuntPart.getShuntPartData(), SHUNT_PART);
    }

    public void removeShuntPart()
    {
        remove(SHUNT_PART);
    }

    @Override
    public AllRailYards loadReferenceRailYards()
    {
        RailYardData[] railYardData = load(RailYardData[].class, REF_DATA);

        AllRailYards allRailYards = null;

        if (railYardData != null)
        {
            allRailYards = new AllRailYards(Arrays.asList(railYardData));
        }
        else
        {
            // Missing or unparseable data yields an AllRailYards over an empty list.
            allRailYards = new AllRailYards(Collections.<RailYardData>emptyList());
        }

        return allRailYards;
    }

    public RailYardData[] loadReferenceRailYardData()
    {
        // Returns an empty array instead of null, so callers can iterate without a check.
        return load(RailYardData[].class, REF_DATA) == null ? new RailYardData[0] : load(RailYardData[].class, REF_DATA);
    }

    public RailYardData[] loadCustomerRailYardData()
    {
        return load(RailYardData[].class, REF_CUSTOMER_DATA) == null ? new RailYardData[0] : load(RailYardData[].class,
            REF_CUSTOMER_DATA);
    }

    public void saveReferenceRailYards(RailYardData[] railYardsData)
    {
        save(railYardsData, REF_DATA);
    }

    @Override
    public void clearReferenceRailYards()
    {
        remove(REF_DATA);
    }

    @Override
    public AllRailYards loadCustomerRailYards()
    {
        RailYardData[] railYardData = load(RailYardData[].class, REF_CUSTOMER_DATA);

        AllRailYards allRailYards = null;

        if (railYardData != null)
        {
            allRailYards = new AllRailYards(Arrays.asList(railYardData));
        }
        else
        {
            allRailYards = new AllRailYards(Collections.<RailYardData> emptyList());
        }

        return allRailYards;
    }

    @Override
    public void saveCustomerRailYards(RailYardData[] railYardsData)
    {
        save(railYardsData, REF_CUSTOMER_DATA);
    }

    @Override
    public void clearCustomerRailYards()
    {
        remove(REF_CUSTOMER_DATA);
    }

    public ShunterLocationData loadShunterLocationData()
    {
        ShunterLocationData shunterLocationData = load(ShunterLocationData.class, SHUNTERLOCATION_DATA);
        // A fresh ShunterLocationData is returned when nothing usable is stored.
        return shunterLocationData == null ? new ShunterLocationData() : shunterLocationData;
    }
    
    public void saveUsername(User user)
    {
    	// A null user removes the "user" key directly, calling both apply and commit on the same
    	// editor.
    	if (user == null)
		{
    		SharedPreferences.Editor editor= sharedPrefs.edit();
			editor.remove("user");
			editor.apply();
			editor.commit();
		}
    	else
		{			
    		save(user, "user");
		}
    }
    
    public User loadUser() 
    {
        // Missing or unparseable user data yields a new default User.
        return load(User.class, "user") == null ? new User() : load(User.class, "user");
    }
    
    public void saveReferenceDataVersion(ReferenceDataVersion referenceDataVersion)
    {
    	save(referenceDataVersion, REF_DATA_VERSION);
    }
    
    public void clearUser()
    {
    	remove("user");
    }
    
    @Override
    public ReferenceDataVersion loadReferenceDataVersion()
    {
    	ReferenceDataVersion referenceDataVersion = load(ReferenceDataVersion.class, REF_DATA_VERSION);
        return referenceDataVersion == null ? new ReferenceDataVersion() : referenceDataVersion; 
    }
    
    public void clearReferenceDataVersion()
    {
        remove(REF_DATA_VERSION);
    }
    
    public void resetReferenceDataVersion()
	{
		// Writes a default-constructed version rather than removing the key. A later load returns
		// the same default as a cleared key would.
		this.saveReferenceDataVersion(new ReferenceDataVersion());
	}

    public ScheduleLocationData loadScheduleLocationData()
    {
        return load(ScheduleLocationData.class, SCHEDULE_LOCATION_DATA) == null ? new ScheduleLocationData() : load(ScheduleLocationData.class,
            SCHEDULE_LOCATION_DATA);
    }

    public void clearScheduleLocation()
    {
        remove(SCHEDULE_LOCATION_DATA);
    }

    public ScheduleLocationTrackData loadLastSelectedScheduleLocationTrack()
    {
        return load(ScheduleLocationTrackData.class, LAST_SELECTED_TRACK) == null ? new ScheduleLocationTrackData() : load(
            ScheduleLocationTrackData.class, LAST_SELECTED_TRACK);
    }

    public void removeLastSelectedScheduleLocationTrack()
    {
        remove(LAST_SELECTED_TRACK);
    }

    public String getLastRunnedVersion()
    {
        // Returns null when no version was ever saved or the stored value fails to parse.
        return load(String.class, LASTRUNNEDVERSION);
    }

    public void setLastRunnedVersion(String version)
    {
        save(version, LASTRUNNEDVERSION);
    }

    public void clearLastRunnedVersion()
    {
        remove(LASTRUNNEDVERSION);
    }

    private <T> T load(Class<T> clazz, String key)
    {
        // A missing key reads as null, which skips parsing and returns null.
        String jsonData = sharedPrefs.getString(key, null);

        T data = null;

        ObjectMapper mapper = new ObjectMapper();

        if (jsonData != null)
        {
            try
            {
                // A parse failure is logged and yields null, indistinguishable from a missing key.
                data = mapper.readValue(jsonData, clazz);
            }
            catch (IOException e)
            {
                Log.e(TAG, "load of " + clazz.getSimpleName() + " failed", e);
            }
        }

        return data;
    }

    private void save(Object data, String key)
    {
        SharedPreferences.Editor editor = sharedPrefs.edit();

        try
        {
            ObjectMapper mapper = new ObjectMapper();

            // If serialization throws, the exception is logged and nothing is applied, so any
            // earlier value under the key stays.
            String jsonString = mapper.writeValueAsString(data);

            editor.putString(key, jsonString);

            // apply commits to memory at once but writes to disk asynchronously.
            editor.apply();
        }
        catch (Exception e)
        {
            Log.e(TAG, "save shuntpart", e);
        }
    }

    private void remove(String key)
    {
        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.remove(key);

        editor.apply();
    }

    /**
     * Saves the version first, then the rail yards under REF_DATA.
     */
    @Override
    public void saveReferenceData(ReferenceDataVersion referenceDataVersion,
        RailYardData[] referenceData)
    {
        // The version is saved first, then the rail yards. Each goes through a separate apply.
        saveReferenceDataVersion(referenceDataVersion);
        saveReferenceRailYards(referenceData);
    }

    public void setScheduleLocationAndTrack(ScheduleLocationTrack scheduleLocationTrack,
        ScheduleLocation scheduleLocation)
    {
        // The two values are saved independently. If scheduleLocation is null, the track has
        // already been saved when the call throws.
        save(scheduleLocationTrack.getScheduleLocationTrackData(), LAST_SELECTED_TRACK);

        save(scheduleLocation.getScheduleLocationData(), SCHEDULE_LOCATION_DATA);
    }

    public void reset()
    {
        // clear removes every key in this preferences file, and commit writes synchronously before
        // returning.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.clear();
        editor.commit();
    }
    
    public void setLeaveCompanyTrackAndLocation(String object)
    {
    	// The key depends on the current menu option. Any value other than the two options saves
    	// nothing.
    	if(Flows.MENU_OPTION_FROM == Flows.OPTION_NON_COMPANY)
    	{
    		save(object, NON_COMPANY_TRACK);
    	}
    	else if(Flows.MENU_OPTION_FROM == Flows.OPTION_COMPANY)
    	{
    		save(object, COMPANY_TRACK);
    	}
    }
    
    public String getLeaveCompanyTrackAndLocation()
    {
    	 // Returns null for any other menu option, or when nothing is stored under the chosen key.
    	 return Flows.MENU_OPTION_FROM == Flows.OPTION_NON_COMPANY ?
        		load(String.class, NON_COMPANY_TRACK)			:
        		Flows.MENU_OPTION_FROM == Flows.OPTION_COMPANY ?
        		load(String.class, COMPANY_TRACK)				:
        		null;
    }
}
