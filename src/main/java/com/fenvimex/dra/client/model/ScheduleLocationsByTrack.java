/*
 * Groups schedule locations under track names. Each name maps to its own list, which is kept
 * sorted by location code as locations are added. Lookups return immutable copies, or an empty
 * list for a name that was never added.
 */
package com.fenvimex.dra.client.model;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleLocationsByTrack
{
    /**
     * Keyed by track name only, so tracks with the same name at different locations share one
     * list.
     */
    private Map<String, ArrayList<ScheduleLocation>> trackLocationMap = new HashMap<String, ArrayList<ScheduleLocation>>();

    public void addTrack(ScheduleLocationTrack newTrack, ScheduleLocation newLocation)
    {
        if ( newTrack == null )
        {
            throw new IllegalArgumentException( "newTrack should not be null" );
        }
        if ( newLocation == null )
        {
            throw new IllegalArgumentException( "newLocation should not be null" );
        }
        // Appends and then re-sorts by location code, which is what ScheduleLocation.compareTo
        // compares. The same location added twice appears twice.
        if ( trackLocationMap.containsKey( newTrack.getScheduleLocationTrackName() ) )
        {
            ArrayList<ScheduleLocation> tempList = trackLocationMap.get( newTrack.getScheduleLocationTrackName() );
            tempList.add( newLocation );
            Collections.sort( tempList );
            trackLocationMap.put( newTrack.getScheduleLocationTrackName(), tempList );
        }
        else
        {
            ArrayList<ScheduleLocation> tempList = new ArrayList<ScheduleLocation>();
            tempList.add( newLocation );
            Collections.sort( tempList );
            trackLocationMap.put( newTrack.getScheduleLocationTrackName(), tempList );
        }
    }

    public List<ScheduleLocation> getScheduleLocations(String trackName)
    {
        // A copy, so the caller cannot change the stored list. An unknown name gives an empty
        // list, not null.
        return (trackLocationMap.containsKey(trackName)) ? ImmutableList.copyOf(trackLocationMap.get(trackName)) : Collections.<ScheduleLocation>emptyList();
    }

    /**
     * Counts distinct track names, not the locations stored under them.
     */
    public int getNumberOfValues()
    {
        return trackLocationMap.size();
    }

}
