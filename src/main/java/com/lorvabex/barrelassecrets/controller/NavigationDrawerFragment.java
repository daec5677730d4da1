/*
 * Builds the drawer's list from the Static.MenuOptions enum in its declared order, so a list
 * position equals the option's index in values(). The host activity must implement
 * NavigationDrawerCallbacks, because onAttach casts the context to it. setUp, called by the
 * activity, supplies the drawer and its container view so that a tap can close the drawer.
 */
package com.lorvabex.barrelassecrets.controller;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.helper.Static;

import java.util.ArrayList;

/**
 * The menu drawer: one entry per Static.MenuOptions value. Only a tap selects an entry: it closes
 * the drawer and hands the position to the activity.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Filled once, in the constructor, from each option's toString, so the labels and their order
     * follow the enum.
     */
    public final ArrayList<String> menuItems = new ArrayList<>();
    private NavigationDrawerCallbacks callbacks;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;

    public NavigationDrawerFragment() {
        for (Static.MenuOptions option : Static.MenuOptions.values()) {
            menuItems.add(option.toString());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement NavigationDrawerCallbacks.
        callbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.employee_item, R.id.employeeItemText, menuItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Until setUp runs drawerLayout is null, so a tap then only notifies the activity.
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(fragmentContainerView);
                }
                // The raw position is passed on; it matches the index in
                // Static.MenuOptions.values() because menuItems was filled in that order.
                callbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return listView;
    }

    /**
     * Joins the fragment to the activity's drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // fragmentId is looked up in the activity's view hierarchy, and the view found is the one
        // closeDrawer receives.
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
    }
}
