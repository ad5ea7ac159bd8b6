/*
 * Wraps one TrackData and holds RailCar objects built from its car data, kept in ascending
 * position order. Name and code queries read straight from the data, while wagon lookups scan the
 * car list by wagon number.
 */
package com.fenvimex.dra.client.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.fenvimex.dra.client.model.data.RailCarData;
import com.fenvimex.dra.client.model.data.TrackData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Track {

    private List<RailCar> railCars = Lists.newArrayList();
    private TrackData trackData;

    public Track(TrackData trackData) {
        this.trackData = trackData;
        for (RailCarData railCarData : trackData.getRailCars()) {
            railCars.add(new RailCar(railCarData));
            // Sorting after each add leaves the list ascending by position; cars at positions 3,
            // 1, 2 end as 1, 2, 3, and the stable sort keeps equal positions in data order.
            Collections.sort(railCars, new Comparator<RailCar>() {
                @Override
                public int compare(RailCar railCar1, RailCar railCar2) {
                    return railCar1.getPositionNumber() - railCar2.getPositionNumber();
                }
            });
        }
    }

    public boolean belongsTo(ScheduleLocationTrack aScheduleLocationTrack) {
        return aScheduleLocationTrack.hasName(trackData.getScheduleLocationTrackName());
    }

    public List<RailCar> getRailCars() {
        // Each call returns a new immutable copy, so callers cannot change this track's cars.
        return ImmutableList.copyOf(railCars);
    }

    public String getScheduleLocationTrackName() {
        return trackData.getScheduleLocationTrackName();
    }

    public String getScheduleLocationCode() {
        return trackData.getScheduleLocationCode();
    }

    public RailCar findRailCar(String wagonNumber) {
        for (RailCar railCar : railCars) {
            // Returns the first car with an equal wagon number, or null when none matches.
            if (railCar.getWagonNumber().equals(wagonNumber)) {
                return railCar;
            }
        }
        return null;
    }

	public boolean contains(String wagonNumber) {
		for (RailCar railCar : railCars) {
			if (railCar.getWagonNumber().equals(wagonNumber)) {
				return true;
			}
		}
		return false;
	}

    /**
     * Matches by wagon number, not by object identity, so a separate RailCar with the same number
     * counts as contained.
     */
    public boolean contains(RailCar railCar) {
        return contains(railCar.getWagonNumber());
    }

	public boolean isBusinessConnection() {
		return trackData.isBusinessConnection();
	}

	@Override
	public String toString() {
		return trackData.getScheduleLocationTrackName();
	}
}
