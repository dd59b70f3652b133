/*
 * Holds one connection's network state, host and name, each replaced whole by its own setter with
 * no checks.
 */
package com.solmeno.shcp.libs.app.socket;

import android.net.NetworkInfo;

public class ConnectionState {
	private NetworkInfo.State state;
	private String host;
	private String name;

	public void setState(NetworkInfo.State pState) {
		state = pState;
	}

	public void setHost(String pHost) {
		this.host = pHost;
	}

	public void setName(String pName) {
		this.name = pName;
	}

}
