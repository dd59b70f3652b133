/*
 * Deletes a user's FavoriteInfo rows through the shared static database, optionally narrowed to
 * one itemDesc, and returns the affected-row count from SQLiteDatabase.delete.
 */
package com.solmeno.shcp.libs.db;

import android.util.Log;

public class FavoriteDb extends DbHolder {
	
	public int deleteFavorites(String userName,String itemDesc) {
		Log.i("DB-Operate", "delete room info start which itemDesc="+itemDesc);
		
		String whereClause = "itemUser=?";
		String[] whereArgs = new String[] {String.valueOf(userName)};
		
		// A null or empty itemDesc deletes every favorite row of the user.
		if(itemDesc != null && !itemDesc.equals("")){
			whereClause += " and itemDesc=?";
			whereArgs = new String[] {String.valueOf(userName), itemDesc};
		}
		
		int count = database.delete("FavoriteInfo", whereClause, whereArgs);
		
		return count;
	}

}
