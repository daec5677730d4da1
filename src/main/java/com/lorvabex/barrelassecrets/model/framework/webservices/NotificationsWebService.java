/*
 * Fetches the user's notifications for the UserId that Framework.getNotifications adds, and maps
 * each Data element to a Notification. Marking one as read is a separate StatusWebService request
 * made in Framework.readNotification.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Notification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's notifications.
 */
public class NotificationsWebService extends WebService {
    private final Interfaces.NotificationsCallback delegate;

    public NotificationsWebService(Interfaces.NotificationsCallback delegate) {
        super(Static.NotificacoesEndPoint, Static.notificationsAction);
        this.delegate = delegate;
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        delegate.callback(true, Helper.list(json.getJSONArray("Data"), Notification::new));
    }

    @Override
    protected void failed(String message) {
        // On failure no message reaches the caller, only the flag and a null list.
        delegate.callback(false, null);
    }
}
