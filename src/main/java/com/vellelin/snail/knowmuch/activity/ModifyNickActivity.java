/*
 * Lets the user change their nickname. The input shows the current name as its hint, and Save
 * checks the trimmed text before saveNickName posts it with the common request parameters. Only a
 * parsed response with code 200 updates the locally stored nickname and closes the screen, so
 * other screens that read LocalSpUtil then see the new name.
 */
package com.vellelin.snail.knowmuch.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.base.BaseResModel;
import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.NetworkCallBack;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.utils.MaxTextLengthFilterUtils;

import java.util.Map;

public class ModifyNickActivity extends BaseActivity implements View.OnClickListener {

    private EditText etInput;
    /**
     * Set in onClick just before saveNickName runs; it is read both for the request and when the
     * result is stored.
     */
    private String nickName;

    @Override
    protected void initView() {
        ImageView ivBack = findViewById(R.id.modify_nick_back);
        ivBack.setOnClickListener(this);
        etInput = findViewById(R.id.modify_nick_input);
        etInput.setHint(LocalSpUtil.getNickName());
        // The filter receives the limit 9 and the message to show when the input goes over that
        // limit.
        etInput.setFilters(new InputFilter[]{new MaxTextLengthFilterUtils(9, "昵称最长8个字符")});
        TextView tvSave = findViewById(R.id.modify_nick_save);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_modify_nick;
    }

    @Override
    public void onClick(View v) {
        // The two ids are distinct, so at most one of these branches runs per click.
        if (v.getId() == R.id.modify_nick_back) {
            finish();
        }
        if (v.getId() == R.id.modify_nick_save) {
            // Trimming makes input that is only spaces count as empty, so it is rejected with a
            // toast.
            nickName = etInput.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                showToast("请填写新昵称");
                return;
            }
            saveNickName();
        }
    }

    private void saveNickName() {
        // Starts from the shared base parameters and adds the new name under "nickName".
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        params.put("nickName", nickName);
        new HttpUtil().post("https://app.example/api/passport/modify/nick", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                // UI work is posted with runOnUiThread because the callback is not assumed to
                // arrive on the main thread.
                runOnUiThread(() -> {
                    if (TextUtils.isEmpty(response)) {
                        showToast("修改昵称失败！");
                    }
                    BaseResModel resModel = ResParserUtil.getResModel(response);
                    // A null model or any code other than 200 leaves the screen open so the user
                    // can try again.
                    if (resModel != null && resModel.getCode() == 200) {
                        showToast("修改成功");

                        LocalSpUtil.setNickName(nickName);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // On failure the screen only shows a toast and stays open, so Save can be pressed
                // again.
                runOnUiThread(() -> showToast("网络异常，请稍后重试!"));
            }
        });
    }
}
