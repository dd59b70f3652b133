/*
 * Serializable holder for a user name, a secret and an integer mode, reached only through plain
 * accessors; the strings start null and mode starts at 0.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;

public class Account implements Serializable {

	private String user;
	private String secret;
	private int mode;

	public String getUser() {
		return user;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public int getMode() {
		return mode;
	}

}
