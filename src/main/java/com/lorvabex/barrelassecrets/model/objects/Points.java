/*
 * Parses the points balance and reward list. Unlike the opt readers elsewhere, getInt and
 * getJSONArray throw when "TotalPontos" or "Premios" is missing, so the whole parse fails.
 */
package com.lorvabex.barrelassecrets.model.objects;

import com.lorvabex.barrelassecrets.model.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's points balance and the rewards that points can buy.
 */
public class Points {
    private final int totalPoints;
    private final ArrayList<PointsDetails> detailsArray;

    public Points(JSONObject json) throws JSONException {
        totalPoints = json.getInt("TotalPontos");
        detailsArray = Helper.list(json.getJSONArray("Premios"), PointsDetails::new);
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public ArrayList<PointsDetails> getDetailsArray() {
        return detailsArray;
    }
}
