/*
 * Shows one random item from content library 2: its title, author and body text. getData posts
 * libId to the random content endpoint and shows a spinner while waiting. On success it fills the
 * three text views. The switch button calls getData again to fetch another item.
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

public class SongCiActivity extends BaseActivity {

    /**
     * Sent as "libId" so the server picks from library 2; TangShiActivity sends 1 to the same
     * endpoint.
     */
    private static final int LIB_ID = 2;

    protected View statusBarView;
    private TextView tvSwitch;
    private SpinKitView spinKitView;
    private TextView tvTitle;
    private TextView tvAuthor;
    private TextView tvContent;

    @Override
    protected void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        // The status bar view may be absent from the layout, so ImmersionBar is applied only when
        // it is found.
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }

        ImageView ivBack = findViewById(R.id.study_sc_back);
        ivBack.setOnClickListener(v -> finish());

        tvSwitch = findViewById(R.id.study_sc_switch);
        // Each tap sends a fresh request, and the text views show whichever response is handled
        // last.
        tvSwitch.setOnClickListener(v -> getData());

        spinKitView = findViewById(R.id.spin_kit);
        tvTitle = findViewById(R.id.study_sc_title);
        tvAuthor = findViewById(R.id.study_sc_author);
        tvContent = findViewById(R.id.study_sc_content);

        // Loads the first item right away, so the screen never waits for a tap.
        getData();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_songci;
    }

    private void getData() {
        // The spinner is shown before the request, and both callbacks hide it before doing
        // anything else.
        spinKitView.setVisibility(View.VISIBLE);
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        params.put("libId", LIB_ID);
        new HttpUtil().post("https://app.example/api/study/random/content", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    spinKitView.setVisibility(View.GONE);
                    KmStudyModel model = ResParserUtil.parseObjRes(response, KmStudyModel.class);
                    // A null parse covers empty or malformed responses; the previously shown item
                    // stays on screen.
                    if (model == null) {
                        showToast("网络异常，请稍后重试!");
                        return;
                    }
                    // 标题
                    tvTitle.setText(model.getName());
                    // 作者
                    tvAuthor.setText(model.getAuthor());
                    // 内容
                    tvContent.setText(handleContent(model.getContent()));
                });
            }

            @Override
            public void onFailure(String error) {
                runOnUiThread(() -> {
                    spinKitView.setVisibility(View.GONE);
                    showToast("网络异常，请稍后重试!");
                });
            }
        });
    }

    /**
     * Adds a blank line after each full stop so each sentence becomes its own paragraph: "甲。乙。"
     * becomes "甲。\n\n乙。\n\n". Null or empty content is returned unchanged.
     */
    private String handleContent(String content) {
        if (TextUtils.isEmpty(content)) return content;
        return content.replace("。", "。\n\n");
    }
}
