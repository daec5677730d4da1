/*
 * Covers the screens that mostly show server content: the navigation drawer, logout, campaigns,
 * news, about, notifications, the social page links and the no-network path. Expected titles and
 * HTML are read from the backend's live state through stored(...), so they come from the same
 * seeded data the screens loaded and not from copies kept in the test. WebView content is read
 * back through Robolectric's shadow, and list rows are rendered fresh from their adapters.
 */
package com.lorvabex.barrelassecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorvabex.barrelassecrets.controller.*;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Credentials;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

public class ContentTest extends ScreenTest {

    /**
     * Robolectric records loadDataWithBaseURL calls, and this returns the data of the latest one,
     * so it sees only HTML passed that way and not a URL that was loaded.
     */
    private static String html(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Casts the freshly rendered row's background to ColorDrawable, so a row with any other kind
     * of background makes this throw.
     */
    private static int color(ListView list, int i) {
        return ((ColorDrawable) list.getAdapter().getView(i, null, list).getBackground()).getColor();
    }

    @Test
    public void menuOpensEachScreen() {
        logIn();
        Home home = open(Home.class);
        // Opening Home starts nothing, so later getNextStartedActivity calls see only the
        // activities that menu taps launch.
        assertNull(shadowOf(home).getNextStartedActivity());
        click(home, R.id.homeMenu);
        // The drawer opens over time, so the clock is advanced two seconds and a frame is drawn
        // into an offscreen 480x800 bitmap before the drawer's state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        idle();
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));

        ListView menu = (ListView) home.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        assertEquals(ListView.INVALID_POSITION, menu.getCheckedItemPosition());
        // Maps each menu row's text to the activity it must start; Map.of throws on duplicate
        // keys, so each label appears here once.
        Map<String, Class<? extends Activity>> screens = Map.of("PROFILE", MyProfile.class, "CAMPAIGNS", Campaigns.class,
                "NEWS", News.class, "NOTIFICATIONS", Notifications.class, "APPOINTMENT", AppointmentActivity.class,
                "ABOUT", About.class, "FIDELIZATION", Loyalty.class, "LOYALTY", LoyaltyCuponsActivity.class);
        // Ties the row count to the MenuOptions enum, so a new option with no entry in the map
        // makes next throw on a null class.
        assertEquals(Static.MenuOptions.values().length, menu.getCount());
        for (int i = 0; i < menu.getCount(); i++) {
            tap(menu, i);
            // LOGOUT has no entry in the map: it must show a confirmation dialog and start no
            // activity.
            if (row(menu, i).equals("LOGOUT")) {
                assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
                assertNull(shadowOf(home).getNextStartedActivity());
            } else {
                next(home, screens.get(row(menu, i)));
            }
        }
    }

    @Test
    public void logoutAsksThenClearsUserAndCredentials() {
        // Credentials are saved first so that the test can see logout remove them.
        Helper.saveCredentials(RuntimeEnvironment.getApplication(), new Credentials(PHONE, PASSWORD));
        logIn();
        Home home = open(Home.class);
        // Back on Home asks for confirmation instead of leaving at once.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button cancels: the dialog closes, and the Framework's user, the stored
        // phone and the activity all remain.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNotNull(Framework.instance().getUser());
        assertEquals(PHONE, Helper.getCredentials(home).getUser());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Confirming clears the Framework's user and the saved credentials, and finishes Home.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Framework.instance().getUser());
        assertNull(Helper.getCredentials(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void guestOpensCampaignsWithoutAccount() throws Exception {
        Login login = open(Login.class);
        // The no-login link turns on guest mode in the Framework and goes straight to campaigns.
        click(login, R.id.navigateNoLogin);
        Campaigns campaigns = next(login, Campaigns.class);
        assertTrue(Framework.instance().isUseWithoutLogin());
        ListView list = (ListView) campaigns.findViewById(R.id.campaignListView);
        // The seeded backend holds two campaigns, and row 0's title is read from that live state.
        assertEquals(2, list.getCount());
        assertEquals(stored("Campanhas", 0).getString("Titulo"), row(list, 0));
        tap(list, 1);
        CampaignDetails details = next(campaigns, CampaignDetails.class);
        // The details screen gets the tapped campaign and puts its Html field unchanged into the
        // WebView.
        assertEquals(stored("Campanhas", 1).getString("Html"), html(details, R.id.campaignDetailsWebView));

        // Replacing the array in the backend's state takes effect on the next GetCampanhas, so the
        // reopened screen gets an empty list and shows its no-data label.
        backend.state().put("Campanhas", new JSONArray());
        campaigns = open(Campaigns.class);
        assertEquals(View.VISIBLE, campaigns.findViewById(R.id.campaignsNoDataLabel).getVisibility());
    }

    @Test
    public void newsOpenDetails() throws Exception {
        // News is opened without logging in; the backend serves GetNoticias from shared state,
        // with no user needed.
        News news = open(News.class);
        ListView list = (ListView) news.findViewById(R.id.newsListView);
        assertEquals(2, list.getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(stored("Noticias", i).getString("Titulo"), row(list, i));
        }
        tap(list, 1);
        NewsDetails details = next(news, NewsDetails.class);
        assertEquals(stored("Noticias", 1).getString("Html"), html(details, R.id.newsDetailsWebView));
    }

    @Test
    public void aboutShowsServerHtml() throws Exception {
        About about = open(About.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.aboutWebView).getVisibility());
        // Also opened without a login; the WebView holds the Html field of the backend's Sobre
        // object.
        assertEquals(backend.state().getJSONObject("Sobre").getString("Html"), html(about, R.id.aboutWebView));
    }

    @Test
    public void notificationsMarkReadOnServer() throws Exception {
        logIn();
        ListView list = (ListView) open(Notifications.class).findViewById(R.id.notificationsList);
        // Two seeded notifications: row 0 has a transparent background (read) and row 1 light grey
        // (unread).
        assertEquals(2, list.getCount());
        assertEquals(Color.TRANSPARENT, color(list, 0));
        assertEquals(Color.LTGRAY, color(list, 1));
        // Tapping the unread row recolours it at once and sends LerNotificacao, which sets the
        // notification's Lida flag on the server.
        tap(list, 1);
        assertEquals(Color.TRANSPARENT, color(list, 1));

        // Reopening reloads the list from the server, so the row that is still transparent shows
        // that the server kept Lida true.
        list = (ListView) open(Notifications.class).findViewById(R.id.notificationsList);
        assertEquals(Color.TRANSPARENT, color(list, 1));
        // Unread again on the server only: tapping the row, read here, must not tell the server.
        JSONObject unread = stored("Utilizadores", 0).getJSONArray("Notificacoes").getJSONObject(1).put("Lida", false);
        tap(list, 1);
        assertFalse(unread.getBoolean("Lida"));

        // An empty notifications array on the user makes the next load show the no-data label.
        stored("Utilizadores", 0).put("Notificacoes", new JSONArray());
        Notifications empty = open(Notifications.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.notificationsNoDataLabel).getVisibility());
    }

    @Test
    public void facePostDetailsLoadsLink() {
        String link = Static.facebookPageUrl + "/posts/1";
        FacePostDetails post = open(FacePostDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), FacePostDetails.class).putExtra("link", link));
        // The link arrives in the "link" extra, and the screen loads it as a URL, not as HTML
        // data.
        assertEquals(link, shadowOf((WebView) post.findViewById(R.id.facePostWebView)).getLastLoadedUrl());
    }

    @Test
    public void facebookImageOpensPage() {
        News news = open(News.class);
        click(news, R.id.newsFaceImage);
        Intent intent = shadowOf(news).getNextStartedActivity();
        // Without the social app installed, the image opens the page URL with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Static.facebookPageUrl, intent.getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(news.getPackageManager()).installPackage(facebook);
        click(news, R.id.newsFaceImage);
        assertEquals("fb://facewebmodal/f?href=" + Static.facebookPageUrl,
                shadowOf(news).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineScreensShowNoConnectionAndSendNothing() {
        // The server is stopped and the shadow ConnectivityManager also reports no active network,
        // so a screen that sent a request anyway would get no data back.
        backend.stop();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Map<Class<? extends Activity>, Integer> screens = Map.of(News.class, R.id.newsListView,
                Campaigns.class, R.id.campaignListView, PointsActivity.class, R.id.pointsListView,
                About.class, R.id.aboutWebView);
        // Map.of gives no fixed iteration order, so each screen's check must not depend on the
        // screens opened before it.
        for (Class<? extends Activity> screen : screens.keySet()) {
            View content = open(screen).findViewById(screens.get(screen));
            assertEquals("Por favor verifique a sua ligação à Internet!", message());
            // List screens must have no adapter, and the About WebView must not be shown.
            assertTrue(content instanceof ListView ? ((ListView) content).getAdapter() == null : !content.isShown());
        }
    }
}
