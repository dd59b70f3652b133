/*
 * Static fields hold the app's shared settings, data file names, connection mode and session keys,
 * read and changed directly across the program. Every field without an initializer starts as null,
 * false or 0.
 */
package com.solmeno.shcp.libs.config;

import com.solmeno.shcp.libs.db.DbSettings;
import com.solmeno.shcp.libs.model.TextPair;

import java.util.ArrayList;

public class Config {
    public static boolean demoMode;
    public static boolean logEnabled = false;
    public static String appName = "demo";
    public static int mode;
    public static String pinCode = "130130";
    public static String defaultProfile = "DemoDefault";
    public static String userSuffix = "";
    public static String brandSuffix = "_Acme";
    public static String demoDir = "/sdcard/SHCPDEMO/";
    public static String extraDir = "/sdcard/SHCPEXTRA/";
    /**
     * Computed once at class load from the values above, so later changes to userSuffix or
     * brandSuffix leave dataDir as it was; with the defaults it is DbSettings.dbPath followed by
     * "_Acme".
     */
    public static String dataDir = DbSettings.dbPath + userSuffix + brandSuffix;
    public static byte[] nonceBytes;
    public static byte[] tokenBytes;
    public static byte[] keyBuffer;
    public static String lastAddress = "";
    public static String zeroMacString = "0000000000000000";
    public static String cachedHost = null;
    public static byte[] cipherBuffer;
    public static String brandName = "ismart";
    public static String adminUser = "admin";
    public static String roomsFile = "DemoRooms.xml";
    public static String devicesFile = "DemoDevices.xml";
    public static String deviceNamesFile = "DemoDevicesName.xml";
    public static String deviceConfigFile = "DemoDevConfig.xml";
    public static String scenesFile = "DemoScenes.xml";
    public static String securityFile = "DemoSecurity.xml";
    public static String timersFile = "DemoTimers.xml";
    public static String favoritesFile = "DemoFavorties.xml";
    public static String usersFile = "DemoUsers.xml";
    public static boolean autoConnect = true;
    public static long lastSyncTime = -1;
    public static boolean autoRefresh = true;
    public static String lastError = "";
    public static boolean loggedIn = false;
    public static String modeLocal = "local";
    public static String modeRouter = "router";
    public static String modeCloud = "cloud";
    public static String activateUrl = "http://cloud.example:3930/activate";
    /**
     * Takes the string modeLocal holds at load time, so reassigning modeLocal later leaves
     * currentMode unchanged.
     */
    public static String currentMode = modeLocal;
    /**
     * Six zero bytes until filled; defaultMacBytes also holds six.
     */
    public static byte[] macBytes = new byte[6];
    public static byte[] defaultMacBytes = {1,2,3,4,5,6};
    /**
     * A plain ArrayList, so threads sharing it must guard their own access.
     */
    public static ArrayList<TextPair> deviceList = new ArrayList<TextPair>();
    public static boolean syncing = false;
    public static String pendingName = "";
    public static boolean eventFlag = false;
    public static byte[] currentAccountBytes;
    public static String wifiSsid = "";
    /** Set only on the cloud path; "" so a Wi-Fi broadcast in local mode can compare with it. */
    public static String cloudSsid = "";
    /**
     * All eight arrays stay null until assigned.
     */
    public static byte[] cloudKey1, cloudKey2, primaryKey, secondaryKey, peerId, deviceId, exchangeKey, dataKey;
}
