/*
 * Maps each arrival type to a two-letter code that Jackson writes through value() and reads back
 * through create().
 */
package com.fenvimex.dra.client.model.command;

import com.google.common.base.Preconditions;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum ArriveType {
    COMPANY("AB"), RAILYARD("AE");

    private final String type;

    ArriveType(String type) {
        this.type = type;
    }

	@JsonCreator
	public static ArriveType create(String value) {
		// A null value throws NullPointerException; the match is exact and case-sensitive, so
		// create("AE") gives RAILYARD and create("ae") throws IllegalArgumentException.
		Preconditions.checkNotNull(value, "value of enum is null");
		for (ArriveType arriveType : values()) {
			if (arriveType.type.equals(value)) {
				return arriveType;
			}
		}
		throw new IllegalArgumentException("value of enum not found for " + value);
	}

    @JsonValue
    final String value() { return type; }
}
