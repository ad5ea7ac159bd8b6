/*
 * Network request that loads the dynamic data version for one schedule location code, from the URL
 * that DraSettings builds out of that code, using the user passed to the base request.
 */
package com.fenvimex.dra.client.occupancy;

import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.data.DynamicDataVersion;
import com.fenvimex.dra.client.robospice.EdgeSpiceRequest;
import com.fenvimex.dra.client.util.DraSettings;

public class DynamicDataVersionRequest extends EdgeSpiceRequest<DynamicDataVersion> {

    private String scheduleLocationCode;

    public DynamicDataVersionRequest(String scheduleLocationCode, User user) {
        super(DynamicDataVersion.class, user);
        this.scheduleLocationCode = scheduleLocationCode;
    }

    @Override
    public DynamicDataVersion loadDataFromNetwork() throws Exception {

        return get(DraSettings.dynamicDataVersionURL(scheduleLocationCode), DynamicDataVersion.class);
    }

}
