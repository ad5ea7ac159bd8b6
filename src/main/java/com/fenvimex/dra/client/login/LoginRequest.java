package com.fenvimex.dra.client.login;

import com.fenvimex.dra.client.robospice.EdgeSpiceRequest;
import com.fenvimex.dra.client.util.DraSettings;

/**
 * Request to send a login request to the server.
 */
public class LoginRequest extends EdgeSpiceRequest<LoginReply> {
	
	private User user;
	
	public LoginRequest(User user) {
		// The user is kept here as well, so getUser() returns this exact object.
		super(LoginReply.class,user);
		this.user = user;
	}
	
	// -----------------------------------------------------------------------------------
	// Getters and setters
	
	/**
	 * @return the user
	 */
	@Override
	public User getUser() {
		return user;
	}
	
	// -----------------------------------------------------------------------------------
	// Other methods
	
	@Override
	public LoginReply loadDataFromNetwork() throws Exception {
		// Sends the user as the body of a PUT to the login endpoint and reads the reply into a
		// LoginReply.
		return put(DraSettings.login, getUser(), LoginReply.class);
	}
}
