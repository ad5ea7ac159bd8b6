/*
 * Network request that loads shunter location data for one schedule location code. It uses the
 * customer-specific URL when a company was given, and otherwise the general dynamic data URL.
 */
package com.fenvimex.dra.client.occupancy;

import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.data.ShunterLocationData;
import com.fenvimex.dra.client.robospice.EdgeSpiceRequest;
import com.fenvimex.dra.client.util.DraSettings;

public class DynamicDataRequest extends EdgeSpiceRequest<ShunterLocationData> {

    private String scheduleLocationCode;
    private String company;

    public DynamicDataRequest(String scheduleLocationCode, User user) {
        super(ShunterLocationData.class, user);
        this.scheduleLocationCode = scheduleLocationCode;
    }

    public DynamicDataRequest(String scheduleLocationCode, User user, String company) {
        super(ShunterLocationData.class, user);
        this.scheduleLocationCode = scheduleLocationCode;
        this.company = company;
    }

    @Override
    public ShunterLocationData loadDataFromNetwork() throws Exception {
        // The two-argument constructor leaves company null, so those requests take the else branch
        // and build their URL by appending the location code to the general dynamic data URL.
        if (company != null) {
            return get(DraSettings.dynamicCustomerDataUrl(company, scheduleLocationCode), ShunterLocationData.class);
        } else {

            return get(DraSettings.dynamicDataURL + scheduleLocationCode, ShunterLocationData.class);
        }
    }

}
