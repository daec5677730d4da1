/*
 * Holds app-wide state in a lazily created singleton and wraps each server request. Each request
 * method builds a web service object with its endpoint, action and named parameters, starts it
 * with execute, and leaves the answer to the callback. Screens hand data to each other through its
 * fields, such as markingSalon, which the next screen reads in onCreate. Methods that send UserId
 * or ClienteId dereference the stored user, so setUser, which UserWebService calls after login or
 * a user-info request, must have run first.
 */
package com.lorvabex.barrelassecrets.model.framework;

import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.framework.webservices.AboutWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.AppointmentsWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.CampaignsWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.GroupSalonsWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.LoyaltyCardsWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.NewsWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.NotificationsWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.PeriodsWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.PointsWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.SalonWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.StatusWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.UserWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.loyalty.ExchangeCalcWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.loyalty.GenerateCuponWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.loyalty.GenerateVoucherWebService;
import com.lorvabex.barrelassecrets.model.framework.webservices.loyalty.GetAllCuponsWebService;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Appointment;
import com.lorvabex.barrelassecrets.model.objects.CalendarEntry;
import com.lorvabex.barrelassecrets.model.objects.Campaign;
import com.lorvabex.barrelassecrets.model.objects.LoyaltyCard;
import com.lorvabex.barrelassecrets.model.objects.News;
import com.lorvabex.barrelassecrets.model.objects.Points;
import com.lorvabex.barrelassecrets.model.objects.Salon;
import com.lorvabex.barrelassecrets.model.objects.Service;
import com.lorvabex.barrelassecrets.model.objects.User;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The app's state shared by the screens, and its calls to the server; each call runs a web
 * service and answers through the given callback.
 */
public class Framework {
    /**
     * Created on the first call to instance() and never reset here, so its state outlives any
     * single screen.
     */
    private static Framework instance;

    /**
     * The card Loyalty hands to LoyaltyDetailsActivity.
     */
    public LoyaltyCard selectedCard;
    /**
     * The salon MarkingOptions books at.
     */
    public Salon markingSalon;

    private User user;
    private Points points;
    private Salon salon;
    /**
     * Only stored and returned here; none of the request methods below read it.
     */
    private boolean useWithoutLogin;
    private News selectedNews;
    private Campaign selectedCampaign;
    private Appointment currentAppointment;

    /**
     * Creates the instance on the first call; later calls return the same object, so every screen
     * sees the same fields.
     */
    public static Framework instance() {
        if (instance == null) {
            instance = new Framework();
        }
        return instance;
    }

    // region State
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Points getPoints() {
        return points;
    }

    public void setPoints(Points points) {
        this.points = points;
    }

    public Salon getSalon() {
        return salon;
    }

    public void setSalon(Salon salon) {
        this.salon = salon;
    }

    public boolean isUseWithoutLogin() {
        return useWithoutLogin;
    }

    public void setUseWithoutLogin(boolean useWithoutLogin) {
        this.useWithoutLogin = useWithoutLogin;
    }

    public News getSelectedNews() {
        return selectedNews;
    }

    public void setSelectedNews(News selectedNews) {
        this.selectedNews = selectedNews;
    }

    public Campaign getSelectedCampaign() {
        return selectedCampaign;
    }

    public void setSelectedCampaign(Campaign selectedCampaign) {
        this.selectedCampaign = selectedCampaign;
    }

    public Appointment getCurrentAppointment() {
        return currentAppointment;
    }

    public void setCurrentAppointment(Appointment currentAppointment) {
        this.currentAppointment = currentAppointment;
    }
    // endregion

    // region Account
    public void loginUser(String user, String pass, Interfaces.GeneralCallback callback) {
        // UserWebService stores the returned user through setUser before the callback, so getUser
        // is ready when callback(true, null) arrives.
        new UserWebService(Static.loginAction, callback).put("Telemovel", user).put("Password", pass).execute();
    }

    public void userInfo(Interfaces.GeneralCallback callback) {
        // Needs a stored user: user.getId() throws NullPointerException when no one is logged in.
        new UserWebService(Static.userInfoAction, callback).put("UserId", user.getId()).execute();
    }

    public void registerUser(String name, String phone, String email, String nif, String password, Interfaces.GeneralCallback callback) {
        // StatusWebService only reports success or the server's message; nothing is stored, so
        // registering does not set the user.
        new StatusWebService(Static.UtilizadoresEndPoint, Static.registerAction, callback).put("Nome", name).put("Telemovel", phone)
                .put("Email", email).put("Nif", nif).put("Password", password).execute();
    }

    public void validateCode(String phone, String code, Interfaces.GeneralCallback callback) {
        new StatusWebService(Static.UtilizadoresEndPoint, Static.validateCodeAction, callback).put("Telemovel", phone).put("Codigo", code).execute();
    }

    public void recoverPass(String phone, String nif, Interfaces.GeneralCallback callback) {
        new StatusWebService(Static.UtilizadoresEndPoint, Static.recoverPassAction, callback).put("Telemovel", phone).put("Nif", nif).execute();
    }

    public void updateUser(String name, String phone, String email, String nif, String password, Interfaces.GeneralCallback callback) {
        // Besides sending the changes, this replaces the stored user with the one the server
        // answers with, through UserWebService.
        new UserWebService(Static.updateUserAction, callback).put("UserId", user.getId()).put("Nome", name).put("Telemovel", phone)
                .put("Email", email).put("Nif", nif).put("Password", password).execute();
    }

    public void sendToken(String token, Interfaces.GeneralCallback callback) {
        new StatusWebService(Static.UtilizadoresEndPoint, Static.sendTokenAction, callback).put("UserId", user.getId()).put("Token", token).execute();
    }
    // endregion

    // region Salons and booking
    public void getSalonFromServer(Interfaces.GeneralCallback callback) {
        // On success SalonWebService stores the salon with setSalon and only then reports; the
        // callback carries no data.
        new SalonWebService(callback).execute();
    }

    public void getGroupSalons(Interfaces.GroupSalonsInterface callback) {
        new GroupSalonsWebService(callback).execute();
    }

    public void getFreePeriods(Salon salon, ArrayList<Service> services, Interfaces.PeriodsCallback callback) {
        // The service ids go as one JSON array under Servicos; for example, selected services with
        // ids 4 and 9 are sent as [4,9].
        new PeriodsWebService(callback).put("SalaoMarcacaoId", salon.getId()).put("Servicos", serviceIds(services)).execute();
    }

    public void bookAppointment(Salon salon, ArrayList<Service> services, CalendarEntry period, Interfaces.GeneralCallback callback) {
        // The period is identified only by its start, getInicioPeriodo, and the services are sent
        // in the same array shape as for getFreePeriods.
        new StatusWebService(Static.MarcacoesEndPoint, Static.bookAction, callback).put("UserId", user.getId()).put("SalaoMarcacaoId", salon.getId())
                .put("Servicos", serviceIds(services)).put("InicioPeriodo", period.getInicioPeriodo()).execute();
    }

    public void getAppointments(Interfaces.AppointmentCallback callback) {
        new AppointmentsWebService(callback).put("UserId", user.getId()).execute();
    }

    /**
     * Keeps the list order; an empty list gives an empty array.
     */
    private static JSONArray serviceIds(ArrayList<Service> services) {
        JSONArray ids = new JSONArray();
        for (Service service : services) {
            ids.put(service.getId());
        }
        return ids;
    }
    // endregion

    // region Points and loyalty
    public void getUserPoints(Interfaces.PointsCallback callback) {
        // Sends the user's ClienteId, not the UserId that the other user requests send.
        new PointsWebService(callback).put("ClienteId", user.getClienteId()).execute();
    }

    public void calculateExchange(String points, Interfaces.ExchangeValueCallback callback) {
        // The points value is passed as an execute argument rather than as a named put parameter.
        new ExchangeCalcWebService(callback).execute(points);
    }

    public void exchangePoints(String points, Interfaces.GeneralCallback callback) {
        new GenerateVoucherWebService(callback).execute(points);
    }

    public void getLoyaltyCards(Interfaces.GetLoyaltyCardsCallback callback) {
        new LoyaltyCardsWebService(callback).put("UserId", user.getId()).execute();
    }

    public void generateCupon(int cardId, Interfaces.GenerateCuponCallback callback) {
        // cardId is turned into a String because it is passed as an execute argument.
        new GenerateCuponWebService(callback).execute(String.valueOf(cardId));
    }

    public void getAllCupons(Interfaces.GetAllCuponsCallback callback) {
        new GetAllCuponsWebService(callback).execute();
    }
    // endregion

    // region Content
    public void getNotifications(Interfaces.NotificationsCallback callback) {
        new NotificationsWebService(callback).put("UserId", user.getId()).execute();
    }

    public void readNotification(int notificationsQueueId, Interfaces.GeneralCallback callback) {
        // Needs a stored user like the other UserId requests; the queue id is sent as an int.
        new StatusWebService(Static.NotificacoesEndPoint, Static.readNotificationAction, callback).put("UserId", user.getId())
                .put("NotificationsQueueId", notificationsQueueId).execute();
    }

    public void getNews(Interfaces.NewsCallback callback) {
        new NewsWebService(callback).execute();
    }

    public void getCampaigns(Interfaces.CampaignsCallback callback) {
        new CampaignsWebService(callback).execute();
    }

    public void getAbout(Interfaces.AboutCallback callback) {
        new AboutWebService(callback).execute();
    }
    // endregion
}
