/*
 * Checks that the main screen's bottom tabs and its ViewPager stay in step. Tab icons are compared
 * by resource id, and the tab titles must sit inside the bar and not be white. A drag across the
 * pager must not change the page. Tapping a tab must move the pager, and setting the pager must
 * select the tab.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.vellelin.snail.knowmuch.activity.MainActivity;

import org.junit.Test;

public class MainTabsTest extends AppTest {

    /**
     * Reads each tab icon's drawable resource id, so selected and unselected states can be
     * compared as arrays.
     */
    private static int[] icons(CommonTabLayout tabs) {
        int[] out = new int[tabs.getTabCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = shadowOf(tabs.getIconView(i).getDrawable()).getCreatedFromResId();
        }
        return out;
    }

    @Test
    public void tabsAndPagerFollowEachOtherAndSwipesDoNothing() {
        MainActivity main = start(MainActivity.class);
        CommonTabLayout tabs = main.findViewById(R.id.main_tablayout);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        // At start only the first tab shows its selected icon.
        assertArrayEquals(new int[]{R.mipmap.ic_tab_answer_selected, R.mipmap.ic_tab_study_unselected, R.mipmap.ic_tab_mine_unselected}, icons(tabs));
        int[] bar = new int[2], title = new int[2];
        tabs.getLocationInWindow(bar);
        for (int i = 0; i < 3; i++) {
            TextView tv = tabs.getTitleView(i);
            tv.getLocationInWindow(title);
            // without native graphics a line of text measures next to nothing: its size stands for its height
            float bottom = title[1] + Math.max(tv.getHeight(), tv.getTextSize());
            // Each title's top and estimated bottom must fall within the bar's vertical extent.
            assertTrue(tv.getText() + " lies within the bar", title[1] >= bar[1] && bottom <= bar[1] + tabs.getHeight());
            assertNotEquals("white on the white bar", Color.WHITE, tv.getCurrentTextColor());
        }

        // a leftward drag over 5/6 of the width: a plain ViewPager goes to page 1
        long t = SystemClock.uptimeMillis();
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of w/12 each cover 10w/12, which is 5/6 of the width, ending near the left
            // edge.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - i * w / 12, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y, 0));
        // The page stays at 0, so the drag is ignored.
        assertEquals(0, pager.getCurrentItem());

        tapTab(main, 2);
        // Tapping the third tab moves the pager to page 2 and switches the icons.
        assertEquals(2, pager.getCurrentItem());
        assertArrayEquals(new int[]{R.mipmap.ic_tab_answer_unselected, R.mipmap.ic_tab_study_unselected, R.mipmap.ic_tab_mine_selected}, icons(tabs));

        pager.setCurrentItem(1);
        // Setting the pager moves the tab selection the other way.
        assertEquals(1, tabs.getCurrentTab());
        assertArrayEquals(new int[]{R.mipmap.ic_tab_answer_unselected, R.mipmap.ic_tab_study_selected, R.mipmap.ic_tab_mine_unselected}, icons(tabs));
    }
}
