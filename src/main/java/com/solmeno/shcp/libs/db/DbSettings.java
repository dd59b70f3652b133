/*
 * Static database path setting, an empty string by default.
 */
package com.solmeno.shcp.libs.db;

public class DbSettings {

	public static String dbPath = "";

	public DbSettings() {

	}

}
