/*
 * Wraps one cargo data record and exposes its weight, hazard numbers and limited-quantity flag. A
 * missing nett weight reads as zero, and cargo counts as dangerous when either hazard number is
 * filled in.
 */
package com.fenvimex.dra.client.model;

import com.fenvimex.dra.client.model.data.CargoData;

import org.apache.commons.lang.StringUtils;

public class Cargo
{
    private final CargoData cargoData;

    public Cargo(CargoData cargoData)
    {
        this.cargoData = cargoData;
    }

    public Double getNettWeight()
    {
        return (cargoData.getNettWeight() == null) ? 0D : cargoData.getNettWeight();
    }

    public String getGeviNumber()
    {
        return cargoData.getGeviNumber();
    }

    public String getUnNumber()
    {
        return (cargoData.getUnNumber());
    }

    public boolean isLimitedQuantity()
    {
        return (cargoData.getLimited_quantity_indicator());
    }

    public boolean isDangerous()
    {
        // StringUtils.isEmpty treats null and the empty string alike, so this is true only when at
        // least one of the two numbers has text.
        return !StringUtils.isEmpty(getGeviNumber()) || !StringUtils.isEmpty(getUnNumber());
    }


}
