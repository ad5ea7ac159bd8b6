/*
 * Holds one cargo entry's net weight, GEVI number, UN number and limited quantity flag as a value
 * object. Jackson maps it to and from JSON by reading the annotated fields directly, because
 * getter detection is switched off. Equality and hashing cover all four fields, so two cargos
 * match only when every value matches.
 */
package com.fenvimex.dra.client.model.data;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 *
 * Contains the cargo data of a RailCar: weight, GEVI and UN numbers and
 * the limited quantity indicator.
 *
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class CargoData {

    @JsonProperty("nett_weight")
    private Double nettWeight;
    @JsonProperty("gevi_number")
    private String geviNumber;
    @JsonProperty("un_number")
    private String unNumber;
    @JsonProperty("limited_quantity_indicator")
    private boolean limitedQuantityIndicator;

    private CargoData() {
        // needed for Jackson converter
    }

    /**
     * Values are stored as given. Null is allowed for the weight and both numbers, and equals and
     * hashCode handle it.
     */
    public CargoData(Double nettoWeight, String geviNumber, String unNumber,
	    boolean isLimited) {
	super();
	this.nettWeight = nettoWeight;
	this.geviNumber = geviNumber;
	this.unNumber = unNumber;
	this.limitedQuantityIndicator = isLimited;
    }

    public Double getNettWeight() {
	return nettWeight;
    }

    public String getGeviNumber() {
	return geviNumber;
    }

    public String getUnNumber() {
	return unNumber;
    }

    public boolean getLimited_quantity_indicator() {
	return limitedQuantityIndicator;
    }

    @Override
    public boolean equals(Object o) {
	if (this == o) return true;
	if (!(o instanceof CargoData)) return false;

	CargoData cargoData = (CargoData) o;

	if (limitedQuantityIndicator != cargoData.limitedQuantityIndicator) return false;
	if (geviNumber != null ? !geviNumber.equals(cargoData.geviNumber) : cargoData.geviNumber != null) return false;
	// Double.equals compares bit patterns, so NaN matches NaN, while 0.0 and -0.0 do not match.
	if (nettWeight != null ? !nettWeight.equals(cargoData.nettWeight) : cargoData.nettWeight != null) return false;
	if (unNumber != null ? !unNumber.equals(cargoData.unNumber) : cargoData.unNumber != null) return false;

	return true;
    }

    @Override
    public int hashCode() {
	int result = geviNumber != null ? geviNumber.hashCode() : 0;
	// The flag adds 1 or 0 after the running value is multiplied by 31. With a null GEVI number
	// and a true flag, the value here becomes 31*0+1 = 1.
	result = 31 * result + (limitedQuantityIndicator ? 1 : 0);
	result = 31 * result + (nettWeight != null ? nettWeight.hashCode() : 0);
	result = 31 * result + (unNumber != null ? unNumber.hashCode() : 0);
	return result;
    }

}
