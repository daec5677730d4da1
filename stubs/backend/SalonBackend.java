// Stands in for the salon's backend, which cannot be had here: a small HTTP server that speaks the
// app's wire protocol (a POST to /api/<EndPoint> with {"verb", "Action", "Data"}; the answer is
// {"Status": true, "Data"} or {"Status": false, "Error"}), computed from state kept in memory as
// org.json objects and seeded from salon.json beside this file.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalonBackend {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Locale PT = Locale.forLanguageTag("pt-PT");
    private static final String NO_USER = "Utilizador não encontrado.";
    private static final String NO_SALON = "Salão não encontrado.";
    private static final String PHONE_TAKEN = "Já existe uma conta com este telemóvel.";
    private static final String[] USER_FIELDS = {"Id", "ClienteId", "Nome", "Telemovel", "Email", "Nif"};
    private static final String[] SALON_FIELDS = {"Id", "Nome", "TradePointsByBalance", "ConditionsTradePointsByBalance", "Servicos"};
    // Each row: an endpoint, then the actions that must be posted to it.
    private static final String[][] ACTIONS = {
        {"Utilizadores", "Login", "GetUtilizador", "Registar", "ValidarCodigo", "RecuperarPassword",
            "AtualizarUtilizador", "RegistarToken"},
        {"Saloes", "GetSalao", "GetSaloesGrupo"},
        {"ListaPontos", "GetPontos", "CalcularTroca", "TrocarPontos"},
        {"CartoesFidelizacaos", "GetCartoes", "CartaoCompletoGerarVale"},
        {"ValesGerados", "GetValesGerados"},
        {"Notificacoes", "GetNotificacoes", "LerNotificacao"},
        {"Noticias", "GetNoticias"}, {"Campanhas", "GetCampanhas"}, {"Sobre", "GetSobre"},
        {"Marcacoes", "GetMarcacoes", "GetPeriodosLivres", "Marcar"},
    };

    private final JSONObject state;
    private final JSONObject sms = new JSONObject(); // phone -> the text of the last SMS sent to it
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private SalonBackend(int port) throws IOException {
        try (InputStream in = SalonBackend.class.getResourceAsStream("salon.json")) {
            state = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("salon.json is not valid JSON", e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static SalonBackend start(int port) throws IOException {
        return new SalonBackend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastSms(String phone) {
        return sms.optString(phone, null);
    }

    public JSONObject state() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        SalonBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Salon backend on http://localhost:" + backend.port() + "/api/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 400;
        String body = "Pedido inválido.";
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String action = request.optString("Action");
            String endPoint = endPointOf(action);
            if (endPoint == null || !exchange.getRequestURI().getPath().equals("/api/" + endPoint)) {
                status = 404;
                body = "Ação desconhecida neste endereço.";
            } else if (request.optJSONObject("Data") != null) {
                body = answer(action, request.getJSONObject("Data")).toString();
                status = 200;
            }
        } catch (JSONException e) {
            // not a JSON object: answered 400
        } catch (RuntimeException e) {
            status = 500;
            body = "Erro interno: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String endPointOf(String action) {
        for (String[] row : ACTIONS) {
            if (Arrays.asList(row).indexOf(action) > 0) {
                return row[0];
            }
        }
        return null;
    }

    private synchronized JSONObject answer(String action, JSONObject d) throws JSONException {
        try {
            check(state.optString("ApiKey").equals(d.optString("ApiKey")), "ApiKey inválida.");
            return ok(act(action, d));
        } catch (Refused e) {
            return fail(e.getMessage());
        }
    }

    // The Data answering the action (null when there is nothing to return); a refusal throws Refused.
    private Object act(String action, JSONObject d) throws JSONException {
        JSONObject salon = find(list(state, "Saloes"), "Id", d.opt("SalaoId"));
        JSONObject byId = user("Id", d.opt("UserId"));
        JSONObject byPhone = user("Telemovel", d.optString("Telemovel"));
        JSONObject byClient = user("ClienteId", d.opt("ClienteId"));
        return switch (action) {
            case "Login" -> login(byPhone, d.optString("Password"));
            case "GetUtilizador" -> publicUser(need(byId, NO_USER));
            case "Registar" -> register(byPhone, d);
            case "ValidarCodigo" -> {
                String code = byPhone == null ? null : byPhone.optString("Codigo", null); // none once validated
                check(d.optString("Codigo").equals(code), "Código inválido.");
                byPhone.put("Validado", true).remove("Codigo");
                yield null;
            }
            case "RecuperarPassword" -> recover(byPhone, d.optString("Nif"));
            case "AtualizarUtilizador" -> update(need(byId, NO_USER), d);
            case "RegistarToken" -> {
                need(byId, NO_USER).put("Token", d.optString("Token"));
                yield null;
            }
            case "GetSalao" -> publicSalon(need(salon, NO_SALON));
            case "GetSaloesGrupo" -> group(need(salon, NO_SALON));
            case "GetPontos" -> new JSONObject().put("TotalPontos", need(byClient, NO_USER).optInt("Pontos"))
                    .put("Premios", list(state, "Premios"));
            case "CalcularTroca" -> trade(salon, null, d.optString("Pontos"));
            case "TrocarPontos" -> trade(salon, need(byClient, NO_USER), d.optString("Pontos"));
            case "GetCartoes" -> list(need(byId, NO_USER), "Cartoes");
            case "CartaoCompletoGerarVale" -> cardVale(inner(d, "CartoesFidelizacao"));
            case "GetValesGerados" -> // here "UserId" holds the user's ClienteId
                    list(need(user("ClienteId", inner(d, "Vale").opt("UserId")), NO_USER), "Vales");
            case "GetNotificacoes" -> list(need(byId, NO_USER), "Notificacoes");
            case "LerNotificacao" -> {
                JSONArray notifications = list(need(byId, NO_USER), "Notificacoes");
                need(find(notifications, "NotificationsQueueId", d.opt("NotificationsQueueId")),
                        "Notificação não encontrada.").put("Lida", true);
                yield null;
            }
            case "GetNoticias" -> list(state, "Noticias");
            case "GetCampanhas" -> list(state, "Campanhas");
            case "GetSobre" -> state.optJSONObject("Sobre");
            case "GetMarcacoes" -> list(need(byId, NO_USER), "Marcacoes");
            case "GetPeriodosLivres" -> schedule(salon, d, null);
            case "Marcar" -> schedule(salon, d, need(byId, NO_USER));
            default -> throw new IllegalStateException("no handler for " + action);
        };
    }

    private JSONObject login(JSONObject u, String password) throws JSONException {
        check(u != null && u.optString("Password").equals(password), "Telemóvel ou palavra-passe incorretos.");
        check(u.optBoolean("Validado"), "Conta por validar. Introduza o código SMS.");
        return publicUser(u);
    }

    private Object register(JSONObject u, JSONObject d) throws JSONException {
        check(u == null || !u.optBoolean("Validado"), PHONE_TAKEN);
        if (u == null) { // a phone still waiting for its code keeps its record and gets a new code
            u = new JSONObject().put("Id", next("Utilizador")).put("ClienteId", next("Cliente"))
                    .put("Telemovel", d.optString("Telemovel")).put("Validado", false).put("Pontos", 0);
            list(state, "Utilizadores").put(u);
        }
        for (String key : new String[] {"Nome", "Email", "Nif", "Password"}) {
            u.put(key, d.optString(key));
        }
        u.put("Codigo", sendSms(u.optString("Telemovel"), String.format("%04d", random.nextInt(10_000))));
        return null;
    }

    private Object recover(JSONObject u, String nif) throws JSONException {
        check(u != null, "Telemóvel não registado.");
        check(nif.isEmpty() || nif.equals(u.optString("Nif")), "NIF incorreto.");
        u.put("Password", sendSms(u.optString("Telemovel"), String.format("%06d", random.nextInt(1_000_000))));
        return null;
    }

    private JSONObject update(JSONObject u, JSONObject d) throws JSONException {
        JSONObject owner = user("Telemovel", d.optString("Telemovel", u.optString("Telemovel")));
        check(owner == null || owner == u, PHONE_TAKEN);
        for (String key : new String[] {"Nome", "Telemovel", "Email", "Nif", "Password"}) {
            if (d.has(key) && !(key.equals("Password") && d.optString(key).isEmpty())) {
                u.put(key, d.optString(key));
            }
        }
        return publicUser(u);
    }

    private JSONArray group(JSONObject salon) throws JSONException {
        JSONArray salons = list(state, "Saloes");
        JSONArray result = new JSONArray();
        for (int i = 0; i < salons.length(); i++) {
            if (sameGroup(salon, salons.optJSONObject(i))) {
                result.put(publicSalon(salons.optJSONObject(i)));
            }
        }
        return result;
    }

    // Without a client (CalcularTroca) the points are only valued; with one (TrocarPontos) they are spent.
    private Object trade(JSONObject salon, JSONObject client, String text) throws JSONException {
        int points = text.matches("\\d{1,9}") ? Integer.parseInt(text) : 0;
        check(points > 0, "Pontos inválidos.");
        double euros = Math.round(points * need(salon, NO_SALON).optDouble("ValorPonto") * 100) / 100.0;
        if (client == null) {
            return euros;
        }
        check(points <= client.optInt("Pontos"), "Saldo insuficiente.");
        client.put("Pontos", client.optInt("Pontos") - points);
        addVale(client, String.format(PT, "Vale de %.2f €", euros));
        return null;
    }

    private Object cardVale(JSONObject request) throws JSONException {
        JSONObject u = user("Id", request.opt("UserId"));
        JSONObject card = need(u == null ? null : find(list(u, "Cartoes"), "Id", request.opt("CardId")), "Cartão inválido.");
        check(card.optInt("CamposPreenchidos") == card.optInt("NumeroCampos"), "O cartão ainda não está completo.");
        addVale(u, "Cupão " + card.optString("Nome"));
        card.put("CamposPreenchidos", 0);
        return null;
    }

    // The free periods tomorrow for the chosen services (no booker), or books one of them (Marcar).
    private Object schedule(JSONObject salon, JSONObject d, JSONObject booker) throws JSONException {
        JSONObject at = find(list(state, "Saloes"), "Id", d.opt("SalaoMarcacaoId"));
        check(salon != null && sameGroup(salon, at), "Salão inválido.");
        JSONArray ids = d.optJSONArray("Servicos");
        check(ids != null && ids.length() > 0, "Selecione pelo menos um serviço.");
        JSONArray services = new JSONArray();
        int minutes = 0;
        for (int i = 0; i < ids.length(); i++) {
            services.put(need(find(list(at, "Servicos"), "Id", ids.opt(i)), "Serviço inválido."));
            minutes += services.getJSONObject(i).optInt("TempoExecucao");
        }
        JSONArray free = freePeriods(at, minutes);
        if (booker == null) {
            return free;
        }
        String start = d.optString("InicioPeriodo");
        check(find(free, "InicioPeriodo", start) != null, "Período indisponível.");
        JSONArray details = new JSONArray();
        LocalDateTime time = LocalDateTime.parse(start, TIME);
        for (int i = 0; i < services.length(); i++) {
            LocalDateTime end = time.plusMinutes(services.getJSONObject(i).optInt("TempoExecucao"));
            details.put(new JSONObject().put("Servico", services.getJSONObject(i).optString("Nome"))
                    .put("Inicio", TIME.format(time)).put("Fim", TIME.format(end)));
            time = end;
        }
        int id = next("Marcacao");
        list(booker, "Marcacoes").put(new JSONObject().put("Id", id).put("Salao", at.optString("Nome"))
                .put("Inicio", start).put("Fim", TIME.format(time)).put("MarcacaoDetalhes", details));
        list(at, "Marcacoes").put(new JSONObject().put("MarcacaoId", id).put("UserId", booker.optInt("Id"))
                .put("Inicio", start).put("Fim", TIME.format(time)));
        return null;
    }

    // Starts every 30 minutes from opening, tomorrow; a period must end by closing time and must not
    // overlap a booking held at the salon ("yyyy-MM-dd HH:mm" texts sort like the times they name).
    private static JSONArray freePeriods(JSONObject salon, int minutes) throws JSONException {
        LocalDate day = LocalDate.now().plusDays(1);
        LocalDateTime close = day.atTime(LocalTime.parse(salon.optString("Fecho")));
        JSONArray bookings = list(salon, "Marcacoes");
        JSONArray free = new JSONArray();
        for (LocalDateTime start = day.atTime(LocalTime.parse(salon.optString("Abertura")));
                !start.plusMinutes(minutes).isAfter(close); start = start.plusMinutes(30)) {
            String from = TIME.format(start);
            String to = TIME.format(start.plusMinutes(minutes));
            boolean taken = false;
            for (int i = 0; i < bookings.length(); i++) {
                JSONObject b = bookings.getJSONObject(i);
                taken |= from.compareTo(b.optString("Fim")) < 0 && b.optString("Inicio").compareTo(to) < 0;
            }
            if (!taken) {
                free.put(new JSONObject().put("InicioPeriodo", from).put("FimPeriodo", to));
            }
        }
        return free;
    }

    private void addVale(JSONObject u, String description) throws JSONException {
        String code = String.format("V%04d", next("Vale"));
        list(u, "Vales").put(new JSONObject().put("Codigo", code).put("Descricao", description));
    }

    private String sendSms(String phone, String text) throws JSONException {
        System.out.println("SMS to " + phone + ": " + text);
        sms.put(phone, text);
        return text;
    }

    private int next(String counter) throws JSONException {
        JSONObject counters = state.getJSONObject("Proximos");
        int id = counters.getInt(counter);
        counters.put(counter, id + 1);
        return id;
    }

    private JSONObject user(String key, Object value) throws JSONException {
        return find(list(state, "Utilizadores"), key, value);
    }

    // A salon outside any group (no "Grupo") has no group mates, not even itself.
    private static boolean sameGroup(JSONObject a, JSONObject b) {
        return b != null && a.has("Grupo") && String.valueOf(a.opt("Grupo")).equals(String.valueOf(b.opt("Grupo")));
    }

    // The first object whose key holds the value, compared as text (so an id may come as 1 or "1").
    private static JSONObject find(JSONArray array, String key, Object value) {
        for (int i = 0; value != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.has(key) && String.valueOf(item.opt(key)).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    // The array under key, created empty when missing.
    private static JSONArray list(JSONObject owner, String key) throws JSONException {
        if (owner.optJSONArray(key) == null) {
            owner.put(key, new JSONArray());
        }
        return owner.getJSONArray(key);
    }

    // The object under key, or an empty one when missing.
    private static JSONObject inner(JSONObject owner, String key) {
        return Objects.requireNonNullElse(owner.optJSONObject(key), new JSONObject());
    }

    private static JSONObject publicUser(JSONObject u) throws JSONException {
        return new JSONObject(u, USER_FIELDS);
    }

    private static JSONObject publicSalon(JSONObject s) throws JSONException {
        return new JSONObject(s, SALON_FIELDS)
                .put("ConditionsTradePointsByBalance", s.optString("ConditionsTradePointsByBalance"));
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("Status", true).put("Data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("Status", false).put("Error", message);
    }

    private static void check(boolean condition, String refusal) {
        if (!condition) {
            throw new Refused(refusal);
        }
    }

    private static JSONObject need(JSONObject found, String refusal) {
        check(found != null, refusal);
        return found;
    }

    // A request refused by the protocol's rules; answered {"Status": false, "Error": message}.
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }
}
