/*
 * Fetches the loyalty cards for the UserId that Framework.getLoyaltyCards adds, and creates one
 * LoyaltyCard from each element of Data.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.LoyaltyCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's loyalty cards.
 */
public class LoyaltyCardsWebService extends WebService {
    private final Interfaces.GetLoyaltyCardsCallback delegate;

    public LoyaltyCardsWebService(Interfaces.GetLoyaltyCardsCallback delegate) {
        super(Static.CartoesFidelizacaosEndPoint, Static.loyaltyCardsAction);
        this.delegate = delegate;
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        // Data must be an array; an object or a missing key makes getJSONArray throw
        // JSONException.
        delegate.callback(true, Helper.list(json.getJSONArray("Data"), LoyaltyCard::new));
    }

    @Override
    protected void failed(String message) {
        // Failure is reported only by the flag, since GetLoyaltyCardsCallback carries no message.
        delegate.callback(false, null);
    }
}
