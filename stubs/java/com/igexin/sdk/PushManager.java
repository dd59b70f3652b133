// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk, not served by any registry): no push service, keeps what it gets.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * No messages ever arrive. initialize() gives the app a client id (as the service would on
 * registering) that stays the same for the life of the process; feedback the app sends is kept.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private boolean running;
    private final List<Feedback> feedback = new ArrayList<Feedback>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
        running = true;
    }

    /** Null until initialize() was called. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Keeps the receipt; false when the service is not running or an id is missing. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (!running || taskId == null || messageId == null) return false;
        feedback.add(new Feedback(taskId, messageId, actionId));
        return true;
    }

    public synchronized void stopService(Context context) {
        running = false;
    }

    /** The receipts sent so far, oldest first. */
    public synchronized List<Feedback> getSentFeedback() {
        return Collections.unmodifiableList(new ArrayList<Feedback>(feedback));
    }

    public static class Feedback {
        public final String taskId;
        public final String messageId;
        public final int actionId;

        Feedback(String taskId, String messageId, int actionId) {
            this.taskId = taskId;
            this.messageId = messageId;
            this.actionId = actionId;
        }
    }
}
