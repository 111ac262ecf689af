/*
 * Drives the account screens under Robolectric against KnowMuchServer. Each test first gets a user
 * through user(), which leaves the user's id in LocalSpUtil. It then checks what the screens show,
 * what they send, and what ends up both on the server and in local preferences. The first test
 * follows the info screen into the nickname screen and the province dialog. The other two cover
 * saving a nickname and refusing a blank or unsendable one.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.shadows.ShadowToast.shownToastCount;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.knowmuch.activity.*;

import org.junit.Test;

import knowmuch.server.KnowMuchServer;

public class AccountTest extends AppTest {

    @Test
    public void accountInfoShowsTheServerUserAndSendsThePickedProvince() throws Exception {
        String id = user();
        KnowMuchServer server = server();
        Activity info = start(AccountInfoActivity.class);
        // The uid arrives from the server after the screen starts, so the looper runs until it
        // shows; only then is the nickname comparison meaningful.
        waitFor(() -> text(info, R.id.account_info_uid_value).equals(server.user(id).get("uid")));
        assertEquals(server.user(id).get("nickName"), text(info, R.id.account_info_name_value));

        info.findViewById(R.id.account_info_name_value).performClick();
        // The click only records an intent; startNext builds the requested activity, and the check
        // is that it is the nickname screen.
        assertEquals(ModifyNickActivity.class, startNext(info).getClass());

        info.findViewById(R.id.account_info_province_value).performClick();
        Dialog popup = latestDialog();
        RecyclerView list = popup.findViewById(R.id.province_list);
        // The province rows appear after the dialog opens, and child 2 must exist before it can be
        // clicked.
        waitFor(() -> list.getChildCount() > 2);
        list.getChildAt(2).performClick();
        popup.findViewById(R.id.province_select_confirm).performClick();
        assertFalse(popup.isShowing());
        // The screen shows the picked province at once, before the server has it; the next line
        // waits for the server copy.
        assertEquals("河北", text(info, R.id.account_info_province_value));
        waitFor(() -> "河北".equals(server.user(id).get("province")));

        // A fresh info screen must show the saved province again, not just the value held by the
        // first screen.
        Activity again = start(AccountInfoActivity.class);
        waitFor(() -> text(again, R.id.account_info_province_value).equals("河北"));
    }

    @Test
    public void newNicknameIsSavedOnTheServerAndLocally() throws Exception {
        String id = user();
        String old = LocalSpUtil.getNickName();
        Activity nick = start(ModifyNickActivity.class);
        EditText input = nick.findViewById(R.id.modify_nick_input);
        // The input's hint carries the current nickname, captured before anything changes it.
        assertEquals(old, input.getHint().toString());

        input.setText("小蜗牛");
        nick.findViewById(R.id.modify_nick_save).performClick();
        // The screen finishes only once the save has been answered, so waiting on isFinishing
        // waits for the request.
        waitFor(nick::isFinishing);
        assertEquals("修改成功", getTextOfLatestToast());
        assertEquals("小蜗牛", server().user(id).get("nickName"));
        assertEquals("小蜗牛", LocalSpUtil.getNickName());
    }

    @Test
    public void blankNicknameIsRefusedUnsentAndAFailedSaveKeepsTheOldOne() throws Exception {
        user();
        String old = LocalSpUtil.getNickName();
        // Going offline before the screen starts makes any request that does get sent fail with
        // the network toast.
        offline();
        Activity nick = start(ModifyNickActivity.class);
        EditText input = nick.findViewById(R.id.modify_nick_input);
        // Both the empty string and a string of spaces count as blank.
        for (String blank : new String[]{"", "   "}) {
            input.setText(blank);
            nick.findViewById(R.id.modify_nick_save).performClick();
            settle();  // a sent request would fail and toast the network error
            assertEquals("请填写新昵称", getTextOfLatestToast());
        }
        // Exactly two toasts, one per blank attempt, prove that no network-error toast followed,
        // so nothing was sent.
        assertEquals(2, shownToastCount());

        input.setText("新名字");
        nick.findViewById(R.id.modify_nick_save).performClick();
        // A non-blank name is sent this time, and offline it fails.
        waitFor(() -> "网络异常，请稍后重试!".equals(getTextOfLatestToast()));
        // The failed save leaves the stored nickname unchanged and keeps the screen open.
        assertEquals(old, LocalSpUtil.getNickName());
        assertFalse(nick.isFinishing());
    }
}
