/*
 * Runs SplashActivity against the local server in two cases. In the first, a launch shows the
 * default logo, fetches the site-init reply, saves its ad URL and lets Glide cache the image, then
 * opens WebViewActivity after back is pressed; a second launch then shows the cached ad. In the
 * second, the server can't be reached at all. Glide is torn down after each test so its state
 * doesn't carry into the next.
 */
package cn.dravavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dravavel.app.rest.model.SiteInitModel;
import cn.dravavel.app.ui.SplashActivity;
import cn.dravavel.app.ui.WebViewActivity;
import cn.dravavel.app.utils.PrefsUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends StubServerTest {
    /**
     * The image URL the server reports, which is built from the Host the app sent.
     */
    private static final String AD_URL = "https://apptest.vendor.example/ad.png";

    @After
    public void tearDownGlide() {
        // Glide keeps one instance across tests, so it is torn down to drop its caches and threads
        // before the next test.
        Glide.tearDown();
    }

    @Test
    public void startsOnDefaultImageThenSiteThenShowsCachedAd() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Before any reply arrives, the logo-and-slogan image is visible.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.logo_slogan_img).getVisibility());
        waitFor(() -> ((ImageView) splash.findViewById(R.id.splash_img)).getDrawable() != null);
        waitFor(() -> AD_URL.equals(PrefsUtils.get(splash, "splash_img", "")));
        // Two intents must be queued in this order: SplashActivity brought to the front, then
        // WebViewActivity carrying the model; nextStarted takes one per call.
        Intent again = nextStarted(splash);
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, again.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Intent preloaded = nextStarted(splash);
        assertEquals(WebViewActivity.class.getName(), preloaded.getComponent().getClassName());
        assertNotNull(preloaded.getSerializableExtra("site_init_model"));

        // Back doesn't finish the screen at once; after three seconds of main-looper time it is
        // finishing, and a third intent opens WebViewActivity to the front with a model whose
        // image is AD_URL.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent site = nextStarted(splash);
        assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, site.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SiteInitModel model = (SiteInitModel) site.getSerializableExtra("site_init_model");
        assertEquals(AD_URL, model.getData().getImg());

        // Starting WebViewActivity from that intent must load the server root that the app was
        // pointed at.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, site).setup().get();
        assertEquals("https://apptest.vendor.example/",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Waits until Glide's disk cache holds more than its journal file, so the second launch
        // can find the ad there, hide the logo image and show a drawable.
        File cache = new File(splash.getCacheDir(), "image_manager_disk_cache");
        waitFor(() -> cache.list() != null && cache.list().length > 1);
        SplashActivity next = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> next.findViewById(R.id.logo_slogan_img).getVisibility() == View.GONE);
        assertNotNull(((ImageView) next.findViewById(R.id.splash_img)).getDrawable());
    }

    private static Intent nextStarted(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void serverNotReachedStaysOnDefaultWithLongToast() throws Exception {
        // The HTTPS proxy points at a port that was opened and then closed, so connections are
        // refused and the request fails before any server is reached.
        System.setProperty("https.proxyHost", "127.0.0.1");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            // A failed fetch gives a long toast with some text and leaves the logo showing; three
            // seconds later nothing has been started and the screen is still open.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
            assertNotNull(ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.logo_slogan_img).getVisibility());
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertFalse(splash.isFinishing());
            assertNull(nextStarted(splash));
        } finally {
            System.clearProperty("https.proxyHost");
        }
    }
}
