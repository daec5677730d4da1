/*
 * One class serves the user endpoint's login, info and update actions, with Framework passing in
 * the action string.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login, user info and profile update: the user the server answers with becomes Framework's user.
 */
public class UserWebService extends StatusWebService {

    public UserWebService(String action, Interfaces.GeneralCallback delegate) {
        super(Static.UtilizadoresEndPoint, action, delegate);
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        // The user is replaced before super.done calls the callback, so the caller sees the new
        // user; a JSONException leaves the previous user in place.
        Framework.instance().setUser(new User(json.getJSONObject("Data")));
        super.done(json);
    }
}
