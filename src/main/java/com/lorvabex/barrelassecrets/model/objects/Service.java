package com.lorvabex.barrelassecrets.model.objects;

import org.json.JSONObject;

/**
 * A service a salon books, its duration in minutes and whether the user picked it.
 */
public class Service {
    private final int id;
    private final String name;
    private final int tempoExecucao;
    private boolean selected;

    public Service(JSONObject json) {
        id = json.optInt("Id");
        name = json.optString("Nome");
        tempoExecucao = json.optInt("TempoExecucao");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTempoExecucao() {
        return tempoExecucao;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
