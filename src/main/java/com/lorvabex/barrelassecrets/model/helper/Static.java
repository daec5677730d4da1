/*
 * App-wide constants: user messages, the base server address, the endpoint and action name
 * strings, the HTTP settings WebService applies to every connection, and the key and salon id it
 * adds to every request's Data. Every member is static final except endPoint. That field is read
 * once, when the class loads, from a system property, and code may reassign it. The drawer's menu
 * entries are the nested enum.
 */
package com.lorvabex.barrelassecrets.model.helper;

/**
 * Constants shared by the screens and the web services: messages, the server address, its
 * endpoints and actions, and the request headers.
 */
public class Static {
    public static final String TAG = "BarrelasSecrets";
    public static final String noInternet = "Por favor verifique a sua ligação à Internet!";
    /**
     * The login test expects this text on screen after the backend is stopped.
     */
    public static final String errorProcessing = "Ocorreu um erro ao processar o pedido.";

    // Server address: the "endPoint" setting (system property), by default the backend on this
    // machine.
    public static String endPoint = System.getProperty("endPoint", "http://localhost:8089/api/");
    /**
     * Each endpoint name is appended to endPoint to form a request URL.
     */
    public static final String UtilizadoresEndPoint = "Utilizadores";
    public static final String SaloesEndPoint = "Saloes";
    public static final String ListaPontosEndPoint = "ListaPontos";
    public static final String CartoesFidelizacaosEndPoint = "CartoesFidelizacaos";
    public static final String ValesGeradosEndPoint = "ValesGerados";
    public static final String NotificacoesEndPoint = "Notificacoes";
    public static final String NoticiasEndPoint = "Noticias";
    public static final String CampanhasEndPoint = "Campanhas";
    public static final String SobreEndPoint = "Sobre";
    public static final String MarcacoesEndPoint = "Marcacoes";

    /**
     * Milliseconds, so 15 seconds; WebService uses it only as the connect timeout.
     */
    public static final int timeOut = 15000;
    /**
     * Serves both as the HTTP method and as the envelope's "verb" value.
     */
    public static final String post = "POST";
    public static final String get = "GET";
    public static final String apiVersionHeader = "api-version";
    /**
     * Sent as the value of the header named by apiVersionHeader.
     */
    public static final String apiVersion = "1";
    public static final String ContentType = "Content-Type";
    public static final String Accept = "Accept";
    public static final String applicationJson = "application/json";
    /**
     * WebService's constructor puts apiKey as "ApiKey" and salonID as "SalaoId" into each
     * request's Data.
     */
    public static final String apiKey = "barrelas-app-key";
    public static final int salonID = 1;

    /**
     * Action names go into the envelope's "Action" field.
     */
    public static final String loginAction = "Login";
    public static final String userInfoAction = "GetUtilizador";
    public static final String registerAction = "Registar";
    public static final String validateCodeAction = "ValidarCodigo";
    public static final String recoverPassAction = "RecuperarPassword";
    public static final String updateUserAction = "AtualizarUtilizador";
    public static final String sendTokenAction = "RegistarToken";
    public static final String salonAction = "GetSalao";
    public static final String groupSalonsAction = "GetSaloesGrupo";
    public static final String pointsAction = "GetPontos";
    public static final String tradeCalcAction = "CalcularTroca";
    public static final String tradeAction = "TrocarPontos";
    public static final String loyaltyCardsAction = "GetCartoes";
    public static final String CARDISFULLGENERATEVALE = "CartaoCompletoGerarVale";
    public static final String getAllCuponsAction = "GetValesGerados";
    public static final String notificationsAction = "GetNotificacoes";
    public static final String readNotificationAction = "LerNotificacao";
    public static final String newsAction = "GetNoticias";
    public static final String campaignsAction = "GetCampanhas";
    public static final String aboutAction = "GetSobre";
    public static final String appointmentsAction = "GetMarcacoes";
    public static final String freePeriodsAction = "GetPeriodosLivres";
    public static final String bookAction = "Marcar";

    public static final String facebookPageUrl = "https://www.facebook.com/barrelassecrets";
    public static final String facebookPageName = "barrelassecrets";

    /**
     * The drawer's entries; Home matches an entry's text against these names.
     */
    public enum MenuOptions {PROFILE, CAMPAIGNS, NEWS, NOTIFICATIONS, APPOINTMENT, ABOUT, LOGOUT, FIDELIZATION, LOYALTY}
}
