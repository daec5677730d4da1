/*
 * Reuses the StatusWebService callback handling, adding only the step that stores the app's salon
 * in Framework.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Salon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the app's own salon into Framework.
 */
public class SalonWebService extends StatusWebService {

    public SalonWebService(Interfaces.GeneralCallback delegate) {
        super(Static.SaloesEndPoint, Static.salonAction, delegate);
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        // The salon is stored before super.done reports success, so the callback can read
        // Framework.getSalon(); if parsing throws, success is not reported.
        Framework.instance().setSalon(new Salon(json.getJSONObject("Data")));
        super.done(json);
    }
}
