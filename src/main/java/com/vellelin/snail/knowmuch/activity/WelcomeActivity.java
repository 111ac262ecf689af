/*
 * Splash screen that first checks a stored privacy-consent flag. If consent was already given, the
 * countdown starts at once; otherwise a popup opens that can only be closed through its own
 * buttons. Agreeing stores the flag, runs app initialization and starts the same countdown, while
 * closing finishes the activity. The countdown ticks each second on a Timer, updates the skip
 * label on the UI thread and opens MainActivity at zero; a skip tap opens it sooner, and onDestroy
 * cancels the timer.
 */
package com.vellelin.snail.knowmuch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.module.immersion.ImmersionBar;
import com.vellelin.snail.knowmuch.KnowMuchApplication;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.widget.CustomPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {

    private TextView tvSkip;
    private BasePopupView popupView;
    /**
     * A java.util.Timer cannot be scheduled again after cancel, and the task can be scheduled only
     * once, so doAfterAgreePrivacy must run at most once per instance.
     */
    private final Timer timer = new Timer();
    /**
     * Seconds left; each tick decrements before showing the value, so the label reads 2s, 1s, 0s,
     * and navigation happens on the third tick, about three seconds after scheduling.
     */
    private int duration = 3;
    protected View statusBarView;

    @Override
    protected int initLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        resetImmersionBar();
        statusBarView = findViewById(R.id.status_bar_view);
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }
        boolean privacy = LocalSpUtil.getPrivacyRead();
        if (privacy) {
            doAfterAgreePrivacy();
        } else {
            // Touches outside the popup and back presses are both disabled, so the user must pick
            // close or agree; the field is read inside the callbacks to dismiss it.
            popupView = new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(false)
                    .asCustom(new CustomPopupView(this, new CustomPopupView.OnPopClickListener() {
                        @Override
                        public void onClose() {
                            popupView.dismiss();
                            finish();
                        }

                        @Override
                        public void onAgree() {
                            LocalSpUtil.setPrivacyRead(true);
                            // App initialization is triggered here only on first consent; the
                            // already-accepted branch does not call it in this class.
                            KnowMuchApplication.getInstance().initApp();
                            popupView.dismiss();
                            doAfterAgreePrivacy();
                        }
                    })).show();
        }
    }

    private void doAfterAgreePrivacy() {
        // The first tick comes after one second, then one each second. tvSkip is assigned after
        // scheduling, which works because each tick posts to the UI thread and so runs after
        // initView returns.
        timer.schedule(task, 1000, 1000);
        tvSkip = findViewById(R.id.welcome_skip);
        tvSkip.setOnClickListener(view -> goToMainActivity());
    }

    private void goToMainActivity() {
        // A skip tap and the last tick may both come before onDestroy stops the timer.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
        // 设置activity进入时的动画
        overridePendingTransition(R.anim.activity_anim_in, R.anim.activity_anim_out);
    }

    /**
     * run executes on the Timer's background thread, so the decrement, the label update and the
     * navigation are all posted to the UI thread.
     */
    private final TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                duration--;
                tvSkip.setText(duration + "s 跳过");
                if (duration < 1) {
                    // Stops further ticks before leaving, so no later tick decrements past zero.
                    timer.cancel();
                    goToMainActivity();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops new ticks if the user leaves early, for example through back.
        timer.cancel();
    }
}
