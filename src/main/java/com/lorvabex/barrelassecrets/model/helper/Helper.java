/*
 * Static utilities shared across screens: a network check, storage of the login in private
 * SharedPreferences, the list builder that model classes call with constructor references, and the
 * reader of the server's Error field that WebService checks before done(). Credentials live under
 * "user" and "pass" in one preferences file, and removeCredentials empties that whole file.
 */
package com.lorvabex.barrelassecrets.model.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvabex.barrelassecrets.model.objects.Credentials;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Connection check, the saved login and the server's error field.
 */
public class Helper {
    /**
     * File name shared by the three credential methods; clearing it removes both keys at once.
     */
    private static final String PREFERENCES = "credentials";

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network this is null, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Credentials getCredentials(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String user = preferences.getString("user", null);
        String pass = preferences.getString("pass", null);
        // Both keys must be present; if either is missing, this reports no saved login.
        return (user == null || pass == null) ? null : new Credentials(user, pass);
    }

    public static void saveCredentials(Context context, Credentials credentials) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("user", credentials.getUser()).putString("pass", credentials.getPass()).apply();
    }

    public static void removeCredentials(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Builds one object from its JSON.
     */
    public interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    /**
     * One object per element of a JSON array; a missing array gives an empty list.
     */
    public static <T> ArrayList<T> list(JSONArray array, Parser<T> parser) throws JSONException {
        ArrayList<T> items = new ArrayList<>();
        // The null check sits in the loop condition, so a missing array gives an empty list; an
        // element that is not an object makes getJSONObject throw.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(parser.parse(array.getJSONObject(i)));
        }
        return items;
    }

    /**
     * The server's error text when its answer carries one, else null.
     */
    public static String responseHasError(JSONObject json) {
        // Any Error key marks a failure, even with an empty value, because WebService tests only
        // for null.
        return json.has("Error") ? json.optString("Error") : null;
    }
}
