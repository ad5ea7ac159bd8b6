package com.fenvimex.dra.client.menu;

import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.ShuntPart;

public class ShuntPartEvents {
	
	/**
	 * EventBus event posted when the current shunt part
	 * has been checked
	 */
	public static class ShuntPartCheckedEvent {
		
		public final boolean shuntPartFound;
		public final boolean shuntPartError;
		public final ShuntPart shuntPart;
		public final String serverError;
		public final String identifier;
		public final User user;
		
		/**
		 * Constructor
		 *
		 * @param shuntPart
		 * @param user
		 * @param identifier
		 */
		public ShuntPartCheckedEvent(ShuntPart shuntPart, User user, String identifier) {
			// Shorthand for a successful lookup: found, no error and an empty server error.
			this(true, false, shuntPart, "", user, identifier);
		}
		
		/**
		 * Constructor
		 * 
		 * @param shuntPartFound
		 * @param shuntPartError
		 * @param shuntPart
		 * @param serverError
		 * @param user
		 * @param identifier
		 */
		public ShuntPartCheckedEvent(boolean shuntPartFound, boolean shuntPartError, ShuntPart shuntPart, String serverError,
				User user, String identifier) {
			this.shuntPartFound = shuntPartFound;
			this.shuntPartError = shuntPartError;
			this.shuntPart = shuntPart;
			this.serverError = serverError;
			this.identifier = identifier;
			this.user = user;
		}
		
		public boolean isUsable() {
			// All conditions must hold: a user, a non-empty identifier, serverError exactly "" (it
			// must not be null), found, no error, and at least one rail car. shuntPart is only
			// read once the earlier checks pass.
			return (user != null && identifier != null && !identifier.isEmpty() && serverError
					.equals("")) && shuntPartFound && !shuntPartError && !shuntPart.getRailCars().isEmpty();
		}
	}
	
}
