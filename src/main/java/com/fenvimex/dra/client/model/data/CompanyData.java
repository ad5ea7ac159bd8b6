/*
 * Pairs a company name with its ProRail id, and Jackson binds both fields directly. Equality uses
 * both values, so the pair can serve as a key in hash-based collections.
 */
package com.fenvimex.dra.client.model.data;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Contains the name and ProRail id of a company.
 */

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class CompanyData {

    @JsonProperty("name")
    private String name;

    @JsonProperty("company_pro_rail_id")
    private String companyProRailId;

    private CompanyData() {
        // needed for Jackson converter
    }

    public CompanyData(String name, String companyProRailId) {
        this.name = name;
        this.companyProRailId = companyProRailId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the ProRail id, not the name.
     */
    public String getCode() {
        return companyProRailId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact-class check means an instance never equals an instance of a subclass, unlike
        // the instanceof check in CargoData.
        if (o == null || getClass() != o.getClass())
            return false;
        CompanyData that = (CompanyData) o;
        if (!companyProRailId.equals(that.companyProRailId))
            return false;
        if (!name.equals(that.name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both fields, name first, as 31*hash(name)+hash(id), matching the fields that
        // equals compares.
        int result = name.hashCode();
        result = 31 * result + companyProRailId.hashCode();
        return result;
    }
}
