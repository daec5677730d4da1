/*
 * Asks the server, on a background thread, to act on one loyalty card of the current user, and
 * reports only whether the call succeeded. The caller runs the task with the card id as its first
 * parameter. doInBackground nests the user id and card id in a CartoesFidelizacao object inside
 * the request Data, and returns the raw body only for HTTP 200. onPostExecute runs on the main
 * thread with that value. It passes the callback true with no message on success, false with the
 * server's error text when one is found, and false with null otherwise.
 */
package com.lorvabex.barrelassecrets.model.framework.webservices.loyalty;

import android.os.AsyncTask;
import android.util.Log;

import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateCuponWebService extends AsyncTask<String, Void, String> {

    /**
     * Called once per completed run from onPostExecute; the second argument holds the server's
     * error text only when the reply parsed and reported an error.
     */
    private Interfaces.GenerateCuponCallback delegate;

    public GenerateCuponWebService(Interfaces.GenerateCuponCallback delegate){
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        // Without a logged-in user no request is sent, and the null result is reported as failure.
        if (Framework.instance().getUser() == null) {
            return null;
        }
        HttpURLConnection urlConnection = null;
        String response = null;
        try {
            URL url = new URL(Static.endPoint + Static.CartoesFidelizacaosEndPoint);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true); // Triggers POST
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(Static.timeOut);

            // Headers
            urlConnection.setRequestMethod(Static.post);
            urlConnection.setRequestProperty(Static.apiVersionHeader, Static.apiVersion);
            urlConnection.setRequestProperty(Static.ContentType, Static.applicationJson);
            urlConnection.setRequestProperty(Static.Accept, Static.applicationJson);

            // Connect
            urlConnection.connect();

            // Body
            JSONObject cartoesFidelizacao = new JSONObject();
            // getUser is read again here; the check at the top only ensured that a user existed
            // when the task started.
            cartoesFidelizacao.put("UserId", Framework.instance().getUser().getId());
            // params[0] must exist; running with no parameters raises an index error that the
            // catch below turns into a null response.
            cartoesFidelizacao.put("CardId", params[0]);

            JSONObject data = new JSONObject();
            data.put("ApiKey", Static.apiKey);
            data.put("SalaoId", Static.salonID);
            data.put("CartoesFidelizacao", cartoesFidelizacao);

            JSONObject json = new JSONObject();
            json.put("verb", Static.post);
            json.put("Action", Static.CARDISFULLGENERATEVALE);
            json.put("Data", data);

            OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream());
            osw.write(json.toString());
            osw.flush();
            osw.close();

            // Only HTTP 200 yields a body; any other status leaves response null and ends as a
            // failure with no message.
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder responseString = new StringBuilder();
                String line;
                while ((line = bufferReader.readLine()) != null) {
                    responseString.append(line);
                }
                response = responseString.toString();
            }
        } catch (Exception e) {
            // Network, JSON-building and missing-parameter errors all end here with a null
            // response.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response == null) {
            this.delegate.callback(false, null);
        }else{
            try {
                JSONObject json = new JSONObject(response);
                String errorMessage = Helper.responseHasError(json);
                if(errorMessage != null){
                    // Unlike a parse failure, a server-reported error reaches the callback with
                    // its text, so the caller can show it.
                    this.delegate.callback(false, errorMessage);
                }else{
                    // Success needs only a parseable body that Helper does not flag; no other
                    // field of the reply is read.
                    this.delegate.callback(true, null);
                }
            } catch (JSONException e) {
                // A body that is not valid JSON is logged and reported as failure without a
                // message.
                Log.e(Static.TAG, e.getLocalizedMessage());
                this.delegate.callback(false, null);
            }
        }
    }
}
