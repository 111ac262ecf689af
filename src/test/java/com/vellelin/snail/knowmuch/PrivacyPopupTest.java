/*
 * Checks the welcome screen. On a first start it shows a privacy popup whose two links open the
 * policy pages. Back does not dismiss it, and closing it ends the app without opening MainActivity
 * or storing consent. Agreeing starts a countdown on the skip label that reaches 0 and opens
 * MainActivity once. Once consent is stored, no popup appears, and skip opens MainActivity once
 * even though the countdown still runs.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.knowmuch.activity.MainActivity;
import com.vellelin.snail.knowmuch.activity.PrivacyPolicyActivity;
import com.vellelin.snail.knowmuch.activity.UserDealActivity;
import com.vellelin.snail.knowmuch.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPopupTest extends AppTest {

    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void linksOpenTheirPagesAndCloseEndsWithoutMain() {
        Activity welcome = start(WelcomeActivity.class);
        // On a first start the privacy popup is the latest dialog.
        Dialog popup = latestDialog();
        Spanned content = (Spanned) ((TextView) popup.findViewById(R.id.tv_privacy_content)).getText();
        // Exactly two clickable spans are expected, in text order.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        String[] titles = {"《隐私政策》", "《用户协议》"};
        Class<?>[] pages = {PrivacyPolicyActivity.class, UserDealActivity.class};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            // Each span covers exactly its link title.
            assertEquals(titles[i], content.subSequence(content.getSpanStart(links[i]), content.getSpanEnd(links[i])).toString());
            links[i].onClick(welcome.getWindow().getDecorView());
            assertEquals(pages[i].getName(), next(welcome));
        }

        popup.onBackPressed();
        // Back does not dismiss the popup, so the user must choose.
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.tv_privacy_close).performClick();
        assertFalse(popup.isShowing());
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Closing records no consent, so the popup shows again on the next start.
        assertFalse(LocalSpUtil.getPrivacyRead());
    }

    @Test
    public void agreeThenCountdownOpensMainOnce() throws Exception {
        Activity welcome = start(WelcomeActivity.class);
        List<String> shown = new ArrayList<>();
        ((TextView) welcome.findViewById(R.id.welcome_skip)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        latestDialog().findViewById(R.id.tv_privacy_aggregate).performClick();
        // waitFor runs delayed tasks, so the countdown advances to its end.
        waitFor(welcome::isFinishing);
        // the timer stops at 0: no "-1s" tick, no second start
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        // Exactly three ticks, from 2 down to 0.
        assertArrayEquals(new String[]{"2s 跳过", "1s 跳过", "0s 跳过"}, shown.toArray());
        assertEquals(MainActivity.class.getName(), next(welcome));
        // MainActivity is started only once.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void laterStartShowsNoPopupAndSkipOpensMainOnce() throws Exception {
        LocalSpUtil.setPrivacyRead(true);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity welcome = controller.get();
        // With consent stored, no dialog is shown.
        assertNull(latestDialog());
        welcome.findViewById(R.id.welcome_skip).performClick();
        assertEquals(MainActivity.class.getName(), next(welcome));
        // the countdown's last tick, after the skip and before destroy, opens no second MainActivity
        Thread.sleep(3200);
        // Runs the countdown's remaining tasks, which are due after the skip.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // The activity goes through the rest of its lifecycle so that it ends inside this test.
        controller.pause().stop().destroy();
    }
}
