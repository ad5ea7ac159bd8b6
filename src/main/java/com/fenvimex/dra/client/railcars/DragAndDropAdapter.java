/*
 * Wraps an existing rail-car adapter so it can act as a DragSortListView drop listener. It shares
 * the wrapped adapter's context and railCars list and takes the current company from it; drop and
 * getRailCars defer to the superclass.
 */
package com.fenvimex.dra.client.railcars;

import com.mobeta.android.dslv.DragSortListView;
import com.fenvimex.dra.client.model.Company;
import com.fenvimex.dra.client.model.RailCar;

import java.util.List;

public class DragAndDropAdapter extends RailCarsWithCargoAdapter implements DragSortListView.DropListener {

	private final RailCarsWithCargoAdapter adapter;

	public DragAndDropAdapter(RailCarsWithCargoAdapter adapter) {
		super(adapter.getContext(), 0, adapter.railCars);
		this.adapter = adapter;

	}


	@Override
	public void drop(int from, int to) {
		super.drop(from, to);
	}

	@Override
	public Company getCurrentCompany (){
		return adapter.getCurrentCompany();
	}

	@Override
	public List<RailCar> getRailCars (){
		return super.getRailCars();
	}
}
