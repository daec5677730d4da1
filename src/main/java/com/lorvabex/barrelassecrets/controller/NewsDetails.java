/*
 * Shows the HTML body of the news item picked on the news list. The item is read from
 * Framework.getSelectedNews, which the list sets before starting this screen. When none is set,
 * the layout appears with no click handler and no content.
 */
package com.lorvabex.barrelassecrets.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;

public class NewsDetails extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        // Get news
        com.lorvabex.barrelassecrets.model.objects.News news = Framework.instance().getSelectedNews();
        if (news != null) {
            ImageView faceImage = (ImageView)findViewById(R.id.newsDetailsFaceImage);
            faceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    faceBookAction();
                }
            });

            WebView webview = (WebView) findViewById(R.id.newsDetailsWebView);
            webview.setVisibility(View.INVISIBLE);
            webview.setVisibility(View.VISIBLE);
            webview.setBackgroundColor(0x00000000);
            // With a WebViewClient set, links followed in the page open inside this WebView
            // instead of being handed to another app.
            webview.setWebViewClient(new WebViewClient());
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setBackgroundColor(Color.TRANSPARENT);
            webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            String html = news.getHtml();
            // The HTML is passed inline rather than fetched, with empty base and history URLs.
            webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        }
    }
}
