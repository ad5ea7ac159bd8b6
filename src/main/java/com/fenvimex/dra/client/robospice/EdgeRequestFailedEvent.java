/*
 * Carries the human-readable failure message that EdgeRequestListener posts on the event bus.
 */
package com.fenvimex.dra.client.robospice;

public class EdgeRequestFailedEvent
{
    public final String connectionMessage;

    public EdgeRequestFailedEvent(String message)
    {
        this.connectionMessage = message;
    }
}
