package com.zalvirel.histograms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zalvirel.histograms.webservice.webserviceurl;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Points the app at a web API served inside the test on 127.0.0.1: each request's query is kept
 * in queries, and answered with the body of the first key in answers that the query starts with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected final Map<String, String> answers = new LinkedHashMap<>();
    protected final List<String> queries = new ArrayList<>();
    private HttpServer server;
    private PausedExecutorService executor;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            String body = "{\"status\":\"failure\"}";
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                if (query.startsWith(answer.getKey())) {
                    body = answer.getValue();
                    break;
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        webserviceurl.baseurl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopServer() {
        ShadowPausedAsyncTask.reset();
        executor.shutdownNow();
        server.stop(0);
    }

    /** Runs the app's pending requests, then what they post to the main thread. */
    protected void runTasks() {
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
