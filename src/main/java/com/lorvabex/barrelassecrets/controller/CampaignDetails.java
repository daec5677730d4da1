/*
 * Screen that renders the HTML of the campaign chosen in Campaigns, which Framework holds as the
 * selected campaign. When a campaign is set, it wires the Facebook image and loads the campaign's
 * HTML into a transparent WebView with JavaScript enabled. When none is set, the layout is shown
 * with nothing wired or loaded.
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
import com.lorvabex.barrelassecrets.model.objects.Campaign;

public class CampaignDetails extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_details);
        Campaign campaign = Framework.instance().getSelectedCampaign();
        // A null selection leaves the screen as laid out, with no click handler on the face image.
        if (campaign != null) {
            ImageView faceImage = (ImageView) findViewById(R.id.campaignDetailsFaceImage);
            faceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CampaignDetails.this.faceBookAction();
                }
            });
            WebView webview = (WebView) findViewById(R.id.campaignDetailsWebView);
            // The view ends visible: INVISIBLE is replaced at once by VISIBLE.
            webview.setVisibility(View.INVISIBLE);
            webview.setVisibility(View.VISIBLE);
            webview.setBackgroundColor(Color.TRANSPARENT);
            webview.setWebViewClient(new WebViewClient());
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setBackgroundColor(Color.TRANSPARENT);
            webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // The page comes from the campaign's HTML string rather than from a URL, with empty
            // base and history URLs.
            webview.loadDataWithBaseURL("", campaign.getHtml(), "text/html", "UTF-8", "");
        }
    }
}
