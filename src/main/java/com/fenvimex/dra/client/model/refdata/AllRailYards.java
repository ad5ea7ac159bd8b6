/*
 * Holds the reference set of rail yards built from RailYardData and answers lookups over the yards
 * and their schedule locations. The list constructor wraps each data entry in a RailYard and then
 * passes every track of every location to a ScheduleLocationsByTrack selector. The no-argument
 * constructor leaves both the yards and the selector empty. Lookups by exact code that find
 * nothing return a ScheduleLocation wrapping an empty ScheduleLocationData instead of null.
 */
package com.fenvimex.dra.client.model.refdata;

import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;
import com.fenvimex.dra.client.model.ScheduleLocationsByTrack;
import com.fenvimex.dra.client.model.data.RailYardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllRailYards
{
	private List<RailYard> railYardReferences = new ArrayList<RailYard>();
	private List<RailYardData> railYardDatas = new ArrayList<RailYardData>();

	private ScheduleLocationsByTrack scheduleLocationSelector;

	public AllRailYards()
	{
		this.scheduleLocationSelector = new ScheduleLocationsByTrack();
	}

	/**
	 * Preconditions rejects a null list with a NullPointerException, while a null element reaches
	 * the RailYard constructor and throws IllegalArgumentException there.
	 */
	public AllRailYards(final List<RailYardData> railYardDatas)
	{
		Preconditions.checkNotNull(railYardDatas, "Do not provide a null-railYardReferences");

		this.railYardDatas.addAll(railYardDatas);
		for (final RailYardData railYardData : railYardDatas)
		{
			this.railYardReferences.add(new RailYard(railYardData));
		}

		this.scheduleLocationSelector = new ScheduleLocationsByTrack();
		// This must run after the loop above, because it reads railYardReferences to fill the
		// selector.
		this.refreshScheduleLocationSelector();
	}

	public boolean isEmpty()
	{
		return railYardReferences.isEmpty();
	}

	public List<RailYard> getRailYards()
	{
		return ImmutableList.copyOf(railYardReferences);
	}

	/**
	 * The match is a case-sensitive substring test on the yard name, so "Yard" matches "North
	 * Yard" but "yard" does not.
	 */
	public List<RailYard> getRailYardsByPartialName(String partialName)
	{
		return ImmutableList.copyOf(Collections2.filter(railYardReferences,
				RailYard.nameContainsText(partialName)));
	}

	public RailYard getRailYardByName(String name)
	{
		return Iterables.find(railYardReferences, RailYard.nameEqualsText(name), null);
	}

	/**
	 * Walks yard, then location, then track, and passes each track together with its owning
	 * location to the selector. The selector is not cleared first, so a repeat call passes every
	 * track again.
	 */
	public void refreshScheduleLocationSelector()
	{
		for (RailYard railYard : this.railYardReferences)
		{
			for (ScheduleLocation scheduleLocation : railYard.getScheduleLocations())
			{
				for (ScheduleLocationTrack scheduleLocationTrack : scheduleLocation.getScheduleLocationTracks())
				{
					this.scheduleLocationSelector.addTrack(scheduleLocationTrack, scheduleLocation);
				}
			}
		}
	}

	public ScheduleLocationsByTrack getScheduleLocationSelector()
	{
		return scheduleLocationSelector;
	}

	public List<ScheduleLocation> getScheduleLocations()
	{
		List<ScheduleLocation> locations = Lists.newArrayList();
		for (RailYard railYard : railYardReferences)
		{
			locations.addAll(railYard.getScheduleLocations());
		}
		Collections.sort(locations);
		return locations;
	}

	/**
	 * Tracks are gathered from the sorted location list and then sorted again by the track type's
	 * own order.
	 */
	public List<ScheduleLocationTrack> getScheduleLocationTracks()
	{
		List<ScheduleLocationTrack> tracks = Lists.newArrayList();
		List<ScheduleLocation> locations = getScheduleLocations();
		for (ScheduleLocation location : locations)
		{
			tracks.addAll(location.getScheduleLocationTracks());
		}
		Collections.sort(tracks);
		return tracks;
	}

	/**
	 * Scans yards in list order and returns the first exact code match, so when two yards share a
	 * code the earlier yard wins.
	 */
	public ScheduleLocation getScheduleLocation(String scheduleLocationCode)
	{
		for (RailYard railYard : getRailYards())
		{
			ScheduleLocation scheduleLocationByCode = railYard.getScheduleLocationByCode(scheduleLocationCode);
			if (scheduleLocationByCode != null)
			{
				return scheduleLocationByCode;
			}
		}
		// not found
		return new ScheduleLocation(new ScheduleLocationData());
	}

	/**
	 * Returns the location for scheduleLocationCode only when it belongs to a yard that also holds
	 * the origin location. Otherwise it returns the empty placeholder.
	 */
	public ScheduleLocation getScheduleLocationIfFromSameRailYardAsOrigin(String scheduleLocationCode, String originCode)
	{
		List<ScheduleLocation> locations = getAllScheduleLocationsFromSameRailYardBasedOn(originCode);
		ScheduleLocation scheduleLocation = getScheduleLocation(scheduleLocationCode);
		if (!locations.contains(scheduleLocation))
		{
			return new ScheduleLocation(new ScheduleLocationData());
		}
		return scheduleLocation;
	}

	/**
	 * Unlike getScheduleLocation, this matches codes by substring, returns every hit from every
	 * yard and leaves the list unsorted.
	 */
	public List<ScheduleLocation> getScheduleLocations(String scheduleLocationCode)
	{
		List<ScheduleLocation> scheduleLocations = new ArrayList<ScheduleLocation>();
		for (RailYard railYard : getRailYards())
		{
			scheduleLocations.addAll(railYard.getScheduleLocationsByCode(scheduleLocationCode));
		}
		return scheduleLocations;
	}

	public List<ScheduleLocation> getAllScheduleLocationsFromSameRailYardBasedOn(String scheduleLocationCode)
	{
		ScheduleLocation scheduleLocation = getScheduleLocation(scheduleLocationCode);
		List<ScheduleLocation> locations = getAllScheduleLocationsFromSameRailYardBasedOn(scheduleLocation);
		Collections.sort(locations);
		return locations;
	}

	/**
	 * Collects every location of each yard that contains the given one. A location held by two
	 * yards therefore yields both yards' locations in one sorted list.
	 */
	public List<ScheduleLocation> getAllScheduleLocationsFromSameRailYardBasedOn(ScheduleLocation scheduleLocation)
	{
		List<ScheduleLocation> scheduleLocationsOfSameRailYard = Lists.newArrayList();
		for (RailYard railYard : getRailYards())
		{
			if (railYard.containsScheduleLocation(scheduleLocation))
			{
				scheduleLocationsOfSameRailYard.addAll(railYard.getScheduleLocations());
			}
		}
		Collections.sort(scheduleLocationsOfSameRailYard);
		return scheduleLocationsOfSameRailYard;
	}
}
