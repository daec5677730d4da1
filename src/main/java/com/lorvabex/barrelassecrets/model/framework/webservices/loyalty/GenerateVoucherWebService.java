/*
 * Sends a number of points and the current user's ClienteId to the server on a background thread,
 * under the action in Static.tradeAction, and tells a GeneralCallback whether the server accepted
 * it. The caller runs the task with the points as the first parameter. doInBackground returns the
 * reply body only for HTTP 200, otherwise null. onPostExecute then runs on the main thread and
 * forwards any server error text. Otherwise it takes the outcome from the reply's Status field,
 * and a missing field, an unparseable body or no body all count as failure.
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

public class GenerateVoucherWebService extends AsyncTask<String, Void, String> {

    /**
     * Receives one result per completed run; the message argument is non-null only for a
     * server-reported error.
     */
    private Interfaces.GeneralCallback delegate;

    public GenerateVoucherWebService(Interfaces.GeneralCallback delegate){
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        // Without a logged-in user nothing is posted, and the null result becomes callback(false,
        // null).
        if (Framework.instance().getUser() == null) {
            return null;
        }
        HttpURLConnection urlConnection = null;
        String response = null;
        try {
            URL url = new URL(Static.endPoint + Static.ListaPontosEndPoint);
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
            JSONObject data = new JSONObject();
            data.put("ApiKey", Static.apiKey);
            data.put("SalaoId", Static.salonID);
            // params[0] must exist; a run with no parameters raises an index error that the catch
            // below turns into a null response.
            data.put("Pontos", params[0]);
            data.put("ClienteId", Framework.instance().getUser().getClienteId());

            JSONObject json = new JSONObject();
            json.put("verb", Static.post);
            json.put("Action", Static.tradeAction);
            json.put("Data", data);

            OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream());
            osw.write(json.toString());
            osw.flush();
            osw.close();

            // Any status other than 200 leaves response null, so error bodies are not read.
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
                    // The server's error text is passed on so the caller can show why the request
                    // was refused.
                    this.delegate.callback(false, errorMessage);
                }else{
                    if(json.has("Status")){
                        // Status is passed straight through, e.g. {"Status":false} with no error
                        // gives callback(false, null). A Status that cannot be read as a boolean
                        // throws and is handled below.
                        this.delegate.callback(json.getBoolean("Status"), null);
                    }else{
                        // A reply with no Status field counts as failure.
                        this.delegate.callback(false, null);
                    }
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
