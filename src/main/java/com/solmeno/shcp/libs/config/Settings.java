package com.solmeno.shcp.libs.config;

public class Settings {
	public static int firmwareVersion = 0;
	public static String host = null;

	/**
	 * The array reference is final, but its elements can still be reassigned.
	 */
	public final static String[] appNames = { "demo", "solmeno", "ismart" };

	public static int appVersion = 501;
	public static int clientId = 10503;

	public static String token = null;

	/** Gateway firmware text of the (1,3) reply; its version is packed into firmwareVersion. */
	public static String versionName = null;
	/** Firmware versions (as packed into firmwareVersion) above which the capability bits count, and below which the scene list is asked for early. */
	public static int capabilityVersion = appVersion;
	public static int listVersion = appVersion;

}
