/*
 * Tracks a user's pick of consecutive rail cars on a track, running from a chosen first car to a
 * last car. Choosing the last car builds a ShuntPart from the cars in between, ordered from the
 * first car's end. Before a last car is chosen there is no shunt part, and the selected list is
 * empty.
 */
package com.fenvimex.dra.client.model;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.fenvimex.dra.client.model.data.RailCarData;
import com.fenvimex.dra.client.model.data.ShuntPartData;

import java.util.List;

public class ShuntPartSelection
{
    private ShuntPart shuntPart;
    private final Track track;
    /**
     * Taken from the track once at construction, so later changes on the track are not reflected.
     */
    private final List<RailCar> railCars;
    private final RailCar firstRailCar;
    private final String shuntId;

    public ShuntPartSelection(Track track, RailCar firstRailCar, String shuntId)
    {
        this.track = track;
        this.railCars = track.getRailCars();
        this.firstRailCar = firstRailCar;
        this.shuntId = shuntId;
    }

    /**
     * Example: with track cars [A,B,C,D] and first car D, the order is [D,C,B,A], and choosing B
     * as the last car keeps [D,C,B]. A last car that is not on the track gives index -1, so the
     * list is empty and the part has no cars.
     */
    public void setLastRailCar(RailCar lastRailCar)
    {
        List<RailCar> selectedRailCars = RailCars.getRailsInOrder(getRailCars(), firstRailCar);
        selectedRailCars = selectedRailCars.subList(0, selectedRailCars.indexOf(lastRailCar) + 1);
        shuntPart = new ShuntPart(new ShuntPartData(shuntId
                , Lists.newArrayList(Iterables.transform(selectedRailCars, new Function<RailCar, RailCarData>()
                  {
                      @Override
                      public RailCarData apply(RailCar input)
                      {
                          return input.getRailCarData();
                      }
                  }))
                ,track.getScheduleLocationCode()));
    }

    /**
     * Returns a new empty mutable list until setLastRailCar has been called.
     */
    public List<RailCar> getSelectedRailCars()
    {
        List<RailCar> railCars;
        if (shuntPart != null)
        {
            railCars = ImmutableList.copyOf(shuntPart.getRailCars());
        }else
        {
            railCars = Lists.newArrayList();
        }
        return railCars;
    }

    /**
     * Recomputes the order on each call, starting from the first car's end of the track.
     */
    public List<RailCar> getRailCars()
    {
        return RailCars.getRailsInOrder(railCars, this.firstRailCar);
    }

    public ShuntPart getShuntPart()
    {
        return shuntPart;
    }
}
