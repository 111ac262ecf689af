/*
 * Checks the home screen. Opening it fetches a new user, and the server's values are stored
 * locally. Its easy and hard buttons start the answering screen with hard_type 1 or 2. Each tap,
 * including one blocked by zero power, is logged on the server as an action carrying the page
 * name, the difficulty type and the user's id.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.knowmuch.activity.AnswerQuestionActivity;
import com.vellelin.snail.knowmuch.activity.MainActivity;

import org.junit.Test;

import java.util.Map;

import knowmuch.server.KnowMuchServer;

public class HomeTest extends AppTest {

    /**
     * Set by home() and read by waitForAction to look up the logged actions.
     */
    private KnowMuchServer server;

    private Activity home() throws Exception {
        server = server();
        Activity main = start(MainActivity.class);
        // The shown power of 10 marks the end of the user fetch.
        waitFor(() -> "10".equals(text(main, R.id.home_power_value)));
        return main;
    }

    private void waitForAction(int type) throws Exception {
        String id = LocalSpUtil.getUserId();
        // An action counts only if its page, its difficulty type and its user id all match.
        waitFor(() -> server.actions().stream().anyMatch(a -> "首页挑战".equals(a.get("page"))
                && ("难度类型:" + type).equals(a.get("detail")) && id.equals(a.get("userId"))));
    }

    @Test
    public void showFetchesNewUserAndButtonsStartEasyOrHardChallenge() throws Exception {
        Activity main = home();
        Map<String, Object> user = server.user(LocalSpUtil.getUserId());
        // The server keeps power as a string, while LocalSpUtil returns an int.
        assertEquals("10", user.get("power"));
        assertEquals(10, LocalSpUtil.getPower());
        assertEquals("0", LocalSpUtil.getScore());
        assertEquals(user.get("nickName"), LocalSpUtil.getNickName());

        // The easy button is expected to send hard_type 1 and the hard button 2.
        int type = 1;
        for (int button : new int[]{R.id.home_easy_btn, R.id.home_hard_btn}) {
            main.findViewById(button).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(AnswerQuestionActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("hard_type", 0));
            waitForAction(type++);
        }
    }

    @Test
    public void withNoPowerTapShowsPopupInsteadOfStartingButIsStillLogged() throws Exception {
        Activity main = home();
        // Set after home() has finished the fetch, so the fetched power cannot overwrite it.
        LocalSpUtil.setPower(0);
        main.findViewById(R.id.home_hard_btn).performClick();
        // With no power, the tap starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog popup = latestDialog();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getWindow().getDecorView()).contains("体力已不足，明天再来吧!"));
        // The blocked tap is still logged as a hard challenge.
        waitForAction(2);
        popup.findViewById(R.id.tv_finish_train).performClick();
        // Finishing from this popup only closes it; the home screen stays.
        assertTrue(!popup.isShowing() && !main.isFinishing());
    }
}
