/*
 * Checks the study tab of MainActivity. After switching to the second tab, the library grid must
 * have three columns and list five libraries in a fixed order, and each cell must start its own
 * study screen.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.snail.knowmuch.activity.ChengYuActivity;
import com.vellelin.snail.knowmuch.activity.GuJiMingYanActivity;
import com.vellelin.snail.knowmuch.activity.MainActivity;
import com.vellelin.snail.knowmuch.activity.SongCiActivity;
import com.vellelin.snail.knowmuch.activity.TangShiActivity;
import com.vellelin.snail.knowmuch.activity.YuanQuActivity;

import org.junit.Test;

public class StudyGridTest extends AppTest {

    @Test
    public void studyTabShowsFiveLibrariesEachOpeningItsScreen() {
        MainActivity main = start(MainActivity.class);
        // Index 1 is the second tab, 学习, in the tab order that StartTest checks.
        tapTab(main, 1);
        RecyclerView grid = main.findViewById(R.id.study_lib_rv);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("唐诗\n宋词\n元曲\n成语\n古籍名言\n", texts(grid));
        // screens follows the grid's order, so cell i must start screens[i]; a new library needs
        // an entry in both places.
        Class<?>[] screens = {TangShiActivity.class, SongCiActivity.class, YuanQuActivity.class, ChengYuActivity.class, GuJiMingYanActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
