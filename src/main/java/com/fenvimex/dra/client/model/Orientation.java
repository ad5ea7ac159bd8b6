/*
 * Maps the two orientation symbols "+" and "-" to enum constants. JSON writes each constant as its
 * symbol and reads the symbol back through create.
 */
package com.fenvimex.dra.client.model;

import com.google.common.base.Preconditions;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@JsonAutoDetect
public enum Orientation
{
    PLUS("+"), MIN("-");

    private final String orientation;

    private Orientation(String orientation)
    {
        this.orientation = orientation;
    }

    /**
     * Looks up by symbol, not by constant name: create("-") gives MIN, while create("MIN") throws
     * IllegalArgumentException. A null value fails the null check with a NullPointerException.
     */
    @JsonCreator
    public static Orientation create(final String value)
    {
        Preconditions.checkNotNull(value, "value of enum is null");
        for (Orientation c : Orientation.values())
        {
            if (c.orientation.equals(value))
                return c;
        }
        throw new IllegalArgumentException("value of enum not found for " + value);
    }


    @JsonValue
    final String value()
    {
        return orientation;
    }

}
