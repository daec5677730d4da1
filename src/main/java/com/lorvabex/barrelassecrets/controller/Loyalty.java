/*
 * Lists the user's loyalty cards. With a connection it fetches them through Framework and shows
 * them with a LoyaltyCardsAdapter. A tap stores the chosen card in Framework.selectedCard before
 * opening LoyaltyDetailsActivity, which reads it from there. A failed call, a null list or an
 * empty list all hide the list and show the no-data label. The coupons button opens
 * LoyaltyCuponsActivity.
 */
package com.lorvabex.barrelassecrets.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.objects.LoyaltyCard;
import com.lorvabex.barrelassecrets.view.cells.LoyaltyCardsAdapter;

import java.util.ArrayList;

public class Loyalty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);

        Button myCupons = (Button) findViewById(R.id.myCuponsButton);
        myCupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Loyalty.this, LoyaltyCuponsActivity.class));
            }
        });

        // Offline, nothing is fetched and no message is shown; the list and label keep their
        // layout visibility.
        if (Helper.hasInternetConnection(this)) {
            showLoading();

            Framework.instance().getLoyaltyCards(new Interfaces.GetLoyaltyCardsCallback() {
                @Override
                public void callback(Boolean success, ArrayList<LoyaltyCard> cards) {
                    stopLoading();

                    final ListView listView = (ListView) findViewById(R.id.loyaltyCardsListView);
                    TextView no_data = (TextView) findViewById(R.id.loyaltyCardsNoDataLabel);

                    if (success && cards != null) {
                        if (cards.size() == 0) {
                            listView.setVisibility(View.INVISIBLE);
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            final LoyaltyCardsAdapter adapter = new LoyaltyCardsAdapter(Loyalty.this, cards);

                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                    // Must be set before startActivity, since
                                    // LoyaltyDetailsActivity reads selectedCard in its onCreate.
                                    Framework.instance().selectedCard = adapter.getItem(position);
                                    startActivity(new Intent(Loyalty.this, LoyaltyDetailsActivity.class));
                                }
                            });
                        }
                    } else {
                        listView.setVisibility(View.INVISIBLE);
                        no_data.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
