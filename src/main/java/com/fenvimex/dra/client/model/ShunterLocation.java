/*
 * Models a location as a list of Track objects built from its data and turns requested rail car
 * moves into leave and arrive commands. The data constructor wraps each TrackData in a Track, and
 * the lookup methods search those tracks by schedule location track, wagon or track name. Both
 * leave and arrive stamp the new command with the version held in the location data and add it to
 * the CommandQueue before returning it, so the caller gets the very object that was queued.
 */
package com.fenvimex.dra.client.model;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.fenvimex.dra.client.controllers.CommandQueue;
import com.fenvimex.dra.client.controllers.Sequencer;
import com.fenvimex.dra.client.model.command.ArriveCommand;
import com.fenvimex.dra.client.model.command.ArriveType;
import com.fenvimex.dra.client.model.command.LeaveCommand;
import com.fenvimex.dra.client.model.command.LeaveType;
import com.fenvimex.dra.client.model.data.ShunterLocationData;
import com.fenvimex.dra.client.model.data.TrackData;
import com.fenvimex.dra.client.model.data.VersionInfo;

import java.util.List;

public class ShunterLocation {

    /**
     * Filled only by the data constructor; getTracks hands out this list itself, so changes made
     * through it show here.
     */
    private List<Track> tracks = Lists.newArrayList();
    private CommandQueue commandQueue;
    private ShunterLocationData shunterLocationData;

    public ShunterLocation() {
        // The no-argument form starts with no tracks and a new queue built on a Sequencer given 0,
        // so getScheduleLocationCode has no first track to read here.
        commandQueue = new CommandQueue(new Sequencer(0));
        shunterLocationData = new ShunterLocationData();
    }

    public ShunterLocation(ShunterLocationData locationData, CommandQueue commandQueue) {
        this.commandQueue = commandQueue;
        this.shunterLocationData = locationData;
        for (TrackData trackData : locationData.getTracks()) {
            this.tracks.add(new Track(trackData));
        }
    }

	public List<Track> getTracks() {
		return tracks;
	}

	public boolean isEmpty() {
		return shunterLocationData.isEmpty();
	}

	public List<RailCar> getRailCarsOfTrack(ScheduleLocationTrack scheduleLocationTrack) {
		for (Track track : tracks) {
			// The first matching track wins; a match yields that track's immutable copy of its
			// cars, while no match yields a new empty list.
			if (track.belongsTo(scheduleLocationTrack)) {
				return track.getRailCars();
			}
		}
		return Lists.newArrayList();
	}

	public LeaveCommand leave(List<RailCar> railCars, Orientation orientation, LeaveType leaveType, Company company) {
		Preconditions.checkNotNull(railCars, "Cannot create leave command without any wagons");
		// Only the first car picks the source track and location; the other cars are not checked.
		// A car on no track makes findTrack throw, and an empty list fails at get(0) despite the
		// null check.
		Track track = findTrack(railCars.get(0));
		// The version is read from the location data at the time of the call.
		LeaveCommand leaveCommand = new LeaveCommand(shunterLocationData.getVersion().getVersion(), track.getScheduleLocationCode(), track.getScheduleLocationTrackName(),
                company.getCode(),
                RailCars.transformToWagonNumbers(railCars), orientation, leaveType);

		// The command is queued before it is returned, so the queue and the caller hold the same
		// object.
		commandQueue.addCommandToQueue(leaveCommand);
		return leaveCommand;
	}

    public ArriveCommand arrive(ScheduleLocationTrack destinationTrack, List<RailCar> railCars, Orientation orientation, ArriveType arriveType, String firstRailCars, Company company, String originScheduleLocationCode) {
        Preconditions.checkNotNull(railCars, "Cannot create arrive command without any wagons");
		// The destination comes from the given track and its schedule location, not from a lookup
		// among this location's tracks.
		ArriveCommand arriveCommand = new ArriveCommand(shunterLocationData.getVersion().getVersion(), destinationTrack.getScheduleLocation().getScheduleLocationCode(), destinationTrack.getScheduleLocationTrackName(),
                company.getCode(),
                RailCars.transformToWagonNumbers(railCars),  orientation, arriveType, firstRailCars, originScheduleLocationCode);

		commandQueue.addCommandToQueue(arriveCommand);
		return arriveCommand;
    }

    public Track findTrack(final String wagonNumber) {
        // Iterables.find without a default returns the first match or throws
        // NoSuchElementException when no track holds the wagon.
        return Iterables.find(tracks, new Predicate<Track>() {
            @Override
            public boolean apply(final Track t) {
				return t.contains(wagonNumber);
            }
        });
    }

    public Track findTrack(final RailCar railCar) {
        return Iterables.find(tracks, new Predicate<Track>() {
            @Override
            public boolean apply(final Track t) {
				return t.contains(railCar);
            }
        });
    }

    public ShunterLocationData getShunterLocationData() {
        return shunterLocationData;
    }

    public Track getTrackByName(final String trackName) {
        // The null default makes an unknown name return null instead of throwing; names are
        // matched exactly.
        return Iterables.find(tracks, new Predicate<Track>() {
            @Override
            public boolean apply(Track input) {
                return input.getScheduleLocationTrackName().equals(trackName);
            }
        }, null);
    }

    public String getScheduleLocationCode() {
        // Uses the first track's code, so with no tracks get(0) throws.
        return tracks.get(0).getScheduleLocationCode();
    }

    public VersionInfo getVersion() {
        return shunterLocationData.getVersion();
    }

    public int getNumberOfCars() {
    	int i = 0;
    	for (Track track : getTracks()) {
			// Adds up each track's car count, copying each list on the way; tracks with 3 and 4
			// cars give 7.
			i = i + track.getRailCars().size();
		}
    	return i;
    }
}
