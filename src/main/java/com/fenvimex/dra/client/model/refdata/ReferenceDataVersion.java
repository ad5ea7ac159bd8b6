/*
 * Carries the reference data's version and yard count, which Jackson reads from the
 * nr_of_rail_yards and version fields. It also compares a fetched version with the one held.
 */
package com.fenvimex.dra.client.model.refdata;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class ReferenceDataVersion
{
	@JsonProperty("nr_of_rail_yards")
	private int nrOfRailYards;
	@JsonProperty("version")
	private long version;

	/**
	 * Minus one marks values that were never set.
	 */
	public ReferenceDataVersion()
	{
		this.nrOfRailYards = -1;
		this.version = -1;
	}

	public ReferenceDataVersion(final int nrOfRailYards, final long version)
	{
		this.nrOfRailYards = nrOfRailYards;
		this.version = version;
	}

	public int getNrOfRailYards()
	{
		return nrOfRailYards;
	}

	public long getVersion()
	{
		return version;
	}

	public boolean isDifferent(ReferenceDataVersion current)
	{
		return (current == null) || (this.version != current.version); // NOTE: top level nullcheck for 'current' only
	}

	/**
	 * Only a strictly higher version counts. With this at 5, a current of 3 is newer and
	 * different, 5 is neither, and 7 is different but not newer.
	 */
	public boolean isNewer(ReferenceDataVersion current)
	{
		return (current == null) || (this.version > current.version); // NOTE: top level nullcheck for 'current' only
	}
}
