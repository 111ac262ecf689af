package com.vellelin.snail.knowmuch;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.SPService;
import com.vellelin.snail.knowmuch.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import knowmuch.server.KnowMuchServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Base of the app's tests: Robolectric plays Android, with a fresh KnowMuchApplication per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static KnowMuchServer server;

    @Before
    public void clearSpCache() throws Exception {
        // SPService caches values in a static map, which outlives Robolectric's per-test preferences.
        Field cache = SPService.class.getDeclaredField("CACHED_PARAMS");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void waitForAnswers() throws Exception {
        // An answer that comes after its test would land in the next test's preferences.
        awaitCalls();
    }

    /** Waits until every request has its answer, without running what the answers post to the main looper. */
    protected static void awaitCalls() throws Exception {
        Field client = HttpUtil.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        for (int i = 0; i < 100 && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
    }

    /** The server stand-in, started once, with HttpUtil pointed at it. */
    protected static synchronized KnowMuchServer server() throws Exception {
        if (server == null) {
            server = KnowMuchServer.start(0);
        }
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Runs the main looper, delayed tasks included, until the condition holds (answers come from other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /** A user as the app gets one: the home tab fetches and stores it. */
    protected static String user() throws Exception {
        server();
        start(MainActivity.class);
        waitFor(() -> !LocalSpUtil.getUserId().isEmpty());
        return LocalSpUtil.getUserId();
    }

    /** Posts a form to the server stand-in, as the ad network or an earlier session would. */
    protected static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        c.getInputStream().readAllBytes();
    }

    /** Runs the looper for a while, long enough for an answer that should not come. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    protected static void offline() {
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
    }

    protected static <T extends Activity> T start(Class<T> clazz) {
        return Robolectric.buildActivity(clazz).setup().get();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    protected static Activity startNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** Taps a tab of the main screen's bottom bar. */
    protected static void tapTab(Activity main, int tab) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tablayout)).getChildAt(0)).getChildAt(tab).performClick();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every shown text under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
