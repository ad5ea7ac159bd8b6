/*
 * Wraps another RailCarsWithCargoAdapter: the wrapped adapter renders each row, and this class
 * adds single selection. A click stores the row's rail car and index, then redraws so every row
 * after that index is disabled. Until the first click, positionLeave is -1 and all rows stay
 * enabled.
 */
package com.fenvimex.dra.client.railcars;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvimex.dra.client.model.RailCar;

/**
 * Adapter layer around another rail car adapter that handles row clicks. The clicked rail car becomes
 * the selection and all rows after it are shown disabled.
 */
public class SingleSelectAdapter extends RailCarsWithCargoAdapter {
    private final RailCarsWithCargoAdapter adapter;
    private int positionLeave = -1;
    private final Context context;
    private RailCar selectedRailCar;

    public SingleSelectAdapter(RailCarsWithCargoAdapter adapter) {
        // The base gets the wrapped adapter's list, and this instance keeps its own copy of it.
        super(adapter.getContext(), 0, adapter.railCars);
        this.context = adapter.getContext();
        this.adapter = adapter;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final RailCarViewWithCargo wagon = (RailCarViewWithCargo)this.adapter.getView(position, row, parent);
        final RailCar railCar = this.getItem(position);

        // Example: after a click on row 2, rows 0 to 2 are enabled and rows 3 and up are disabled,
        // overriding the wrapped adapter's own background choice.
        if(this.positionLeave > -1 && position > this.positionLeave)
            wagon.disableWagonBackground(context);
        else {
            wagon.enableWagonBackground(context);
        }

        wagon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positionLeave = position;

                selectedRailCar = railCar;
                notifyDataSetChanged();
            }
        });
        return wagon;
    }

    public RailCar getSelectedRailCar() {
        return this.selectedRailCar;
    }
}
