/*
 * Fetches the campaigns and converts each element of Data into a Campaign through Helper.list,
 * passing them on with a null message. Framework.getCampaigns adds no parameters.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Campaign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The salon's campaigns.
 */
public class CampaignsWebService extends WebService {
    private final Interfaces.CampaignsCallback delegate;

    public CampaignsWebService(Interfaces.CampaignsCallback delegate) {
        super(Static.CampanhasEndPoint, Static.campaignsAction);
        this.delegate = delegate;
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        delegate.callback(true, null, Helper.list(json.getJSONArray("Data"), Campaign::new));
    }

    @Override
    protected void failed(String message) {
        // Unlike the appointments and group salons requests, this one forwards the server's
        // message on failure.
        delegate.callback(false, message, null);
    }
}
