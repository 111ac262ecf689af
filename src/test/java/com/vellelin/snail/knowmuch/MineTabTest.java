/*
 * Checks that the mine tab shows the nickname and score stored in LocalSpUtil and reads the score
 * again each time the tab is shown. Each of its six rows starts its own screen, and the started
 * activity's class is matched against the screen expected for that row.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.knowmuch.activity.AccountInfoActivity;
import com.vellelin.snail.knowmuch.activity.CoinAccountActivity;
import com.vellelin.snail.knowmuch.activity.ContactUsActivity;
import com.vellelin.snail.knowmuch.activity.FeedBackActivity;
import com.vellelin.snail.knowmuch.activity.MainActivity;
import com.vellelin.snail.knowmuch.activity.ScoreAccountActivity;
import com.vellelin.snail.knowmuch.activity.SettingActivity;

import org.junit.Test;

public class MineTabTest extends AppTest {

    @Test
    public void mineTabShowsStoredUserAndRowsOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        // set after start: a late answer to the home page's user request cannot overwrite them
        LocalSpUtil.setNickName("小明");
        LocalSpUtil.setScore("42");
        // Tab index 2 is the mine tab.
        tapTab(main, 2);
        assertEquals("小明", text(main, R.id.mine_nickname));
        assertEquals("积分数：42", text(main, R.id.mine_score_num));
        ImageView avatar = main.findViewById(R.id.mine_avatar);
        // The avatar shows the app logo.
        assertEquals(R.mipmap.km_logo, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // Leaving the tab and coming back must show the new score, so the tab does not keep the
        // old value.
        tapTab(main, 1);
        LocalSpUtil.setScore("43");
        tapTab(main, 2);
        assertEquals("积分数：43", text(main, R.id.mine_score_num));

        // Rows and screens are paired by index.
        int[] rows = {R.id.mine_account_info, R.id.mine_score_info, R.id.mine_gold_info, R.id.mine_contact_us, R.id.mine_feedback, R.id.mine_setting};
        Class<?>[] screens = {AccountInfoActivity.class, ScoreAccountActivity.class, CoinAccountActivity.class, ContactUsActivity.class, FeedBackActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Each click records one intent, which is taken here, so the next row is checked on
            // its own.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
