/*
 * Requests the about content and turns the Data object of the answer into an AboutObject for the
 * AboutCallback. A failure passes the server's message along with a null object.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.AboutObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The salon's about page.
 */
public class AboutWebService extends WebService {
    private final Interfaces.AboutCallback delegate;

    public AboutWebService(Interfaces.AboutCallback delegate) {
        super(Static.SobreEndPoint, Static.aboutAction);
        this.delegate = delegate;
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        // A missing or non-object Data makes getJSONObject throw JSONException, which done
        // declares instead of catching.
        delegate.callback(true, null, new AboutObject(json.getJSONObject("Data")));
    }

    @Override
    protected void failed(String message) {
        delegate.callback(false, message, null);
    }
}
