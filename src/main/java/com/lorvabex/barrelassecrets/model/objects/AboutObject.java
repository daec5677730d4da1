package com.lorvabex.barrelassecrets.model.objects;

import org.json.JSONObject;

/**
 * The salon's about page, as HTML.
 */
public class AboutObject {
    private final String html;

    public AboutObject(JSONObject json) {
        html = json.optString("Html");
    }

    public String getHtml() {
        return html;
    }
}
