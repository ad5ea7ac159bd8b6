/*
 * Event types passed over the event bus during login. LoginEvent carries the outcome flags, the
 * user, a server error, a new app version and a timestamp. PinCompletedEvent carries the entered
 * PIN, and the logout and unauthorized events carry no data.
 */
package com.fenvimex.dra.client.login;

public class LoginEvents {

	public static class LoginEvent {
		public final boolean loginFailed;
		public final boolean appVersionError;
		public final boolean loggedIn;
		public final String serverError;
		public final User user;
		public final String newVersion;
		public final long timeStamp;

		public LoginEvent(boolean loginFailed, boolean appVersionError, boolean loggedIn, String serverError, User user, String newVersion, long timeStamp) {
			this.loginFailed = loginFailed;
			this.appVersionError = appVersionError;
			this.loggedIn = loggedIn;
			this.serverError = serverError;
			this.user = user;
			this.newVersion = newVersion;
			this.timeStamp = timeStamp;
		}
	}

	public static class LogoutEvent {

	}

	public static class UnauthorizedEvent {

	}

	public static class PinCompletedEvent {

		final String pincode;

		public PinCompletedEvent(String pincode) {
			this.pincode = pincode;
		}
	}
}
