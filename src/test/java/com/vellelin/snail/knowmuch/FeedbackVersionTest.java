/*
 * Checks that the feedback screen sends what was typed, refuses empty content before sending, and
 * stays open when the send fails. Also checks that the version screen shows the installed version
 * and then the store version with its notes once they arrive from KnowMuchServer.
 */
package com.vellelin.snail.knowmuch;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.shadows.ShadowToast.shownToastCount;

import android.app.Activity;
import android.widget.EditText;

import com.vellelin.snail.knowmuch.activity.*;

import org.junit.Test;

import java.util.Map;

public class FeedbackVersionTest extends AppTest {

    @Test
    public void feedbackIsSentWithContactAndAppName() throws Exception {
        // The server is set before the screen starts so the send reaches it.
        server();
        Activity feedback = start(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_input_content)).setText("希望多些宋词题");
        ((EditText) feedback.findViewById(R.id.feedback_contact_input)).setText("qq 12345");
        feedback.findViewById(R.id.feedback_save).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功!", getTextOfLatestToast());
        // The server keeps feedback from every test, so the entry is found by its suggestion text.
        Map<String, String> sent = server().feedback().stream()
                .filter(f -> f.get("suggestion").equals("希望多些宋词题")).findFirst().get();
        assertEquals("qq 12345", sent.get("contact"));
        // The app name is added by the screen; it is not typed by the user.
        assertEquals("知多少", sent.get("appName"));
    }

    @Test
    public void emptyFeedbackIsRefusedUnsentAndAFailedSendKeepsTheScreen() throws Exception {
        // Offline from the start, so any request that gets sent would end in the network toast.
        offline();
        Activity feedback = start(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_contact_input)).setText("qq 12345");
        feedback.findViewById(R.id.feedback_save).performClick();
        settle();  // a sent request would fail and toast the network error
        assertEquals("请描述一下您要反馈的内容", getTextOfLatestToast());
        // A single toast shows the refusal came before any request.
        assertEquals(1, shownToastCount());

        ((EditText) feedback.findViewById(R.id.feedback_input_content)).setText("题目太少");
        feedback.findViewById(R.id.feedback_save).performClick();
        // With content filled in, the request is sent and fails, and the screen stays open.
        waitFor(() -> "网络异常，请稍后重试!".equals(getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void versionInfoShowsInstalledThenStoreVersion() throws Exception {
        server();
        Activity version = start(VersionInfoActivity.class);
        // The installed version shows at once, while the store version and its notes come later
        // from the server.
        assertEquals("1.0.0", text(version, R.id.current_version_value));
        waitFor(() -> text(version, R.id.store_version_value).equals("1.0.1"));
        assertEquals("1. 新增古籍名言学习库\n2. 优化答题体验\n3. 修复已知问题", text(version, R.id.store_version_update));
    }
}
