/*
 * Shows the user's nickname, avatar and score, and links six menu rows to account, score, coin,
 * contact, feedback and settings screens. The profile is read from LocalSpUtil each time the
 * screen becomes visible, using values HomeFragment stores after its profile request. This screen
 * makes no network call of its own.
 */
package com.vellelin.snail.knowmuch.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.vellelin.snail.adp.base.BaseFragment;
import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.module.immersion.ImmersionBar;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.activity.AccountInfoActivity;
import com.vellelin.snail.knowmuch.activity.CoinAccountActivity;
import com.vellelin.snail.knowmuch.activity.ContactUsActivity;
import com.vellelin.snail.knowmuch.activity.FeedBackActivity;
import com.vellelin.snail.knowmuch.activity.ScoreAccountActivity;
import com.vellelin.snail.knowmuch.activity.SettingActivity;

/**
 * Acts as the single click listener for all six menu rows and tells them apart by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    protected View statusBarView;

    private SuperTextView itemAccountInfo;
    private SuperTextView itemScoreInfo;
    private SuperTextView itemGoldInfo;
    private SuperTextView itemContactUs;
    private SuperTextView itemFeedBack;
    private SuperTextView itemSetting;

    private ImageView ivPortrait;
    private TextView tvNickName;
    private TextView tvScoreNum;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View rootView) {

        statusBarView = rootView.findViewById(R.id.status_bar_view);

        // Layouts without a status_bar_view skip the status bar setup.
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }

        // Each row registers this fragment as its listener, so any new row also needs a branch in
        // onClick.
        itemAccountInfo = rootView.findViewById(R.id.mine_account_info);
        itemAccountInfo.setOnClickListener(this);
        itemScoreInfo = rootView.findViewById(R.id.mine_score_info);
        itemScoreInfo.setOnClickListener(this);
        itemGoldInfo = rootView.findViewById(R.id.mine_gold_info);
        itemGoldInfo.setOnClickListener(this);
        itemContactUs = rootView.findViewById(R.id.mine_contact_us);
        itemContactUs.setOnClickListener(this);
        itemFeedBack = rootView.findViewById(R.id.mine_feedback);
        itemFeedBack.setOnClickListener(this);
        itemSetting = rootView.findViewById(R.id.mine_setting);
        itemSetting.setOnClickListener(this);

        tvNickName = rootView.findViewById(R.id.mine_nickname);
        ivPortrait = rootView.findViewById(R.id.mine_avatar);
        tvScoreNum = rootView.findViewById(R.id.mine_score_num);
    }

    @Override
    protected void initData() {}

    @Override
    public void onVisible() {
        super.onVisible();
        // Reading from storage on every onVisible picks up changes saved by other screens since
        // this one was last shown.
        tvNickName.setText(LocalSpUtil.getNickName());
        // Glide loads the stored avatar into ivPortrait and shows km_logo while the image loads.
        Glide.with(ivPortrait).load(LocalSpUtil.getAvatar()).placeholder(R.mipmap.km_logo).into(ivPortrait);

        // The stored score is placed after a label through the %s placeholder.
        tvScoreNum.setText(String.format("积分数：%s", LocalSpUtil.getScore()));
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs on distinct ids, so at most one branch runs. Each branch
        // logs the action first, then opens its activity.
        if (view.getId() == R.id.mine_account_info) {
            uploadUserAction("我的页面", "点击","查看账户信息");
            Intent intent = new Intent();
            intent.setClass(getActivity(), AccountInfoActivity.class);
            startActivity(intent);
        }

        if (view.getId() == R.id.mine_score_info) {
            uploadUserAction("我的页面", "点击","查看积分排名");
            Intent intent = new Intent();
            intent.setClass(getActivity(), ScoreAccountActivity.class);
            startActivity(intent);
        }

        if (view.getId() == R.id.mine_gold_info) {
            uploadUserAction("我的页面", "点击","查看金币账户");
            Intent intent = new Intent();
            intent.setClass(getActivity(), CoinAccountActivity.class);
            startActivity(intent);
        }

        if (view.getId() == R.id.mine_contact_us) {
            uploadUserAction("我的页面", "点击","企图联系我们");
            Intent intent = new Intent();
            intent.setClass(getActivity(), ContactUsActivity.class);
            startActivity(intent);
        }

        if (view.getId() == R.id.mine_feedback) {
            uploadUserAction("我的页面", "点击","查看意见反馈");
            Intent intent = new Intent();
            intent.setClass(getActivity(), FeedBackActivity.class);
            startActivity(intent);
        }

        if (view.getId() == R.id.mine_setting) {
            uploadUserAction("我的页面", "点击","查看app设置");
            Intent intent = new Intent();
            intent.setClass(getActivity(), SettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //初始化沉浸式
    @Override
    public void initImmersionBar() {
        // Sets dark status bar text and a transparent navigation bar for this screen.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(true)
                .keyboardEnable(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.picture_color_transparent)
                .init();
    }
}
