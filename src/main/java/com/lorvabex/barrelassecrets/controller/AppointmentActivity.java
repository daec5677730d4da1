/*
 * Screen that lists the user's appointments fetched from the Framework singleton. After a
 * connectivity check it shows a loading dialog and requests the appointments. The callback shows
 * an info message for an empty list, an error for a failure or a null list, or otherwise binds the
 * list to an AppointmentAdapter. Tapping a row stores that appointment as Framework's current
 * appointment and then starts AppointmentDetailsActivity, which reads it back, so the store must
 * come before the start.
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
import com.lorvabex.barrelassecrets.model.objects.Appointment;
import com.lorvabex.barrelassecrets.view.cells.AppointmentAdapter;

import java.util.ArrayList;

public class AppointmentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        ImageView faceImage = (ImageView) findViewById(R.id.appointmentFaceImage);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentActivity.this.faceBookAction();
            }
        });
        // Offline, nothing is requested and no message appears, and the list stays as laid out.
        if (Helper.hasInternetConnection(this)) {
            showLoading();
            Framework.instance().getAppointments(new Interfaces.AppointmentCallback() {
                @Override
                public void callback(Boolean success, ArrayList<Appointment> items) {
                    AppointmentActivity.this.stopLoading();
                    // A failure flag or a null list falls through to the fixed error message,
                    // since this callback carries no error text.
                    if (success && items != null) {
                        // An empty list shows an info dialog and leaves the list view without an
                        // adapter.
                        if (items.size() == 0) {
                            AppointmentActivity.this.infoMessage("Não existem marcações agendadas");
                            return;
                        }
                        ListView listView = (ListView) AppointmentActivity.this.findViewById(R.id.appointmentListView);
                        final AppointmentAdapter adapter = new AppointmentAdapter(AppointmentActivity.this, items);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Appointment appointment = adapter.getItem(position);
                                // Must run before starting the details screen, which reads the
                                // current appointment in its onCreate.
                                Framework.instance().setCurrentAppointment(appointment);
                                AppointmentActivity.this.startActivity(new Intent(AppointmentActivity.this, AppointmentDetailsActivity.class));
                            }
                        });
                        return;
                    }
                    AppointmentActivity.this.errorMessage("Ocorreu um erro ao obter as marcações!");
                }
            });
        }
    }
}
