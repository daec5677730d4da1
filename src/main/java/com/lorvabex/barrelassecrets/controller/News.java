/*
 * Lists news items fetched from the server and opens the one the user taps. onCreate checks
 * connectivity, shows a loading message and calls Framework.getNews; on success, process binds the
 * list view to a NewsAdapter. A tap stores the chosen item with Framework.setSelectedNews before
 * starting NewsDetails, which reads it back from the same singleton, so that order must be kept.
 */
package com.lorvabex.barrelassecrets.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.view.cells.NewsAdapter;

import java.util.ArrayList;

public class News extends BaseActivity {

    // region Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        ImageView faceImage = (ImageView)findViewById(R.id.newsFaceImage);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faceBookAction();
            }
        });

        // Internet connection
        if (!Helper.hasInternetConnection(this)) {
            errorMessageInternet();
        } else {
            showLoading("A obter notícias...");
            Framework.instance().getNews(new Interfaces.NewsCallback() {
                @Override
                public void callback(Boolean success, String code, ArrayList<com.lorvabex.barrelassecrets.model.objects.News> news) {
                    // Hide HUD
                    stopLoading();
                    // Verify success
                    if (!success || news == null) {
                        errorMessage(code);
                    } else {
                        process(news);
                    }
                }
            });
        }
    }
    // endregion

    // region Helpers
    private void process(final ArrayList<com.lorvabex.barrelassecrets.model.objects.News> news) {
        // List view
        ListView listView = (ListView)findViewById(R.id.newsListView);

        // Adapter
        final NewsAdapter adapter = new NewsAdapter(news);
        // The adapter is final so the click listener can look items up in it by position.
        listView.setAdapter(adapter);

        // Events
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An exception from reading the item or starting the activity is logged under
                // Static.TAG instead of ending the app. String.valueOf turns a null message into
                // text for the log call.
                try {
                    com.lorvabex.barrelassecrets.model.objects.News news = adapter.getItem(position);
                    Framework.instance().setSelectedNews(news);
                    Intent intent = new Intent(News.this, NewsDetails.class);
                    startActivity(intent);
                } catch (Exception ex) {
                    Log.e(Static.TAG, String.valueOf(ex.getLocalizedMessage()));
                }
            }
        });
    }
    // endregion
}
