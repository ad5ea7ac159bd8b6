/*
 * Wraps one rail car data record and the cargo on that car, exposing the car's identifying and
 * load fields. It can also tell whether any cargo is dangerous. Equality and hashing depend on the
 * data record alone, so separate wrappers built over equal data match. Static and instance helpers
 * test a car by its wagon number.
 */
package com.fenvimex.dra.client.model;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.fenvimex.dra.client.model.data.CargoData;
import com.fenvimex.dra.client.model.data.RailCarData;

import java.util.ArrayList;
import java.util.List;

public class RailCar
{
    /**
     * Filled once by the constructor from the data's cargo list, with one Cargo per entry in the
     * same order. Cargo added to the data afterwards does not appear here.
     */
    private List<Cargo> cargos = new ArrayList<Cargo>();

    private RailCarData railCarData;


    public RailCar(RailCarData railCarData)
    {
        // Fails fast on null data. A null cargo list inside the data would still throw in the loop
        // below.
        Preconditions.checkNotNull(railCarData, "railCarData should not be null!");
        this.railCarData = railCarData;
        for (CargoData cargoData : railCarData.getCargosData())
        {
            cargos.add(new Cargo(cargoData));
        }
    }

    public String getWagonNumber()
    {
        return railCarData.getWagonNumber();
    }

    public String getFreeFormatField()
    {
        return railCarData.getFreeFormatField();
    }

    public int getPositionNumber()
    {
        return railCarData.getPositionNumber();
    }


    public String getLoadStatus()
    {
        return railCarData.getLoadStatus();
    }

    public double getTotalWeight()
    {
        return railCarData.getTotalWeight();
    }

    public String getScheduleLocationTrackId()
    {
        return railCarData.getScheduleLocationTrackId();
    }

    public String getCompanyProRailId()
    {
        return railCarData.getCompanyProRailId();
    }

    public String getWagonStatus()
    {
        return railCarData.getWagonStatus();
    }

    /**
     * Returns the internal list itself, not a copy, so changes a caller makes to it alter this
     * car's cargo.
     */
    public List<Cargo> getCargos()
    {
        return cargos;
    }


    /**
     * Hashes only railCarData, which matches equals below.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((railCarData == null) ? 0 : railCarData.hashCode());
        return result;
    }

    /**
     * Two cars are equal when their data records are equal. The getClass test means an instance of
     * a subclass never equals a plain RailCar.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean result = true;
        if (this == obj)
            result = true;
        else if (obj == null)
            result = false;
        else if (getClass() != obj.getClass())
            result = false;
        else
        {
            RailCar other = (RailCar) obj;
            if (railCarData == null)
            {
                if (other.railCarData != null)
                    result = false;
            } else if (!railCarData.equals(other.railCarData)) result = false;
        }
        return result;
    }


    /**
     * Exact, case-sensitive match on the wagon number. A car whose wagon number is null makes
     * apply throw a NullPointerException.
     */
    public static Predicate<RailCar> wagonNumberEqualsText(final String wagonNumber)
    {
        return new Predicate<RailCar>()
        {
            @Override
            public boolean apply(final RailCar input)
            {
                return (input.getWagonNumber().equals(wagonNumber));
            }
        };
    }

    /**
     * Same exact comparison as the predicate above. It throws if this car's wagon number is null,
     * and a null argument simply gives false.
     */
    public boolean hasWagonNumber(String wagonNumber)
    {
        return (railCarData.getWagonNumber().equals(wagonNumber));
    }

    public RailCarData getRailCarData()
    {
        return railCarData;
    }

    public boolean hasCargo()
    {
        return (cargos != null && !Iterables.isEmpty(cargos));
    }

    /**
     * Short-circuits to false for a car with no cargo, then asks each cargo in turn whether it is
     * dangerous.
     */
    public boolean hasDangerousCargo()
    {
        return (hasCargo() && Iterables.any(getCargos(), new Predicate<Cargo>()
        {
            @Override
            public boolean apply(Cargo cargo)
            {
                return cargo.isDangerous();
            }
        }));
    }

    /**
     * Returns the first dangerous cargo in list order, or null when there is none. The list may
     * hold more than one dangerous cargo.
     */
    public Cargo getDangerousCargo()
    {
        return Iterables.find(getCargos(), new Predicate<Cargo>()
        {
            @Override
            public boolean apply(Cargo cargo)
            {
                return cargo.isDangerous();
            }
        }, null);
    }
}
