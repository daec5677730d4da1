/*
 * Application subclass that, at process start, installs multidex support and initializes Firebase
 * with options built from an API key and an application id. Any exception thrown during that setup
 * is caught and only logged, so startup goes on without Firebase.
 */
package com.lorvabex.barrelassecrets.app;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.lorvabex.barrelassecrets.model.helper.Static;

public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            MultiDex.install(this);
            FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
            builder.setApiKey("YOUR_FIREBASE_API_KEY");
            builder.setApplicationId("YOUR_FIREBASE_APPLICATION_ID");
            // initializeApp registers these options as the default FirebaseApp for the process.
            FirebaseApp.initializeApp(this, builder.build());
            Log.d("Firebase", "Library inited");
        } catch (Exception ex) {
            // String.valueOf turns a null message into the text "null".
            Log.d(Static.TAG, String.valueOf(ex.getLocalizedMessage()));
        }
    }
}
