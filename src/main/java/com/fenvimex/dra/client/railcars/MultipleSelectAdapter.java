/*
 * Adds toggle-style multiple selection on top of a rail-car adapter. The wrapped adapter renders
 * each row, and its background is then set to show whether the car is selected. Each click flips
 * that car in the selection list, refreshes the rows and posts a ListItemClickedEvent on the
 * default EventBus. Both getters return immutable copies.
 */
package com.fenvimex.dra.client.railcars;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.ImmutableList;
import com.fenvimex.dra.client.leave.ListItemClickedEvent;
import com.fenvimex.dra.client.model.RailCar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MultipleSelectAdapter extends RailCarsWithCargoAdapter {

    private final RailCarsWithCargoAdapter adapter;
    private List<RailCar> selectedRailCars = new ArrayList<RailCar>();
    private final Context context;

    public MultipleSelectAdapter(RailCarsWithCargoAdapter adapter) {
        super(adapter.getContext(), 0, adapter.railCars);
        context = adapter.getContext();
        this.adapter = adapter;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RailCarViewWithCargo view = (RailCarViewWithCargo) adapter.getView(position, convertView, parent);

        RailCar railCar = this.getItem(position);
        // Unselected cars get the disabled background and selected cars the enabled one, so the
        // highlight reflects the selection.
        if (!selectedRailCars.contains(railCar)) {
            view.disableWagonBackground(context);
        } else {
            view.enableWagonBackground(context);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RailCarViewWithCargo carView = (RailCarViewWithCargo) v;

                // toggle the selection of the clicked rail car
                if (selectedRailCars.contains(carView.getRailCar())) {
                    selectedRailCars.remove(carView.getRailCar());
                } else {
                    selectedRailCars.add(carView.getRailCar());
                }

                // Refreshing first restyles the rows before listeners get the event, which
                // receives the selection list field itself.
                notifyDataSetChanged();
                EventBus.getDefault().post(new ListItemClickedEvent(selectedRailCars));
            }
        });

        return view;
    }

    public List<RailCar> getAllRailCars() {
        return ImmutableList.copyOf(railCars);
    }

    public List<RailCar> getSelectedRailCars() {
        return ImmutableList.copyOf(selectedRailCars);
    }

    @Override
    public void setRailCars(List<RailCar> newCars) {

        super.setRailCars(newCars);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the selection without calling notifyDataSetChanged, so rows keep their old
     * backgrounds until the list is next redrawn.
     */
    public void clearSelectedRailCars() {
        selectedRailCars.clear();
    }

    /**
     * An index at or beyond the list size, or a car that is already selected, is ignored. No
     * refresh is triggered here.
     */
    public void selectCar(int i) {
        if (i < railCars.size() && !selectedRailCars.contains(railCars.get(i))) {
            selectedRailCars.add(railCars.get(i));
        }
    }
}
