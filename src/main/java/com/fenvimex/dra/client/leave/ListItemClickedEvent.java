/*
 * Event carrying selected rail cars, copied into its own list at construction, so later changes to
 * the caller's list do not affect it.
 */
package com.fenvimex.dra.client.leave;

import com.google.api.client.util.Lists;
import com.fenvimex.dra.client.model.RailCar;

import java.util.List;

public class ListItemClickedEvent {
	
	public final List<RailCar> selectedCars = Lists.newArrayList();

	public ListItemClickedEvent(List<RailCar> cars) {
		this.selectedCars.addAll(cars);
	}
}
