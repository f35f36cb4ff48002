package com.zalvirel.histograms.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.zalvirel.histograms.R;
import com.zalvirel.histograms.ServerTest;

import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends ServerTest {

    /** Starts the app as the launcher does, taps Enter and hands back a signed-in account. */
    private LoginActivity signIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.tool_bar));
        assertTrue(activity.findViewById(R.id.btn_sign_in) instanceof SignInButton);

        activity.findViewById(R.id.btnEnter).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, signIn.requestCode);
        shadowOf(activity).clearNextStartedActivities();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, "ann@example.com", "Ann Lee",
                null, null, null, 0L, "ann", new HashSet<>());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        runTasks();
        return (LoginActivity) activity;
    }

    @Test
    public void signInOpensMainActivity() throws Exception {
        answers.put("action=users_api", "{\"status\":\"success\"}");
        LoginActivity activity = signIn();
        assertEquals("action=users_api&name=Ann%20Lee&email=ann@example.com", String.join(" ", queries));
        assertTrue(activity.getSharedPreferences("prefnsuccesss", Context.MODE_PRIVATE).getBoolean("islogin", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLoginStaysOnTheLoginScreen() throws Exception {
        LoginActivity activity = signIn();
        assertEquals(1, queries.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.getSharedPreferences("prefnsuccesss", Context.MODE_PRIVATE).getBoolean("islogin", false));
    }
}
