/*
 * Reads one reward's name and point cost from JSON; a missing cost reads as 0 through optInt.
 */
package com.lorvabex.barrelassecrets.model.objects;

import org.json.JSONObject;

/**
 * A reward and the points it costs.
 */
public class PointsDetails {
    private final String name;
    private final int points;

    public PointsDetails(JSONObject json) {
        name = json.optString("Nome");
        points = json.optInt("Pontos");
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }
}
