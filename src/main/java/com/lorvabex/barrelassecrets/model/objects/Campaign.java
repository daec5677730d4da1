package com.lorvabex.barrelassecrets.model.objects;

import org.json.JSONObject;

/**
 * A campaign: like a news item, a title for the list and HTML for the details.
 */
public class Campaign extends News {
    public Campaign(JSONObject json) {
        super(json);
    }
}
