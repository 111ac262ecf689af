/*
 * Drives the app under Robolectric against a local KnowMuchServer. The server's port goes into the
 * knowmuch.server property, which HttpUtil reads on each post, so every request the screens send
 * lands on that server. The launcher activity is found through the package manager instead of
 * being named in the code. After agree and skip, the test builds the recorded next activity itself
 * and waits for data before printing. The server is stopped in finally, whatever step fails.
 */
package com.vellelin.snail.knowmuch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellelin.snail.adp.utils.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import knowmuch.server.KnowMuchServer;

/**
 * The README's start: Robolectric plays Android. It starts the server stand-in, points the app at
 * it, then starts the app as Android does (KnowMuchApplication from the manifest, then the
 * launcher activity), prints the screen and its privacy popup, agrees, and prints the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartKnowMuch {

    @Test
    public void start() throws Exception {
        KnowMuchServer server = KnowMuchServer.start(0);
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so views are laid out
            // and any dialog shown in those steps already exists.
            Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
            print(welcome.getClass().getSimpleName(), welcome.getWindow().getDecorView());
            // If the welcome screen showed no dialog, popup is null and the next line throws.
            Dialog popup = ShadowDialog.getLatestDialog();
            print("privacy popup", popup.getWindow().getDecorView());

            popup.findViewById(R.id.tv_privacy_aggregate).performClick();
            welcome.findViewById(R.id.welcome_skip).performClick();
            // Robolectric only records the started intent and does not launch the activity, so it
            // is built by hand on the next line.
            Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Waits at most 50 rounds of 100 ms, about 5 s, for the power text. The sleep gives
            // the OkHttp thread time to answer, and idling the main looper runs what it posted;
            // after 50 rounds the page is printed anyway.
            for (int i = 0; i < 50 && ((TextView) main.findViewById(R.id.home_power_value)).getText().length() == 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            print(main.getClass().getSimpleName(), main.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(String title, View root) {
        System.out.println("=== " + title);
        printTexts(root);
    }

    /**
     * Walks the tree depth-first and prints each visible non-empty text in child order; a skipped
     * view skips its whole subtree, and buttons print too since they are TextViews.
     */
    private static void printTexts(View view) {
        // off-screen pages of the tab pager are laid out but not on screen
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
