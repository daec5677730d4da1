/*
 * Lists campaigns by title, one TextAdapter row each; Campaign gets its title from News.
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.content.Context;

import com.lorvabex.barrelassecrets.model.objects.Campaign;

import java.util.ArrayList;

public class CampaignAdapter extends TextAdapter<Campaign> {
    public CampaignAdapter(Context context, ArrayList<Campaign> items) {
        super(items);
    }

    @Override
    protected String text(Campaign campaign) {
        return campaign.getTitle();
    }
}
