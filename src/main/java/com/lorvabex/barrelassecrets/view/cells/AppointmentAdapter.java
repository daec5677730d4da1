/*
 * Shows each booking as one TextAdapter row: its start text, a dash, then its salon name.
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.content.Context;

import com.lorvabex.barrelassecrets.model.objects.Appointment;

import java.util.ArrayList;

public class AppointmentAdapter extends TextAdapter<Appointment> {
    public AppointmentAdapter(Context context, ArrayList<Appointment> items) {
        super(items);
    }

    @Override
    protected String text(Appointment appointment) {
        return appointment.getInicio() + " - " + appointment.getSalon();
    }
}
