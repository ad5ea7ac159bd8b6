/*
 * Manages the single current user's login and session on top of the gateway and EventBus. login
 * checks the credentials and hashes the PIN. It then sends a LoginRequest whose listener updates
 * the current user and posts a LoginEvent. setLastLoginTime marks the user logged in with a fresh
 * timestamp, and sessionExpired compares that timestamp with a 30-second timeout. Logging out
 * replaces the user with a new empty User and resets the application through the resetter.
 */
package com.fenvimex.dra.client.controllers;

import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.fenvimex.dra.client.login.LoginEvents;
import com.fenvimex.dra.client.login.LoginReply;
import com.fenvimex.dra.client.login.LoginRequest;
import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.robospice.Gateway;
import com.fenvimex.dra.client.util.DRAApplicationResetter;

import de.greenrobot.event.EventBus;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

public class UserController {
	/**
	 * Milliseconds; 30000 means 30 seconds.
	 */
	private static final long SESSION_TIMEOUT = 30000L;
	protected User user;
	private DRAApplicationResetter resetter;
	private EventBus eventBus;
	private Gateway gateway;
	public UserController(EventBus eventBus, DRAApplicationResetter resetter, Gateway gateway) {
		this.eventBus = eventBus;
		this.resetter = resetter;
		this.gateway = gateway;
		user = new User();
	}

	public void login(User user, String pin, final Object subscriber) {
		eventBus.unregister(subscriber,	LoginEvents.LoginEvent.class);
		eventBus.register(subscriber, LoginEvents.LoginEvent.class);
		
		// Replacing a different, logged-in user object with a new real user logs the old one out
		// first, which resets the application and posts a LogoutEvent.
		if ((user != null) && (!user.isNone()) && (!this.user.isNone()) && (this.user != user) && (this.user.isLoggedIn()) ) {
			logout();
		}
		this.user = user;

		// Missing company, company code, user id or PIN fails at once with a LoginEvent and no
		// server request.
		if ((user.getCompany() == null ) ||
			(StringUtils.isEmpty(user.getCompany().getCode())) ||
			(StringUtils.isEmpty(user.getUserId())) ||
			(StringUtils.isEmpty(pin))) {
			this.user.setLoggedIn(false);
			eventBus.post(new LoginEvents.LoginEvent(true,false,false, "", user, "", System.currentTimeMillis()));
		} else {
			// The hash reads this.user, which was already set to the new user above.
			user.setHash(createHash(pin));
			gateway.execute(new LoginRequest(user), new LoginRequestListener(user));
		}
	}
	
	/**
	 * Expired when not logged in, when the timestamp is in the future, or when more than 30 s have
	 * passed; for example, a timestamp of 1000 and a current time of 32000 gives 31000 > 30000, so
	 * the session is expired.
	 */
	public boolean sessionExpired() {
		return ((!isLoggedIn()) || (this.user.getLastTimestamp() > System.currentTimeMillis()) || 
				((System.currentTimeMillis() - this.user.getLastTimestamp()) > SESSION_TIMEOUT));
	}

	public void logout() {
		user = new User();
		resetter.reset();
		eventBus.post( new LoginEvents.LogoutEvent());
	}

	public void logoutAndShutDown() {
		user = new User();
		resetter.reset();
	}
	
	public void setLastLoginTime() {
		user.setLastTimestamp(System.currentTimeMillis());
		user.setLoggedIn(true);
	}

	public User getUser() {
		if ( user == null ) {
			user = new User();
		}
		return user;
	}
	
	private boolean isLoggedIn() {
		return (!user.isNone() && user.isLoggedIn());
	}

	private String createHash(String pin) {
        // SHA-256 of "userId:pin:companyCode" as lowercase hex; for example, user "u1", PIN "1234"
        // and code "C" hash the text "u1:1234:C".
        return new String(Hex.encodeHex(DigestUtils.sha256(String.format("%s:%s:%s", user.getUserId(), pin, user.getCompany().getCode()))));
	}

	private class LoginRequestListener implements RequestListener<LoginReply> {
		private User user;
		public LoginRequestListener(User user) {
			this.user = user;
		}
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// Replies for a user who is no longer the current one are ignored.
			if ( user.equals(UserController.this.user) ) {
				Log.e("LoginError","errror logging in: " + (spiceException.getMessage() == null ? "" : spiceException.getMessage()), spiceException);
				// A user who was never logged in is dropped; a logged-in user keeps the session,
				// but the timestamp of -1 makes sessionExpired return true.
				if ( !user.isLoggedIn() ) {
					UserController.this.user = new User();
				} else {
					UserController.this.user.setLastTimestamp(-1);
				}
				eventBus.post(new LoginEvents.LoginEvent(true, false, false, (spiceException.getMessage() == null ? "" : spiceException.getMessage()), UserController.this.user, "", System.currentTimeMillis()));
			}
		}

		@Override
		public void onRequestSuccess(LoginReply loginReply) {
			if ( user.equals(UserController.this.user) ) {
				// A required new version is handled like a failure for the session, and the app
				// version from the reply is passed on in the event.
				if ( loginReply.getNeedNewVersion() ) {
					if ( !user.isLoggedIn() ) {
						UserController.this.user = new User();
					} else {
						UserController.this.user.setLastTimestamp(-1);
					}
					eventBus.post(new LoginEvents.LoginEvent(true, true, false, "", UserController.this.user, loginReply.getAppVersion(), System.currentTimeMillis()));
				} else {
					UserController.this.user.setUsername(loginReply.getUsername());
					setLastLoginTime();
					eventBus.post(new LoginEvents.LoginEvent(false, false, true, "", UserController.this.user, "", System.currentTimeMillis()));
				}
			}
		}
	}
}
