package com.lorvabex.barrelassecrets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.SalonBackend;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Static;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Runs the app's screens in Robolectric against the salon backend's stand-in, started on a free
 * port of this machine for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected static final String PHONE = "351-912345678";
    protected static final String PASSWORD = "segredo1";
    protected SalonBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = SalonBackend.start(0);
        Static.endPoint = "http://localhost:" + backend.port() + "/api/";
        // Web services run at once, so their answers wait only for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Field instance = Framework.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * An object of the stand-in's live state, e.g. stored("Utilizadores", 0) for the seeded user.
     */
    protected JSONObject stored(String kind, int index) throws Exception {
        return backend.state().getJSONArray(kind).getJSONObject(index);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /**
     * Opens the screen that the activity started last, checking that it is the expected one.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The content of the SweetAlert message shown last.
     */
    protected static String message() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    protected static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.employeeItemText)).getText().toString();
    }

    protected static void tap(ListView list, int position) {
        list.performItemClick(null, position, 0);
        idle();
    }

    /**
     * Logs the seeded user in through the Framework, as Login does.
     */
    protected static void logIn() {
        Framework.instance().loginUser(PHONE, PASSWORD, new Interfaces.GeneralCallback() {
            @Override
            public void callback(Boolean success, String message) {
                assertEquals(null, message);
            }
        });
        Framework.instance().getSalonFromServer(new Interfaces.GeneralCallback() {
            @Override
            public void callback(Boolean success, String message) {
            }
        });
        idle();
    }
}
