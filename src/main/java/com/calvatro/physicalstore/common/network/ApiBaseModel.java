/*
 * Public state and message fields shared by every API reply envelope.
 */
package com.calvatro.physicalstore.common.network;

public class ApiBaseModel
{
    public ApiState state;
    public String   msg;
}
