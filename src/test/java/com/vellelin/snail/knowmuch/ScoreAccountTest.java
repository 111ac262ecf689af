/*
 * Drives the score screen against the test server. The first test gives a new user a province and
 * a very high score, then checks the stored score, the own-rank field and the first province row.
 * The score screen is opened only once LocalSpUtil holds the posted score. The second test cuts
 * the network and checks the placeholder rank, the toast and the empty list. It then puts a parsed
 * reply straight into the list's adapter to check how a fractional total is shown.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.activity.*;
import com.vellelin.snail.knowmuch.adapter.RankAdapter;
import com.vellelin.snail.knowmuch.model.ProvinceRank;

import org.junit.Test;

public class ScoreAccountTest extends AppTest {

    @Test
    public void showsLocalScoreOwnRankAndProvinceRanking() throws Exception {
        String id = user();
        // far above any other test's score, in a province no other test picks (西藏 is 26)
        post("/api/passport/update/province", "userId=" + id + "&province=26");
        // The score must beat every other user's, so that the own rank reads 1 and this province
        // heads the province list.
        post("/api/question/update/property", "userId=" + id + "&power=10&score=9999999");
        start(MainActivity.class);
        waitFor(() -> LocalSpUtil.getScore().equals("9999999"));

        Activity score = start(ScoreAccountActivity.class);
        assertEquals("9999999", text(score, R.id.score_info_value));
        waitFor(() -> text(score, R.id.score_info_rank).equals("1"));
        RecyclerView list = score.findViewById(R.id.score_rank_list);
        waitFor(() -> list.getChildCount() > 0);
        // A row's text is province, total and rank, each followed by a newline.
        assertEquals("西藏\n9999999\n1\n", texts(list.getChildAt(0)));
    }

    @Test
    public void failedRequestShowsPlaceholderRankAndToast() throws Exception {
        offline();
        Activity score = start(ScoreAccountActivity.class);
        // Without a reply, the rank field keeps its placeholder instead of a number, and the list
        // gets no rows.
        waitFor(() -> text(score, R.id.score_info_rank).equals("第N名"));
        assertEquals("网络异常，请稍后重试!", getTextOfLatestToast());
        RecyclerView list = score.findViewById(R.id.score_rank_list);
        assertEquals(0, list.getChildCount());

        // a total's decimals stay, only a trailing ".0" goes
        String ranks = "{\"code\":200,\"data\":[{\"province\":\"北京\",\"total\":95.05,\"rank\":1}]}";
        ((RankAdapter) list.getAdapter()).setList(ResParserUtil.parseRes(ranks, ProvinceRank.class));
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("北京\n95.05\n1\n", texts(list.getChildAt(0)));
    }
}
