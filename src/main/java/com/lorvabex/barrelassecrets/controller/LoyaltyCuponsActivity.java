/*
 * Shows the user's coupons in a list backed by a CuponsAdapter over the JSON array from
 * Framework.getAllCupons. Being offline, a failed call, or a null or empty array all show the
 * no-data label and remove the list with GONE. Only the failed-call case also shows an error
 * message.
 */
package com.lorvabex.barrelassecrets.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.view.cells.CuponsAdapter;

import org.json.JSONArray;

public class LoyaltyCuponsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_cupons);

        final TextView no_data = (TextView) findViewById(R.id.myCuponsNoDataLabel);
        final ListView listView = (ListView) findViewById(R.id.myCuponsListView);

        if (!Helper.hasInternetConnection(this)) {
            no_data.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            showLoading();

            Framework.instance().getAllCupons(new Interfaces.GetAllCuponsCallback() {
                @Override
                public void callback(Boolean success, JSONArray cupons) {
                    stopLoading();

                    // The null test comes before length(), so a null array never reaches the empty
                    // check below.
                    if (!success || cupons == null) {
                        no_data.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                        errorMessage("Ocorreu um erro ao obter os seus cupões!");
                    } else if (cupons.length() == 0) {
                        no_data.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        CuponsAdapter adapter = new CuponsAdapter(LoyaltyCuponsActivity.this, cupons);
                        listView.setAdapter(adapter);
                    }
                }
            });
        }
    }
}
