/*
 * Runs the real launch path for a first start. It resolves the launcher activity from the package
 * manager, builds it with the launch intent and checks that the privacy popup is showing. Agreeing
 * must mark the notice as read and set the WeChat API object. After that, the skip button must
 * lead to MainActivity with its three tabs.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.knowmuch.activity.MainActivity;
import com.vellelin.snail.knowmuch.weixin.WxApiMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsPrivacyPopupThenAgreeLeadsToTheTabs() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.vellelin.snail.knowmuch");
        // The launcher class is read from the manifest instead of being named, so the test follows
        // whichever activity the app declares as its entry.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof KnowMuchApplication);

        // nothing has initialised WeChat's API in this run yet: only the agreement does it on a first start
        Field api = WxApiMgr.class.getDeclaredField("iwxapi");
        api.setAccessible(true);
        // Clearing the singleton's field by reflection means the later assertNotNull can only pass
        // if the agree click set it.
        api.set(WxApiMgr.getInstance(), null);
        Dialog popup = latestDialog();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getWindow().getDecorView()).contains("你可阅读《隐私政策》和《用户协议》了解详细信息"));

        popup.findViewById(R.id.tv_privacy_aggregate).performClick();
        assertTrue(LocalSpUtil.getPrivacyRead());
        assertNotNull(WxApiMgr.getInstance().getIwxapi());
        welcome.findViewById(R.id.welcome_skip).performClick();
        Activity main = startNext(welcome);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(texts(main.findViewById(R.id.main_tablayout)).matches("(?s)答题\n学习\n我的\n"));
    }
}
