/*
 * Adds a typed payload field to the reply state and message.
 */
package com.calvatro.physicalstore.common.network;

public class ApiDataModel<T> extends ApiBaseModel
{
    public T data;
}
