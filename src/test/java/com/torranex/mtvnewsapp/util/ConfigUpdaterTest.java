/*
 * Robolectric test of ConfigUpdater's download over a MockWebServer, which answers in the order of
 * enqueue: first a 500, then a JSON body. An interceptor keeps each request's path but sends it to
 * the local server, and a Timber tree copies every log message into a queue. checkForConfigUpdate
 * is called twice, and the test waits for the log line each call produces: after the error answer
 * no file exists, and after the good one the file holds the body byte for byte.
 */
package com.torranex.mtvnewsapp.util;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ConfigUpdaterTest {

    @Test
    public void writesTheAnswerOfTheConfigUrlAndNothingForAnErrorAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        // The reason phrase "Broken" is the line awaited after the first check.
        server.enqueue(new MockResponse().setStatus("HTTP/1.1 500 Broken"));
        server.enqueue(new MockResponse().setBody("{\"general\": {}}"));
        server.start();
        final HttpUrl local = server.url("/");
        // The config url's host is swapped for the local server; its path stays.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The scheme is forced to http because the mock server is plain http; the path
                // stays, which the first request's check relies on.
                HttpUrl url = request.url().newBuilder().scheme("http").host(local.host()).port(local.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
        final BlockingQueue<String> log = new LinkedBlockingQueue<>();
        Timber.plant(new Timber.Tree() {
            @Override protected void log(int priority, String tag, String message, Throwable t) {
                // For logged exceptions the exception's message is kept; String.valueOf turns a
                // null message into "null".
                log.add(t == null ? message : String.valueOf(t.getMessage()));
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        File ota = new File(app.getFilesDir(), "otaAppConfig.json");
        ConfigUpdater updater = new ConfigUpdater(app, client);

        updater.checkForConfigUpdate();
        // takeRequest waits up to 10 s for the first request to arrive.
        assertEquals("/mtvnews/android/appConfig.json", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        awaitLine(log, "Broken");
        // An error answer writes nothing.
        assertFalse(ota.exists());

        updater.checkForConfigUpdate();
        // Takes the second request off the server before the log is checked.
        server.takeRequest(10, TimeUnit.SECONDS);
        awaitLine(log, "Downloaded OTA Config");
        assertEquals("{\"general\": {}}", new String(Files.readAllBytes(ota.toPath()), "UTF-8"));
        server.shutdown();
    }

    /** The app's own download at start (to a host that does not resolve) logs too; its lines are skipped. */
    private static void awaitLine(BlockingQueue<String> log, String line) throws InterruptedException {
        String got;
        do {
            // Waits up to 10 s for each line; a timeout gives null, which ends the loop and fails
            // the assert.
            got = log.poll(10, TimeUnit.SECONDS);
        } while (got != null && !got.equals(line));
        assertEquals(line, got);
    }
}
