/*
 * Base for requests whose callback needs only a flag and a message. SalonWebService and
 * UserWebService extend it to store data before reporting.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose answer is only accepted or refused, with the server's message.
 */
public class StatusWebService extends WebService {
    private final Interfaces.GeneralCallback delegate;

    public StatusWebService(String endPoint, String action, Interfaces.GeneralCallback delegate) {
        super(endPoint, action);
        this.delegate = delegate;
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        // The answer's content is ignored here, and success carries a null message.
        delegate.callback(true, null);
    }

    @Override
    protected void failed(String message) {
        // The server's message is passed as given, and it may be null.
        delegate.callback(false, message);
    }
}
