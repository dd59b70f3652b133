package com.veltenor.lykit.ui.event;

/**
 * The one network event: a failed API call and every connectivity change post it.
 */
public class ConnectivityEvent {

    public enum Status {
        NOT_CONNECTED, WIFI, MOBILE
    }

    public final Status status;

    public ConnectivityEvent(Status status) {
        this.status = status;
    }
}
