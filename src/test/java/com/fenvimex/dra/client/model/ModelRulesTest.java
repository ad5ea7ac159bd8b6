/*
 * Checks model rules directly on the model types, with one inflated car view as the only screen.
 * The tests cover how a Track orders its cars and how a ShuntPartSelection takes them from either
 * end. They also cover how WagonNumber groups digits, how LeaveCommand and VersionInfo compare,
 * and whether a ScheduleLocation survives a Jackson round trip. The last test shows that the
 * DataStore keeps reference and customer rail yards in separate slots. The static helpers build
 * car data in which only wagon number and position vary, and map cars to their wagon numbers for
 * list comparisons.
 */
package com.fenvimex.dra.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.fenvimex.dra.client.DraTestCase;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.data.CargoData;
import com.fenvimex.dra.client.model.data.RailCarData;
import com.fenvimex.dra.client.model.data.RailYardData;
import com.fenvimex.dra.client.model.command.LeaveCommand;
import com.fenvimex.dra.client.model.command.LeaveType;
import com.fenvimex.dra.client.model.data.TrackData;
import com.fenvimex.dra.client.model.data.VersionInfo;
import com.fenvimex.dra.client.model.refdata.ReferenceDataVersion;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationData;
import com.fenvimex.dra.client.model.refdata.ScheduleLocationTrackData;
import com.fenvimex.dra.client.railcars.RailCarViewWithCargo;
import com.fenvimex.dra.client.util.DataStore;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.MissingFormatArgumentException;

/** The model rules the leave and arrive jobs rest on, and where the store keeps the rail yards. */
public class ModelRulesTest extends DraTestCase
{
    /**
     * Every other field is fixed, among them company RCN and no cargo, so cars differ only in
     * number and position.
     */
    private static RailCarData car(String wagonNumber, int position)
    {
        return new RailCarData(wagonNumber, position, "E", 20000, "t", "OK", "RCN", Collections.<CargoData>emptyList(), "");
    }

    private static List<String> numbers(List<RailCar> cars)
    {
        return RailCars.transformToWagonNumbers(cars);
    }

    @Test
    public void carsLeaveFromTheChosenSideUpToTheLastOne()
    {
        // The cars go in out of order (C3, A1, D4, B2), and the track lists them by position, A to
        // D.
        Track track = new Track(new TrackData(Arrays.asList(car("C", 3), car("A", 1), car("D", 4), car("B", 2)), "KFH", "101", false));
        assertEquals(Arrays.asList("A", "B", "C", "D"), numbers(track.getRailCars()));

        // Starting at the front car A and ending at B selects A and B in track order.
        ShuntPartSelection fromTheFront = new ShuntPartSelection(track, track.findRailCar("A"), "1");
        fromTheFront.setLastRailCar(track.findRailCar("B"));
        assertEquals(Arrays.asList("A", "B"), numbers(fromTheFront.getSelectedRailCars()));

        // Starting at the back car D turns the list round with D first, so ending at C selects D
        // and C; the shunt part's origin is the track's location code.
        ShuntPartSelection fromTheBack = new ShuntPartSelection(track, track.findRailCar("D"), "1");
        assertEquals(Arrays.asList("D", "C", "B", "A"), numbers(fromTheBack.getRailCars()));
        fromTheBack.setLastRailCar(track.findRailCar("C"));
        assertEquals(Arrays.asList("D", "C"), numbers(fromTheBack.getSelectedRailCars()));
        assertEquals("KFH", fromTheBack.getShuntPart().getOriginScheduleLocationCode());
    }

    @Test
    public void wagonNumbersAreGroupedAndShortOnesShownAsTheyAre()
    {
        // Twelve digits are grouped 2, 2, 4, 3, with a dash before the last digit.
        assertEquals("33 84 4784 007-3", new WagonNumber("338447840073").toString());
        try
        {
            // A seven-digit number makes toString throw MissingFormatArgumentException instead of
            // returning the number ungrouped.
            new WagonNumber("3384478").toString();
            throw new AssertionError("a short number has no grouping");
        }
        catch (MissingFormatArgumentException expected)
        {
        }

        // The car view shows the same short number unchanged rather than failing.
        RailCarViewWithCargo view = (RailCarViewWithCargo) LayoutInflater.from(app).inflate(R.layout.railcar_view_with_cargo, null);
        view.setRailCar(new RailCar(car("3384478", 1)), new Company("RCN"));
        assertEquals("3384478", ((TextView) view.findViewById(R.id.wagon_number)).getText().toString());
    }

    @Test
    public void commandsAndVersionsCompareByTheirRules()
    {
        // The two commands share only their first argument, 1, yet they are equal and hash alike,
        // so the set keeps just one of them.
        LeaveCommand first = new LeaveCommand(1, "KFH", "101", "RCN", Arrays.asList("A"), Orientation.PLUS, LeaveType.RAILYARD);
        LeaveCommand sameNumber = new LeaveCommand(1, "KFH", "103", "RCN", Arrays.asList("B"), Orientation.MIN, LeaveType.COMPANY);
        assertEquals(first, sameNumber);
        assertEquals(1, new HashSet<LeaveCommand>(Arrays.asList(first, sameNumber)).size());

        // The second number outranks the first: (3,2) is newer than (5,1) but not the other way
        // round. With equal second numbers, as in (4,1) against (3,1), the higher first number is
        // newer.
        assertTrue(new VersionInfo(3, 2).isNewer(new VersionInfo(5, 1)));
        assertFalse(new VersionInfo(5, 1).isNewer(new VersionInfo(3, 2)));
        assertTrue(new VersionInfo(4, 1).isNewer(new VersionInfo(3, 1)));
    }

    @Test
    public void scheduleLocationsReadBackWhatTheyWrite() throws Exception
    {
        ObjectMapper mapper = new ObjectMapper();
        // Written to JSON and read back through the same mapper, the location keeps its code and
        // the name of its track.
        ScheduleLocation written = new ScheduleLocation(new ScheduleLocationData("Zwijndrecht", "KFH", "Kijfhoek", "emplacement", 1, 1,
                Arrays.asList(new ScheduleLocationTrackData("101"))));
        ScheduleLocation read = mapper.readValue(mapper.writeValueAsString(written), ScheduleLocation.class);
        assertEquals("KFH", read.getScheduleLocationCode());
        assertEquals("101", read.getScheduleLocationTracks().get(0).getScheduleLocationTrackName());
    }

    @Test
    public void referenceAndCustomerRailYardsAreKeptApart()
    {
        DataStore store = app.getDataStore();
        RailYardData reference = new RailYardData("Kijfhoek", Arrays.asList(new ScheduleLocationData("", "KFH", "Kijfhoek", "", 1, 1, null)));
        RailYardData customer = new RailYardData("Waalhaven", Arrays.asList(new ScheduleLocationData("", "WHZ", "Waalhaven", "", 1, 1, null)));

        // Customer yards are saved before the reference data, so the checks below show that the
        // later save did not overwrite them.
        store.saveCustomerRailYards(new RailYardData[] {customer});
        store.saveReferenceData(new ReferenceDataVersion(1, 7), new RailYardData[] {reference});

        assertEquals("Kijfhoek", store.loadReferenceRailYards().getRailYards().get(0).getYardName());
        assertEquals("Waalhaven", store.loadCustomerRailYards().getRailYards().get(0).getYardName());
        // ReferenceDataVersion(1, 7) comes back with version 7.
        assertEquals(7, store.loadReferenceDataVersion().getVersion());
        // Clearing the customer yards empties only that slot; the one reference yard remains.
        store.clearCustomerRailYards();
        assertTrue(store.loadCustomerRailYards().isEmpty());
        assertEquals(1, store.loadReferenceRailYards().getRailYards().size());
    }
}
