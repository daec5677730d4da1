/*
 * Shows the user's points history fetched from the server. onCreate wires the image tap to
 * faceBookAction, checks connectivity and calls Framework.getUserPoints. The callback hides the
 * loading message, then shows one of three things: an error, a no-data label, or the header row
 * plus a list bound to a PointsAdapter.
 */
package com.lorvabex.barrelassecrets.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.objects.Points;
import com.lorvabex.barrelassecrets.view.cells.PointsAdapter;

public class PointsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points);

        ImageView faceImage = (ImageView)findViewById(R.id.pointsFaceImage);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faceBookAction();
            }
        });

        if (!Helper.hasInternetConnection(this)) {
            errorMessageInternet();
        } else {
            showLoading("A carregar pontos...");
            Framework.instance().getUserPoints(new Interfaces.PointsCallback() {
                @Override
                public void callback(Boolean success, String code, Points points) {
                    // Hide HUD
                    stopLoading();
                    // Verify success
                    if (!success || points == null) {
                        errorMessage(code);
                    } else {
                        // An empty details array hides the list and shows the label instead. The
                        // header row stays hidden in that case, because only the branch with rows
                        // makes it visible.
                        if (points.getDetailsArray().size() == 0) {
                            // Esconder listview
                            ListView list = (ListView)findViewById(R.id.pointsListView);
                            list.setVisibility(View.GONE);
                            // No data label
                            TextView label = (TextView)findViewById(R.id.pointsNoDataLabel);
                            label.setVisibility(View.VISIBLE);
                        } else {
                            // Mostrar a linha do cabecalho
                            LinearLayout ll = (LinearLayout)findViewById(R.id.pointsHeaderLayout);
                            ll.setVisibility(View.VISIBLE);
                            // Ir buscar a lista
                            ListView listView = (ListView)findViewById(R.id.pointsListView);
                            // Make adapter
                            PointsAdapter adapter = new PointsAdapter(PointsActivity.this, points);
                            listView.setAdapter(adapter);
                        }
                    }
                }
            });
        }
    }
}
