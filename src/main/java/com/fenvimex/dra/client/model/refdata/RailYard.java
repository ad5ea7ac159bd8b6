/*
 * Wraps one RailYardData as a yard whose schedule locations are built once in the constructor and
 * kept in sorted order. It then offers copies, filtered lists and single lookups over those
 * locations. The static predicates let AllRailYards filter and find yards by name.
 */
package com.fenvimex.dra.client.model.refdata;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.fenvimex.dra.client.model.ScheduleLocation;
import com.fenvimex.dra.client.model.data.RailYardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RailYard implements Comparable<RailYard>
{
	private List<ScheduleLocation> scheduleLocations = new ArrayList<ScheduleLocation>();

	private RailYardData railYardData;

	/**
	 * The locations are sorted once here by ScheduleLocation's natural order, and nothing in this
	 * class adds to the list afterwards.
	 */
	public RailYard(RailYardData railYardData)
	{
		if (railYardData == null)
		{
			throw new IllegalArgumentException("railYardData should not be null");
		}

		this.railYardData = railYardData;
		for (ScheduleLocationData sdata : railYardData.getScheduleLocations())
		{
			this.scheduleLocations.add(new ScheduleLocation(sdata));
		}
		Collections.sort(this.scheduleLocations);
	}

	public String getYardName()
	{
		return railYardData.getName();
	}

	public List<ScheduleLocation> getScheduleLocations()
	{
		return ImmutableList.copyOf(scheduleLocations);
	}

	/**
	 * The list methods for code and name match substrings. The single-result lookups need an exact
	 * match and return null when nothing matches.
	 */
	public List<ScheduleLocation> getScheduleLocationsByCode(String code)
	{
		return ImmutableList.copyOf(Collections2.filter(scheduleLocations,
				ScheduleLocation.codeContainsText(code)));
	}

	public List<ScheduleLocation> getScheduleLocationsByName(String name)
	{
		return ImmutableList.copyOf(Collections2.filter(scheduleLocations,
				ScheduleLocation.nameContainsText(name)));
	}

	public ScheduleLocation getScheduleLocationByCode(String code)
	{
		return Iterables.find(scheduleLocations, ScheduleLocation.codeEqualsText(code), null);
	}

	public ScheduleLocation getScheduleLocationByName(String name)
	{
		return Iterables.find(scheduleLocations, ScheduleLocation.nameEqualsText(name), null);
	}

	/**
	 * Orders yards by name with String.compareTo, so the order is case-sensitive and capital
	 * letters sort before lowercase ones.
	 */
	@Override
	public int compareTo(RailYard o)
	{
		return this.getYardName().compareTo(o.getYardName());
	}

	/**
	 * String.contains is case-sensitive, and a null name throws NullPointerException when the
	 * predicate is applied.
	 */
	public static Predicate<RailYard> nameContainsText(final String name)
	{
		return new Predicate<RailYard>()
		{
			@Override
			public boolean apply(RailYard railyard)
			{
				return railyard.getYardName().contains(name);
			}
		};
	}

	public static Predicate<RailYard> nameEqualsText(final String name)
	{
		return new Predicate<RailYard>()
		{
			@Override
			public boolean apply(RailYard railyard)
			{
				return railyard.getYardName().equals(name);
			}
		};
	}

	@Override
	public String toString()
	{
		return this.getYardName();
	}

	/**
	 * The result depends on ScheduleLocation's equals, because List.contains compares with it.
	 */
	public boolean containsScheduleLocation(ScheduleLocation scheduleLocation)
	{
		return this.scheduleLocations.contains(scheduleLocation);
	}
}
