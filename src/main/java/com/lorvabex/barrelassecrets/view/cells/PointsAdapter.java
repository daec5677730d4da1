/*
 * Lists the detail entries of one Points object, showing each entry's name, its point value and
 * whether the parent's total covers it. The constructor takes both the detail list and the parent
 * from the same Points argument, and getView compares every row against that one total. A row
 * reads "Disponível" when the total meets or exceeds its value; otherwise it shows how many points
 * are missing.
 */
package com.lorvabex.barrelassecrets.view.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.objects.Points;
import com.lorvabex.barrelassecrets.model.objects.PointsDetails;

import java.util.ArrayList;
import java.util.Locale;

public class PointsAdapter extends BaseAdapter {
    private ArrayList<PointsDetails> items;
    private Points pointsMain;
    private Context context;

    /**
     * getDetailsArray is called only here, so getCount and getView keep working on the list it
     * returned at construction. The parent's total, by contrast, is read anew on each getView
     * call.
     */
    public PointsAdapter(Context context, Points items) {
        this.items = items.getDetailsArray();
        this.pointsMain = items;
        this.setContext(context);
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
    public PointsDetails getItem(int position) {
        return items.get(position);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1 = view;
        PointsDetails points = items.get(i);

        if (view1 == null){
            LayoutInflater layoutInflater = (LayoutInflater)viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view1 = layoutInflater.inflate(R.layout.points_item,null);
        }

        TextView nameTv = (TextView) view1.findViewById(R.id.pointsItemName);
        TextView pointsTv = (TextView)view1.findViewById(R.id.pointsItemPoints);
        TextView stateTv = (TextView)view1.findViewById(R.id.pointsItemState);


        nameTv.setText(points.getName());
        // %d with the default locale prints the integer using that locale's digits.
        pointsTv.setText(String.format(Locale.getDefault(), "%d", points.getPoints()));

        int totalPoints = points.getPoints();
        int availablePoints = pointsMain.getTotalPoints();

        // Equal counts as available. With a total of 120, a 120-point entry reads "Disponível",
        // while a 150-point entry takes the else branch and reads "Faltam 30".
        if (availablePoints >= totalPoints) {
            stateTv.setText("Dispon\u00edvel");
        } else {
            int missing = totalPoints - availablePoints;
            stateTv.setText(String.format(Locale.getDefault(), "Faltam %d", missing));
        }

        return view1;
    }
}
