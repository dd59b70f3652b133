/*
 * Holds process-wide connection, login-step and pending-update state as mutable static fields.
 */
package com.solmeno.shcp.libs.config;

public class Flags {

	public static boolean connected = false;
	public static int loginStep = 0;
	public static boolean pendingUpdate = false;

}
