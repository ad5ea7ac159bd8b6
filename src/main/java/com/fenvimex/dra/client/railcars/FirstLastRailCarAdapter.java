/*
 * Condenses the rail cars on a track into at most three rows: the first car, an optional separator
 * row with the total count, and the last car. setRailCars rebuilds the internal list and the
 * ArrayAdapter contents together. getView chooses the separator layout by position, and every
 * other row gets a car view titled with its place on the track. The enabled flag decides whether
 * car backgrounds stay highlighted.
 */
package com.fenvimex.dra.client.railcars;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.common.collect.Iterables;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.Company;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.data.RailCarData;

import java.util.ArrayList;
import java.util.List;

public class FirstLastRailCarAdapter extends ArrayAdapter<RailCar> {

    /**
     * When present, the separator is always the second row, between the first and last car.
     */
    private static final int SEPARATOR_INDEX = 1;
    /**
     * A fixed placeholder car fills the separator slot so that the adapter's item count includes
     * that row; getView never renders it as a car.
     */
    private static final RailCar EMPTY_RAIL_CAR_USED_AS_SEPARATOR = new RailCar(
            new RailCarData("test", 2, "test", 1d, "test", "test", "test", new ArrayList<>(), "freeformat")
    );  // FIXME hack for fixing separator into the railCars object

    private List<RailCar> railCars = new ArrayList<RailCar>();
    /**
     * Size of the full input list, not of the condensed rows; it drives both the row titles and
     * the separator rule.
     */
    private int totalNumberOfRailCarsOnTrack;
    private RailCar firstRailCar;
    private RailCar lastRailCar;
    private final Company company;
    private final boolean enabled;
    private LayoutInflater inflater;

    public FirstLastRailCarAdapter(Context context, int textViewResourceId, List<RailCar> allRailCarsOnTrack, boolean enabled, Company company) {
        super(context, textViewResourceId);
        this.company = company;
        this.enabled = enabled;
        setRailCars(allRailCarsOnTrack);
        inflater = LayoutInflater.from(context);
    }

    public FirstLastRailCarAdapter(Context context, int textViewResourceId, List<RailCar> railCars, Company company) {
        this(context, textViewResourceId, railCars, true, company);
    }

    /**
     * Example: 5 cars give rows [car0, placeholder, car4] with total 5; 2 cars give [car0, car1]
     * with no separator; 1 car gives [car0] and leaves lastRailCar null; an empty list leaves the
     * adapter empty.
     */
    public void setRailCars(List<RailCar> allRailCarsOnTrack) {

        // Both the adapter contents and the local list are cleared first, so repeated calls never
        // pile up rows.
        this.clear();
        railCars.clear();
        firstRailCar = null;
        lastRailCar = null;
        totalNumberOfRailCarsOnTrack = allRailCarsOnTrack.size();

        if (!allRailCarsOnTrack.isEmpty()) {
            firstRailCar = Iterables.getFirst(allRailCarsOnTrack, null);
            railCars.add(firstRailCar);
            if (allRailCarsOnTrack.size() > 1) {
                if (showSeparatorWithTotalNumberOfRailCars()) {

                    /*
                     * Hack: here a dud railcar is added to trigger the getView() to render a non standard
                     * separation view between the first and the last rail car
                     */
                    railCars.add(EMPTY_RAIL_CAR_USED_AS_SEPARATOR);
                }
                lastRailCar = allRailCarsOnTrack.get(allRailCarsOnTrack.size() - 1);
                railCars.add(lastRailCar);
            }
            super.addAll(railCars);
        }

    }

    @Override
    public boolean isEmpty() {

        return super.isEmpty();
    }

    private boolean showSeparatorWithTotalNumberOfRailCars() {
        // With exactly two cars the first and last are adjacent, so no separator row is added.
        return totalNumberOfRailCarsOnTrack > 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return showSeparatorWithTotalNumberOfRailCars() ?
                position == SEPARATOR_INDEX ? createViewForSeparator(parent) : createViewForRailCar(position, convertView, parent) :
                createViewForRailCar(position, convertView, parent);
    }

    @SuppressLint("ResourceAsColor")
    private RailCarViewWithCargo createViewForRailCar(int position, View convertView, ViewGroup parent) {
        RailCar railCar = this.getItem(position);

        RailCarViewWithCargo view;
        if (convertView instanceof RailCarViewWithCargo) {
            view = (RailCarViewWithCargo) convertView;
        } else {
            view = (RailCarViewWithCargo) inflater.inflate(R.layout.railcar_view_with_cargo, parent, false);
        }

        // The first car is titled "1"; any other car gets the track total, for example "7" for the
        // last of seven cars.
        if (railCar.equals(firstRailCar)) {
            view.setRailCarWithTitle(railCar, "1", company);
        } else {
            view.setRailCarWithTitle(railCar, "" + totalNumberOfRailCarsOnTrack, company);
        }
        // Enabling first resets a recycled view that may still carry a disabled background from an
        // earlier row.
        view.enableWagonBackground(getContext());
        if ( ! enabled ) {
            view.disableWagonBackground(getContext());
        }
        return view;
    }

    private View createViewForSeparator(ViewGroup parent) {
        View view = inflater.inflate(R.layout.rail_car_occupancy_separator, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.label_total_cars);
        textView.setText(String.format("...%d wagens totaal...", totalNumberOfRailCarsOnTrack));
        view.setSelected(false);
        view.setClickable(false);
        return view;
    }

    public RailCar getFirstRailCar() {
        return firstRailCar;
    }

    public RailCar getLastRailCar() {
        // With a single car on the track the first car also serves as the last.
        return lastRailCar == null ? firstRailCar : lastRailCar;
    }

    public boolean hasRailCars() {

        return !railCars.isEmpty();
    }
}
