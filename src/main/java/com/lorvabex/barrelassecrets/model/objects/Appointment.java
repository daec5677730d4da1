/*
 * Parses one booking from the server's JSON: the salon and start text, plus one AppointmentDetail
 * per element of "MarcacaoDetalhes", built through Helper.list.
 */
package com.lorvabex.barrelassecrets.model.objects;

import com.lorvabex.barrelassecrets.model.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A booking: where and when, and one detail row per booked service.
 */
public class Appointment {
    private final String salon;
    private final String inicio;
    private final ArrayList<AppointmentDetail> marcacaoDetalhes;

    public Appointment(JSONObject json) throws JSONException {
        salon = json.optString("Salao");
        inicio = json.optString("Inicio");
        // getJSONArray throws when "MarcacaoDetalhes" is absent, so unlike Salon's services, a
        // booking without that array fails to parse.
        marcacaoDetalhes = Helper.list(json.getJSONArray("MarcacaoDetalhes"), AppointmentDetail::new);
    }

    public String getSalon() {
        return salon;
    }

    public String getInicio() {
        return inicio;
    }

    public ArrayList<AppointmentDetail> getMarcacaoDetalhes() {
        return marcacaoDetalhes;
    }
}
