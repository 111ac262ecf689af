/*
 * Shows the installed version name at once, then fills in the store version and update notes from
 * a POST request. The success callback posts both parsing and view updates through runOnUiThread.
 * A failed request or an unparsable reply leaves those two fields as the layout defines them, with
 * nothing shown to the user.
 */
package com.vellelin.snail.knowmuch.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.utils.AppUtil;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.NetworkCallBack;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.model.VersionInfo;

import java.util.Map;

public class VersionInfoActivity extends BaseActivity {

    private TextView tvCurVersion;
    private TextView tvStoreVersion;
    private TextView tvUpdateContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_app_version;
    }

    @Override
    protected void initView() {
        ImageView ivBack = findViewById(R.id.version_info_back);
        ivBack.setOnClickListener(view -> finish());
        tvCurVersion = findViewById(R.id.current_version_value);
        tvCurVersion.setText(AppUtil.getAppVersionName(this));
        tvStoreVersion = findViewById(R.id.store_version_value);
        tvUpdateContent = findViewById(R.id.store_version_update);
        getVersionInfo();
    }

    private void getVersionInfo() {
        // Sends only the shared basic parameters; this screen adds no fields of its own.
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post("https://app.sample-host.example/api/common/version/info", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    VersionInfo version = ResParserUtil.parseObjRes(result, VersionInfo.class);
                    // A null parse result leaves both store fields unchanged.
                    if(version==null)
                        return;
                    tvStoreVersion.setText(version.getStoreVersion());
                    tvUpdateContent.setText(version.getContent());
                });
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
