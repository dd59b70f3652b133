/*
 * HTTP connect and read timeouts, each thirty seconds.
 */
package com.calvatro.physicalstore.common.network;

import java.util.concurrent.TimeUnit;

public interface ApiConstants
{
    long HTTP_CONNECT_TIMEOUT = 30;
    long HTTP_READ_TIMEOUT    = 30;
    TimeUnit TIME_UNIT = TimeUnit.SECONDS;
}
