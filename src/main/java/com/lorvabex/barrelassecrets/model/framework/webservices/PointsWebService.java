/*
 * Fetches the points for the ClienteId that Framework.getUserPoints adds. Data here is a single
 * object, parsed into one Points instance rather than a list.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Points;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client's points balance and the rewards.
 */
public class PointsWebService extends WebService {
    private final Interfaces.PointsCallback delegate;

    public PointsWebService(Interfaces.PointsCallback delegate) {
        super(Static.ListaPontosEndPoint, Static.pointsAction);
        this.delegate = delegate;
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        delegate.callback(true, null, new Points(json.getJSONObject("Data")));
    }

    @Override
    protected void failed(String message) {
        // A failure passes the server's message along with null points.
        delegate.callback(false, message, null);
    }
}
