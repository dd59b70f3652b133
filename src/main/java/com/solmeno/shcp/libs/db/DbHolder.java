/*
 * Static helper and database shared by every database class that extends this one.
 */
package com.solmeno.shcp.libs.db;

import android.database.sqlite.SQLiteDatabase;

public class DbHolder {
	
	private static DbHelper helper = null;
	
	static SQLiteDatabase database = null;

}
