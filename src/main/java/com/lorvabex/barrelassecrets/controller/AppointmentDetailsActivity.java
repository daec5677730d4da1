/*
 * Screen showing the detail rows of the appointment that AppointmentActivity stored in Framework
 * before starting it. It reads that current appointment and binds its getMarcacaoDetalhes list to
 * an AppointmentDetailsAdapter.
 */
package com.lorvabex.barrelassecrets.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.objects.Appointment;
import com.lorvabex.barrelassecrets.view.cells.AppointmentDetailsAdapter;

public class AppointmentDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_details);
        ImageView faceImage = (ImageView) findViewById(R.id.appointmentDetailsFaceImage);
        faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentDetailsActivity.this.faceBookAction();
            }
        });
        // A null current appointment would throw at getMarcacaoDetalhes below, so callers must set
        // it before starting this screen.
        Appointment apt = Framework.instance().getCurrentAppointment();
        ListView listView = (ListView) findViewById(R.id.appointmentDetailsListView);
        AppointmentDetailsAdapter adapter = new AppointmentDetailsAdapter(this, apt.getMarcacaoDetalhes());
        listView.setAdapter(adapter);
    }
}
