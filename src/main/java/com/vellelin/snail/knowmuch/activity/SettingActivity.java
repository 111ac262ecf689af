/*
 * Settings menu with a back icon and four rows, each of which opens its own screen. A single
 * onClick handles every view by comparing ids. A new row needs both a listener registration in
 * initView and a matching branch in onClick.
 */
package com.vellelin.snail.knowmuch.activity;

import android.view.View;
import android.widget.ImageView;

import com.allen.library.SuperTextView;
import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.knowmuch.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields, but after initView they are only used to register this activity as their
     * click listener.
     */
    private SuperTextView itemVersionInfo;
    private SuperTextView itemUserDeal;
    private SuperTextView itemPrivacy;
    private SuperTextView itemAuthMgr;

    @Override
    protected void initView() {
        ImageView ivSetBack = findViewById(R.id.setting_back);
        ivSetBack.setOnClickListener(this);
        itemVersionInfo = findViewById(R.id.setting_version_info);
        itemVersionInfo.setOnClickListener(this);
        itemUserDeal = findViewById(R.id.setting_user_deal);
        itemUserDeal.setOnClickListener(this);
        itemPrivacy = findViewById(R.id.setting_privacy);
        itemPrivacy.setOnClickListener(this);
        itemAuthMgr = findViewById(R.id.setting_auth_manager);
        itemAuthMgr.setOnClickListener(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct, so only one branch fires per click even though the checks are
        // separate ifs.
        if (v.getId() == R.id.setting_back) {
            finish();
        }
        if (v.getId() == R.id.setting_version_info) {  // 版本信息
            // All four rows open their target screen through startActivityNoFinish, passing only
            // the activity class.
            startActivityNoFinish(VersionInfoActivity.class);
        }
        if (v.getId() == R.id.setting_privacy) {  // 隐私政策
            startActivityNoFinish(PrivacyPolicyActivity.class);
        }
        if (v.getId() == R.id.setting_user_deal) {  // 用户协议
            startActivityNoFinish(UserDealActivity.class);
        }
        if (v.getId() == R.id.setting_auth_manager) {  // 授权管理
            startActivityNoFinish(UserAuthMgrActivity.class);
        }
    }
}
