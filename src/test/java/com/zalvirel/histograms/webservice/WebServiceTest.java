package com.zalvirel.histograms.webservice;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalvirel.histograms.ServerTest;
import com.zalvirel.histograms.reciver.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class WebServiceTest extends ServerTest {
    private final List<String> bodies = new ArrayList<>();
    private final List<ProgressDialog> dialogs = new ArrayList<>();
    private final OnTaskCompleted listener = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String responseString, ProgressDialog pd) {
            bodies.add(responseString);
            dialogs.add(pd);
        }
    };

    @Test
    public void connectivityBroadcastReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        List<BroadcastReceiver> receivers = Shadows.shadowOf(app)
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof NetworkChangeReceiver);
    }

    @Test
    public void handsOnTheBodyWithHttpsLinks() {
        answers.put("action=catList", "{\"status\":\"success\",\"link\":\"http://a/b\"}");
        new GenGetAsynchTask(null, webserviceurl.baseurl + "?action=catList", "GET", listener).execute();
        runTasks();
        assertEquals("{\"status\":\"success\",\"link\":\"https://a/b\"}", bodies.get(0));
        assertNull(dialogs.get(0));
    }

    @Test
    public void failedRequestHandsOnAnEmptyBody() {
        GenGetAsynchTask task = new GenGetAsynchTask(Robolectric.setupActivity(android.app.Activity.class),
                null, "http://127.0.0.1:1/api", listener);
        task.execute();
        runTasks();
        assertEquals("", bodies.get(0));
        assertFalse(dialogs.get(0).isShowing());
    }

    @Test
    public void buildUrlAppendsTheParameter() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "catList");
        assertEquals("http://h/api?action=catList", new GenGetAsynchTask(params, "http://h/api", "GET", null).buildUrl());
    }
}
