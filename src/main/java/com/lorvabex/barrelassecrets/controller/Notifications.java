/*
 * Shows the user's notifications and marks one as read on the server when it is tapped. onCreate
 * checks connectivity, then calls Framework.getNotifications. An empty result hides the list and
 * shows the no-data label; otherwise the result is kept in array and update binds it. Tapping an
 * unread item calls Framework.readNotification. Once the server confirms, the item is set read and
 * update runs again to rebuild the adapter. listView and array are set only on the connected path,
 * and update relies on both.
 */
package com.lorvabex.barrelassecrets.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.objects.Notification;
import com.lorvabex.barrelassecrets.view.cells.NotificationsAdapter;

import java.util.ArrayList;

public class Notifications extends BaseActivity {
    /**
     * Assigned only when a connection exists at start. update uses it, so update must not run on
     * the offline path.
     */
    private ListView listView;
    /**
     * Holds the list last received from the server. update builds each new adapter from it, and
     * the read callback writes back into it by position.
     */
    private ArrayList<Notification> array;

    // region Override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        // Internet connection
        if (!Helper.hasInternetConnection(this)) {
            errorMessageInternet();
        } else {
            // Notifications list
            listView = (ListView)findViewById(R.id.notificationsList);
            // Get user notifications
            showLoading();
            Framework.instance().getNotifications(new Interfaces.NotificationsCallback() {
                @Override
                public void callback(Boolean success, ArrayList<Notification> notifications) {
                    // Hide HUD
                    stopLoading();
                    // The failure message is fixed here because this callback carries no error
                    // code.
                    if (!success) {
                        errorMessage("Ocorreu um erro ao obter ao notificações!");
                    } else {
                        // Check if there are notifications to show
                        if (notifications.size() == 0) {
                            ListView listview = (ListView)findViewById(R.id.notificationsList);
                            listview.setVisibility(View.GONE);
                            TextView label = (TextView)findViewById(R.id.notificationsNoDataLabel);
                            label.setVisibility(View.VISIBLE);
                        } else {
                            // Update UI
                            array = notifications;
                            update();
                        }
                    }
                }
            });
        }
    }
    // endregion

    // region Helper methods
    private void update() {
        // Notifications adapter
        final NotificationsAdapter adapter = new NotificationsAdapter(array);
        listView.setAdapter(adapter);
        // Events
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final Notification notif = adapter.getItem(position);
                // Tapping an item that is already read does nothing and sends no request.
                if (!notif.getRead()) {
                    // Update notification in server
                    // Check if internet connection is available
                    if (!Helper.hasInternetConnection(Notifications.this)) {
                        // Show error notification
                        errorMessageInternet();
                        return;
                    }
                    // Process notification read
                    showLoading();
                    Framework.instance().readNotification(notif.getNotificationsQueueId(), new Interfaces.GeneralCallback() {
                        @Override
                        public void callback(Boolean success, String code) {
                            // Hide HUD
                            stopLoading();
                            // The item is marked read here only once the server has it read.
                            if (!success) {
                                // On failure the item stays unread, so a later tap tries again.
                                errorMessage(code);
                                return;
                            }
                            // The same object is stored back at the tapped position, and update
                            // rebuilds the adapter from array so the row redraws in its read
                            // state.
                            notif.setRead(true);
                            // Update notification in array
                            array.set(position, notif);
                            // Update UI
                            update();
                        }
                    });
                }
            }
        });
    }
    // endregion
}
