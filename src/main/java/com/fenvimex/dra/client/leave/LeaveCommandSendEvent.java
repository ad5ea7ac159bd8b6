/*
 * Event posted after a successful leave command, carrying the departed shunt part, or null from
 * the no-argument constructor.
 */
package com.fenvimex.dra.client.leave;

import com.fenvimex.dra.client.model.ShuntPart;

public class LeaveCommandSendEvent {

    public final ShuntPart shuntPart;

    public LeaveCommandSendEvent(final ShuntPart shuntPart){
        this.shuntPart = shuntPart;
    }

    public LeaveCommandSendEvent(){
        this.shuntPart = null;
    }

}
