/*
 * Static helpers over lists of rail cars: one extracts their wagon numbers in list order, and one
 * orders a list from the end a given car sits at.
 */
package com.fenvimex.dra.client.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public class RailCars
{
    /**
     * Keeps duplicates and nulls as they come, one entry per car.
     */
    public static List<String> transformToWagonNumbers(List<RailCar> railCars)
    {
        List<String> wagonNumbers = Lists.newArrayList();
        for (RailCar railCar : railCars)
        {
            wagonNumbers.add(railCar.getWagonNumber());
        }
        return wagonNumbers;

    }

    /**
     * When the given car heads the list, this returns an immutable copy in the same order;
     * otherwise it returns a mutable reversed copy. For example, with [A,B,C] and A the result is
     * [A,B,C], but with C, or even with B, it is [C,B,A]. An empty list always takes the reverse
     * branch, and a null car throws.
     */
    public static List<RailCar> getRailsInOrder(List<RailCar> railCars, RailCar railCarToAttachTo)
    {
        List<RailCar> result;
        if (railCarToAttachTo.equals(Iterables.getFirst(railCars, null)))
        {
            result = ImmutableList.copyOf(railCars);
        } else
        {
            result = Lists.newArrayList(railCars);
            Collections.reverse(result);
        }
        return result;
    }

}
