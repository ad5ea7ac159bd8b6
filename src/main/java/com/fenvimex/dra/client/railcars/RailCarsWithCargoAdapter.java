/*
 * Feeds a list of rail cars to a list view as RailCarViewWithCargo rows. Its own copy in railCars
 * backs getItem, drop and getRailCars, while the ArrayAdapter base keeps the constructor's list
 * and supplies the row count. setRailCars refills both lists so they stay the same size. Instances
 * come from Builder, which must start with createStandardAdapter. Each row gets either a 1-based
 * number title or a drag background, and a background chosen by the disabled flag.
 */
package com.fenvimex.dra.client.railcars;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.Company;
import com.fenvimex.dra.client.model.RailCar;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter for rail cars that keeps its own copy of the list, so rail cars can be reordered
 * and replaced without creating a new adapter.
 */
public class RailCarsWithCargoAdapter extends ArrayAdapter<RailCar> {

	/**
	 * Reordering this copy with drop changes the row order without touching the list the caller
	 * passed in.
	 */
	protected List<RailCar> railCars = new ArrayList<RailCar>();
	private Context context;
    /**
     * Each adapter has its own setting. createStandardAdapter sets it to true, and hideOrdening
     * turns numbering off for the adapter being built.
     */
    private boolean orderedNumbers = true;
    private boolean disabled = false;
    /**
     * Its code is compared with each rail car's company id to decide cargo access; it stays null
     * unless disableInformation is called.
     */
    private Company currentCompany;

    protected RailCarsWithCargoAdapter(Context context, int textViewResourceId,
			List<RailCar> railCars) {
		super(context, textViewResourceId, railCars);
		this.railCars.addAll(railCars);
		this.context = context;
	}

	public static class Builder {

        private RailCarsWithCargoAdapter adapter;

        public Builder() {
        }

		/**
		 * Creates the adapter; every later builder step works on it, so each of them needs this
		 * call first.
		 */
		public Builder createStandardAdapter(Context context, int textViewResourceId, List<RailCar> railCars) {
            adapter= new RailCarsWithCargoAdapter(context, textViewResourceId, railCars);
            adapter.orderedNumbers = true;
            return this;
		}

        public Builder disableInformation(Company currentCompany){
            adapter.currentCompany = currentCompany;
            return this;
        }

        public Builder disabled() {
            this.adapter.disabled = true;
            return this;
        }

        public Builder hideOrdening() {
            adapter.orderedNumbers = false;
            return this;
        }

		public RailCarsWithCargoAdapter build() {
			return this.adapter;
		}

	}

	/**
	 * Moves one rail car. Example: drop(0, 2) on [A, B, C] removes A to give [B, C], then inserts
	 * it at index 2 to give [B, C, A]. The size stays the same, so the base count still matches.
	 */
	public void drop(int oldPosition, int newPosition) {
		RailCar temp = this.railCars.get(oldPosition);
		this.railCars.remove(oldPosition);
		this.railCars.add(newPosition, temp);
		this.notifyDataSetChanged();
	}
	
	public List<RailCar> getRailCars() {
		return this.railCars;
	}

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater= LayoutInflater.from(context);
        RailCarViewWithCargo wagon;

        // Reuses a recycled row when it is already a RailCarViewWithCargo; the layout's root must
        // be that class for the cast after inflating.
        if(convertView instanceof RailCarViewWithCargo){
            wagon = (RailCarViewWithCargo)convertView;
        } else {
            wagon = (RailCarViewWithCargo)inflater.inflate(R.layout.railcar_view_with_cargo, parent, false);
        }
        final RailCar railCar = getItem(position);
        wagon.enableWagonBackground(context);
        if(orderedNumbers) {
            // Position 0 is titled 1, position 1 is titled 2, and so on.
            wagon.setRailCarWithTitle(railCar, "" +(position+1),getCurrentCompany());
        } else {
            wagon.setRailCarNoTitle(railCar, getCurrentCompany());
        }

        // The final background depends only on disabled; this replaces the enable call made above.
        if(this.disabled)
            wagon.disableWagonBackground(context);
        else
            wagon.enableWagonBackground(context);

        return wagon;
    }

    public Company getCurrentCompany(){
        return this.currentCompany;
    }

    /**
     * Both clear calls reach ArrayAdapter.clear, because this class does not override it. The base
     * is then refilled with the same items, so its count follows the new copy.
     */
    public void setRailCars(List<RailCar> railCars) {
        clear();
        super.clear();
		this.railCars.clear();
		this.railCars.addAll(railCars);
        super.addAll(railCars);
		this.notifyDataSetChanged();
	}

    @Override
    public RailCar getItem(int position) {
        return this.railCars.get(position);
    }
}
