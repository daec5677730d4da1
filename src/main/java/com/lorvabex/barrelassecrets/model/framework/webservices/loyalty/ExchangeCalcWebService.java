/*
 * Sends a points value to the server on a background thread and hands the computed exchange result
 * back to a caller-supplied callback. The caller builds the task with an ExchangeValueCallback and
 * runs it with the points as the first parameter. doInBackground posts a JSON envelope of verb,
 * Action and Data, and returns the raw body only on HTTP 200, otherwise null. AsyncTask then runs
 * onPostExecute on the main thread with that value; it reports either success with a whole-number
 * string or failure with null.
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

public class ExchangeCalcWebService extends AsyncTask<String, Void, String> {

    /**
     * Receives the single result of each completed run from onPostExecute; every failure path
     * passes false and null.
     */
    private Interfaces.ExchangeValueCallback delegate;

    public ExchangeCalcWebService(Interfaces.ExchangeValueCallback delegate){
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        // With no logged-in user no request is sent, and the null result makes onPostExecute
        // report failure.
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
            // params[0] must exist; running the task with no parameters raises an index error that
            // the catch below turns into a null response.
            data.put("Pontos", params[0]);

            JSONObject json = new JSONObject();
            json.put("verb", Static.post);
            json.put("Action", Static.tradeCalcAction);
            json.put("Data", data);

            OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream());
            osw.write(json.toString());
            osw.flush();
            osw.close();

            // Any status other than 200 leaves response null, so the body of an error reply is not
            // read and the caller sees a plain failure.
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder responseString = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line body is joined into one string,
                // which does not affect JSON parsing.
                while ((line = bufferReader.readLine()) != null) {
                    responseString.append(line);
                }
                response = responseString.toString();
            }
        } catch (Exception e) {
            // Network, JSON-building and missing-parameter errors all end here and leave response
            // null.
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
                // A non-null message marks a server-reported error; here the text is dropped and
                // the callback gets null.
                String errorMessage = Helper.responseHasError(json);
                if(errorMessage != null){
                    this.delegate.callback(false, null);
                }else{
                    if(json.has("Data")){
                        // Data is read as a double and the int cast truncates toward zero, e.g.
                        // 12.9 becomes "12" and -3.7 becomes "-3". A Data value that cannot be
                        // read as a number throws and is handled below.
                        double data = json.getDouble("Data");
                        this.delegate.callback(true, String.valueOf((int) data));
                    }else{
                        this.delegate.callback(false, null);
                    }
                }
            } catch (JSONException e) {
                Log.e(Static.TAG, e.getLocalizedMessage());
                this.delegate.callback(false, null);
            }
        }
    }
}
