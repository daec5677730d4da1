/*
 * Screen that fetches an HTML about page from the shared Framework singleton and renders it in a
 * WebView. When a connection is available it shows a loading dialog and asks Framework.getAbout
 * for the content. In the callback it dismisses the dialog and either shows the error text or
 * reveals and fills the WebView. Without a connection it shows the shared internet error dialog
 * instead. Tapping the face image opens the Facebook page through BaseActivity.
 */
package com.lorvabex.barrelassecrets.controller;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.objects.AboutObject;

@SuppressLint("SetJavaScriptEnabled")
public class About extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ImageView faceImage = (ImageView) findViewById(R.id.aboutFaceImage);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                About.this.faceBookAction();
            }
        });
        final WebView webview = (WebView) findViewById(R.id.aboutWebView);
        // The page stays hidden until content arrives, so a failed fetch shows no blank view.
        webview.setVisibility(View.INVISIBLE);
        if (Helper.hasInternetConnection(this)) {
            showLoading("A carregar...");
            Framework.instance().getAbout(new Interfaces.AboutCallback() {
                @Override
                public void callback(Boolean success, String errorString, AboutObject about) {
                    About.this.stopLoading();
                    if (!success) {
                        About.this.errorMessage(errorString);
                        return;
                    }
                    webview.setVisibility(View.VISIBLE);
                    webview.setBackgroundColor(Color.TRANSPARENT);
                    // A plain WebViewClient keeps link navigation inside this WebView rather than
                    // handing it to another app.
                    webview.setWebViewClient(new WebViewClient());
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.setBackgroundColor(Color.TRANSPARENT);
                    webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    // The page comes from the HTML string returned by getHtml rather than from a
                    // URL, and is read only on the success path.
                    webview.loadDataWithBaseURL("", about.getHtml(), "text/html", "UTF-8", "");
                }
            });
            // Returning here skips the connection error below, because the result arrives later
            // through the callback.
            return;
        }
        errorMessageInternet();
    }
}
