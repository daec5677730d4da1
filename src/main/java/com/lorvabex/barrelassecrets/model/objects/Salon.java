/*
 * Parses a salon. The id is required, since getInt throws when it is absent. The points-trade flag
 * and its conditions text default to false and empty. The bookable services are built through
 * Helper.list.
 */
package com.lorvabex.barrelassecrets.model.objects;

import com.lorvabex.barrelassecrets.model.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A salon of the group, with its points rule and the services it books.
 */
public class Salon {
    private final int id;
    private final String name;
    private final boolean tradePointsByBalance;
    private final String conditionsTradePointsByBalance;
    private final ArrayList<Service> services;

    public Salon(JSONObject json) throws JSONException {
        id = json.getInt("Id");
        name = json.optString("Nome");
        tradePointsByBalance = json.optBoolean("TradePointsByBalance");
        conditionsTradePointsByBalance = json.optString("ConditionsTradePointsByBalance");
        // optJSONArray returns null for a missing array, which Helper.list turns into an empty
        // list, so a salon without services still parses.
        services = Helper.list(json.optJSONArray("Servicos"), Service::new);
    }

    public int getId() {
        return id;
    }

    public boolean isTradePointsByBalance() {
        return tradePointsByBalance;
    }

    public String getConditionsTradePointsByBalance() {
        return conditionsTradePointsByBalance;
    }

    public ArrayList<Service> getServices() {
        return services;
    }

    /**
     * The salon chooser lists salons by name.
     */
    @Override
    public String toString() {
        // Empty when the JSON had no "Nome", which shows as a blank entry.
        return name;
    }
}
