/*
 * Reads one booked service's name, start and end from JSON; optString turns a missing field into
 * an empty string instead of an error.
 */
package com.lorvabex.barrelassecrets.model.objects;

import org.json.JSONObject;

/**
 * One service of a booking and its time.
 */
public class AppointmentDetail {
    private final String service;
    private final String inicio;
    private final String fim;

    public AppointmentDetail(JSONObject json) {
        service = json.optString("Servico");
        inicio = json.optString("Inicio");
        fim = json.optString("Fim");
    }

    public String getService() {
        return service;
    }

    public String getInicio() {
        return inicio;
    }

    public String getFim() {
        return fim;
    }
}
