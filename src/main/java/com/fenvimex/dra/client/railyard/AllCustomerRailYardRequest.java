/*
 * Fetches the rail yards of the user's company as an array of RailYardData, by a GET on the
 * virtual reference data URL with the company code of the user appended as a query parameter.
 */
package com.fenvimex.dra.client.railyard;

import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.data.RailYardData;
import com.fenvimex.dra.client.robospice.EdgeSpiceRequest;
import com.fenvimex.dra.client.util.DraSettings;

/**
 * Request the customer railyard data for the company of the user.
 */
public class AllCustomerRailYardRequest extends EdgeSpiceRequest<RailYardData[]> {

    /**
     * Kept so loadDataFromNetwork can read the company code when the request runs; the user must
     * have a company.
     */
    private User user;

    public AllCustomerRailYardRequest(User user) {
        super(RailYardData[].class, user);

        this.user = user;
    }

    @Override
    public RailYardData[] loadDataFromNetwork() throws Exception {
        return get(DraSettings.referenceVirtualDataURL + "?companyProRailId=" + user.getCompany().getCode(), RailYardData[].class);

    }
}
