/*
 * Checks three shared helpers. It covers DateUtil's formatting, parsing and weekday names around a
 * leap day. It covers SPService storing strings, numbers, maps, lists and null, reading them back
 * after its cache is cleared, and the defaults its getters give for missing keys. It also covers
 * the basic request parameters CommonRequest builds from the app, the stored user id and the
 * active network.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.DateUtil;
import com.vellelin.snail.adp.utils.SPService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.LocalDate;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class UtilitiesTest extends AppTest {

    @Test
    public void dateUtilFormatsParsesAndNamesWeekdays() {
        // GregorianCalendar counts months from 0, so month 1 is February and this is the same day
        // as LocalDate.of(2024, 2, 29).
        Date date = new GregorianCalendar(2024, 1, 29, 13, 5, 9).getTime();
        LocalDate day = LocalDate.of(2024, 2, 29);
        assertEquals("2024-02-29 13:05:09", DateUtil.parseDate(date, DateUtil.YMDHMS_SEP));
        assertEquals(day.atTime(13, 5, 9), DateUtil.parseDateTime("2024-02-29 13:05:09", DateUtil.YMDHMS_SEP));
        assertEquals(day, DateUtil.parseDate("20240229", DateUtil.YMD_NOSEP));
        assertEquals(day, DateUtil.date2LocalDate(date));
        assertNull(DateUtil.date2LocalDate(null));
        assertEquals("20240229", DateUtil.getDateStr(day, DateUtil.YMD_NOSEP));
        // Passes only if YMD_SEP formats as yyyy-MM-dd, the form LocalDate.toString prints.
        assertEquals(LocalDate.now().toString(), DateUtil.getTodayStr(DateUtil.YMD_SEP));
        assertEquals(LocalDate.now().toString(), DateUtil.getCurTimeStr(DateUtil.YMD_SEP));
        // 2024-02-29 is a Thursday and 2024-03-03 is a Sunday.
        assertEquals("星期四", DateUtil.dateToWeek("2024-02-29"));
        assertEquals("星期日", DateUtil.dateToWeek("2024-03-03"));
    }

    @Test
    public void spServiceStoresValuesBeyondItsCache() throws Exception {
        SPService.putString("s", "text");
        SPService.putBoolean("b", true);
        // 1L << 40 is larger than any int, so a long that was cut to an int on the way would not
        // read back equal.
        SPService.putLong("l", 1L << 40);
        SPService.putInt("i", -7);
        SPService.put("o", Map.of("id", 3));
        SPService.put("list", List.of(3, 4));
        SPService.put("n", null);
        // Clearing the cache means each read below must come from the stored values and not from
        // what the puts just cached.
        clearSpCache();
        assertEquals("text", SPService.getString("s"));
        assertTrue(SPService.getBoolean("b", false));
        assertEquals(1L << 40, SPService.getLong("l", 0));
        assertEquals(-7, SPService.getInt("i", 0));
        assertEquals(3, SPService.get("o", Map.class).get("id"));
        assertEquals(List.of(3, 4), SPService.getList("list", Integer.class));
        assertNull(SPService.get("n", Map.class));
        // For missing keys, getList gives null and getString without a default gives the empty
        // string; the other getters give the default passed in.
        assertNull(SPService.getList("x", Map.class));
        assertEquals("", SPService.getString("x1"));
        assertEquals("d", SPService.getString("x2", "d"));
        assertTrue(SPService.getBoolean("x3", true));
        assertEquals(4L, SPService.getLong("x4", 4L));
        assertEquals(5, SPService.getInt("x5", 5));
    }

    @Test
    public void basicParamsCarryAppUserAndNetwork() {
        var app = RuntimeEnvironment.getApplication();
        LocalSpUtil.setUserId("u42");
        Map<String, Object> params = CommonRequest.getBasicParams(app);
        // retainAll keeps only the keys checked here, so any other parameters the builder adds
        // don't break the map equality.
        params.keySet().retainAll(List.of("system", "verCode", "pkgName", "userId", "channel", "network"));
        assertEquals(Map.of("system", "android", "verCode", 1000, "pkgName", "com.vellelin.snail.knowmuch",
                "userId", "u42", "channel", 103, "network", "mobile"), params);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network gives "wifi". With no active network, the value is "mobile"
        // again, the same as for the test's default network above.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        assertEquals("wifi", CommonRequest.getBasicParams(app).get("network"));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("mobile", CommonRequest.getBasicParams(app).get("network"));
    }
}
