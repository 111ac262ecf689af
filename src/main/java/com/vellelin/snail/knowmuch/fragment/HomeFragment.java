/*
 * Shows the home screen's power count and two challenge buttons, easy and hard. Each time the
 * screen becomes visible, it fetches the user's profile and stores it through LocalSpUtil. A
 * challenge opens AnswerQuestionActivity with the chosen difficulty, unless stored power is 0, in
 * which case a blocking alert is shown instead. EventBus power refresh events update both the
 * stored power and the label. The registration made in initView is paired with unregistration in
 * onDestroy.
 */
package com.vellelin.snail.knowmuch.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellelin.snail.adp.base.BaseFragment;
import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.module.immersion.ImmersionBar;
import com.vellelin.snail.adp.module.passport.UserModel;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.NetworkCallBack;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.activity.AnswerQuestionActivity;
import com.vellelin.snail.knowmuch.constant.EventEnum;
import com.vellelin.snail.knowmuch.constant.NoticeEvent;
import com.vellelin.snail.knowmuch.constant.QuestionConstants;
import com.vellelin.snail.knowmuch.widget.AlertPopupView;
import com.lxj.xpopup.XPopup;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    protected View statusBarView;


    private TextView tvPower;
    private LinearLayout btnEasy, btnHard;



    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initView(View rootView) {

        // The guard keeps a repeated initView from registering twice, because EventBus throws if a
        // subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //初始化沉浸式栏
        statusBarView = rootView.findViewById(R.id.status_bar_view);
        // Layouts without a status_bar_view skip the status bar setup.
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }


        tvPower = rootView.findViewById(R.id.home_power_value);
        btnEasy = rootView.findViewById(R.id.home_easy_btn);
        // Both buttons share startChallenge and differ only in the difficulty constant, TYPE_EASY
        // (1) or TYPE_HARD (2).
        btnEasy.setOnClickListener((view) -> startChallenge(QuestionConstants.TYPE_EASY));
        btnHard = rootView.findViewById(R.id.home_hard_btn);
        btnHard.setOnClickListener((view) -> startChallenge(QuestionConstants.TYPE_HARD));

    }

    //开始挑战
    private void startChallenge(int type){

        // The click is logged before the power check, so blocked attempts are recorded as well.
        uploadUserAction("首页挑战", "点击","难度类型:" + type);

        // Only a stored power of exactly 0 blocks the challenge. That value comes from the last
        // saveUserInfo call or power refresh event.
        if(LocalSpUtil.getPower() == 0) {
            showNoPowerDialog();
            return;
        }

        Intent intent = new Intent();
        // The difficulty is sent under the key hard_type.
        intent.putExtra("hard_type", type);
        intent.setClass(requireActivity(), AnswerQuestionActivity.class);
        startActivity(intent);
    }

    //体力用尽
    private void showNoPowerDialog(){
        // The alert cannot be closed by an outside touch or the back key. Its callback,
        // setHomeNoPower, has an empty body.
        new XPopup.Builder(requireActivity())
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .asCustom(new AlertPopupView(requireActivity(), this::setHomeNoPower))
                .show();
    }

    @Override
    protected void initData() {}

    private void setHomeNoPower(){}

    @Override
    public void onVisible() {
        super.onVisible();
        // The profile is fetched again every time the fragment becomes visible, so power stays
        // current after returning from a challenge.
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(){

        final Map<String, Object> params = CommonRequest.getBasicParams(getActivity());
        final HttpUtil httpUtil = new HttpUtil();
        httpUtil.post("https://api.example/api/passport/user/info", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String result) {

                // The reply may arrive after the fragment is detached. requireActivity would throw
                // then, so the callback returns early.
                if (!isAdded()) {
                    return;
                }
                // Parsing, storing and updating the label all run on the main thread, because
                // tvPower is a view.
                requireActivity().runOnUiThread(() -> {
                    final UserModel userModel = ResParserUtil.parseObjRes(result, UserModel.class);
                    // A null result from parsing means nothing is saved and the label keeps its
                    // old value.
                    if (userModel == null) {
                        return;
                    }
                    saveUserInfo(userModel);
                    tvPower.setText(userModel.getPower() + "");
                });
            }

            @Override
            public void onFailure(String result) {
                // The same detach check guards the failure path before the toast is shown.
                if (!isAdded()) {
                    return;
                }
                requireActivity().runOnUiThread(() -> showToast("网络异常，请稍后重试!"));
            }
        });

    }

    /**
     * Writes the profile fields to LocalSpUtil, where MineFragment reads the nickname, avatar and
     * score. Integer.parseInt throws NumberFormatException if the power text is not a whole
     * number.
     */
    protected void saveUserInfo(UserModel userModel) {
        //存储用户信息
        LocalSpUtil.setUserId(String.valueOf(userModel.getUserId()));
        LocalSpUtil.setNickName(userModel.getNickName());
        LocalSpUtil.setAvatar(userModel.getPortrait());
        LocalSpUtil.setGoldCoin(userModel.getCoin());
        LocalSpUtil.setScore(userModel.getScore());
        LocalSpUtil.setPower(Integer.parseInt(userModel.getPower()));
        LocalSpUtil.setUId(userModel.getUid());
        LocalSpUtil.setUserProvince(userModel.getProvince());
    }

    /**
     * Runs on the main thread, so it can update tvPower directly. Events with any other code are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(NoticeEvent event){
        if (event.getEvent() == EventEnum.POWER_REFRESH.getCode()) {
            LocalSpUtil.setPower(event.getPower());
            tvPower.setText(event.getPower() + "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register in initView, so the destroyed fragment no
        // longer receives events.
        EventBus.getDefault().unregister(this);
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
