/*
 * Network request that loads the shunt part response from the fixed shunt part URL in DraSettings.
 * Unlike the occupancy requests, it needs only the user and no location code.
 */
package com.fenvimex.dra.client.occupancy;

import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.data.ShuntPartResponse;
import com.fenvimex.dra.client.robospice.EdgeSpiceRequest;
import com.fenvimex.dra.client.util.DraSettings;

public class ShuntPartDataRequest extends EdgeSpiceRequest<ShuntPartResponse> {

    public ShuntPartDataRequest(User user) {
        super(ShuntPartResponse.class, user);
    }

    @Override
    public ShuntPartResponse loadDataFromNetwork() throws Exception {
        return get(DraSettings.shuntpartURL, ShuntPartResponse.class);
    }

}
