/*
 * Robospice request that fetches the companies for the login screen as a CompanyData array from
 * DraSettings.authCompanies, with the given user passed to the base request.
 */
package com.fenvimex.dra.client.login;

import com.fenvimex.dra.client.model.data.CompanyData;
import com.fenvimex.dra.client.robospice.EdgeSpiceRequest;
import com.fenvimex.dra.client.util.DraSettings;

public class LoadCompaniesLoginRequest extends EdgeSpiceRequest<CompanyData[]> {

	public LoadCompaniesLoginRequest(User user) {
		super(CompanyData[].class, user);
	}

	@Override
	public CompanyData[] loadDataFromNetwork() throws Exception {
		return get(DraSettings.authCompanies, CompanyData[].class);
	}
}
