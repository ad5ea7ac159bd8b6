/*
 * Common contract of queued commands: name, version and a settable sequence number.
 */
package com.fenvimex.dra.client.model.command;

public interface Command {
	String getName();

	long getVersion();

	long getSequenceNumber();

	void setSequenceNumber(long sequenceNumber);
}
