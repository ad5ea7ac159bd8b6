/*
 * Wraps a company data record and exposes its name and code, with the code also serving as the
 * text form. JSON reads and writes it through the companyData field alone.
 */
package com.fenvimex.dra.client.model;

import com.fenvimex.dra.client.model.data.CompanyData;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Turns off every automatic detection, so the annotated companyData field is the only property the
 * JSON mapper sees.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
public class Company
{
    @JsonProperty("companyData")
    private CompanyData companyData;

    /**
     * No code here calls it. It gives the JSON mapper a no-argument constructor, and the mapper
     * then fills companyData through the annotated field.
     */
    @SuppressWarnings("unused")
    private Company()
    {
    }

    public Company(CompanyData companyData)
    {
        this.companyData = companyData;
    }

    public Company(String companyCode)
    {
        // Passes the code as both CompanyData arguments.
        this(new CompanyData(companyCode, companyCode));
    }

    public String getName()
    {
        return companyData.getName();
    }

    public String getCode()
    {
        return companyData.getCode();
    }

    @Override
    public String toString()
    {
        return getCode();
    }

}
