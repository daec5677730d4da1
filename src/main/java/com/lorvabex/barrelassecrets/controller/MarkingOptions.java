/*
 * Drives a booking at the salon chosen on the previous screen. Taps on the services list flip the
 * selected flag of each Service, and loadPeriods collects the flagged services from the salon and
 * asks Framework for free periods. A tap on a returned period passes those same services and the
 * period to book. The salon is read from Framework once, in onCreate, so it must be set before
 * this activity starts, and each network step checks the connection first and shows loading until
 * its callback.
 */
package com.lorvabex.barrelassecrets.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.CalendarEntry;
import com.lorvabex.barrelassecrets.model.objects.Salon;
import com.lorvabex.barrelassecrets.model.objects.Service;
import com.lorvabex.barrelassecrets.view.cells.PeriodAdapter;
import com.lorvabex.barrelassecrets.view.cells.ServiceAdapter;

import java.util.ArrayList;

/**
 * Books at Framework.markingSalon: a tap selects or unselects a service, the button asks for the
 * free periods that fit the selected ones, and a tap on a period books it.
 */
public class MarkingOptions extends BaseActivity {
    /**
     * Copied from Framework.markingSalon in onCreate; it must be non-null there, since
     * salon.getServices() is called right away.
     */
    private Salon salon;
    private ListView periodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marking_options);
        salon = Framework.instance().markingSalon;
        periodsList = (ListView) findViewById(R.id.markingPeriodsListView);

        final ServiceAdapter adapter = new ServiceAdapter(salon.getServices());
        ListView servicesList = (ListView) findViewById(R.id.markingServicesListView);
        servicesList.setAdapter(adapter);
        servicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Service service = adapter.getItem(position);
                // The flag is kept on the Service object itself, and loadPeriods later filters
                // salon.getServices() by it. notifyDataSetChanged redraws the rows with the new
                // state.
                service.setSelected(!service.getSelected());
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.markingPeriodsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPeriods();
            }
        });
    }

    private void loadPeriods() {
        // Example: with three services where the first and third are selected, this list holds
        // those two in list order. The same list is later reused for booking.
        final ArrayList<Service> services = new ArrayList<>();
        for (Service service : salon.getServices()) {
            if (service.getSelected()) {
                services.add(service);
            }
        }
        // This is checked before the connection, so an empty selection never reaches the server.
        if (services.size() == 0) {
            errorMessage("Por favor selecione pelo menos um serviço.");
            return;
        }
        if (!Helper.hasInternetConnection(this)) {
            errorMessageInternet();
            return;
        }
        showLoading();
        Framework.instance().getFreePeriods(salon, services, new Interfaces.PeriodsCallback() {
            @Override
            public void callback(Boolean success, String message, ArrayList<CalendarEntry> periods) {
                stopLoading();
                if (!success) {
                    // The server's message is shown when there is one, otherwise the generic
                    // Static.errorProcessing text.
                    errorMessage((message == null) ? Static.errorProcessing : message);
                    return;
                }
                // After this notice the adapter below is still replaced, so periods from an
                // earlier search are cleared instead of staying on screen.
                if (periods.size() == 0) {
                    infoMessage("Não existem horários livres para estes serviços.");
                }
                final PeriodAdapter periodAdapter = new PeriodAdapter(periods);
                periodsList.setAdapter(periodAdapter);
                periodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // What gets booked is the services list captured at search time, not the
                        // current selection, so toggling services after searching does not change
                        // what this tap books.
                        book(services, periodAdapter.getItem(position));
                    }
                });
            }
        });
    }

    /**
     * Books one period for the given services at the salon captured in onCreate, after its own
     * connection check.
     */
    private void book(ArrayList<Service> services, CalendarEntry period) {
        if (!Helper.hasInternetConnection(this)) {
            errorMessageInternet();
            return;
        }
        showLoading();
        Framework.instance().bookAppointment(salon, services, period, new Interfaces.GeneralCallback() {
            @Override
            public void callback(Boolean success, String message) {
                stopLoading();
                if (!success) {
                    errorMessage((message == null) ? Static.errorProcessing : message);
                } else {
                    // The periods shown are no longer all free.
                    periodsList.setAdapter(null);
                    successMessage("Marcação efetuada com sucesso!");
                }
            }
        });
    }
}
