/*
 * Collects feedback text and an optional contact from two inputs and posts them, with the app
 * name, to the feedback endpoint. The save click reads both inputs into fields, and submitFeedback
 * sends those fields, so the click must fill them first. The close icon finishes the page. The
 * page closes itself only when the server replies with code 200.
 */
package com.vellelin.snail.knowmuch.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.base.BaseResModel;
import com.vellelin.snail.adp.utils.AppUtil;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.NetworkCallBack;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.R;

import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView ivClose;
    private TextView tvSave;
    private EditText etContent;
    private EditText etContact;

    /**
     * 反馈内容
     */
    private String content;
    private String contact;

    public FeedBackActivity() {
    }

    @Override
    protected void initView() {
        ivClose = findViewById(R.id.feedback_close);
        ivClose.setOnClickListener(this);

        tvSave = findViewById(R.id.feedback_save);
        tvSave.setOnClickListener(this);

        etContent = findViewById(R.id.feedback_input_content);
        etContact = findViewById(R.id.feedback_contact_input);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both controls and dispatches on the view id.
        if (v.getId() == R.id.feedback_close) {
            finish();
        }

        if (v.getId() == R.id.feedback_save) {
            // 输入内容
            content = etContent.getText().toString();
            // An empty description stops here with a prompt; the contact may be empty and is sent
            // as it is.
            if (TextUtils.isEmpty(content)) {
                showToast("请描述一下您要反馈的内容");
                return;
            }
            contact = etContact.getText().toString();
            // 提交反馈的信息
            submitFeedback();
        }
    }

    private void submitFeedback() {
        Map<String, Object> params = CommonRequest.getBasicParams(FeedBackActivity.this);
        params.put("suggestion", content);
        params.put("appName", AppUtil.getAppName(FeedBackActivity.this));
        params.put("contact", contact);
        new HttpUtil().post("https://app.server.example/api/common/feedback", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String result) {
                // Toasts and finish run on the UI thread through runOnUiThread.
                runOnUiThread(() -> {
                    // An empty body shows the failure toast and still goes through the parsing
                    // below.
                    if (TextUtils.isEmpty(result)) {
                        showToast("提交失败，请检查网络并重试！");
                    }
                    BaseResModel res = ResParserUtil.getResModel(result);
                    // Any other code, or a body that does not parse, leaves the page open with the
                    // input kept and no further message.
                    if (res != null && res.getCode() == 200) {
                        showToast("提交成功!");
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                runOnUiThread(() -> showToast("网络异常，请稍后重试!"));
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_feedback;
    }
}
