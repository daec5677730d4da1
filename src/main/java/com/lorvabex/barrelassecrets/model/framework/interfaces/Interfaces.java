/*
 * Groups the callback types the web services answer through: each one takes the success flag
 * first, followed by a message, a result, or both. For example, PeriodsWebService passes (false,
 * message, null) on failure and (true, null, periods) on success, so a receiver should read the
 * result only when success is true.
 */
package com.lorvabex.barrelassecrets.model.framework.interfaces;

import com.lorvabex.barrelassecrets.model.objects.AboutObject;
import com.lorvabex.barrelassecrets.model.objects.Appointment;
import com.lorvabex.barrelassecrets.model.objects.CalendarEntry;
import com.lorvabex.barrelassecrets.model.objects.Campaign;
import com.lorvabex.barrelassecrets.model.objects.LoyaltyCard;
import com.lorvabex.barrelassecrets.model.objects.News;
import com.lorvabex.barrelassecrets.model.objects.Notification;
import com.lorvabex.barrelassecrets.model.objects.Points;
import com.lorvabex.barrelassecrets.model.objects.Salon;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Callbacks through which the Framework hands the server's answers to the screens.
 */
public class Interfaces {
    /**
     * Used where only acceptance matters; StatusWebService passes a null message on success.
     */
    public interface GeneralCallback {
        void callback(Boolean success, String message);
    }

    public interface PointsCallback {
        void callback(Boolean success, String message, Points points);
    }

    /**
     * Carries no message, so the reason for a failure is lost, and Marcation shows fixed text
     * instead.
     */
    public interface GroupSalonsInterface {
        void callback(Boolean success, ArrayList<Salon> result);
    }

    public interface NotificationsCallback {
        void callback(Boolean success, ArrayList<Notification> notifications);
    }

    public interface NewsCallback {
        void callback(Boolean success, String message, ArrayList<News> news);
    }

    public interface CampaignsCallback {
        void callback(Boolean success, String message, ArrayList<Campaign> campaigns);
    }

    public interface AboutCallback {
        void callback(Boolean success, String message, AboutObject about);
    }

    public interface GetLoyaltyCardsCallback {
        void callback(Boolean success, ArrayList<LoyaltyCard> cards);
    }

    /**
     * Hands over the raw JSON array rather than parsed objects.
     */
    public interface GetAllCuponsCallback {
        void callback(Boolean success, JSONArray cupons);
    }

    public interface GenerateCuponCallback {
        void callback(Boolean success, String message);
    }

    /**
     * The exchange value arrives as a String, not a number.
     */
    public interface ExchangeValueCallback {
        void callback(Boolean success, String exchangeValue);
    }

    public interface AppointmentCallback {
        void callback(Boolean success, ArrayList<Appointment> items);
    }

    /**
     * periods is what MarkingOptions gives to PeriodAdapter; message carries the server's reason
     * on failure.
     */
    public interface PeriodsCallback {
        void callback(Boolean success, String message, ArrayList<CalendarEntry> periods);
    }
}
