/*
 * Drives the booking flow from Home's booking button, through the salon chooser when one is
 * needed, to MarkingOptions, where services are ticked, free periods listed and one period booked,
 * and then to the appointments list and its details. Each test logs in through the shared helpers,
 * so every request reaches the in-memory backend, and its reply is applied when the main looper
 * idles. Expected periods are built on TOMORROW because the backend offers slots only on the next
 * day.
 */
package com.lorvabex.barrelassecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.controller.AppointmentActivity;
import com.lorvabex.barrelassecrets.controller.AppointmentDetailsActivity;
import com.lorvabex.barrelassecrets.controller.Home;
import com.lorvabex.barrelassecrets.controller.Marcation;
import com.lorvabex.barrelassecrets.controller.MarkingOptions;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.objects.CalendarEntry;
import com.lorvabex.barrelassecrets.model.objects.Salon;
import com.lorvabex.barrelassecrets.model.objects.Service;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;

public class BookingTest extends ScreenTest {
    /**
     * ISO yyyy-MM-dd, the same form as the date part of the backend's "yyyy-MM-dd HH:mm" period
     * texts, so rows can be compared as plain strings.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /**
     * Renders the row afresh from the adapter, with no view to reuse, so the visibility read
     * reflects the adapter's current selection.
     */
    private static int checkImage(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.serviceItemCheckImage).getVisibility();
    }

    @Test
    public void bookingWithSeveralSalonsGoesThroughTheChooser() {
        logIn();
        Home home = open(Home.class);
        click(home, R.id.homeMarcationButton);
        Marcation chooser = next(home, Marcation.class);
        ListView salons = chooser.findViewById(R.id.marcationListView);
        // Two rows, because the backend's GetSaloesGrupo lists every salon sharing the logged-in
        // salon's group, that salon included.
        assertEquals(2, salons.getAdapter().getCount());
        assertEquals("Barrelas Secrets Norte", row(salons, 1));

        tap(salons, 1);
        MarkingOptions options = next(chooser, MarkingOptions.class);
        // Tapping row 1 makes the salon with id 2 the one bookings go to; it is kept on the
        // Framework singleton, where MarkingOptions reads it.
        assertEquals(2, Framework.instance().markingSalon.getId());
        ListView services = options.findViewById(R.id.markingServicesListView);
        ListView periods = options.findViewById(R.id.markingPeriodsListView);
        View manicure = services.getAdapter().getView(1, null, services);
        assertEquals("Manicure", ((TextView) manicure.findViewById(R.id.serviceItemName)).getText().toString());
        assertEquals("40 minutos", ((TextView) manicure.findViewById(R.id.serviceItemDuration)).getText().toString());
        click(options, R.id.markingPeriodsButton);
        // The request is stopped in the app: the text differs from the backend's own refusal for
        // an empty service list, and the periods list never gets an adapter.
        assertEquals("Por favor selecione pelo menos um serviço.", message());
        assertNull(periods.getAdapter());

        // Three taps toggle row 0 on, off and on again, so only the first service is ticked when
        // periods are requested.
        tap(services, 0);
        assertEquals(View.VISIBLE, checkImage(services, 0));
        tap(services, 0);
        assertEquals(View.INVISIBLE, checkImage(services, 0));
        tap(services, 0);
        click(options, R.id.markingPeriodsButton);
        // The first slot starts at 10:00 and lasts 30 minutes, the ticked service's duration; the
        // backend steps start times by 30 minutes from opening.
        assertEquals(TOMORROW + " 10:00 - " + TOMORROW + " 10:30", row(periods, 0));

        tap(periods, 0);
        assertEquals("Marcação efetuada com sucesso!", message());
        click(options, R.id.markingPeriodsButton);
        // After 10:00 to 10:30 is booked, no row may start at 10:00: the backend counts a period
        // as taken when it starts before a booking ends and ends after that booking starts.
        for (int i = 0; i < periods.getAdapter().getCount(); i++) {
            assertFalse(row(periods, i).startsWith(TOMORROW + " 10:00"));
        }
        // 10:30 is free again because it starts exactly when the booking ends, and the overlap
        // check uses strict comparisons.
        assertEquals(TOMORROW + " 10:30 - " + TOMORROW + " 11:00", row(periods, 0));
    }

    @Test
    public void bookingWithOneSalonSkipsTheChooser() throws Exception {
        logIn();
        Home home = open(Home.class);
        // With the first salon moved to group 2, GetSaloesGrupo returns that salon alone, so Home
        // skips the chooser and opens MarkingOptions with it selected.
        stored("Saloes", 1).put("Grupo", 2);
        click(home, R.id.homeMarcationButton);
        next(home, MarkingOptions.class);
        assertEquals(1, Framework.instance().markingSalon.getId());

        // A salon outside any group has no salons to book at.
        stored("Saloes", 0).remove("Grupo");
        click(home, R.id.homeMarcationButton);
        Marcation chooser = next(home, Marcation.class);
        // An empty group still opens the chooser, which shows its no-data label instead of a list.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.marcationNoDataLabel).getVisibility());
    }

    @Test
    public void appointmentsListBookingsAndTheirDetails() throws Exception {
        logIn();
        open(AppointmentActivity.class);
        assertEquals("Não existem marcações agendadas", message());

        Salon salon = Framework.instance().getSalon();
        ArrayList<Service> two = new ArrayList<>(salon.getServices().subList(0, 2));
        // Only InicioPeriodo is set, and the backend books by that start after finding it among
        // its own free periods, so 09:00 must be free tomorrow.
        CalendarEntry period = new CalendarEntry(new JSONObject().put("InicioPeriodo", TOMORROW + " 09:00"));
        // Booking through the Framework bypasses MarkingOptions; the callback asserts there is no
        // error, and idle() applies the reply before the list is reopened.
        Framework.instance().bookAppointment(salon, two, period, (success, error) -> assertNull(error));
        idle();

        AppointmentActivity appointments = open(AppointmentActivity.class);
        ListView list = appointments.findViewById(R.id.appointmentListView);
        assertEquals(1, list.getAdapter().getCount());
        // The row joins the booking's start with the salon name the backend stored on the booking.
        assertEquals(TOMORROW + " 09:00 - Barrelas Secrets Centro", row(list, 0));
        tap(list, 0);
        ListView details = next(appointments, AppointmentDetailsActivity.class).findViewById(R.id.appointmentDetailsListView);
        assertEquals(2, details.getAdapter().getCount());
        // The backend chains the services from the start time: Corte 30 minutes, 09:00 to 09:30,
        // then Brushing 45 minutes, 09:30 to 10:15.
        assertEquals("Corte: " + TOMORROW + " 09:00 - " + TOMORROW + " 09:30", row(details, 0));
        assertEquals("Brushing: " + TOMORROW + " 09:30 - " + TOMORROW + " 10:15", row(details, 1));
    }
}
