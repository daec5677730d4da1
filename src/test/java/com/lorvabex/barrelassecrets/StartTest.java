/*
 * Checks start-up: the application object is the app's App class with one Firebase app set up, the
 * launcher intent points at Login, and Login pre-fills the phone field with a prefix that depends
 * on the default locale. The original locale is restored in finally so that later tests are not
 * affected.
 */
package com.lorvabex.barrelassecrets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.lorvabex.barrelassecrets.app.App;
import com.lorvabex.barrelassecrets.controller.Login;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

public class StartTest extends ScreenTest {

    @Test
    public void androidCreatesAppThenLauncherOpensLoginWithPhonePrefix() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertEquals(1, FirebaseApp.getApps(app).size());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Login.class.getName(), launcher.getComponent().getClassName());

        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("pt", "PT"));
            // A new Login is opened after each locale change, because the prefix is read when the
            // screen is created.
            Login login = open(Login.class, launcher);
            assertEquals("351-", ((EditText) login.findViewById(R.id.loginUserEt)).getText().toString());
            assertEquals("", ((EditText) login.findViewById(R.id.loginPassEt)).getText().toString());

            Locale.setDefault(Locale.UK);
            login = open(Login.class, launcher);
            assertEquals("352-", ((EditText) login.findViewById(R.id.loginUserEt)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
