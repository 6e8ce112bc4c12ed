/*
 * Checks the app's start: the intro screen, the fetch of ad ids over https and their storage in
 * shared preferences, and the app-open ad. Every https URL opened in the test JVM is served by
 * HTTPS from adConfig, so each test decides whether a fetch gets text or fails. awaitFetches waits
 * for pending fetches by queueing a task behind them.
 */
package find.my.headphones.find.bluetooth.device;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.appopen.AppOpenAd;

import find.my.headphones.find.bluetooth.device.radiants.AppOpenManager;
import find.my.headphones.find.bluetooth.device.radiants.TheRadiantAppsLLC_Const;
import find.my.headphones.find.bluetooth.device.view.activity.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, the ad config fetch and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** What the test's own https handler serves; null fails the fetch. */
    static volatile String adConfig;

    /** Made before the factory is set: a class loaded under URL's handler lock can deadlock the sandbox. */
    static final URLStreamHandler HTTPS = new URLStreamHandler() {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (adConfig == null) throw new IOException("no ad config served");
            return new URLConnection(url) {
                // There is nothing to open; the body comes from getInputStream.
                @Override
                public void connect() {
                }

                @Override
                public InputStream getInputStream() {
                    // Returns a new stream on each call, holding adConfig's bytes in the
                    // platform's default charset.
                    return new ByteArrayInputStream(adConfig.getBytes());
                }
            };
        }
    };

    static {
        // https goes to HTTPS; returning null for any other protocol leaves that protocol to the
        // JVM's own handlers.
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? HTTPS : null);
    }

    @After
    public void stopServing() {
        // Reset after each test, so the next one starts with fetches failing.
        adConfig = null;
    }

    @Test
    public void startShowsIntroImage() throws InterruptedException {
        // The app runs under its own Application class, and the ad ids hold these values at start.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TheRadiantAppsLLC_Const);
        assertEquals("20", TheRadiantAppsLLC_Const.BANNER_AD_PUB_ID);
        assertEquals("20", TheRadiantAppsLLC_Const.PUB_ID);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.image);
        // Gives the image up to 1000 rounds of 10 ms looper time plus 10 ms of real sleep to
        // appear.
        for (int i = 0; i < 1000 && image.getDrawable() == null; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertNotNull(image.getDrawable());
        // Prints the screen to standard output; nothing about it is asserted.
        print(activity.getWindow().getDecorView(), "");
    }

    /** Prints what the screen shows, one view a line. */
    static void print(View view, String indent) {
        // Hidden views, and everything they contain, are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof ImageView ? (((ImageView) view).getDrawable() == null ? " (no image)" : " (image)") : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }

    /** The fetches run one after another: a task queued behind them ends after them. */
    static void awaitFetches() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails if the queue has not drained within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void adConfigLastFullLineWinsAndNextStartReadsItBack() throws Exception {
        TheRadiantAppsLLC_Const app = (TheRadiantAppsLLC_Const) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("radiantfindmyheadset", Context.MODE_PRIVATE);
        // Drains the fetches left over from the app's own start before serving any config.
        awaitFetches();
        // The last line with all five fields wins. The blank line and the two-field b0#f0 line are
        // passed over, so b2 to p2 are stored.
        adConfig = "b1#f1#a1#n1#p1\n\nb0#f0\nb2#f2#a2#n2#p2\n";
        app.onCreate();
        awaitFetches();
        assertEquals("b2 f2 a2 n2 p2", prefs.getString("banner", null) + " " + prefs.getString("fullscreen", null) + " "
                + prefs.getString("appopen", null) + " " + prefs.getString("native", null) + " " + prefs.getString("pubid", null));
        adConfig = null;
        // The ids are blanked, then a start with nothing served must restore them from
        // preferences; this is checked right after onCreate, without waiting for fetches.
        TheRadiantAppsLLC_Const.BANNER_AD_PUB_ID = TheRadiantAppsLLC_Const.APP_OPEN_AD_PUB_ID = "";
        app.onCreate();
        assertEquals("b2", TheRadiantAppsLLC_Const.BANNER_AD_PUB_ID);
        assertEquals("a2", TheRadiantAppsLLC_Const.APP_OPEN_AD_PUB_ID);
    }

    @Test
    public void appOpenAdShowsWhenLauncherComesToFrontThenNextLoads() {
        int requests = AppOpenAd.requests.size();
        int shown = AppOpenAd.shown;
        // setup resumes the launcher activity, and AppOpenManager shows one ad.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown + 1, AppOpenAd.shown);
        // One more load follows the launch, made with APP_OPEN_AD_PUB_ID, for the next ad.
        assertEquals(requests + 1, AppOpenAd.requests.size());
        assertEquals(TheRadiantAppsLLC_Const.APP_OPEN_AD_PUB_ID, AppOpenAd.requests.get(requests));

        // With ads off, a new manager requests nothing. The static flag is restored in finally so
        // that later tests keep ads on.
        TheRadiantAppsLLC_Const.isActive_adMob = false;
        try {
            new AppOpenManager(RuntimeEnvironment.getApplication());
            assertEquals(requests + 1, AppOpenAd.requests.size());
        } finally {
            TheRadiantAppsLLC_Const.isActive_adMob = true;
        }
    }
}
