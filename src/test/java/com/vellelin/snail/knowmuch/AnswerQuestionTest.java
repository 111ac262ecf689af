/*
 * Plays through the answering screen. open() starts the home screen, waits for its power of 10 to
 * arrive from the server, taps a difficulty button and builds the answer activity it requested. It
 * then waits for a batch of four question pages in the ViewFlipper. The helpers find the visible
 * page, locate the right choice from the adapter data, tap a choice and return the result popup's
 * text, or read a choice's mark as "backgroundResId,flagVisible". The tests cover scoring per
 * mode, power use, choice marking, reloading a batch after the last page, and the no-power popup.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.knowmuch.activity.AnswerQuestionActivity;
import com.vellelin.snail.knowmuch.activity.MainActivity;
import com.vellelin.snail.knowmuch.adapter.ChoiceAdapter;
import com.vellelin.snail.knowmuch.model.QuestionItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import knowmuch.server.KnowMuchServer;

public class AnswerQuestionTest extends AppTest {

    /**
     * Set by open() and used by the tests to read the user's stored values back from the server.
     */
    private KnowMuchServer server;

    private Activity open(int button) throws Exception {
        server = server();
        Activity main = start(MainActivity.class);
        // A shown power of 10 means the new user has been fetched, which must happen before a
        // challenge starts.
        waitFor(() -> "10".equals(text(main, R.id.home_power_value)));
        main.findViewById(button).performClick();
        Activity answer = startNext(main);
        // Each batch fills the flipper with four question pages.
        waitFor(() -> flipper(answer).getChildCount() == 4);
        return answer;
    }

    private static ViewFlipper flipper(Activity a) {
        return a.findViewById(R.id.answer_question_container);
    }

    // Robolectric's ViewAnimator shadow keeps its index through removeAllViews: find the visible child.
    private static View shown(Activity a) {
        // If no child is visible, getChildAt runs past the end and returns null, so the test fails
        // with a NullPointerException instead of looping forever.
        for (int i = 0; ; i++) if (flipper(a).getChildAt(i).getVisibility() == View.VISIBLE) return flipper(a).getChildAt(i);
    }

    private static RecyclerView choices(Activity a) {
        return shown(a).findViewById(R.id.item_question_choices);
    }

    private static int rightChoice(Activity a) {
        List<QuestionItem.QuestionChoice> data = ((ChoiceAdapter) choices(a).getAdapter()).getData();
        // A choice with getChoiceRight() of 1 is the right one; a list with none makes get throw
        // once the index passes its end.
        for (int i = 0; ; i++) if (data.get(i).getChoiceRight() == 1) return i;
    }

    private static View choice(Activity a, int i) throws Exception {
        RecyclerView rv = choices(a);
        // Choice rows are bound on the looper, so the wait lasts until position i has a view
        // holder.
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String tap(Activity a, int i) throws Exception {
        choice(a, i).performClick();
        // Tapping a choice opens the result popup, and its visible text is returned for the score
        // checks.
        return texts(latestDialog().getWindow().getDecorView());
    }

    private static String mark(Activity a, int i) throws Exception {
        View v = choice(a, i);
        // Joins the background's resource id and the flag's visibility; the second test expects
        // "0,false" for a choice that is left unmarked.
        return shadowOf(v.findViewById(R.id.item_question_layout).getBackground()).getCreatedFromResId() + ","
                + (v.findViewById(R.id.item_question_answer_flag).getVisibility() == View.VISIBLE);
    }

    private static void next() {
        // The next button lives in the result popup, so a choice must already have been tapped.
        latestDialog().findViewById(R.id.btn_next_question).performClick();
    }

    @Test
    public void hardFromHomeRightAnswerScoresThreeAndNextShowsNextQuestion() throws Exception {
        Activity a = open(R.id.home_hard_btn);
        assertEquals("困难模式", text(a, R.id.answer_question_title));
        int right = rightChoice(a);
        String popup = tap(a, right);
        assertTrue(popup, popup.contains("恭喜你答对了!") && popup.contains("积分 +3"));
        assertEquals(R.drawable.bg_choice_right + ",true", mark(a, right));
        // A right answer in hard mode gives 3 points and uses one power: 10 becomes 9, both stored
        // and shown.
        assertEquals("3,9,9", LocalSpUtil.getScore() + "," + LocalSpUtil.getPower() + "," + text(a, R.id.tv_power_value));
        String id = LocalSpUtil.getUserId();
        // The server copy is updated by a request, so the test waits for it.
        waitFor(() -> "9".equals(server.user(id).get("power")) && "3".equals(server.user(id).get("score")));
        next();
        assertSame(flipper(a).getChildAt(1), shown(a));
    }

    @Test
    public void wrongMarksBothScoresZeroLaterTapsIgnoredEasyRightScoresOne() throws Exception {
        Activity a = open(R.id.home_easy_btn);
        // With four choices these are two distinct wrong indexes: for example, right = 3 gives
        // wrong = 0 and other = 1.
        int right = rightChoice(a), wrong = (right + 1) % 4, other = (right + 2) % 4;
        String popup = tap(a, wrong);
        assertTrue(popup, popup.contains("很遗憾你答错了!") && popup.contains("积分 +0"));
        assertEquals(R.drawable.bg_choice_wrong + ",true", mark(a, wrong));
        // A wrong tap marks the tapped choice as wrong and also reveals the right one.
        assertEquals(R.drawable.bg_choice_right + ",true", mark(a, right));
        Dialog dialog = latestDialog();
        tap(a, other);
        // Once a question is answered, further taps open no new popup and leave the choice
        // unmarked.
        assertSame(dialog, latestDialog());
        assertEquals("0,false", mark(a, other));
        assertEquals("0,9", LocalSpUtil.getScore() + "," + text(a, R.id.tv_power_value));

        next();
        popup = tap(a, rightChoice(a));
        assertTrue(popup, popup.contains("恭喜你答对了!") && popup.contains("积分 +1"));
        // Easy mode gives 1 point, and a second answer takes power from 9 to 8.
        assertEquals("1,8", LocalSpUtil.getScore() + "," + LocalSpUtil.getPower());
    }

    @Test
    public void refusedBatchHidesTheSpinner() throws Exception {
        server();
        // Built directly with hard_type 3 rather than from a home button; the test expects no
        // pages for it but needs the spinner hidden anyway.
        Activity a = Robolectric.buildActivity(AnswerQuestionActivity.class, new Intent().putExtra("hard_type", 3)).setup().get();
        waitFor(() -> a.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        assertEquals(0, flipper(a).getChildCount());
    }

    @Test
    public void afterLastLoadsNewBatchFailureToastsNoPowerPopupCloses() throws Exception {
        Activity a = open(R.id.home_easy_btn);
        View first = flipper(a).getChildAt(0);
        // The first three pages are answered with choice 0, right or wrong, so the fourth page is
        // shown next.
        for (int q = 0; q < 3; q++) {
            tap(a, 0);
            next();
        }
        assertSame(flipper(a).getChildAt(3), shown(a));
        // Going offline before leaving the last page makes the new batch request fail.
        offline();
        tap(a, 0);
        next();
        waitFor(() -> "网络异常，请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
        // A failed reload keeps the old pages: child 0 is still the first view.
        assertSame(first, flipper(a).getChildAt(0));

        // server() points HttpUtil back at the running server.
        server();
        tap(a, 0);
        next();
        // A successful reload replaces all four pages, so child 0 becomes a new view.
        waitFor(() -> flipper(a).getChildAt(0) != first && flipper(a).getChildCount() == 4);
        assertSame(flipper(a).getChildAt(0), shown(a));

        // One power is left, so this answer spends the last of it.
        LocalSpUtil.setPower(1);
        tap(a, 0);
        assertEquals("0", text(a, R.id.tv_power_value));
        next();
        Dialog popup = latestDialog();
        // With power at 0, next shows the no-power popup instead of the next page.
        assertTrue(texts(popup.getWindow().getDecorView()).contains("体力已不足，明天再来吧!"));
        popup.findViewById(R.id.tv_finish_train).performClick();
        // The popup's finish button closes the answering screen.
        assertTrue(a.isFinishing());
    }
}
