/*
 * The Api callbacks report FAILED here when the reply body is null.
 */
package com.calvatro.physicalstore.common.network;

public enum ApiState {
    SUCCESS, FAILED
}
