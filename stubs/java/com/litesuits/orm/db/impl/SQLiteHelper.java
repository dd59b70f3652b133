// Stand-in for LiteOrm's SQLiteHelper (com.litesuits.orm, not served by any registry): opens the database file.
package com.litesuits.orm.db.impl;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.DataBaseConfig;

/**
 * Tables are not made here but on first use of each saved class (TableManager), so the file has
 * one version and nothing to upgrade.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    public SQLiteHelper(DataBaseConfig config) {
        super(config.context, config.dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
