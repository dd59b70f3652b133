/*
 * Builds the app's SQLite schema through SQLiteOpenHelper. onCreate stores the database it is
 * handed in the db field, runs eleven create-table methods, then seeds the two dictionary tables.
 * Every create and insert method works on that field, so it must be set first. Most columns carry
 * no declared type, so SQLite stores each value with the type it was inserted as. onUpgrade leaves
 * existing tables untouched.
 */
package com.solmeno.shcp.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class DbHelper extends SQLiteOpenHelper {
	/**
	 * Null until onCreate assigns it; the create and insert methods call it without a null check.
	 */
	private SQLiteDatabase db;
	
    public void createUsersTable() {
    	// Four typeless columns and no primary key, so the schema itself does not reject two rows
    	// with the same username.
    	db.execSQL("create table users (" +
				"username," +
				"passwrd," +
				"lastLogin," +
				"createTime)");
	}
	
    public void createDeviceInfoTable() {
    	// AUTOINCREMENT makes devId a rowid that SQLite never reuses after a row is deleted; the
    	// eleven other columns are typeless.
    	db
    	.execSQL("create table deviceInfo (" +
    			"devId integer primary key autoincrement NOT NULL," +
    			"devName,devDesc,devType,"+
				"devStatus,devRoom,isFavi,"+
				"devMac,devCmd,devCmdPara,"+
				"devTimePin,devPowerStr)");
		// The logged SQL is a separate hand-copied string, so a schema edit has to change both
		// texts for the log to match what ran.
		Log.w("fanfan11","db.execSQL "+"create table deviceInfo (" +
    			"devId integer primary key autoincrement NOT NULL," +
    			"devName,devDesc,devType,"+
				"devStatus,devRoom,isFavi,"+
				"devMac,devCmd,devCmdPara,"+
				"devTimePin,devPowerStr)");
	}

    public void createRoomInfoTable() {
		db
		.execSQL("create table RoomInfo (" +
				"roomId integer primary key autoincrement NOT NULL,"+
				"Describ,RoomName,ImagePath,display)");
		Log.w("fanfan11","db.execSQL "+"create table RoomInfo (" +
				"roomId integer primary key autoincrement NOT NULL,"+
				"Describ,RoomName,ImagePath,display)");
	}
    
    public void createSceneInfoTable() {
    	// SQLite gives VARCHAR columns TEXT affinity and ignores the length in brackets, so
    	// neither 100 nor 20 caps what is stored.
    	db
    	.execSQL("create table scenceInfo(" +
    			"scenceId integer primary key autoincrement NOT NULL," +
				"scenceName VARCHAR(100)," +
				"scenceDesc VARCHAR(20)," +
				"createtime)");
		Log.w("fanfan11","db.execSQL "+"create table scenceInfo(" +
    			"scenceId integer primary key autoincrement NOT NULL," +
				"scenceName VARCHAR(100)," +
				"scenceDesc VARCHAR(20)," +
				"createtime)");
	}
    
    public void createSceneDeviceTable() {
    	// No key column: a row is tied to a scene by scenceDesc and to a device by devMac, both of
    	// which must be non-null, and nothing stops the same pair from being stored twice.
    	db
    	.execSQL("create table scenceDevice(" +
    			"scenceDesc NOT NULL," +
				"devMac NOT NULL," +
				"setCmd,setCmdPara)");
		Log.w("fanfan11","db.execSQL "+"create table scenceDevice(" +
    			"scenceDesc NOT NULL," +
				"devMac NOT NULL," +
				"setCmd,setCmdPara)");
	}
    
    public void createTimerInfoTable() {
    	db
    	.execSQL("create table timerInfo(" +
    			"timeId integer primary key autoincrement NOT NULL,"+
    			"timermask,"+
				"timername,"+
				"timerbegin,"+
				"timerend,"+
				"scenenum,"+
				"scenemask,"+
				"startstop,"+
				"weekrepeat,"+
				"createtime)");
		Log.w("fanfan11","db.execSQL "+"create table timerInfo(" +
    			"timeId integer primary key autoincrement NOT NULL,"+
    			"timermask,"+
				"timername,"+
				"timerbegin,"+
				"timerend,"+
				"scenenum,"+
				"scenemask,"+
				"startstop,"+
				"weekrepeat,"+
				"createtime)");
	}
    
    
    public void createFavoriteInfoTable() {
    	db
    	.execSQL("create table FavoriteInfo(" +
    			"id integer primary key autoincrement NOT NULL,"+
    			"itemUser,"+
				"itemDesc,"+
				"itemType,"+
				"itemTime,"+
				"itemName,"+
				"itemIcon,"+
				"roomName)");
		Log.w("fanfan11","db.execSQL "+"create table FavoriteInfo(" +
    			"id integer primary key autoincrement NOT NULL,"+
    			"itemUser,"+
				"itemDesc,"+
				"itemType,"+
				"itemTime,"+
				"itemName,"+
				"itemIcon,"+
				"roomName)");
	}
    
    public void createDeviceSettingTable() {
    	db
    	.execSQL("create table DeviceSetting(" +
    			"id integer primary key autoincrement NOT NULL,"+
    			"macAddr,"+
				"devType,"+
				"devDesc,"+
				"settingTime)");
		Log.w("fanfan11","db.execSQL "+"create table DeviceSetting(" +
    			"id integer primary key autoincrement NOT NULL,"+
    			"macAddr,"+
				"devType,"+
				"devDesc,"+
				"settingTime)");
	}
    
    public void createRoomDictTable() {
		db
		.execSQL("create table RoomDict (" +
				"id integer primary key autoincrement NOT NULL,"+
				"roomDesc,roomName,imageName)");
		Log.w("fanfan11","db.execSQL "+"create table RoomDict (" +
				"id integer primary key autoincrement NOT NULL,"+
				"roomDesc,roomName,imageName)");
	}
    
    public void createDeviceTypeDictTable() {
		// DeviceTypeDict and DeviceFuncDict must exist before insertDictionaryData runs, which is
		// why onCreate creates them first.
		db
		.execSQL("create table DeviceTypeDict(" +
				"id integer primary key autoincrement NOT NULL,"+
				"dictNum,"+
				"dictType,"+
				"dictValue,"+
				"bak)");
		Log.w("fanfan11","db.execSQL "+"create table DeviceTypeDict(" +
				"id integer primary key autoincrement NOT NULL,"+
				"dictNum,"+
				"dictType,"+
				"dictValue,"+
				"bak)");
	}
    
    public void createDeviceFuncDictTable() {
		// Rows point at a device type only by value, through dictBType holding a code such as C1
		// from DeviceTypeDict.dictType; there is no foreign key.
		db
		.execSQL("create table DeviceFuncDict(" +
				"id integer primary key autoincrement NOT NULL,"+
				"dictBType,"+
				"dictType,"+
				"dictValue,"+
				"bak)");
		Log.w("fanfan11","db.execSQL "+"create table DeviceFuncDict(" +
				"id integer primary key autoincrement NOT NULL,"+
				"dictBType,"+
				"dictType,"+
				"dictValue,"+
				"bak)");
	}
    
    /** 
     * 事務處理, 使用SQLiteDatabase.beginTransaction(); 事务的开始 
     * SQLiteDatabase.endTransaction();       事务的结束 
     * SQLiteDatabase.setTransactionSuccessful();   事务设置的当前操作成功 
     * 在执行了beginTransaction与setTransactionSuccessful之间的语句，会执行事务提交， 
     * 在执行了endTransaction之后，会检查是否有提交标记， 
     * 从而确认是回滚事务还是提交事务，这样使用事务是很简单的。 
     */ 
    public void insertDictionaryData(){
		// Every seed insert runs inside this one transaction, so the rows are written in a single
		// commit at endTransaction.
		db.beginTransaction();
		try {
			// values feeds DeviceTypeDict and values1 feeds DeviceFuncDict. Each is reused, and
			// every put overwrites the same three keys, so each insert sees only the latest
			// values.
			ContentValues values = new ContentValues();
			ContentValues values1 = new ContentValues();
			
			values.put("dictNum",1);
			values.put("dictType", "C1");
			values.put("dictValue", "\ufffd\ufffd\ufffd\ufffd");
			// The "id" null-column hack only matters for an empty ContentValues, and here there
			// are always three entries. insert returns -1 instead of throwing on a failed row, so
			// the later rows still go in.
			db.insert("DeviceTypeDict", "id", values);
			
			// dictNum runs from 1 to 6, one number per type code: C1, L1, M1, A1, S1 and O1.
			values.put("dictNum",2);
			values.put("dictType", "L1");
			values.put("dictValue", "\ufffd\u01b9\ufffd");
			db.insert("DeviceTypeDict", "id", values);
			
			values.put("dictNum",3);
			values.put("dictType", "M1");
			values.put("dictValue", "\ufffd\ufffd\u00fd\ufffd\ufffd");
			db.insert("DeviceTypeDict", "id", values);

			values.put("dictNum",4);
			values.put("dictType", "A1");
			values.put("dictValue", "\ufffd\u0575\ufffd");
			db.insert("DeviceTypeDict", "id", values);

			values.put("dictNum",5);
			values.put("dictType", "S1");
			values.put("dictValue", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			db.insert("DeviceTypeDict", "id", values);

			values.put("dictNum",6);
			values.put("dictType", "O1");
			values.put("dictValue", "\ufffd\ufffd\ufffd\ufffd");
			db.insert("DeviceTypeDict", "id", values);

			
			//device func dict
			values1.put("dictBType", "C1");
			// Here dictType holds an integer, while in DeviceTypeDict the same column name holds
			// the letter code; both tables accept either because the columns are typeless.
			values1.put("dictType", 1);
			values1.put("dictValue", "R\ufffd\u037e\ufffd\ufffd\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			values1.put("dictBType", "C1");
			values1.put("dictType", 2);
			values1.put("dictValue", "R\ufffd\u037f\ufffd\ufffd\ufffd\ufffd\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			values1.put("dictBType", "C1");
			values1.put("dictType", 3);
			values1.put("dictValue", "E\ufffd\u037e\ufffd\ufffd\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			values1.put("dictBType", "C1");
			values1.put("dictType", 4);
			values1.put("dictValue", "\ufffd\ufffd\ufffd\ufffd\ufffd\u0433\u033f\ufffd\ufffd\ufffd\ufffd\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			
			values1.put("dictBType", "L1");
			values1.put("dictType", 1);
			values1.put("dictValue", "\ufffd\ufffd\u0368\ufffd\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			values1.put("dictBType", "L1");
			values1.put("dictType", 2);
			values1.put("dictValue", "\ufffd\ufffd\ufffd\u06b5\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			
			
			values1.put("dictBType", "M1");
			values1.put("dictType", 1);
			values1.put("dictValue", "\ufffd\ufffd\ufffd\u04fb\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			values1.put("dictBType", "M1");
			values1.put("dictType", 2);
			values1.put("dictValue", "DVD");
			db.insert("DeviceFuncDict", "id", values1);
			
			values1.put("dictBType", "M1");
			// M1 has no number 3, so a lookup of M1 with dictType 3 finds no row.
			values1.put("dictType", 4);
			values1.put("dictValue", "\ufffd\ufffd\ufffd\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			values1.put("dictBType", "A1");
			values1.put("dictType", 1);
			values1.put("dictValue", "\u0123\u02bd\u0467\u03f0\ufffd\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			values1.put("dictBType", "A1");
			values1.put("dictType", 2);
			values1.put("dictValue", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			
			values1.put("dictBType", "S1");
			values1.put("dictType", 1);
			values1.put("dictValue", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			values1.put("dictBType", "S1");
			values1.put("dictType", 2);
			values1.put("dictValue", "\ufffd\u8c78\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			db.insert("DeviceFuncDict", "id", values1);
			
			values1.put("dictBType", "S1");
			values1.put("dictType", 3);
			
			// The String(byte[], String) constructor is the only call here that declares
			// UnsupportedEncodingException, which the catch below handles. The literal is encoded
			// with the platform default charset and then read back as UTF-8. If it threw, the O1
			// insert after it would be skipped.
			values1.put("dictValue", new String ("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd".getBytes(),"utf-8"));
			db.insert("DeviceFuncDict", "id", values1);
			
			
			values1.put("dictBType", "O1");
			values1.put("dictType", 1);
			values1.put("dictValue", "outlet\ufffd\ufffd\ufffd\ufffd\ufffd\u8c78");
			db.insert("DeviceFuncDict", "id", values1);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// This runs after the catch as well, so any rows inserted before an exception are still
		// committed when endTransaction runs.
		db.setTransactionSuccessful();// 设置事务执行成功  
		db.endTransaction();// 事务结束  
    }
    
	/**
	 * SQLiteOpenHelper calls this once, when the database is first created. The field assignment
	 * must come before any create method, and the dictionary tables must exist before
	 * insertDictionaryData.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		
		createUsersTable();
		
		createDeviceInfoTable();
		
		createRoomInfoTable();
		
		createSceneInfoTable();
		
		createSceneDeviceTable();
    	
    	createTimerInfoTable();
    	
    	createFavoriteInfoTable();
    	
    	createRoomDictTable();
    	
    	createDeviceSettingTable();
    	
    	createDeviceTypeDictTable();
    	
    	createDeviceFuncDictTable();
    	
    	
    	insertDictionaryData();
		
	}

	/**
	 * Only logs. No table is added, altered or dropped on a version change, so a database keeps
	 * whatever schema onCreate gave it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w("fanfan11","onUpgrade ");

	}

	/**
	 * Protected, so instances come only from subclasses or this package. With no name the
	 * database is held in memory, at version 1.
	 */
	protected DbHelper() {
		// SQLiteOpenHelper compares the version given here with the stored one to choose between
		// onCreate and onUpgrade.
		super((Context) null, (String) null, (SQLiteDatabase.CursorFactory) null, 1);
	}

}
