/*
 * Holds username, password and ip strings plus an int port; every field is read-only here, and
 * port is zero when unset.
 */
package com.calvatro.physicalstore.common.model;

public class SmartDeviceInfo {

    private String username;
    private String password;
    private String ip;
    private int port;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
