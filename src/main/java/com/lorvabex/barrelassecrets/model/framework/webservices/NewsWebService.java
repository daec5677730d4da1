/*
 * Fetches the news items, one News for each element of the Data array, and passes them on with a
 * null message. A failure passes the server's message and a null list.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.News;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The salon's news.
 */
public class NewsWebService extends WebService {
    private final Interfaces.NewsCallback delegate;

    public NewsWebService(Interfaces.NewsCallback delegate) {
        super(Static.NoticiasEndPoint, Static.newsAction);
        this.delegate = delegate;
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        delegate.callback(true, null, Helper.list(json.getJSONArray("Data"), News::new));
    }

    @Override
    protected void failed(String message) {
        // NewsCallback has a message slot, so the screen can show the server's reason.
        delegate.callback(false, message, null);
    }
}
