/*
 * Holds the server's answer to a login. Jackson reads and writes the three fields directly under
 * their JSON names, because fields of any visibility are detected and getters are ignored. The
 * getters only read the values back.
 */
package com.fenvimex.dra.client.login;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class LoginReply {
	
	@JsonProperty("username")
	private String username;
	@JsonProperty("needs_new_version")
	private boolean needNewVersion;
	@JsonProperty("app_version")
	private String appVersion;
	
	/**
	 * The private no-argument constructor leaves every field at its default until the JSON values
	 * are written into it.
	 */
	private LoginReply(){};
	public LoginReply(@JsonProperty("username")String username, @JsonProperty("needs_new_version")boolean needNewVersion, @JsonProperty("app_version")String appVersion){
		this.username=username;
		this.needNewVersion=needNewVersion;
		this.appVersion=appVersion;
	}
	
	public String getUsername(){
		return username;
	}
	public boolean getNeedNewVersion(){
		return needNewVersion;
	}
	public String getAppVersion(){
		return appVersion;
	}
}
