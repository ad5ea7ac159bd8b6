/*
 * Fetches the version of the rail yard reference data by a GET on the reference data version URL,
 * returning a ReferenceDataVersion; the user only goes to the superclass constructor.
 */
package com.fenvimex.dra.client.railyard;

import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.refdata.ReferenceDataVersion;
import com.fenvimex.dra.client.robospice.EdgeSpiceRequest;
import com.fenvimex.dra.client.util.DraSettings;

/**
 * Request the version of the railyard reference data.
 */
public class RailYardsVersionRequest extends EdgeSpiceRequest<ReferenceDataVersion> {
    public RailYardsVersionRequest(User user) {
        super(ReferenceDataVersion.class, user);
    }

    @Override
    public ReferenceDataVersion loadDataFromNetwork() throws Exception {

        return get(DraSettings.referenceDataVersionURL, ReferenceDataVersion.class);
    }
}
