/*
 * Offers two stateless helpers: a check for an active network, and a modal error dialog that tells
 * the user to enable connectivity.
 */
package com.zalvirel.histograms.webservice;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zalvirel.histograms.R;

public class ConnectionCheck {
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only a null active network yields false; the network's connected state is not inspected.
        return activeNetwork != null;
    }

    public void showconnectiondialog(final Context context){
        // Because setCancelable(false) is set, the back button and outside taps cannot dismiss the
        // dialog, so only Ok closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(
                context, R.style.AppCompatAlertDialogStyle).setIcon(R.drawable.ic_error).setTitle("Error")
                .setCancelable(false)
                .setMessage("Internet connection needed. Please try again.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context, "Please Turn On Data/Wifi.", Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }
}
