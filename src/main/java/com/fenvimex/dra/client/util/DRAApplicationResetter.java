/*
 * Declares one no-argument reset operation for implementers to supply.
 */
package com.fenvimex.dra.client.util;

public interface DRAApplicationResetter
{
	public void reset();
}
