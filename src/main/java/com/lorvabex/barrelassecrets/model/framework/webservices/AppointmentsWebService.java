/*
 * Fetches the user's appointments for the UserId that Framework.getAppointments adds, and builds
 * one Appointment from each element of the answer's Data array through Helper.list.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Appointment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's appointments.
 */
public class AppointmentsWebService extends WebService {
    private final Interfaces.AppointmentCallback delegate;

    public AppointmentsWebService(Interfaces.AppointmentCallback delegate) {
        super(Static.MarcacoesEndPoint, Static.appointmentsAction);
        this.delegate = delegate;
    }

    @Override
    protected void done(JSONObject json) throws JSONException {
        delegate.callback(true, Helper.list(json.getJSONArray("Data"), Appointment::new));
    }

    @Override
    protected void failed(String message) {
        // The server's message is dropped because AppointmentCallback has no place for it, and the
        // list is null.
        delegate.callback(false, null);
    }
}
