/*
 * Checks the settings screens under Robolectric: the contact text and back button, and each
 * settings row starting its own activity. It also checks that the two web pages load their address
 * and hide their progress bar, and that the permissions screen lists its rows and opens the
 * system's app-details page. Starts are read from the shadow's queue of started activities; the
 * new screens are never run.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.vellelin.snail.knowmuch.activity.ContactUsActivity;
import com.vellelin.snail.knowmuch.activity.PrivacyPolicyActivity;
import com.vellelin.snail.knowmuch.activity.SettingActivity;
import com.vellelin.snail.knowmuch.activity.UserAuthMgrActivity;
import com.vellelin.snail.knowmuch.activity.UserDealActivity;
import com.vellelin.snail.knowmuch.activity.VersionInfoActivity;

import org.junit.Test;

public class SettingScreensTest extends AppTest {

    @Test
    public void contactUsShowsTextAndBackCloses() {
        Activity contact = start(ContactUsActivity.class);
        assertTrue(texts(contact.getWindow().getDecorView()).contains("进入“意见反馈”提交，并留下您的联系方式"));
        contact.findViewById(R.id.contact_us_back).performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void settingRowsOpenTheirScreensAndBackCloses() {
        Activity setting = start(SettingActivity.class);
        // rows and screens are parallel arrays. The row at index i must start the screen at the
        // same index, so both need the same order and length.
        int[] rows = {R.id.setting_version_info, R.id.setting_user_deal, R.id.setting_privacy, R.id.setting_auth_manager};
        Class<?>[] screens = {VersionInfoActivity.class, UserDealActivity.class, PrivacyPolicyActivity.class, UserAuthMgrActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes intents from the queue in order, so each click is
            // checked before the next row is tapped.
            assertEquals(screens[i].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        setting.findViewById(R.id.setting_back).performClick();
        assertTrue(setting.isFinishing());
    }

    /**
     * Shared check for a page made of a web view and a progress bar. It asserts the last URL the
     * view loaded, then calls the page's WebChromeClient directly. At progress 99 the bar must
     * still be visible; at 100 it must be gone.
     */
    private static void checkPage(Class<? extends Activity> clazz, int webId, int barId, String url) {
        Activity page = start(clazz);
        WebView web = page.findViewById(webId);
        View bar = page.findViewById(barId);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 99);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void policyAndDealPagesLoadTheirAddressAndHideProgressAtTheEnd() {
        checkPage(PrivacyPolicyActivity.class, R.id.privacy_webview, R.id.privacy_progress, "https://app.example/know_privacy.html");
        checkPage(UserDealActivity.class, R.id.user_deal_webview, R.id.user_deal_progress, "https://app.sample-host.example/know_deal.html");
    }

    @Test
    public void authManagerListsAssetRowsAndFooterOpensAppDetails() {
        Activity auth = start(UserAuthMgrActivity.class);
        // texts joins every text under the list, each followed by a newline, so the footer's
        // label, 去系统设置, comes last.
        assertEquals("网络\n访问服务器获取题目和学习内容\n网络状态\n判断当前网络类型\n去系统设置\n", texts(auth.findViewById(R.id.app_auth_rv)));
        auth.findViewById(R.id.layout_goto_setting).performClick();
        Intent intent = shadowOf(auth).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data URI names this app's own package, so the settings page opens on this app's
        // details.
        assertEquals("package:com.vellelin.snail.knowmuch", intent.getDataString());
    }
}
