package com.lorvabex.barrelassecrets.model.objects;

import org.json.JSONObject;

/**
 * A news item: its title for the list and its HTML for the details.
 */
public class News {
    private final String title;
    private final String html;

    public News(JSONObject json) {
        title = json.optString("Titulo");
        html = json.optString("Html");
    }

    public String getTitle() {
        return title;
    }

    public String getHtml() {
        return html;
    }
}
