/*
 * Drives the ad handler under Robolectric with ad units that serve no ads here. It initialises
 * interstitial, panel, banner and reward video ads. It checks that the banner hides and shows, and
 * that display, caching and back-press calls fire no listener and report no ad. Finally it points
 * the interstitial settings fetch at a local server that returns an error page, and checks that no
 * thread dies uncaught.
 */
package com.ralrozo.an.adlibrary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralrozo.an.adlibrary3.IGT_Ad_IntsPanelManager;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Ad_HandlerTest {

    @Test
    public void adsSetUpShowAndHideButNoAdIsEverThere() throws Exception {
        String settingsUrl;
        // Port 0 picks a free port, and the socket is closed when the try ends, so settings
        // fetches to this URL find nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            settingsUrl = "http://127.0.0.1:" + socket.getLocalPort(); // closed once the try ends
        }
        List<String> events = new ArrayList<>();
        // Records every interstitial callback, so an empty list later proves that none fired.
        Ad_Handler.ad_ints_skip_setIgtAdListener(new IGT_Ad_IntsDataHelper.IGT_IntsAdListener() {
            public void IntsAdDisplayed() { events.add("displayed"); }
            public void IntsAdClosed() { events.add("closed"); }
            public void IntsBgScrStart() { events.add("background"); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Ad_Handler.ad_ints_init(activity, "ints-unit", settingsUrl + "/ints");
        List<Integer> failures = new ArrayList<>();
        // Requests a panel ad before ad_panelints_initV3 has run; the failure callback collects
        // the error code.
        new IGT_Ad_IntsPanelManager().requestInterstitialAd(activity, failures::add, "panel", null, null);
        assertEquals(List.of(AdRequest.ERROR_CODE_NO_FILL), failures); // no panel object yet
        Ad_Handler.ad_panelints_initV3(activity, 0, new RelativeLayout(activity), "panel-unit", 0);
        Ad_Handler.ad_ban_init(activity, "banner-unit", 480, 800);
        Ad_Handler.ad_RewardVideo_init(activity, "video-unit", 5, settingsUrl + "/video");

        AdView banner = Ad_Handler.ad_ban_getAdView();
        Ad_Handler.ad_ban_hideAdView();
        // Idles the main looper so queued main-thread work runs before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        Ad_Handler.ad_ban_showAdView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        Ad_Handler.ad_ints_displayAd();
        IGT_Ad_RewardVideoAdManager.cacheRewardVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        assertFalse(Ad_Handler.ad_all_onBackPressed());
        assertFalse(IGT_Ad_RewardVideoAdManager.isRewardVideoAvailable());
        assertTrue(IGT_Ad_RewardVideoAdManager.getRewardVideoAdStatus());

        // a settings server that answers with an error page leaves the app running
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions that escape any thread instead of letting them crash the test; the
        // previous handler is restored in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        CountDownLatch served = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "Not Found".getBytes();
            // Status 200 with a non-settings body, so the request succeeds and the handler must
            // cope with the body alone.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            served.countDown();
        });
        server.start();
        try {
            Ad_Handler.ad_ints_init(activity, "ints-unit", "http://127.0.0.1:" + server.getAddress().getPort() + "/ints");
            // Waits until the request reaches the server, then gives the handler time to process
            // the response before the check.
            assertTrue(served.await(10, TimeUnit.SECONDS));
            Thread.sleep(500);
        } finally {
            server.stop(0);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(uncaught.isEmpty());
    }
}
