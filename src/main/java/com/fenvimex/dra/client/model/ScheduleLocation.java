/*
 * Represents a schedule location built from its data record, together with a derived list of its
 * tracks. Each track holds a reference back to this location. Only the data record takes part in
 * JSON, and the creator constructor rebuilds the tracks from it. Locations sort and compare as
 * equal by location code. Static predicates let callers filter locations by name or code.
 */
package com.fenvimex.dra.client.model;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationData;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationTrackData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * With all automatic detection off, JSON reads and writes only scheduleLocationData; the tracks
 * list is never serialized.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
public class ScheduleLocation implements Comparable<ScheduleLocation>
{
    /**
     * Derived from the data's track records at construction. getScheduleLocationTracks re-sorts it
     * in place by track name.
     */
    private List<ScheduleLocationTrack> scheduleLocationTracks = new ArrayList<ScheduleLocationTrack>();

    @JsonProperty("scheduleLocationData")
    private ScheduleLocationData scheduleLocationData;

    /**
     * Builds a location over a fresh data record without loading any tracks, so the track list
     * stays empty.
     */
    public ScheduleLocation()
    {
        scheduleLocationData = new ScheduleLocationData();
    }

    @JsonCreator
    public ScheduleLocation(@JsonProperty("scheduleLocationData") ScheduleLocationData scheduleLocationData)
    {
        Preconditions.checkNotNull(scheduleLocationData, "scheduleLocationData should not be null!");
        this.scheduleLocationData = scheduleLocationData;
        // Each track receives this location as its owner, so the tracks can report the location
        // code.
        for (ScheduleLocationTrackData trackData : scheduleLocationData.getScheduleLocationTracks())
        {
            scheduleLocationTracks.add(new ScheduleLocationTrack(this, trackData));
        }
    }

    public boolean isEmpty()
    {
        return (scheduleLocationData.isEmpty());
    }

    public String getRailOrientationPoint()
    {
        return scheduleLocationData.getRailOrientationPoint();
    }

    public String getScheduleLocationCode()
    {
        return scheduleLocationData.getScheduleLocationCode();
    }

    public String getScheduleLocationName()
    {
        return scheduleLocationData.getScheduleLocationName();
    }

    /**
     * Sorting the internal list in place has a side effect: it also changes the order that the
     * partial-name search below returns. The caller gets an immutable snapshot, so the caller's
     * changes cannot reach this location.
     */
    public List<ScheduleLocationTrack> getScheduleLocationTracks()
    {
        Collections.sort(scheduleLocationTracks);
        return ImmutableList.copyOf(scheduleLocationTracks);
    }

    /**
     * Case-sensitive substring match that keeps the internal list order. That order is sorted by
     * name only after getScheduleLocationTracks has run. The result is a new mutable list.
     */
    public List<ScheduleLocationTrack> getScheduleLocationTracksByPartialName(final String name)
    {
        return Lists.newArrayList(Collections2.filter(scheduleLocationTracks, ScheduleLocationTrack.trackNameContainsText(name)));
    }

    public ScheduleLocationTrack getScheduleLocationTrackByExactName(final String name)
    {
        // Returns the first track whose name matches exactly, or null when none does.
        return Iterables.find(scheduleLocationTracks, ScheduleLocationTrack.trackNameEqualsText(name), null);
    }


    public double getLatitude()
    {
        return scheduleLocationData.getLatitude();
    }

    public double getLongitude()
    {
        return scheduleLocationData.getLongitude();
    }

    /**
     * Orders by location code using String's natural order. This agrees with equals, which also
     * compares codes.
     */
    @Override
    public int compareTo(ScheduleLocation o)
    {
        return getScheduleLocationCode().compareTo(o.getScheduleLocationCode());
    }


    /**
     * Case-sensitive substring test. A location whose name is null makes apply throw a
     * NullPointerException.
     */
    public static Predicate<ScheduleLocation> nameContainsText(final String name)
    {
        return new Predicate<ScheduleLocation>()
        {
            @Override
            public boolean apply(final ScheduleLocation input)
            {
                return (input.getScheduleLocationName().contains(name));
            }
        };
    }

    /**
     * Whole-name, case-sensitive match. A null argument matches no location.
     */
    public static Predicate<ScheduleLocation> nameEqualsText(final String name)
    {
        return new Predicate<ScheduleLocation>()
        {
            @Override
            public boolean apply(final ScheduleLocation input)
            {
                return (input.getScheduleLocationName().equals(name));
            }
        };
    }

    /**
     * Case-sensitive substring test on the code. An empty code argument matches every location
     * that has a code.
     */
    public static Predicate<ScheduleLocation> codeContainsText(final String code)
    {
        return new Predicate<ScheduleLocation>()
        {
            @Override
            public boolean apply(final ScheduleLocation input)
            {
                return (input.getScheduleLocationCode().contains(code));
            }
        };
    }
    /**
     * Whole-code, case-sensitive match.
     */
    public static Predicate<ScheduleLocation> codeEqualsText(final String code)
    {
        return new Predicate<ScheduleLocation>()
        {
            @Override
            public boolean apply(final ScheduleLocation input)
            {
                return (input.getScheduleLocationCode().equals(code));
            }
        };
    }

    @Override
    public String toString()
    {
        return getScheduleLocationCode();
    }

    /**
     * Two locations are equal when their codes are equal, and the rest of the data is ignored. A
     * null code on this side throws.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean result;
        if (this == o) result = true;
        else if (!(o instanceof ScheduleLocation)) result = false;
        else
        {
            final ScheduleLocation other = (ScheduleLocation) o;
            result = scheduleLocationData.getScheduleLocationCode().equals(other.scheduleLocationData.getScheduleLocationCode());
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        return scheduleLocationData.hashCode();
    }

    public ScheduleLocationData getScheduleLocationData()
    {
        return scheduleLocationData;
    }
}
