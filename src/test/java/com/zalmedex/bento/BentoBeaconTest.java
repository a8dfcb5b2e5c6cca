/*
 * Checks the first launch's id request and the beacon that carries its answer. All HTTP traffic
 * goes to a MockWebServer, whose dispatcher answers paths containing /v1/auth/gen with a
 * brandProfileId and every other path with an empty JSON object. The stored vuid then has to
 * appear in the event posted for a page view. The URL stream handler factory and the default
 * ProxySelector are set for the whole JVM, and the factory can be set only once per JVM.
 */
package com.zalmedex.bento;

import android.provider.Settings;

import com.zalmedex.bento.util.StorageUtil;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BentoBeaconTest {

    @Test
    public void firstConfigGetsVuidForDeviceAndMegaBaconPostsEnvelopeWithIt() throws Exception {
        final MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().contains("/v1/auth/gen") ? "{\"brandProfileId\":\"vuid-7\"}" : "{}");
            }
        });
        server.start();
        // Every http request of this JVM goes to the local server as to a proxy; https is sent as http, so it can be read.
        URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
            @Override protected URLConnection openConnection(URL u) throws IOException {
                return new URL("http://" + u.getHost() + u.getFile()).openConnection();
            }
        });
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) {
                return Collections.singletonList(server.toProxyAddress());
            }
            @Override public void connectFailed(URI uri, SocketAddress sa, IOException e) { }
        });
        // Set before launch, since the id request sends it as idValue.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");

        LaunchRig.launch();
        RecordedRequest vip = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST http://auth.id.example/v1/auth/gen?appId=newsapp_US HTTP/1.1", vip.getRequestLine());
        JSONObject provided = new JSONObject(vip.getBody().readUtf8()).getJSONObject("userProvidedData");
        assertEquals("androidid", provided.getString("idType"));
        assertEquals("dev-42", provided.getString("idValue"));
        // The vuid is stored after the response arrives; until returns silently after 20 s,
        // leaving the next assert to fail.
        LaunchRig.until(() -> StorageUtil.getInstance(Bento.getInstance().getContext()).getString("vmn_vuid") != null);
        assertEquals("vuid-7", StorageUtil.getInstance(Bento.getInstance().getContext()).getString("vmn_vuid"));

        Bento.getInstance().onTrackPageView(BentoTrackingTest.map("pageName", "Home"));
        // takeRequest returns the next request in arrival order, so the beacon must be the first
        // request after the id call.
        RecordedRequest beacon = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST http://mb.collector.example/data/collect/v1/?__t=vmn_bento HTTP/1.1", beacon.getRequestLine());
        JSONObject body = new JSONObject(beacon.getBody().readUtf8());
        assertEquals(1, body.getJSONArray("events").length());
        JSONObject event = body.getJSONArray("events").getJSONObject(0);
        assertEquals("vuid-7", event.getString("vuid"));
        assertEquals("newsapp_US", event.getString("appName"));
        assertEquals("Android", event.getString("platform"));
        assertEquals("Home", event.getString("pageName"));
        server.shutdown();
    }
}
