/*
 * Groups the rail cars of one shunt part with its id and origin schedule location code. Car order
 * matters: sortRailCars sorts by ascending position, invertRailCarList reverses the list, and
 * equals compares the lists element by element in order. Equality and hashing ignore the id.
 */
package com.fenvimex.dra.client.model.data;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ShuntPartData {

    @JsonProperty("rail_cars")
    private List<RailCarData> railCars = Lists.newArrayList();
    @JsonProperty("shunt_part_id")
    private String shuntId;
    @JsonProperty("origin_schedule_location_code")
    private String originScheduleLocationCode;

    /**
     * The list is stored by reference, not copied, so a null argument replaces the empty default
     * list with null.
     */
    public ShuntPartData(@JsonProperty("shunt_part_id") String shuntId, @JsonProperty("rail_cars") List<RailCarData> cars, @JsonProperty("origin_schedule_location_code") String originScheduleLocationCode) {
        this.shuntId = shuntId;
        this.railCars = cars;
        this.originScheduleLocationCode = originScheduleLocationCode;
    }

    public List<RailCarData> getRailCars() {
	return railCars;
    }

    public void sortRailCars() {
        Collections.sort(railCars, new Comparator<RailCarData>() {
            @Override
            public int compare(RailCarData lhs, RailCarData rhs) {
                // Uses a three-way comparison instead of subtraction, so positions far apart
                // cannot overflow. Collections.sort is stable, so cars with equal positions keep
                // their relative order.
                return lhs.getPositionNumber() > rhs.getPositionNumber() ? 1 : (lhs.getPositionNumber() == rhs.getPositionNumber() ? 0 : -1);
            }
        });
    }

    public boolean isEmpty() {
        return railCars.isEmpty();
    }

    public String getOriginScheduleLocationCode() {
        return originScheduleLocationCode;
    }

    public String getShuntId() {
        return shuntId;
    }

    public void invertRailCarList() {
        // Guava returns a reversed view backed by the current list, not a copy. Calling this twice
        // restores the original order, and changes made through the view reach the underlying
        // list.
        railCars = Lists.reverse(railCars);
    }

    @Override
    public boolean equals(Object o) {
	if (this == o) return true;
	if (!(o instanceof ShuntPartData)) return false;

	ShuntPartData that = (ShuntPartData) o;

	if (originScheduleLocationCode != null ? !originScheduleLocationCode.equals(that.originScheduleLocationCode) : that.originScheduleLocationCode != null)
	    return false;
	if (railCars != null ? !railCars.equals(that.railCars) : that.railCars != null) return false;

	return true;
    }

    @Override
    public int hashCode() {
	int result = railCars != null ? railCars.hashCode() : 0;
	result = 31 * result + (originScheduleLocationCode != null ? originScheduleLocationCode.hashCode() : 0);
	return result;
    }
}
