/*
 * Performs an HTTP request off the main thread and hands the response text to an OnTaskCompleted
 * listener. Both constructors parse the URL up front. The one taking a Context also shows a
 * progress dialog at once, which is later passed to the listener or dismissed on failure.
 * doInBackground reads the whole body, and onPostExecute rewrites http: to https: before the
 * callback, substituting an empty string when the request failed.
 */
package com.zalvirel.histograms.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GenGetAsynchTask extends AsyncTask<Void, Void, String> {

    Context context;
    ProgressDialog pd;
    String strMethod = "GET";
    HashMap<String, String> dataMap;
    String CallingURL;
    OnTaskCompleted myListener;
    /**
     * Connect timeout in milliseconds, so 10 seconds to establish the connection.
     */
    int _TIMEOUT = 10000;

    URL url;

    public GenGetAsynchTask(Context mContext, HashMap<String, String> DataMap,
                            String CallURL, OnTaskCompleted listener) {
        this.dataMap = DataMap;
        context = mContext;
        CallingURL = CallURL;
        myListener = listener;

        try {
            // If parsing fails, url stays null, the request then fails inside doInBackground's
            // try, and the listener receives an empty string.
            url = new URL(CallingURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        pd = new ProgressDialog(context);
        pd.setMessage("Please wait..");
        pd.show();
    }


    /**
     * No context is given, so pd stays null and the listener receives a null dialog.
     */
    public GenGetAsynchTask(HashMap<String, String> DataMap,
                            String CallURL, String strMethod, OnTaskCompleted listener) {
        this.strMethod = strMethod;
        this.dataMap = DataMap;
        CallingURL = CallURL;
        myListener = listener;

        try {
            url = new URL(CallingURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String doInBackground(Void... params) {
        String retVal = null;
        HttpURLConnection urlConnection = null;
        BufferedReader in = null;
        try {

            urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setConnectTimeout(_TIMEOUT);

            urlConnection.setRequestMethod(strMethod);

            in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String inputLine = "";
            StringBuilder response = new StringBuilder();
            // readLine drops line terminators, so the lines are joined without separators.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            retVal = response.toString();

        } catch (Exception ex) {
            // the constructor without a context creates no progress dialog
            if (pd != null) {
                // Dismissed here only on failure; on success the dialog is handed to the listener
                // instead.
                pd.dismiss();
            }
            ex.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        return retVal;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            Log.e("Response", String.valueOf(result));
            String responseString = result != null ? result.replaceAll("http:", "https:") : null;
            if (myListener != null) {
                if (responseString != null) {
                    myListener.onTaskCompleted(responseString, pd);
                } else {
                    // A failed request arrives as the empty string.
                    myListener.onTaskCompleted("", pd);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Joins each dataMap entry as key=value, the first after "?" and the rest after "&", e.g.
     * {a=1,b=2} gives URL?a=1&b=2, in HashMap iteration order.
     */
    public String buildUrl() {
        if (dataMap == null)
            return CallingURL;

        String CMDWithParameter = "";

        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            CMDWithParameter += (CMDWithParameter.isEmpty() ? "?" : "&") + entry.getKey() + "=" + entry.getValue();
        }
        return CallingURL + CMDWithParameter;
    }

}
