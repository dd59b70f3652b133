package com.solmeno.shcp.libs.config;

public class Settings {
	public static int port = 0;
	public static String host = null;

	/**
	 * The array reference is final, but its elements can still be reassigned.
	 */
	public final static String[] appNames = { "demo", "solmeno", "ismart" };

	public static int appVersion = 501;
	public static int clientId = 10503;

	public static String token = null;

}
