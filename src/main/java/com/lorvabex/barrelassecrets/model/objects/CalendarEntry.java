/*
 * Reads a free period's start and end from JSON as the server's text, unparsed; a missing field
 * becomes an empty string.
 */
package com.lorvabex.barrelassecrets.model.objects;

import org.json.JSONObject;

/**
 * A free period that can be booked.
 */
public class CalendarEntry {
    private final String inicioPeriodo;
    private final String fimPeriodo;

    public CalendarEntry(JSONObject json) {
        inicioPeriodo = json.optString("InicioPeriodo");
        fimPeriodo = json.optString("FimPeriodo");
    }

    public String getInicioPeriodo() {
        return inicioPeriodo;
    }

    public String getFimPeriodo() {
        return fimPeriodo;
    }
}
