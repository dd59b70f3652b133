/*
 * Builds page URLs by joining the server_address string resource, the getAppPath segment and a
 * fixed page path such as /page/help.html. Each call reads the resource again through
 * PSApplication's application context.
 */
package com.calvatro.physicalstore.common;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.main.PSApplication;

/**
 * The server address is the string resource server_address.
 */
public class IpConfig {

    public static String getServerAddress() {
        return PSApplication.getAppContext().getString(R.string.server_address);
    }

    public static String getAppPath() {
        return "";
    }

    public static String help() {
        return getServerAddress() + getAppPath() + "/page/help.html";
    }

    public static String protocol() {
        return getServerAddress() + getAppPath() + "/page/protocol.html";
    }

    public static String about() {
        return getServerAddress() + getAppPath() + "/page/about.html";
    }
}
