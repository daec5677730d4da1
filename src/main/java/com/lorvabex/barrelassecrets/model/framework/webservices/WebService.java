/*
 * Each instance sends one JSON request from a background thread and routes its outcome to the
 * subclass callbacks. The constructor seeds Data with the key and salon id, and callers chain
 * put() for their own fields. Then execute() runs doInBackground, which wraps Data in the
 * envelope, POSTs it and returns the body, or null on any problem. onPostExecute sends null,
 * unparsable JSON or a server Error field to failed(), and anything else to done(json). As with
 * any AsyncTask, an instance can be executed only once.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the server's envelope {"verb", "Action", "Data": {"ApiKey", "SalaoId", ...}} to one
 * endpoint, like the loyalty web services, and hands the answer to done() or the error to
 * failed() on the main thread. A transport failure gives failed(null).
 */
public abstract class WebService extends AsyncTask<Void, Void, String> {
    private final String endPoint;
    private final String action;
    /**
     * Must be complete before execute(), because doInBackground serializes it on another thread.
     */
    private final JSONObject data = new JSONObject();

    protected WebService(String endPoint, String action) {
        this.endPoint = endPoint;
        this.action = action;
        // Every request carries these two fields, so subclasses add only their own; a later put
        // with the same key replaces them.
        put("ApiKey", Static.apiKey);
        put("SalaoId", Static.salonID);
    }

    /**
     * Adds a field to the request's Data.
     */
    public WebService put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            Log.e(Static.TAG, e.getLocalizedMessage());
        }
        // Returning this lets calls chain before execute(), e.g. put("a", 1).put("b", 2).
        return this;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection urlConnection = null;
        try {
            // Base and endpoint are joined as plain text, so Static.endPoint must end with a
            // slash; with the default base and "Utilizadores" the path ends in /api/Utilizadores.
            urlConnection = (HttpURLConnection) new URL(Static.endPoint + endPoint).openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            // Only connecting is limited here; no read timeout is set.
            urlConnection.setConnectTimeout(Static.timeOut);
            urlConnection.setRequestMethod(Static.post);
            urlConnection.setRequestProperty(Static.apiVersionHeader, Static.apiVersion);
            urlConnection.setRequestProperty(Static.ContentType, Static.applicationJson);
            urlConnection.setRequestProperty(Static.Accept, Static.applicationJson);

            JSONObject json = new JSONObject().put("verb", Static.post).put("Action", action).put("Data", data);
            OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
            osw.write(json.toString());
            // Closing flushes the writer so the whole body reaches the connection before the
            // status is read.
            osw.close();

            // Any status other than 200, including other 2xx codes, becomes null and therefore
            // failed(null); the error body is never read.
            if (urlConnection.getResponseCode() != 200) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            // readLine drops line breaks, so a multi-line body is joined into one line, which JSON
            // parsing tolerates.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                response.append(line);
            }
            return response.toString();
        } catch (Exception e) {
            Log.e(Static.TAG, String.valueOf(e.getLocalizedMessage()));
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response == null) {
            failed(null);
            return;
        }
        try {
            // A body that is not a JSON object throws here and ends in failed(null).
            JSONObject json = new JSONObject(response);
            String errorMessage = Helper.responseHasError(json);
            if (errorMessage != null) {
                failed(errorMessage);
            } else {
                done(json);
            }
        } catch (JSONException e) {
            Log.e(Static.TAG, e.getLocalizedMessage());
            failed(null);
        }
    }

    /**
     * The server accepted the request; its answer is in json's "Data".
     */
    protected abstract void done(JSONObject json) throws JSONException;

    protected abstract void failed(String message);
}
