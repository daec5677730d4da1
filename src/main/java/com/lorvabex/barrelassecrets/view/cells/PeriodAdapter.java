/*
 * Backs a list view of CalendarEntry objects, rendering each one as a single text line made from
 * its period start and end values. It reuses the employee_item row layout and its one text view.
 * The caller's list is held by reference, so getCount and getView read its current contents.
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.objects.CalendarEntry;

import java.util.ArrayList;
import java.util.Locale;

public class PeriodAdapter extends BaseAdapter {
    private ArrayList<CalendarEntry> items;

    public PeriodAdapter(ArrayList<CalendarEntry> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public CalendarEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1 = view;
        CalendarEntry calendarEntry = items.get(i);

        // A new row is inflated only when no recycled view is passed in. Otherwise the old row's
        // text is simply overwritten below.
        if (view1 == null){
            LayoutInflater layoutInflater = (LayoutInflater)viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view1 = layoutInflater.inflate(R.layout.employee_item,null);
        }

        TextView nameTv = (TextView) view1.findViewById(R.id.employeeItemText);

        // Both values go through %s, so each prints as its own string form. An entry with start A
        // and end B reads "A - B".
        nameTv.setText(String.format(Locale.getDefault(), "%s - %s", calendarEntry.getInicioPeriodo(), calendarEntry.getFimPeriodo()));

        return view1;
    }
}
