/*
 * Checks the five study screens against the test server's own data. SCREENS holds one row per
 * screen, expected() builds every text set the screen could show from the server's LIBRARIES
 * table, and shown() reads what the screen shows, in the same field order. The server chooses the
 * entry, so the tests only require the shown texts to match one of that library's entries. One
 * test checks that the switch button loads an entry again; the other checks that a failed switch
 * toasts and leaves the entry as it was.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.vellelin.snail.knowmuch.activity.ChengYuActivity;
import com.vellelin.snail.knowmuch.activity.GuJiMingYanActivity;
import com.vellelin.snail.knowmuch.activity.SongCiActivity;
import com.vellelin.snail.knowmuch.activity.TangShiActivity;
import com.vellelin.snail.knowmuch.activity.YuanQuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import knowmuch.server.KnowMuchServer;

public class StudyScreensTest extends AppTest {

    // screen, libId, switch, then field ids and texts: %1$s name, 2 author, 3 content, 4 intro, 5 example,
    // 6 content with a blank line after each 。
    private static final Object[][] SCREENS = {
            {TangShiActivity.class, 1, R.id.study_ts_switch, R.id.study_ts_title, "%1$s", R.id.study_ts_author, "%2$s",
                    R.id.study_ts_content, "%6$s"},
            {SongCiActivity.class, 2, R.id.study_sc_switch, R.id.study_sc_title, "%1$s", R.id.study_sc_author, "%2$s",
                    R.id.study_sc_content, "%6$s"},
            {YuanQuActivity.class, 3, R.id.study_yq_switch, R.id.study_yq_title, "%1$s", R.id.study_yq_author, "%2$s",
                    R.id.study_yq_content, "%6$s", R.id.study_yq_explain, "【翻译】\n%4$s"},
            {ChengYuActivity.class, 4, R.id.study_cy_switch, R.id.study_cy_content, "%3$s", R.id.study_cy_pinyin,
                    "【拼音读音】\n%1$s", R.id.study_cy_explain, "【释义】\n%4$s", R.id.study_cy_source, "【出处】\n%2$s",
                    R.id.study_cy_example, "【例句】\n%5$s"},
            {GuJiMingYanActivity.class, 5, R.id.study_gj_switch, R.id.study_gj_content, "%3$s", R.id.study_gj_source,
                    "【来源出处】%2$s"}};

    /**
     * Starting at index 3 and stepping by 2 picks only the field ids and skips their format
     * strings. Each text ends with '\|', so a TangShi row gives title\|author\|content\|, in the
     * same form expected() builds.
     */
    private static String shown(Activity a, Object[] screen) {
        StringBuilder out = new StringBuilder();
        for (int i = 3; i < screen.length; i += 2) out.append(text(a, (int) screen[i])).append('|');
        return out.toString();
    }

    // The screen's texts for each entry the server holds for its libId.
    private static List<String> expected(Object[] screen) throws Exception {
        // LIBRARIES is private to the server, so it is read by reflection. It is indexed by libId
        // minus 1, and each entry's elements are read as name, author, content, intro and example.
        Field field = KnowMuchServer.class.getDeclaredField("LIBRARIES");
        field.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (String[] e : ((String[][][]) field.get(null))[(int) screen[1] - 1]) {
            StringBuilder s = new StringBuilder();
            // Starting at index 4 picks the format strings, in the same order shown() reads the
            // fields.
            for (int i = 4; i < screen.length; i += 2)
                s.append(String.format((String) screen[i], e[0], e[1], e[2], e[3], e[4], e[2].replace("。", "。\n\n"))).append('|');
            out.add(s.toString());
        }
        return out;
    }

    private static Activity open(Object[] screen) throws Exception {
        server();
        Activity a = start(((Class<?>) screen[0]).asSubclass(Activity.class));
        List<String> entries = expected(screen);
        waitFor(() -> entries.contains(shown(a, screen)));
        return a;
    }

    @Test
    public void eachShowsAnEntryOfItsLibraryAndSwitchLoadsAnother() throws Exception {
        for (Object[] screen : SCREENS) {
            Activity a = open(screen);
            List<String> entries = expected(screen);
            ((TextView) a.findViewById((int) screen[3])).setText("");
            a.findViewById((int) screen[2]).performClick();
            waitFor(() -> entries.contains(shown(a, screen)));
        }
    }

    @Test
    public void failedSwitchToastsAndKeepsTheEntry() throws Exception {
        for (Object[] screen : SCREENS) {
            Activity a = open(screen);
            String entry = shown(a, screen);
            // Counting toasts before the click lets the wait tell a new toast from one shown
            // earlier in the loop.
            int toasts = ShadowToast.shownToastCount();
            // Going offline only after the entry is shown makes only the switch request fail.
            offline();
            a.findViewById((int) screen[2]).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("网络异常，请稍后重试!", ShadowToast.getTextOfLatestToast());
            assertEquals(entry, shown(a, screen));
        }
    }
}
