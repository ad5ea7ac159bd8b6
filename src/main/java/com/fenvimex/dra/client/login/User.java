/*
 * Describes the device user that is sent to the server as JSON. Jackson's automatic detection is
 * turned off, so only fields marked JsonProperty are written. JsonView chooses which of those
 * fields go out. AndroidUser extends EdgeUser, so a write under the AndroidUser view includes the
 * fields of both views. A write under EdgeUser carries only the hash, ids, company code and app
 * version. The no-argument constructor builds the empty 'None' user that isNone recognises.
 */
package com.fenvimex.dra.client.login;

import com.fenvimex.dra.client.model.Company;
import com.fenvimex.dra.client.model.data.CompanyData;

import org.apache.commons.lang.WordUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonView;

/**
 * 
 * <p>
 *         User object. The Jackson annotations are used for creating JSON from this
 *         object.
 */
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class User {
	
	/**
	 * This field has no JsonProperty and detection is off, so the login state stays on the device
	 * and is never written to JSON.
	 */
	private boolean isLoggedIn = false;
	
	/**
	 * JsonView annotation to differentiate between Andoid and Edge views
	 */
	public interface AndroidUser extends EdgeUser {}
	
	/**
	 * JsonView annotation to differentiate between Andoid and Edge views
	 */
	public interface EdgeUser {}
	
	@JsonProperty(value = "hash")
	@JsonView({ EdgeUser.class })
	private String hash;
	
	@JsonProperty(value = "lastTimestamp")
	@JsonView({ AndroidUser.class })
	private long lastTimestamp = 0;
	
	@JsonProperty(value = "company")
	@JsonView({ AndroidUser.class })
	private Company company;
	
	@JsonProperty(value = "user_id")
	@JsonView({ EdgeUser.class })
	private String userId;
	
	@JsonProperty(value = "device_id")
	@JsonView({ EdgeUser.class })
	private String deviceId;
	
	@JsonProperty(value = "username")
	@JsonView({ AndroidUser.class })
	private String username;
	
	@JsonProperty(value = "company_pro_rail_id")
	@JsonView({ EdgeUser.class })
	private String company_pro_rail_id;
	
	@JsonProperty(value = "os")
	private String os;
	
	@JsonProperty(value = "app_version")
	@JsonView({ EdgeUser.class })
	private String appVersion;
	
	/**
	 * @param company
	 * @param userId
	 * @param deviceId
	 * @param username
	 */
	public User(Company company, String userId, String deviceId, String username) {
		this.company = company;
		this.userId = userId;
		this.deviceId = deviceId;
		this.username = username;
		// The company code is copied once at construction, so a null company fails here. A later
		// change to the company object is not reflected in this field.
		company_pro_rail_id = company.getCode();
		lastTimestamp = 0;
		os = "Android";
	}
	
	public User(Company company, String userId, String deviceId, String username, String appVersion) {
		this.company = company;
		this.userId = userId;
		this.deviceId = deviceId;
		this.username = username;
		company_pro_rail_id = company.getCode();
		this.appVersion = appVersion;
		lastTimestamp = 0;
		os = "Android";
	}
	
	/**
	 * Builds the 'None' user. The four strings that isNone checks are all set to empty, and the
	 * company is a placeholder with empty data. hash and appVersion stay null.
	 */
	public User() {
		this.company = new Company(new CompanyData("", ""));
		this.userId = "";
		this.deviceId = "";
		this.username = "";
		this.company_pro_rail_id = "";
		this.isLoggedIn = false;
		this.lastTimestamp = 0;
		this.os = "Android";
	}
	
	/**
	 * Check if the current User is the 'None' User
	 */
	public boolean isNone() {
		// True only when all four identifying strings are empty, which is the state the
		// no-argument constructor leaves. The company object, the timestamp and the login flag are
		// not looked at.
		return this.userId.equals("") && this.deviceId.equals("") && this.username.equals("")
				&& this.company_pro_rail_id.equals("");
	}
	
	// -----------------------------------------------------------------------------------
	// Getters and setters
	
	public void setHash(String hash) {
		this.hash = hash;
	}
	
	public Company getCompany() {
		return company;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public long getLastTimestamp() {
		return lastTimestamp;
	}
	
	/**
	 * Set the last timestamp.
	 * 
	 * @param timestamp
	 */
	public void setLastTimestamp(long timestamp) {
		lastTimestamp = timestamp;
	}
	
	/**
	 * @param isLoggedIn
	 *                the isLoggedIn to set
	 */
	public void setLoggedIn(boolean isLoggedIn) {
		this.isLoggedIn = isLoggedIn;
	}
	
	/**
	 * @return the isLoggedIn
	 */
	public boolean isLoggedIn() {
		return isLoggedIn;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getDisplayTitle() {
		
		if (getUsername() != null) {
			// Prefers the username and falls back to the user id only when the username is empty.
			// WordUtils capitalizes the first letter of each word, so "rail yard" shows as "Rail
			// Yard". A null username returns "" without trying the user id.
			return (getUsername().equals("") ? WordUtils.capitalize(getUserId()) : WordUtils
					.capitalize(getUsername()));
		}
		
		return "";
	}
}
