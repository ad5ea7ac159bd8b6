/*
 * Declares storage for two sets of rail yards: reference yards saved together with a version, and
 * customer yards saved on their own, each loaded and cleared separately.
 */
package com.fenvimex.dra.client.util.DataStoreInterfaces;

import com.fenvimex.dra.client.model.data.RailYardData;
import com.fenvimex.dra.client.model.refdata.AllRailYards;
import com.fenvimex.dra.client.model.refdata.ReferenceDataVersion;

public interface ReferenceDataStore {

    /**
     * Takes the version and the yards in one call, pairing a version with the yards it
     * accompanies.
     */
    void saveReferenceData(ReferenceDataVersion version, RailYardData[] railYards);

    ReferenceDataVersion loadReferenceDataVersion();

    AllRailYards loadReferenceRailYards();

    void saveCustomerRailYards(RailYardData[] railYards);

    AllRailYards loadCustomerRailYards();

    void clearReferenceRailYards();

    void clearCustomerRailYards();

}
