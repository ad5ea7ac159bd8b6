/*
 * Fetches the data of every rail yard as an array of RailYardData by a GET on the reference data
 * URL; no company filter is added, and the user only goes to the superclass.
 */
package com.fenvimex.dra.client.railyard;

import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.data.RailYardData;
import com.fenvimex.dra.client.robospice.EdgeSpiceRequest;
import com.fenvimex.dra.client.util.DraSettings;

/**
 * Request data for all railyards.
 */
public class AllReferenceRailyardRequest extends EdgeSpiceRequest<RailYardData[]> {

    public AllReferenceRailyardRequest(User user) {
        super(RailYardData[].class, user);
    }

    @Override
    public RailYardData[] loadDataFromNetwork() throws Exception {
        return get(DraSettings.referenceDataURL, RailYardData[].class);

    }

}
