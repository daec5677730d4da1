/*
 * Backs a list view of Service objects, showing each one's name, its execution time as "N
 * minutos", and a check image when the service is marked selected. Selection is read from each
 * Service on every getView call, so changing the flag and redrawing the list updates the check
 * mark. The caller's list is held by reference.
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.objects.Service;

import java.util.ArrayList;
import java.util.Locale;

public class ServiceAdapter extends BaseAdapter {
    private ArrayList<Service> items;

    public ServiceAdapter(ArrayList<Service> items) {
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
    public Service getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1 = view;
        Service service  = items.get(i);

        if (view1 == null){
            LayoutInflater layoutInflater = (LayoutInflater)viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view1 = layoutInflater.inflate(R.layout.service_item,null);
        }

        TextView serviceTv = (TextView) view1.findViewById(R.id.serviceItemName);
        TextView durationTv = (TextView)view1.findViewById(R.id.serviceItemDuration);
        ImageView imageIv = (ImageView)view1.findViewById(R.id.serviceItemCheckImage);

        serviceTv.setText(service.getName());
        // The value is formatted with %d, so it has to be an integral type or the format call
        // throws. A value of 45 reads "45 minutos".
        durationTv.setText(String.format(Locale.getDefault(), "%d minutos", service.getTempoExecucao()));

        // INVISIBLE rather than GONE keeps the image's space in the layout. Setting visibility in
        // both branches also clears a check left on a recycled row.
        if(service.getSelected())
            imageIv.setVisibility(View.VISIBLE);
        else
            imageIv.setVisibility(View.INVISIBLE);

        return view1;
    }
}
