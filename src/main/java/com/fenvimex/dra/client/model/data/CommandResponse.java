/*
 * Carries the reply to a command: a success flag, the command name, a sequence number, a message
 * and a correlation id. All of these are read from and written to JSON through the annotated
 * fields, because getter detection is off.
 */
package com.fenvimex.dra.client.model.data;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class CommandResponse {

    @JsonProperty("success")
    private boolean success;
    @JsonProperty("command_name")
    private String commandName;
    @JsonProperty("sequence_number")
    private int sequenceNumber;
    @JsonProperty("message")
    private String message;
    @JsonProperty("correlation_id")
    private String correlation_id;


    /**
     * Jackson creates the instance through this constructor and then fills the fields from the
     * JSON properties.
     */
    private CommandResponse() {
	// Do nothing. Used by Jackson converter
    }

    public CommandResponse(String commandName, int sequenceNumber,
	    String message, String correlation_id) {
        super();
        this.commandName = commandName;
        this.sequenceNumber = sequenceNumber;
        this.message = message;
        this.correlation_id = correlation_id;
    }

    /**
     * Returns the value bound from the "success" JSON property.
     */
    public boolean wasSuccessful() {
        return success;
    }

    public String getMessage() {
	return message;
    }

    public String getCorrelation_id() {
        return correlation_id;
    }

}
