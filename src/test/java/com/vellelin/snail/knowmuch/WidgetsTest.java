/*
 * Checks five custom views, each built inside a bare Activity. It covers the rank image's medal
 * and texts, the three-cell level chooser, the rectangles the progress bar draws, and the province
 * popup's rule for confirming. It also covers the nickname input's eight-character limit and its
 * toast.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.vellelin.snail.knowmuch.activity.ModifyNickActivity;
import com.vellelin.snail.knowmuch.widget.GridChoiceView;
import com.vellelin.snail.knowmuch.widget.ProvincePopupView;
import com.vellelin.snail.knowmuch.widget.RankImageView;
import com.vellelin.snail.knowmuch.widget.RectProgress;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WidgetsTest extends AppTest {

    @Test
    public void rankImageShowsMedalOfTopThreeOnly() {
        Activity host = start(Activity.class);
        RankImageView view = new RankImageView(host);
        host.setContentView(view);
        ImageView medal = view.findViewById(R.id.view_rank_type);
        int[] medals = {R.mipmap.ic_rank_golden, R.mipmap.ic_rank_silver, R.mipmap.ic_rank_bronze};
        // Math.min clamps rank 4 to index 2. After rank 4 the image still shows the bronze medal
        // set for rank 3, so a rank above 3 sets no medal of its own.
        for (int rank = 1; rank <= 4; rank++) {
            view.setViewPortrait("", "nick" + rank, "9" + rank, rank);
            assertEquals(medals[Math.min(rank, 3) - 1], shadowOf(medal.getDrawable()).getCreatedFromResId());
        }
        // Only the last call's nickname and score appear as text: nick4, and 94 from "9" plus the
        // rank.
        assertEquals("nick4\n94\n", texts(view));
    }

    @Test
    public void gridChoiceSelectsOneCellAndReportsLevel() {
        Activity host = start(Activity.class);
        GridChoiceView grid = new GridChoiceView(host, null);
        host.setContentView(grid);
        List<Integer> levels = new ArrayList<>();
        grid.setListener(levels::add);
        RecyclerView cells = grid.findViewById(R.id.view_grid_choice_rv);
        // The first cell starts selected and reports nothing. A tap reports the cell index plus
        // one, so taps on cells 2 and 1 give levels 3 and 2.
        assertEquals("100", selected(cells));
        cells.getChildAt(2).performClick();
        assertEquals("001", selected(cells));
        cells.getChildAt(1).performClick();
        assertEquals("010", selected(cells));
        assertEquals(List.of(3, 2), levels);
    }

    private static String selected(RecyclerView cells) {
        // Idling the main looper lets the list rebind after a click before the selection states
        // are read.
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            out.append(cells.getChildAt(i).isSelected() ? 1 : 0);
        }
        return out.toString();
    }

    @Test
    public void rectProgressFillsShareOfWidth() {
        RectProgress bar = new RectProgress(start(Activity.class), null);
        bar.layout(0, 0, 100, 10);
        // With width 100 and progress 1 of max 4, the fill ends at 100 × 1 / 4 = 25, over a
        // full-width grey background. With max 0 the fill is empty.
        assertEquals("[0.0-100.0 ffe0e0e0, 0.0-25.0 ffff9800]", paint(bar, 4));
        assertEquals("[0.0-100.0 ffe0e0e0, 0.0-0.0 ffff9800]", paint(bar, 0));
    }

    /** The rectangles the bar draws, with their colours. */
    private static String paint(RectProgress bar, int max) {
        // setMax comes before setProgress, so the progress is measured against the new max.
        bar.setMax(max);
        bar.setProgress(1);
        List<String> rects = new ArrayList<>();
        // This Canvas only records drawRect calls, so the bar's result is read as the list of
        // rectangles and their colours.
        bar.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(left + "-" + right + " " + Integer.toHexString(paint.getColor()));
            }
        });
        return rects.toString();
    }

    @Test
    public void provincePopupConfirmsOnlyAPick() {
        Activity host = start(Activity.class);
        ProvincePopupView popup = new ProvincePopupView(host);
        List<String> picks = new ArrayList<>();
        popup.setListener((id, name) -> picks.add(id + name));
        new XPopup.Builder(host).asCustom(popup).show();
        ShadowLooper.idleMainLooper();
        RecyclerView list = popup.findViewById(R.id.province_list);
        // The list holds 34 provinces. Ids start at 1 in list order, so the third row, 河北, reports
        // id 3.
        assertEquals(34, list.getAdapter().getItemCount());
        assertTrue(texts(popup).startsWith("确定\n北京\n天津\n河北\n"));
        View confirm = popup.findViewById(R.id.province_select_confirm);
        // Confirming with nothing picked neither calls the listener nor closes the popup.
        confirm.performClick();
        assertTrue(picks.isEmpty());
        assertTrue(latestDialog().isShowing());
        list.getChildAt(2).performClick();
        confirm.performClick();
        assertEquals(List.of("3河北"), picks);
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void nickFilterCutsPastEightWithToast() {
        EditText input = start(ModifyNickActivity.class).findViewById(R.id.modify_nick_input);
        input.setText("一二三四五六七八");
        // Replacing two characters keeps the length at eight, so the edit passes without a toast.
        input.getText().replace(0, 2, "甲乙");
        assertEquals("甲乙三四五六七八", input.getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
        // A ninth character is refused whole, and the length-limit toast is shown.
        input.append("九");
        assertEquals("甲乙三四五六七八", input.getText().toString());
        assertEquals("昵称最长8个字符", ShadowToast.getTextOfLatestToast());
        input.setText("一二三四五六");
        // Inserting four letters into six characters would make ten. Only the first two fit,
        // giving 一二三AB四五六, and this is the second toast.
        input.getText().insert(3, "ABCD");
        assertEquals("一二三AB四五六", input.getText().toString());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
