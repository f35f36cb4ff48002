package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the YouTube player API, which no registry reachable here serves: builds the Intent
 * that asks the YouTube app to play a video in its standalone player.
 */
public class YouTubeStandalonePlayer {
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent("com.google.android.youtube.player.PLAY_VIDEO")
                .setPackage("com.google.android.youtube")
                .putExtra("developer_key", developerKey)
                .putExtra("video_id", videoId)
                .putExtra("start_time_millis", timeMillis)
                .putExtra("autoplay", autoplay)
                .putExtra("lightbox_mode", lightboxMode);
    }
}
