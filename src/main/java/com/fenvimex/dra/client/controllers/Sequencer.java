/*
 * Hands out increasing numbers: each getSequenceNumber call adds one first, so a start of 5 gives
 * 6, then 7.
 */
package com.fenvimex.dra.client.controllers;

public class Sequencer {
	private long sequenceNumber;
	public Sequencer(long initialValue) {
		sequenceNumber = initialValue;
	}
	
	public long getSequenceNumber() {
		return ++sequenceNumber;
	}
	
	public long getLastUsedSequenceNumber() {
		return sequenceNumber;
	}
}
