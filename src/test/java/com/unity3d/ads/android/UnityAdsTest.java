/*
 * Drives the ads start-up against an in-process HTTP server whose answer each test sets through
 * answer(). setUp resets UnityAds' static ready flag by reflection, starts the server on a free
 * local port and points the campaign-URL property at it, and tearDown stops the server and clears
 * the property. The handler records the raw query of the latest request so a test can check what
 * the client sent. One test runs the threaded init and polls isReady, and the other calls
 * initCampaigns and AdsInitTask directly for each failing answer.
 */
package com.unity3d.ads.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.android.data.UnityAdsAdvertisingId;
import com.unity3d.ads.android.webapp.UnityAdsWebData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
    private HttpServer server;
    /**
     * volatile because the server's handler thread reads status and body and writes query while
     * the test thread sets and checks them.
     */
    private volatile int status;
    private volatile String body;
    private volatile String query;

    @Before
    public void setUp() throws Exception {
        // Static state lives on between tests: start each one not ready.
        final Field ready = UnityAds.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.setBoolean(null, false);

        // Port 0 lets the OS choose a free port, which is read back through getAddress to build
        // the URL.
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/campaigns", exchange -> {
            this.query = exchange.getRequestURI().getRawQuery();
            final byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
            // The headers must be sent before the body, and the declared length matches the bytes
            // written.
            exchange.sendResponseHeaders(this.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        this.server.start();
        System.setProperty("unityads.campaigns.url",
            "http://127.0.0.1:" + this.server.getAddress().getPort() + "/campaigns");
    }

    @After
    public void tearDown() {
        this.server.stop(0);
        System.clearProperty("unityads.campaigns.url");
    }

    private void answer(int status, String body) {
        this.status = status;
        this.body = body;
    }

    @Test
    public void initGetsCampaignsWithTheAdvertisingIdAndBecomesReady() throws Exception {
        answer(200, "{\"campaigns\":[{\"id\":\"1\",\"title\":\"One\"},{\"id\":\"2\",\"title\":\"Two\"}]}");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UnityAds.init(activity);
        // init works on its own thread, so this waits up to 5 seconds and the asserts then check
        // whatever state was reached.
        final long deadline = System.currentTimeMillis() + 5000;
        while (!UnityAds.isReady() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        assertTrue(UnityAds.isReady());
        final String id = UnityAdsAdvertisingId.getAdvertisingTrackingId();
        assertTrue(id != null && !id.isEmpty());
        // The query holds only this parameter because the URL from setUp has none of its own, and
        // it matches only if Uri.encode leaves the ID unchanged.
        assertEquals("advertisingTrackingId=" + id, this.query);
    }

    @Test
    public void failedCampaignRequestsLeaveUnityAdsNotReady() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Three failing answers: 200 with an empty array, 500 with a non-empty array, and 200 with
        // a body that isn't JSON.
        final int[] statuses = {200, 500, 200};
        final String[] bodies = {"{\"campaigns\":[]}", "{\"campaigns\":[{\"id\":\"1\"}]}", "not json"};
        for (int i = 0; i < statuses.length; i++) {
            answer(statuses[i], bodies[i]);
            assertFalse(bodies[i], UnityAdsWebData.initCampaigns());
            // run is called on the test thread, so it has finished before isReady is checked and
            // no polling is needed.
            new AdsInitTask(activity).run();
            assertFalse(bodies[i], UnityAds.isReady());
        }
    }
}
