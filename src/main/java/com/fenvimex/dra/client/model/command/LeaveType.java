/*
 * Maps each leave type to a two-letter code that Jackson writes through value() and reads back
 * through create().
 */
package com.fenvimex.dra.client.model.command;

import com.google.common.base.Preconditions;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum LeaveType {
    COMPANY("VB"), RAILYARD("VE");

    private final String type;

    LeaveType(String type) {
        this.type = type;
    }

	@JsonCreator
	public static LeaveType create(String value) {
		// A null value throws NullPointerException; the match is exact and case-sensitive, so
		// create("VB") gives COMPANY and create("vb") throws IllegalArgumentException.
		Preconditions.checkNotNull(value, "value of enum is null");
		for (LeaveType leaveType : values()) {
			if (leaveType.type.equals(value)) {
				return leaveType;
			}
		}
		throw new IllegalArgumentException("value of enum not found for " + value);
	}

    @JsonValue
    final String value() { return type; }
}
