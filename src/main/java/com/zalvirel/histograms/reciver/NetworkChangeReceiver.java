/*
 * Handles each received broadcast by asking ConnectionCheck whether an active network exists,
 * keeping no state between broadcasts.
 */
package com.zalvirel.histograms.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvirel.histograms.webservice.ConnectionCheck;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        new ConnectionCheck().isNetworkConnected(context);
    }

}
