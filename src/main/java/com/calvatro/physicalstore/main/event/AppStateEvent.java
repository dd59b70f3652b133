/*
 * Carries an application state, STARTED or STOPED, as an immutable event payload.
 */
package com.calvatro.physicalstore.main.event;

public class AppStateEvent {
    public final AppState state;

    public AppStateEvent(AppState state) {
        this.state = state;
    }

    public enum AppState {
        STARTED, STOPED
    }
}
