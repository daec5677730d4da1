/*
 * Screen that lists campaigns fetched from the Framework singleton and opens one on tap. It first
 * checks connectivity and shows the internet error when offline; otherwise it shows a loading
 * dialog and calls Framework.getCampaigns. The callback dismisses the dialog and routes the
 * result, sending a non-empty list to process, which binds a CampaignAdapter and handles row taps.
 * A tap stores the campaign in Framework as the selected one before starting CampaignDetails,
 * which reads it back.
 */
package com.lorvabex.barrelassecrets.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.objects.Campaign;
import com.lorvabex.barrelassecrets.view.cells.CampaignAdapter;

import java.util.ArrayList;

public class Campaigns extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaigns);
        ImageView faceImage = (ImageView) findViewById(R.id.campaignsFaceImage);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Campaigns.this.faceBookAction();
            }
        });
        // The Facebook image is wired before this check, so it works even when offline.
        if (!Helper.hasInternetConnection(this)) {
            errorMessageInternet();
            return;
        }
        // The dialog stays up until the callback below calls stopLoading.
        showLoading("A obter campanhas...");
        Framework.instance().getCampaigns(new Interfaces.CampaignsCallback() {
            @Override
            public void callback(Boolean success, String errorString, ArrayList<Campaign> campaigns) {
                Campaigns.this.stopLoading();
                // A failure flag or a null list shows errorString. An empty list hides the list and
                // shows the no-data label.
                if (success && campaigns != null) {
                    if (campaigns.size() == 0) {
                        Campaigns.this.findViewById(R.id.campaignListView).setVisibility(View.GONE);
                        Campaigns.this.findViewById(R.id.campaignsNoDataLabel).setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Campaigns.this.process(campaigns);
                        return;
                    }
                }
                Campaigns.this.errorMessage(errorString);
            }
        });
    }

    /**
     * Called only with a non-empty list; the adapter is final so that the click listener can read
     * the tapped item from it by position.
     */
    private void process(ArrayList<Campaign> campaigns) {
        ListView listView = (ListView) findViewById(R.id.campaignListView);
        final CampaignAdapter adapter = new CampaignAdapter(this, campaigns);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Campaign campaign = adapter.getItem(position);
                // Must come before startActivity, because CampaignDetails reads the selection in
                // its onCreate.
                Framework.instance().setSelectedCampaign(campaign);
                Intent intent = new Intent(Campaigns.this, CampaignDetails.class);
                Campaigns.this.startActivity(intent);
            }
        });
    }
}
