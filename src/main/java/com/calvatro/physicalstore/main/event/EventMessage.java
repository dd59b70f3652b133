/*
 * Pairs an EventType tag with a typed payload, so one message class can carry several kinds of
 * event.
 */
package com.calvatro.physicalstore.main.event;

public class EventMessage<T> {
    public final EventType type;

    public final T data;

    public EventMessage(EventType type, T data) {
        this.type = type;
        this.data = data;
    }

    public enum EventType {
        UNKONW, REGISTER, FIND, LOGIN, LOGOUT, MODIFY
    }
}
