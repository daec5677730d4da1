/*
 * Exercises the points and loyalty screens against the backend: the rewards list against a
 * balance, pricing points in euros and spending them, a refusal when the server's balance has
 * dropped, loyalty cards that become coupons when complete, and the coupon list. Asserted values
 * follow from the seeded user and salon data and from the backend's rules. The server prices and
 * checks trades, and it resets a full card to zero once its coupon is made. Points are entered by
 * setting text and sending an Enter key, then idling so that replies arrive.
 */
package com.lorvabex.barrelassecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.barrelassecrets.controller.ExchangePointsActivity;
import com.lorvabex.barrelassecrets.controller.Home;
import com.lorvabex.barrelassecrets.controller.Loyalty;
import com.lorvabex.barrelassecrets.controller.LoyaltyCuponsActivity;
import com.lorvabex.barrelassecrets.controller.LoyaltyDetailsActivity;
import com.lorvabex.barrelassecrets.controller.PointsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PointsTest extends ScreenTest {

    private static String pointsState(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.pointsItemState)).getText().toString();
    }

    @Test
    public void pointsListRewardsAgainstBalance() throws Exception {
        // With TradePointsByBalance false, Home's other-points button leads to the rewards list
        // and not to the exchange screen the later tests reach.
        stored("Saloes", 0).put("TradePointsByBalance", false);
        logIn();
        Home home = open(Home.class);
        click(home, R.id.homeOtherPointsButton);
        PointsActivity points = next(home, PointsActivity.class);

        ListView list = (ListView) points.findViewById(R.id.pointsListView);
        assertEquals(View.VISIBLE, points.findViewById(R.id.pointsHeaderLayout).getVisibility());
        assertEquals("Disponível", pointsState(list, 0));
        // Row 1's reward costs 180 points more than the seeded balance.
        assertEquals("Faltam 180", pointsState(list, 1));

        // An empty Premios array hides the list and shows the no-data label.
        backend.state().put("Premios", new JSONArray());
        points = open(PointsActivity.class);
        assertEquals(View.GONE, points.findViewById(R.id.pointsListView).getVisibility());
        assertEquals(View.VISIBLE, points.findViewById(R.id.pointsNoDataLabel).getVisibility());
    }

    private static void enter(ExchangePointsActivity exchange, String points) {
        type(exchange, R.id.exchangeEditText, points);
        // Enter in the field submits the value; idle() then applies the CalcularTroca reply or
        // shows the app's own message.
        exchange.findViewById(R.id.exchangeEditText).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    @Test
    public void exchangeCalculatesThenSpendsPointsAndHomeReloads() throws Exception {
        logIn();
        // The controller is kept so that Home can later be paused and resumed to make it reload
        // the balance.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        idle();
        Home home = controller.get();
        click(home, R.id.homeOtherPointsButton);
        ExchangePointsActivity exchange = next(home, ExchangePointsActivity.class);
        WebView conditions = (WebView) exchange.findViewById(R.id.exchangeWebView);
        assertEquals(View.VISIBLE, conditions.getVisibility());
        // The conditions text comes from the salon's ConditionsTradePointsByBalance, which the
        // backend always returns as a string.
        assertTrue(shadowOf(conditions).getLastLoadDataWithBaseURL().data.contains("Cada ponto vale"));

        enter(exchange, "");
        assertEquals("Por favor insira os pontos a trocar", message());
        // 121 is one more than the balance of 120 that Home loaded; the backend's CalcularTroca
        // never checks a balance, so this message comes from the app.
        enter(exchange, "121");
        assertEquals("O número de pontos a trocar é superior ao seu saldo", message());
        // 12a is not a whole number: the app shows a generic error and the generate button stays
        // disabled.
        enter(exchange, "12a");
        assertEquals("Ocorreu um erro", message());
        assertFalse(exchange.findViewById(R.id.exchangeGenerateButton).isEnabled());

        enter(exchange, "100");
        // The backend rounds points times the salon's point value to cents: 100 points give 5 €,
        // so one point is worth 0.05 €.
        assertEquals("100 pts = 5 €", ((TextView) exchange.findViewById(R.id.exchangeInfoLabel)).getText().toString());
        click(exchange, R.id.exchangeGenerateButton);
        assertEquals("Voucher gerado com sucesso", message());
        assertFalse(exchange.findViewById(R.id.exchangeGenerateButton).isEnabled());
        // Spending lowers the balance from 120 to 20 and adds one voucher to the user's Vales.
        assertEquals(20, stored("Utilizadores", 0).getInt("Pontos"));
        assertEquals(1, stored("Utilizadores", 0).getJSONArray("Vales").length());

        // Pausing and resuming Home makes it fetch the balance again; the label shows the points
        // and the unit on two lines.
        controller.pause().resume();
        idle();
        assertEquals("20\npts", ((TextView) home.findViewById(R.id.homeTotalPoints)).getText().toString());
    }

    @Test
    public void exchangeRefusedByServerKeepsBalance() throws Exception {
        logIn();
        Home home = open(Home.class);
        click(home, R.id.homeOtherPointsButton);
        ExchangePointsActivity exchange = next(home, ExchangePointsActivity.class);
        // The balance fell on the server since Home read it.
        stored("Utilizadores", 0).put("Pontos", 50);
        // The screen still holds the old balance of 120, so 100 passes the app's check, and the
        // server's TrocarPontos refuses it against 50.
        enter(exchange, "100");
        click(exchange, R.id.exchangeGenerateButton);
        assertEquals("Saldo insuficiente.", message());
        // After a refusal the button stays enabled and the server's balance is unchanged.
        assertTrue(exchange.findViewById(R.id.exchangeGenerateButton).isEnabled());
        assertEquals(50, stored("Utilizadores", 0).getInt("Pontos"));
    }

    private static int cellColor(GridView grid, int position) {
        return ((ColorDrawable) grid.getAdapter().getView(position, null, grid).getBackground()).getColor();
    }

    @Test
    public void fullCardGeneratesCouponOthersCannot() throws Exception {
        logIn();
        Loyalty loyalty = open(Loyalty.class);
        ListView cards = (ListView) loyalty.findViewById(R.id.loyaltyCardsListView);
        // Card 0 is full, with ten of ten fields filled.
        assertEquals("Cartão Cortes (10/10)", row(cards, 0));

        tap(cards, 1);
        LoyaltyDetailsActivity details = next(loyalty, LoyaltyDetailsActivity.class);
        GridView grid = (GridView) details.findViewById(R.id.cuponGridView);
        // Card 1's grid has eight cells, and card 0's grid below has ten, matching its ten fields.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(Color.parseColor("#81C784"), cellColor(grid, 2));
        assertEquals(Color.LTGRAY, cellColor(grid, 3));
        // Card 1 is incomplete, so its generate button stays disabled.
        assertFalse(details.findViewById(R.id.generateVoucherButton).isEnabled());

        tap(cards, 0);
        details = next(loyalty, LoyaltyDetailsActivity.class);
        assertEquals(10, ((GridView) details.findViewById(R.id.cuponGridView)).getAdapter().getCount());
        // CartaoCompletoGerarVale adds a coupon to the user and resets the card's filled count to
        // 0.
        click(details, R.id.generateVoucherButton);
        assertEquals("Cupão gerado com sucesso!", message());
        assertFalse(details.findViewById(R.id.generateVoucherButton).isEnabled());
        JSONObject card = stored("Utilizadores", 0).getJSONArray("Cartoes").getJSONObject(0);
        assertEquals(0, card.getInt("CamposPreenchidos"));

        // Reopened with the cached full card, the button works again, but the server refuses the
        // emptied card with its own message.
        click(open(LoyaltyDetailsActivity.class), R.id.generateVoucherButton);
        assertEquals("O cartão ainda não está completo.", message());
    }

    @Test
    public void couponsListedFromServer() {
        logIn();
        LoyaltyCuponsActivity cupons = open(LoyaltyCuponsActivity.class);
        // Before any coupon exists, the list is hidden and the no-data label is shown.
        assertEquals(View.VISIBLE, cupons.findViewById(R.id.myCuponsNoDataLabel).getVisibility());
        assertEquals(View.GONE, cupons.findViewById(R.id.myCuponsListView).getVisibility());

        Loyalty loyalty = open(Loyalty.class);
        tap((ListView) loyalty.findViewById(R.id.loyaltyCardsListView), 0);
        click(next(loyalty, LoyaltyDetailsActivity.class), R.id.generateVoucherButton);
        click(loyalty, R.id.myCuponsButton);
        cupons = next(loyalty, LoyaltyCuponsActivity.class);
        // The code comes from the backend's Vale counter formatted as V%04d, and the description
        // is "Cupão " plus the card name; the first code issued here is V0001.
        assertEquals("V0001 - Cupão Cartão Cortes", row((ListView) cupons.findViewById(R.id.myCuponsListView), 0));
    }
}
