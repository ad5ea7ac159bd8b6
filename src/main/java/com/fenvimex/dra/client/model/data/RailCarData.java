/*
 * Describes one rail car: its wagon number, position, load status, total weight, track, status,
 * company id, free text and a list of CargoData entries, mapped to JSON through the annotated
 * fields. The public constructor requires a wagon number. equals and hashCode compare seven scalar
 * fields and leave out the cargo list and the free format field. The static predicate factory lets
 * Guava collection filters pick cars by wagon number.
 */
package com.fenvimex.dra.client.model.data;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Represents a single wagon with its position, load status, weight, track,
 * status, company and cargo data.
 */

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class RailCarData {

    /**
     * Starts as an empty list, so the field is non-null when the constructor gets null or the JSON
     * omits the property.
     */
    @JsonProperty("cargos")
    private List<CargoData> cargos = Lists.newArrayList();
    @JsonProperty("wagon_number")
    private String wagonNumber;
    @JsonProperty("position_number")
    private int positionNumber;
    @JsonProperty("load_status")
    private String loadStatus;
    /**
     * Boxed, so the field can hold null after deserialization, although the constructor sets it
     * from a primitive.
     */
    @JsonProperty("total_weight")
    private Double totalWeight;
    @JsonProperty("schedule_location_track_id")
    private String scheduleLocationTrackId;
    @JsonProperty("wagon_status")
    private String wagonStatus;
    @JsonProperty("company_pro_rail_id")
    private String companyProRailId;
    @JsonProperty("free_format_field")
    private String freeFormatField;


    private RailCarData() {
        // needed for Jackson converter
    }

    public RailCarData(String wagonNumber, int positionNumber, String loadStatus, double totalWeight,
        String scheduleLocationTrackId, String wagonStatus, String company, List<CargoData> cargos,
	String freeFormatField) {
        // Guava throws NullPointerException with this message for a null wagon number, before any
        // field is set.
        Preconditions.checkNotNull(wagonNumber, "Wagon should always have a wagonNumber");
	this.wagonNumber = wagonNumber;
	this.positionNumber = positionNumber;
	this.loadStatus = loadStatus;
	this.totalWeight = totalWeight;
	this.scheduleLocationTrackId = scheduleLocationTrackId;
	this.wagonStatus = wagonStatus;
	this.companyProRailId = company;
	// A non-null list is kept by reference, so later changes by the caller show through
	// getCargosData.
	if (cargos != null) {
	    this.cargos = cargos;
	}
	this.freeFormatField = freeFormatField;
    }

    public String getWagonNumber() {
	return wagonNumber;
    }

    public int getPositionNumber() {
	return positionNumber;
    }

    public String getLoadStatus() {
	return loadStatus;
    }

    public double getTotalWeight() {
	return totalWeight;
    }

    public String getScheduleLocationTrackId() {
	return scheduleLocationTrackId;
    }

    public String getWagonStatus() {
	return wagonStatus;
    }

    public List<CargoData> getCargosData() {
        return cargos;
    }

    public String getCompanyProRailId() {
        return companyProRailId;
    }

    public String getFreeFormatField() {
        return freeFormatField;
    }

    /**
     * cargos and freeFormatField are left out here and in equals, so two cars that differ only in
     * those fields are equal and hash alike.
     */
    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime
		* result
		+ ((companyProRailId == null) ? 0 : companyProRailId
			.hashCode());
	result = prime * result
		+ ((loadStatus == null) ? 0 : loadStatus.hashCode());
	result = prime * result + positionNumber;
	result = prime
		* result
		+ ((scheduleLocationTrackId == null) ? 0
			: scheduleLocationTrackId.hashCode());
	result = prime * result
		+ ((totalWeight == null) ? 0 : totalWeight.hashCode());
	result = prime * result
		+ ((wagonNumber == null) ? 0 : wagonNumber.hashCode());
	result = prime * result
		+ ((wagonStatus == null) ? 0 : wagonStatus.hashCode());
	return result;
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (obj == null) {
	    return false;
	}
	if (getClass() != obj.getClass()) {
	    return false;
	}
	RailCarData other = (RailCarData) obj;
	if (companyProRailId == null) {
	    if (other.companyProRailId != null) {
		return false;
	    }
	} else if (!companyProRailId.equals(other.companyProRailId)) {
	    return false;
	}
	if (loadStatus == null) {
	    if (other.loadStatus != null) {
		return false;
	    }
	} else if (!loadStatus.equals(other.loadStatus)) {
	    return false;
	}
	// Position is compared as a primitive. The other fields use null-safe equals, in which two
	// nulls count as equal.
	if (positionNumber != other.positionNumber) {
	    return false;
	}
	if (scheduleLocationTrackId == null) {
	    if (other.scheduleLocationTrackId != null) {
		return false;
	    }
	} else if (!scheduleLocationTrackId.equals(other.scheduleLocationTrackId)) {
	    return false;
	}
	if (totalWeight == null) {
	    if (other.totalWeight != null) {
		return false;
	    }
	} else if (!totalWeight.equals(other.totalWeight)) {
	    return false;
	}
	if (wagonNumber == null) {
	    if (other.wagonNumber != null) {
		return false;
	    }
	} else if (!wagonNumber.equals(other.wagonNumber)) {
	    return false;
	}
	if (wagonStatus == null) {
	    if (other.wagonStatus != null) {
		return false;
	    }
	} else if (!wagonStatus.equals(other.wagonStatus)) {
	    return false;
	}
	return true;
    }

    /**
     * Returns a Guava Predicate for filtering that matches cars whose wagon number equals the
     * given text exactly, case included.
     */
    public static Predicate<RailCarData> wagonNumberEqualsText(final String wagonNumber) {
        return new Predicate<RailCarData>() {
            @Override
            public boolean apply(RailCarData car) {
                // Calls equals on the car's wagon number rather than on the argument, so a null
                // argument gives false instead of an exception.
                return car.getWagonNumber().equals(wagonNumber);
            }
        };
    }

}
