/*
 * Callback that receives the response text and the progress dialog, which may be null.
 */
package com.zalvirel.histograms.webservice;

import android.app.ProgressDialog;

public interface OnTaskCompleted {
    void onTaskCompleted(String responseString, ProgressDialog pd);
}
