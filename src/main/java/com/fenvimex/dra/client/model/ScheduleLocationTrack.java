/*
 * Represents one track at a schedule location. It pairs the track's data record with the location
 * that owns it. Tracks sort by name, compare equal by their data record, and print as "name -
 * location code". Static predicates filter tracks by name.
 */
package com.fenvimex.dra.client.model;

import com.google.common.base.Predicate;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationData;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationTrackData;

public class ScheduleLocationTrack implements Comparable<ScheduleLocationTrack>
{
    /**
     * The owning location, which sets itself here when it builds its tracks. It can be null when a
     * caller passes null.
     */
    private final ScheduleLocation scheduleLocation;

    private ScheduleLocationTrackData scheduleLocationTrackData;


    /**
     * Only the data is checked. A null location is accepted, but isEmpty and toString would then
     * throw.
     */
    public ScheduleLocationTrack(ScheduleLocation scheduleLocation, ScheduleLocationTrackData scheduleLocationTrackData)
    {
        if (scheduleLocationTrackData == null)
            throw new IllegalArgumentException("scheduleLocationTrackData should not be null");
        this.scheduleLocationTrackData = scheduleLocationTrackData;
        this.scheduleLocation = scheduleLocation;

    }

    /**
     * Builds a placeholder track over an empty location and empty track data.
     */
    public ScheduleLocationTrack()
    {
        scheduleLocation = new ScheduleLocation(new ScheduleLocationData());
        scheduleLocationTrackData = new ScheduleLocationTrackData();

    }

    /**
     * Empty only when both the owning location and the track data report empty.
     */
    public boolean isEmpty()
    {
        return (scheduleLocation.isEmpty() && scheduleLocationTrackData.isEmpty());
    }


    public String getScheduleLocationTrackName()
    {
        return scheduleLocationTrackData.getScheduleLocationTrackName();
    }


    /**
     * Orders by track name in String's natural order. ScheduleLocation uses this ordering when it
     * sorts its track list.
     */
    @Override
    public int compareTo(ScheduleLocationTrack o)
    {
        return getScheduleLocationTrackName().compareTo(o.getScheduleLocationTrackName());
    }

    /**
     * Exact, case-sensitive name match, used by ScheduleLocation's exact-name lookup.
     */
    public static Predicate<ScheduleLocationTrack> trackNameEqualsText(final String trackName)
    {
        return new Predicate<ScheduleLocationTrack>()
        {
            @Override
            public boolean apply(final ScheduleLocationTrack input)
            {
                return (input.getScheduleLocationTrackName().equals(trackName));
            }
        };
    }

    /**
     * Case-sensitive substring test, used by ScheduleLocation's partial-name search. A track whose
     * name is null makes apply throw.
     */
    public static Predicate<ScheduleLocationTrack> trackNameContainsText(final String trackName)
    {
        return new Predicate<ScheduleLocationTrack>()
        {
            @Override
            public boolean apply(final ScheduleLocationTrack input)
            {
                return (input.getScheduleLocationTrackName().contains(trackName));
            }
        };
    }

    /**
     * Same exact comparison as trackNameEqualsText, for a single track.
     */
    public boolean hasName(String scheduleLocationTrackName)
    {
        return scheduleLocationTrackData.getScheduleLocationTrackName().equals(scheduleLocationTrackName);
    }

    /**
     * For example, track "12" at a location with code "AB" prints as "12 - AB".
     */
    @Override
    public String toString()
    {
        return getScheduleLocationTrackName() + " - " + getScheduleLocation().getScheduleLocationCode();
    }

    /**
     * Equality uses the track data alone, so the same data under two different locations counts as
     * equal. hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean result = true;
        if (this == o)
            result = true;
        else if (o == null || getClass() != o.getClass())
            result = false;
        else
        {


            ScheduleLocationTrack that = (ScheduleLocationTrack) o;

            if (!scheduleLocationTrackData.equals(that.scheduleLocationTrackData))
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        return scheduleLocationTrackData.hashCode();
    }

    public ScheduleLocation getScheduleLocation()
    {
        return scheduleLocation;
    }

    public ScheduleLocationTrackData getScheduleLocationTrackData()
    {
        return scheduleLocationTrackData;
    }


    public boolean isBusinessConnection()
    {
        return scheduleLocationTrackData.isIs_business_connection();
    }
}
