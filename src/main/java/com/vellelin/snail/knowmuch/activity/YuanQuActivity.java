/*
 * Requests one random study text for a fixed libId and fills the title, author, content and
 * explanation views; the switch button repeats the same request. getData shows the spinner before
 * sending, and both callbacks hide it on the UI thread. A reply that cannot be parsed produces the
 * same toast as a network failure, and the previous text stays on screen in both cases.
 */
package com.vellelin.snail.knowmuch.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.module.immersion.ImmersionBar;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.NetworkCallBack;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.model.KmStudyModel;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Map;

public class YuanQuActivity extends BaseActivity {

    private SpinKitView spinKitView;
    private TextView tvSwitch;
    private TextView tvTitle;
    private TextView tvAuthor;
    private TextView tvContent;
    private TextView tvExplain;
    protected View statusBarView;
    /**
     * Sent as the libId request parameter on every call to getData.
     */
    private static final int LIB_ID = 3;

    @Override
    protected int initLayout() {
        return R.layout.activity_yuanqu;
    }

    @Override
    protected void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }
        final ImageView ivBack = findViewById(R.id.study_yq_back);
        ivBack.setOnClickListener(view -> finish());
        tvSwitch = findViewById(R.id.study_yq_switch);
        // Reloads through the same getData path used on first display.
        tvSwitch.setOnClickListener(view -> getData());
        spinKitView = findViewById(R.id.spin_kit);
        tvTitle = findViewById(R.id.study_yq_title);
        tvAuthor = findViewById(R.id.study_yq_author);
        tvContent = findViewById(R.id.study_yq_content);
        tvExplain = findViewById(R.id.study_yq_explain);
        getData();
    }

    private void getData() {
        // Shown before the request goes out; both onSuccess and onFailure hide it, so every
        // finished request leaves the spinner gone.
        spinKitView.setVisibility(View.VISIBLE);
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        params.put("libId", LIB_ID);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post("https://app.sample-host.example/api/study/random/content", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    spinKitView.setVisibility(View.GONE);
                    KmStudyModel data = ResParserUtil.parseObjRes(result, KmStudyModel.class);
                    if (data == null) {
                        showToast("网络异常，请稍后重试!");
                        return;
                    }
                    tvTitle.setText(data.getName());
                    tvAuthor.setText(data.getAuthor());
                    tvContent.setText(handleContent(data.getContent()));
                    // The explanation gets a fixed bracketed label and a line break in front of
                    // the intro text.
                    tvExplain.setText("【翻译】\n" + data.getIntro());
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                runOnUiThread(() -> {
                    spinKitView.setVisibility(View.GONE);
                    showToast("网络异常，请稍后重试!");
                });
            }
        });
    }

    /**
     * Inserts a blank line after each ideographic full stop so every sentence begins its own
     * paragraph; for example "A。B。" becomes "A。\n\nB。\n\n". Null or empty content is returned
     * unchanged, which keeps replace from being called on null.
     */
    private String handleContent(String content) {
        if (TextUtils.isEmpty(content))
            return content;
        return content.replace("。", "。\n\n");
    }
}
