/*
 * Wraps the data for one shunt part, an ordered set of rail cars taken from an origin schedule
 * location. It builds RailCar views of those cars on demand and can find cars whose company id
 * differs from a given company's code. The sort and invert operations pass straight to the data
 * and change the order later reads see. Equality follows the data record.
 */
package com.fenvimex.dra.client.model;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.fenvimex.dra.client.model.data.RailCarData;
import com.fenvimex.dra.client.model.data.ShuntPartData;

import java.util.Collections;
import java.util.List;

public class ShuntPart
{
    private ShuntPartData shuntPartData;

    public ShuntPart(ShuntPartData shuntPartData)
    {
        Preconditions.checkNotNull(shuntPartData, "shunt part cannot be null");
        this.shuntPartData = shuntPartData;
    }

    /**
     * Changes the order held in the data, and through it the order getRailCars returns afterwards.
     */
    public void sortRailCars()
    {
        shuntPartData.sortRailCars();
    }

    public void invertRailCarList()
    {
        shuntPartData.invertRailCarList();
    }

    /**
     * Placeholder part with the marker text "empty" as both string arguments and no rail cars.
     */
    public ShuntPart()
    {
        shuntPartData = new ShuntPartData("empty", Collections.<RailCarData>emptyList(), "empty");
    }

    public boolean isEmpty()
    {
        return shuntPartData.isEmpty();
    }

    /**
     * Builds new RailCar wrappers on every call, and each wrapper rebuilds its cargo list.
     * Wrappers from different calls are still equal, because RailCar compares by data.
     */
    public List<RailCar> getRailCars()
    {
        return (ImmutableList.copyOf(Iterables.transform(shuntPartData.getRailCars(), new Function<RailCarData, RailCar>()
        {
            @Override
            public RailCar apply(RailCarData input)
            {
                return new RailCar(input);
            }
        })));
    }


    public ShuntPartData getShuntPartData()
    {
        return shuntPartData;
    }


    public String getOriginScheduleLocationCode()
    {
        return shuntPartData.getOriginScheduleLocationCode();
    }


    /**
     * True as soon as one car's company id differs from the given company's code. A part with no
     * cars gives false. A car whose company id is null throws.
     */
    public boolean containsRailCarOfOtherCompany(final Company currentCompany)
    {
        return (Iterables.any(getRailCars(), new Predicate<RailCar>()
        {
            @Override
            public boolean apply(RailCar input)
            {
                return (!input.getCompanyProRailId().equals(currentCompany.getCode()));
            }
        }));
    }

    /**
     * Uses the same test as containsRailCarOfOtherCompany and keeps the cars in part order,
     * returning a new mutable list.
     */
    public List<RailCar> getRailCarsFromOtherCompanies(final Company currentCompany)
    {
        return Lists.newArrayList(Iterables.filter(getRailCars(), new Predicate<RailCar>()
        {
            @Override
            public boolean apply(RailCar input)
            {
                return (!input.getCompanyProRailId().equals(currentCompany.getCode()));
            }
        }));
    }

    /**
     * Equal when the data records are equal. Because the test is instanceof, a subclass instance
     * can equal a plain ShuntPart.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean result = true;
        if (this == o) result = true;
        else if (!(o instanceof ShuntPart)) result = false;
        else
        {
            ShuntPart shuntPart = (ShuntPart) o;

            if (!shuntPartData.equals(shuntPart.shuntPartData)) result = false;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        return shuntPartData.hashCode();
    }
}
