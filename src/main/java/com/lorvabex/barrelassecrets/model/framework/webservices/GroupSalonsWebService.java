/*
 * Fetches the salons that Marcation offers for booking, mapping each Data element to a Salon
 * through its JSON constructor. Framework.getGroupSalons adds no parameters.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Salon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The salons of the app's group, where bookings can be made.
 */
public class GroupSalonsWebService extends WebService {
    private final Interfaces.GroupSalonsInterface delegate;

    public GroupSalonsWebService(Interfaces.GroupSalonsInterface delegate) {
        super(Static.SaloesEndPoint, Static.groupSalonsAction);
        this.delegate = delegate;
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        delegate.callback(true, Helper.list(json.getJSONArray("Data"), Salon::new));
    }

    @Override
    protected void failed(String message) {
        // The message is dropped; Marcation treats this null list, like the false flag, as an
        // error.
        delegate.callback(false, null);
    }
}
