package com.fenvimex.dra.client.model;

/**
 * A wagon number as it is shown: its 12 digits grouped, e.g. "338447840073" becomes
 * "33 84 4784 007-3". A shorter number throws MissingFormatArgumentException from toString.
 */
public class WagonNumber
{
    private static final String FORMAT = "%s%s %s%s %s%s%s%s %s%s%s-%s";

    private final String wagonNumber;

    public WagonNumber(String wagonNumber)
    {
        this.wagonNumber = wagonNumber;
    }

    @Override
    public String toString()
    {
        return String.format(FORMAT, (Object[]) wagonNumber.split(""));
    }
}
