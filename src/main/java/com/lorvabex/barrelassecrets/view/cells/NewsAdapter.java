/*
 * Lists news items by title, one TextAdapter row each, in the order given.
 */
package com.lorvabex.barrelassecrets.view.cells;

import com.lorvabex.barrelassecrets.model.objects.News;

import java.util.ArrayList;

public class NewsAdapter extends TextAdapter<News> {
    public NewsAdapter(ArrayList<News> items) {
        super(items);
    }

    @Override
    protected String text(News news) {
        return news.getTitle();
    }
}
