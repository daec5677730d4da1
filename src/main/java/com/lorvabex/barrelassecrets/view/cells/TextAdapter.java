/*
 * Base for the list adapters. Subclasses supply only text(item), and getView inflates or reuses an
 * employee_item cell and writes that text into its employeeItemText view.
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;

import java.util.ArrayList;

/**
 * A list whose rows each show one line of text about an item, in an employee_item cell.
 */
public abstract class TextAdapter<T> extends BaseAdapter {
    /**
     * Held as given, not copied, so the caller and the adapter share one list; subclasses may fill
     * it in their constructors, as CuponDetailsAdapter does.
     */
    protected final ArrayList<T> items;

    TextAdapter(ArrayList<T> items) {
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
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1 = view;
        // A recycled row is reused as it is, so a subclass that changes any other view property
        // must set it on every call.
        if (view1 == null) {
            view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.employee_item, null);
        }
        ((TextView) view1.findViewById(R.id.employeeItemText)).setText(text(items.get(i)));
        return view1;
    }

    protected abstract String text(T item);
}
