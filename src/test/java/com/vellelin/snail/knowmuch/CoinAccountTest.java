/*
 * Checks the coin account screen against KnowMuchServer. userWithAds gets a user, posts one ad
 * reward notice per requested ad to the server, and stores an openId locally so that cash-out can
 * be attempted. The first test follows the balance and ad progress into one successful cash-out
 * and one refused cash-out. The second steps through the payout choices, each of which sets an ad
 * target, and shows that an unmet target stops cash-out before any request is sent.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.knowmuch.activity.*;

import org.junit.Test;

import knowmuch.server.KnowMuchServer;

public class CoinAccountTest extends AppTest {

    private static String userWithAds(int ads) throws Exception {
        String id = user();
        for (int i = 0; i < ads; i++) {
            // Each notice counts one watched ad; in these tests 11 notices leave 3300 coins and 10
            // leave 3000.
            post("/api/km/ad/reward/notify", "userId=" + id);
        }
        LocalSpUtil.setOpenId("wx_test");
        return id;
    }

    private static void pick(Activity coin, int cell) throws Exception {
        RecyclerView grid = coin.findViewById(R.id.item_cash_out_type).findViewById(R.id.view_grid_choice_rv);
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(cell).performClick();
    }

    @Test
    public void showsCoinsAndAdProgressThenCashesOutAndRefreshesTheBalance() throws Exception {
        String id = userWithAds(11);
        KnowMuchServer server = server();
        start(MainActivity.class);
        // The home screen stores the coin balance, which the coin screen shows as soon as it
        // starts without waiting.
        waitFor(() -> LocalSpUtil.getGoldCoin().equals("3300"));

        Activity coin = start(CoinAccountActivity.class);
        assertEquals("3300", text(coin, R.id.coin_account_coin_value));
        // 3300 coins show as 0.330元; in the other test, 12345 coins show as 1.235元.
        assertEquals("0.330元", text(coin, R.id.coin_account_balance_value));
        // 11 watched ads against the starting target of 10.
        waitFor(() -> text(coin, R.id.cash_out_progress_label).equals("11/10"));

        coin.findViewById(R.id.cash_out_btn).performClick();
        waitFor(() -> "提现成功，已扣除3000金币".equals(getTextOfLatestToast()));
        waitFor(() -> text(coin, R.id.coin_account_balance_value).equals("0.03元"));
        // Cashing out deducts 3000 coins, leaving 300 both on the server and locally.
        assertEquals("300", server.user(id).get("coin"));
        assertEquals("300", LocalSpUtil.getGoldCoin());

        // the balance refresh after this answer fails: the user stays signed in
        coin.findViewById(R.id.cash_out_btn).performClick();
        // Waiting first lets the second cash-out reach the server, which refuses it; going offline
        // then makes only the later balance refresh fail.
        awaitCalls();
        offline();
        waitFor(() -> "金币余额不足".equals(getTextOfLatestToast()));
        settle();
        // A failed refresh keeps the stored user id.
        assertEquals(id, LocalSpUtil.getUserId());
    }

    @Test
    public void choicesSetTheAdTargetWhichGatesCashOut() throws Exception {
        String id = userWithAds(10);
        // The balance is set only locally, and the screen shows the local value.
        LocalSpUtil.setGoldCoin("12345");
        Activity coin = start(CoinAccountActivity.class);
        assertEquals("1.235元", text(coin, R.id.coin_account_balance_value));
        waitFor(() -> text(coin, R.id.cash_out_progress_label).equals("10/10"));

        int[] targets = {20, 40, 10};
        for (int i = 0; i < 3; i++) {
            // Cells 1, 2 and 0 are tapped in turn, giving targets of 20, 40 and 10; cell 0 matches
            // the starting target.
            pick(coin, (i + 1) % 3);
            assertEquals("10/" + targets[i], text(coin, R.id.cash_out_progress_label));
            assertEquals("当天累计看视频广告" + targets[i] + "次", text(coin, R.id.tv_cash_out_content));
        }
        // Cell 2 sets a target of 40 against 10 watched ads, so cash-out is not allowed.
        pick(coin, 2);
        coin.findViewById(R.id.cash_out_btn).performClick();
        settle();  // a sent request would be refused by the server with its own message
        assertEquals("还不满足提现条件！", getTextOfLatestToast());
        // The server still holds the 3000 coins from the ten notices.
        assertEquals("3000", server().user(id).get("coin"));

        coin.findViewById(R.id.coin_account_video_reward).performClick();
        assertEquals("单纯获取金币!", getTextOfLatestToast());
    }
}
