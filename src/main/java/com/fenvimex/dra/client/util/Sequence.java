/*
 * Holds a sequence number read from SharedPreferences under the seq_nr key at construction,
 * substituting 0 when none is stored; the int constructor always throws.
 */
package com.fenvimex.dra.client.util;

import android.content.SharedPreferences;

public class Sequence {

	private static String TAG = "sequencing"; //$NON-NLS-1$
	
    private SharedPreferences prefs;
	
	private static String SEQUENCENUMBER = "seq_nr"; //$NON-NLS-1$
	
	private int sequenceNumber;
	
	public Sequence(int sequenceNumber)
	{
		throw new IllegalArgumentException("Never use this constructor when not in debugmode!"); //$NON-NLS-1$
	}
	
	public Sequence(SharedPreferences prefs)
	{
		this.prefs = prefs;
		
		sequenceNumber = prefs.getInt(SEQUENCENUMBER, -1);
		
		//never send using -1
		if(sequenceNumber == -1)
		{
			sequenceNumber = 0;
		}
		
	}
	
	public int getSequenceNumber()
	{
		return sequenceNumber;
	}
}
