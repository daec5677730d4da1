/*
 * Backs a list view of Notification objects, showing each one's text in an employee_item row and
 * shading it by read state. Unread items get a light grey background and read ones a transparent
 * one, which makes unread notifications stand out. The caller's list is held by reference, so
 * getCount and getView read its current contents on each call.
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.objects.Notification;

import java.util.ArrayList;

public class NotificationsAdapter extends BaseAdapter {
    private ArrayList<Notification> items;

    public NotificationsAdapter(ArrayList<Notification> items) {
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
    public Notification getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1 = view;
        Notification notification = items.get(i);

        // A recycled row is reused as is, and only a null view causes a new inflation. That is why
        // the text and the background are both set on every call.
        if (view1 == null){
            LayoutInflater layoutInflater = (LayoutInflater)viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view1 = layoutInflater.inflate(R.layout.employee_item,null);
        }

        TextView nameTv = (TextView) view1.findViewById(R.id.employeeItemText);

        nameTv.setText(notification.getNotificationText());

        // Both branches set a colour because a recycled row may still carry the background of the
        // notification it showed before.
        if (notification.getRead()){
            view1.setBackgroundColor(Color.TRANSPARENT);
        } else {
            view1.setBackgroundColor(Color.LTGRAY);
        }

        return view1;
    }
}
