/*
 * Shows one random idiom entry. initView wires the back and switch controls, shows the spinner and
 * calls getData right away. getData posts the basic request parameters plus libId 4 and fills the
 * content, pinyin, meaning, source and example labels from the parsed KmStudyModel. Each tap on
 * the switch label repeats the same request and overwrites the labels. The spinner is hidden on
 * success and on failure, and later taps do not show it again.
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

/**
 * clz: 成语学习详情页面
 */
public class ChengYuActivity extends BaseActivity {

    // 成语学习 libId 为4
    private static final int LIB_ID = 4;

    private TextView tvContent;
    private TextView tvPinYin;
    private TextView tvExplain;
    private TextView tvSwitch;
    private TextView tvSource;
    private TextView tvExample;

    private SpinKitView spinKitView;

    // statusBar view
    protected View statusBarView;

    @Override
    protected void initView() {
        // The status bar placeholder is optional in the layout, so the immersion call only runs
        // when the view exists.
        statusBarView = findViewById(R.id.status_bar_view);
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }

        ImageView ivBack = findViewById(R.id.study_cy_back);
        ivBack.setOnClickListener(view -> finish());

        tvSwitch = findViewById(R.id.study_cy_switch);
        tvSwitch.setOnClickListener(view -> getData());

        // Stays visible until the first response arrives; both callback branches hide it.
        spinKitView = findViewById(R.id.spin_kit);
        spinKitView.setVisibility(View.VISIBLE);

        tvContent = findViewById(R.id.study_cy_content);
        tvPinYin = findViewById(R.id.study_cy_pinyin);
        tvExplain = findViewById(R.id.study_cy_explain);
        tvSource = findViewById(R.id.study_cy_source);
        tvExample = findViewById(R.id.study_cy_example);

        // 获取数据
        getData();
    }

    private void getData() {
        Map<String, Object> paramsMap = CommonRequest.getBasicParams(this);
        paramsMap.put("libId", LIB_ID);
        new HttpUtil().post("https://app.server.example/api/study/random/content", paramsMap, new NetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                // Both callbacks post their view updates through runOnUiThread, so the labels are
                // only changed on the UI thread.
                runOnUiThread(() -> {
                    spinKitView.setVisibility(View.GONE);
                    KmStudyModel model = ResParserUtil.parseObjRes(response, KmStudyModel.class);
                    // When parsing yields null, the previous entry stays on screen and only a
                    // toast is shown.
                    if (model == null) {
                        showToast("网络异常，请稍后重试!");
                        return;
                    }
                    tvContent.setText(model.getContent());

                    // The pinyin is read from the name field and the source from the author field,
                    // each after a bracketed heading and a line break.
                    tvPinYin.setText("【拼音读音】\n" + model.getName());
                    tvExplain.setText("【释义】\n" + model.getIntro());
                    tvSource.setText("【出处】\n" + model.getAuthor());
                    tvExample.setText("【例句】\n" + model.getExample());
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                runOnUiThread(() -> {
                    spinKitView.setVisibility(View.GONE);
                    showToast("网络异常，请稍后重试!");
                });
            }
        });
    }

    /**
     * Puts a blank line after each full-width full stop, so "甲。乙。" becomes "甲。\n\n乙。\n\n"; null or
     * empty content is returned unchanged.
     */
    private String handleContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        return content.replace("。", "。\n\n");
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_chengyu;
    }

}
