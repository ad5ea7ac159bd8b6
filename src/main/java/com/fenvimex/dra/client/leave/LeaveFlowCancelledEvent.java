/*
 * Event object that carries the ShuntPart belonging to a cancelled leave flow.
 */
package com.fenvimex.dra.client.leave;

import com.fenvimex.dra.client.model.ShuntPart;

public class LeaveFlowCancelledEvent {
    public final ShuntPart shuntPart;
    public LeaveFlowCancelledEvent(ShuntPart shuntPart) {
        this.shuntPart = shuntPart;
    }
}
