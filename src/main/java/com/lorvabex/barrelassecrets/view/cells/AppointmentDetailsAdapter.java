/*
 * Lists a booking's services through TextAdapter, one row each in the form "service: start - end".
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.content.Context;

import com.lorvabex.barrelassecrets.model.objects.AppointmentDetail;

import java.util.ArrayList;
import java.util.Locale;

public class AppointmentDetailsAdapter extends TextAdapter<AppointmentDetail> {
    public AppointmentDetailsAdapter(Context context, ArrayList<AppointmentDetail> items) {
        super(items);
    }

    @Override
    protected String text(AppointmentDetail detail) {
        // Only %s appears in the format, so the locale argument does not change the output.
        return String.format(Locale.getDefault(), "%s: %s - %s", detail.getService(), detail.getInicio(), detail.getFim());
    }
}
