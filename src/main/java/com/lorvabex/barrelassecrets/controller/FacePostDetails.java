/*
 * Screen that opens a post's link, passed in the intent extra "link", in a WebView with JavaScript
 * enabled. The loading dialog is not tied to the page load: a timer dismisses it 3400 ms after it
 * is shown.
 */
package com.lorvabex.barrelassecrets.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvabex.barrelassecrets.R;

public class FacePostDetails extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_post_details);
        String link = getIntent().getStringExtra("link");
        WebView wv = (WebView) findViewById(R.id.facePostWebView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setWebViewClient(new WebViewClient());
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.loadUrl(link);
        showLoading("A carregar o post...");
        // Created in onCreate, the Handler is bound to the main looper, so the delayed dismissal
        // runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FacePostDetails.this.stopLoading();
            }
        }, 3400);
    }
}
