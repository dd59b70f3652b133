package com.calvatro.physicalstore.main.event;

/**
 * Immutable event pairing an action type with a payload of any type.
 */
public class EventMessage<T> {
    public final EventType action;

    public final T payload;

    public EventMessage(EventType event, T payload) {
        this.action = event;
        this.payload = payload;
    }

    public enum EventType {
        UNKONW, REGISTER, FIND, LOGIN, LOGOUT, MODIFY
    }
}
