/*
 * Reads a notification's queue id, text and read flag from JSON. read is the one field setRead can
 * change after parsing, and this class does not send it back to the server.
 */
package com.lorvabex.barrelassecrets.model.objects;

import org.json.JSONObject;

/**
 * A notification sent to the user, read or not.
 */
public class Notification {
    private final int notificationsQueueId;
    private final String notificationText;
    private boolean read;

    public Notification(JSONObject json) {
        notificationsQueueId = json.optInt("NotificationsQueueId");
        notificationText = json.optString("Texto");
        read = json.optBoolean("Lida");
    }

    public int getNotificationsQueueId() {
        return notificationsQueueId;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
