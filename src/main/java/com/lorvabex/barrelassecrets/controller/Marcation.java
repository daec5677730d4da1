/*
 * Lists the group's salons fetched from the server and, on a tap, records the chosen salon in the
 * shared Framework singleton before opening MarkingOptions, which reads it back in its own
 * onCreate. The connection check comes first, so no request is sent offline, and the loading
 * indicator stays up until the callback arrives.
 */
package com.lorvabex.barrelassecrets.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.objects.Salon;

import java.util.ArrayList;

/**
 * Chooser of the group's salons. A tap stores the salon in Framework.markingSalon and opens
 * MarkingOptions.
 */
public class Marcation extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marcation);

        // Without a connection nothing is requested, and the screen keeps its layout with no
        // adapter on the list.
        if (!Helper.hasInternetConnection(this)) {
            errorMessageInternet();
            return;
        }
        showLoading();
        Framework.instance().getGroupSalons(new Interfaces.GroupSalonsInterface() {
            @Override
            public void callback(Boolean success, final ArrayList<Salon> result) {
                stopLoading();
                // A null list counts as a failure as well, since GroupSalonsWebService passes null
                // together with false.
                if (!success || result == null) {
                    errorMessage("Ocorreu um erro ao carregar os dados");
                    return;
                }
                ListView listView = (ListView) findViewById(R.id.marcationListView);
                // A successful but empty answer hides the list and shows the no-data label instead
                // of an empty list.
                if (result.size() == 0) {
                    listView.setVisibility(View.GONE);
                    findViewById(R.id.marcationNoDataLabel).setVisibility(View.VISIBLE);
                    return;
                }
                listView.setAdapter(new ArrayAdapter<>(Marcation.this, R.layout.employee_item, R.id.employeeItemText, result));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This field must be set before startActivity, because MarkingOptions
                        // reads markingSalon once, in onCreate. The adapter was built from this
                        // same result list, so position indexes it directly.
                        Framework.instance().markingSalon = result.get(position);
                        startActivity(new Intent(Marcation.this, MarkingOptions.class));
                    }
                });
            }
        });
    }
}
