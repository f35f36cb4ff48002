package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the YouTube player API, which no registry reachable here serves: the one failure
 * the app handles, a missing YouTube app, and the dialog that offers to install it.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube app is missing. Install it to play this video.")
                .setPositiveButton("Get YouTube", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.google.android.youtube")), requestCode);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
