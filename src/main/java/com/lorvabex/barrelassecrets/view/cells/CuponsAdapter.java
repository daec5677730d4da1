/*
 * Wraps the server's coupon array directly, copying each element into the list once at
 * construction.
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's coupons straight from the server's JSON array: code and description.
 */
public class CuponsAdapter extends TextAdapter<JSONObject> {
    public CuponsAdapter(Context context, JSONArray cupons) {
        super(new ArrayList<JSONObject>());
        // A null array throws here, unlike Helper.list.
        for (int i = 0; i < cupons.length(); i++) {
            items.add(cupons.optJSONObject(i));
        }
    }

    @Override
    protected String text(JSONObject cupon) {
        // optString turns a missing code or description into an empty string, giving e.g. " -
        // text".
        return cupon.optString("Codigo") + " - " + cupon.optString("Descricao");
    }
}
