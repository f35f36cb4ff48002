package com.zalvirel.histograms.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.zalvirel.histograms.R;
import com.zalvirel.histograms.ServerTest;
import com.zalvirel.histograms.bean.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailsActivityTest extends ServerTest {
    private static final String IMAGE = item("1", "image", "http://127.0.0.1:1/f1.jpg", "<p>Forum</p>");
    private static final String VIDEO = item("2", "video", "vid2", "");

    private static String item(String id, String type, String image, String desc) {
        return "{\"mov_id\":\"" + id + "\",\"movie_name\":\"n" + id + "\",\"movie_image\":\"http://127.0.0.1:1/" + id
                + ".jpg\",\"movie_thumb\":\"http://127.0.0.1:1/t" + id + ".jpg\",\"image\":\"" + image
                + "\",\"filetype\":\"" + type + "\",\"description\":\"" + desc + "\"}";
    }

    private DetailsActivity open(String answer) {
        answers.put("action=cattoallphoto&cat_id=5", answer);
        Intent intent = new Intent().putExtra("cat_id", "5").putExtra("name", "Rome");
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        runTasks();
        return activity;
    }

    private DetailsActivity openItems(String items) {
        return open("{\"status\":\"success\",\"movielist\":[" + items + "]}");
    }

    private static String webText(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    /** The page the pager shows at a position: pages lie side by side, a pager's width apart. */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void showsTheCategorysItems() {
        DetailsActivity activity = openItems(IMAGE + "," + VIDEO);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("action=cattoallphoto&cat_id=5", queries.get(0));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerviewFrag)).getAdapter().getItemCount());
        assertEquals("Rome", activity.toolbar.getTitle().toString());
        assertEquals("<p>Forum</p>", webText(activity));
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.yPlay).getVisibility());
        assertEquals(View.VISIBLE, page(pager, 1).findViewById(R.id.yPlay).getVisibility());
    }

    @Test
    public void emptyDescriptionOrFailedStatus() {
        assertEquals("<p><strong>No Description Need.</strong></p>", webText(openItems(VIDEO + "," + IMAGE)));
        DetailsActivity failed = open("{\"status\":\"failure\"}");
        assertNull(((ViewPager) failed.findViewById(R.id.pager)).getAdapter());
        assertNull(shadowOf((WebView) failed.findViewById(R.id.webview)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void thumbnailsAndPagesFollowEachOther() {
        StringBuilder items = new StringBuilder(IMAGE);
        for (int i = 2; i <= 6; i++) items.append(",").append(item("" + i, "image", "x", "d"));
        DetailsActivity activity = openItems(items.toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        RecyclerView strip = activity.findViewById(R.id.recyclerviewFrag);

        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgDisplay).performClick();
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(3);
        int highlight = Color.parseColor("#3fa9f5");
        for (int i = 0; i < strip.getChildCount(); i++) {
            View thumb = strip.getChildAt(i);
            int color = ((ColorDrawable) thumb.getBackground()).getColor();
            assertEquals(strip.getChildAdapterPosition(thumb) == 3, color == highlight);
        }
    }

    @Test
    public void imageOpensInTheZoomDialog() throws Exception {
        DetailsActivity activity = openItems(IMAGE + "," + VIDEO);
        activity.findViewById(R.id.ivFull).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.imageviewMaindialoge));
        View spinner = dialog.findViewById(R.id.progressbar);
        for (int i = 0; i < 200 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("hidden once the load failed", View.GONE, spinner.getVisibility());
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void videoStartsThePlayerOrSaysItIsMissing() {
        DetailsActivity activity = openItems(IMAGE + "," + VIDEO);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        View fullScreen = activity.findViewById(R.id.ivFull);
        fullScreen.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent player = YouTubeStandalonePlayer.createVideoIntent(activity, Utility.DEVELOPER_KEY, "vid2", 0, true, false);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.android.youtube";
        info.activityInfo.name = "Player";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(player, info);
        fullScreen.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals("vid2", started.intent.getStringExtra("video_id"));

        ((WebView) activity.findViewById(R.id.webview)).loadData("other", "text/html", "utf-8");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("<p>Forum</p>", webText(activity));
    }

    @Test
    public void shareAndUp() {
        DetailsActivity activity = openItems(IMAGE);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.shareDetail));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zalvirel.histograms",
                send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheConnectionDialog() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openItems(IMAGE);
        assertTrue(queries.isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Internet connection needed. Please try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Turn On Data/Wifi.", ShadowToast.getTextOfLatestToast());
    }
}
