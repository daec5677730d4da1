/*
 * Reads a card's id, name, field count and filled count from JSON; optInt turns a missing number
 * into 0.
 */
package com.lorvabex.barrelassecrets.model.objects;

import org.json.JSONObject;

/**
 * A loyalty card: how many fields it has and how many are filled.
 */
public class LoyaltyCard {
    private final int id;
    private final String name;
    private final int fieldsCount;
    /**
     * LoyaltyCardsAdapter shows this next to fieldsCount as filled/count; with 0 from a missing
     * key, no field counts as filled.
     */
    private final int fieldsFilled;

    public LoyaltyCard(JSONObject json) {
        id = json.optInt("Id");
        name = json.optString("Nome");
        fieldsCount = json.optInt("NumeroCampos");
        fieldsFilled = json.optInt("CamposPreenchidos");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFieldsCount() {
        return fieldsCount;
    }

    public int getFieldsFilled() {
        return fieldsFilled;
    }
}
