/*
 * Shows one random classical quotation. initView resets the immersion bar, wires the back and
 * switch controls, shows the spinner and calls getData. getData posts the basic parameters with
 * libId 5 and writes the parsed content and source into two labels. Each tap on the switch label
 * repeats the request and replaces both labels; the spinner is hidden on either outcome, and later
 * taps do not show it again.
 */
package com.vellelin.snail.knowmuch.activity;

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
 * clz: 古籍名言详情页面
 * 类别：古籍名言 libId为 5
 */
public class GuJiMingYanActivity extends BaseActivity {

    // 古籍名言 libId 为5
    private static final int LIB_ID = 5;

    private TextView tvContent;
    private TextView tvSource;
    private TextView tvSwitch;

    private SpinKitView spinKitView;

    // statusBar view
    protected View statusBarView;

    @Override
    protected void initView() {
        resetImmersionBar();

        statusBarView = findViewById(R.id.status_bar_view);
        // The placeholder is optional, so the immersion call only runs when the layout has it.
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }

        ImageView ivBack = findViewById(R.id.study_gj_back);
        ivBack.setOnClickListener(view -> finish());

        tvSwitch = findViewById(R.id.study_gj_switch);
        tvSwitch.setOnClickListener(view -> getData());

        spinKitView = findViewById(R.id.spin_kit);
        spinKitView.setVisibility(View.VISIBLE);

        tvContent = findViewById(R.id.study_gj_content);
        tvSource = findViewById(R.id.study_gj_source);
        // 获取数据
        getData();
    }

    private void getData() {
        Map<String, Object> paramsMap = CommonRequest.getBasicParams(this);
        paramsMap.put("libId", LIB_ID);
        new HttpUtil().post("https://app.server.example/api/study/random/content", paramsMap, new NetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    // The spinner is hidden before parsing, so a response that does not parse
                    // still stops it.
                    spinKitView.setVisibility(View.GONE);
                    KmStudyModel model = ResParserUtil.parseObjRes(response, KmStudyModel.class);
                    // When parsing yields null, the previous quotation stays and only a toast
                    // appears.
                    if (model == null) {
                        showToast("网络异常，请稍后重试!");
                        return;
                    }
                    tvContent.setText(model.getContent());

                    // The source comes from the author field and follows its heading on the same
                    // line.
                    tvSource.setText("【来源出处】" + model.getAuthor());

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

    @Override
    protected int initLayout() {
        return R.layout.activity_guji;
    }

}
