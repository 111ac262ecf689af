/*
 * Shows the gold coin balance and a cash-out progress bar driven by watched video ads. onResume
 * reads the cached coin count, converts it to yuan and fetches today's ad count, which becomes
 * currentProgress. Choosing a grid item sets cashLevel to 10, 20 or 40 ads. The cash-out button
 * first needs a stored WeChat openId and otherwise starts a WeChat login whose result is cached in
 * LocalSpUtil. cashOut then compares currentProgress with cashLevel before posting the request,
 * and refreshes the balance through getUserInfo.
 */
package com.vellelin.snail.knowmuch.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.came.viewbguilib.ButtonBgUi;
import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.base.BaseResModel;
import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.module.passport.UserModel;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.NetworkCallBack;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.model.AdRewardNum;
import com.vellelin.snail.knowmuch.model.GridChoiceEnum;
import com.vellelin.snail.knowmuch.weixin.WxLoginUtil;
import com.vellelin.snail.knowmuch.widget.GridChoiceView;
import com.vellelin.snail.knowmuch.widget.RectProgress;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 金币账户视图
 */
public class CoinAccountActivity extends BaseActivity implements GridChoiceView.OnGridItemSelectedListener, View.OnClickListener {

    private GridChoiceView cashTypeView;
    private TextView tvCoinNumber;
    private TextView tvCoinValue;
    private RectProgress progress;
    private ButtonBgUi fetchCoinBtn;
    private ButtonBgUi cashOutBtn;
    private TextView tvProgress;
    private TextView tvCashOutContent;

    /**
     * 提现所选类型
     */
    private int cashType = GridChoiceEnum.GRID_CHOICE_ONE.getLevel();

    /**
     * 当前广告进度
     */
    int currentProgress = 0;

    /**
     * 一次提现需要多少次广告
     */
    int cashLevel = 10;

    public CoinAccountActivity() {
    }

    @Override
    protected void initView() {
        resetImmersionBar();

        ImageView back = findViewById(R.id.coin_account_back);
        back.setOnClickListener(v -> finish());

        tvCoinNumber = findViewById(R.id.coin_account_coin_value);
        tvCoinValue = findViewById(R.id.coin_account_balance_value);

        cashTypeView = findViewById(R.id.item_cash_out_type);
        // This activity receives onItemSelected, which updates cashType, cashLevel and the
        // progress labels.
        cashTypeView.setListener(this);

        // 视频广告部分控件
        fetchCoinBtn = findViewById(R.id.coin_account_video_reward);
        // Both buttons share onClick, which dispatches on the view id.
        fetchCoinBtn.setOnClickListener(this);

        cashOutBtn = findViewById(R.id.cash_out_btn);
        cashOutBtn.setOnClickListener(this);

        tvCashOutContent = findViewById(R.id.tv_cash_out_content);

        // Draws the bar with the defaults, 0 of 10, before the server count arrives from onResume.
        initProgressView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reading the cache in onResume refreshes the labels each time the page returns to the
        // foreground. The string must parse as a decimal, or the BigDecimal constructor throws
        // NumberFormatException.
        String coinNum = LocalSpUtil.getGoldCoin();
        // 10000 coins make one yuan, rounded half up to three places, so "12345" shows as 1.235元.
        BigDecimal coinBalance = new BigDecimal(coinNum).divide(new BigDecimal(10000), 3, BigDecimal.ROUND_HALF_UP);
        tvCoinNumber.setText(coinNum);
        tvCoinValue.setText(String.format("%s元", coinBalance.toString()));

        // 获取看视频广告的次数
        getRewardTimes();
    }

    /**
     * init progress view
     */
    private void initProgressView() {
        progress = findViewById(R.id.cash_out_progress);
        progress.setMax(cashLevel);
        tvProgress = findViewById(R.id.cash_out_progress_label);
        progress.setProgress(currentProgress);
        tvProgress.setText(currentProgress + "/" + cashLevel);
    }

    @Override
    public void onItemSelected(int cashType) {
        this.cashType = cashType;

        // An unknown level leaves cashLevel at its previous value, while cashType is stored either
        // way and is what cashOut sends.
        if (cashType == GridChoiceEnum.GRID_CHOICE_ONE.getLevel()) {
            cashLevel = 10;
        }
        if (cashType == GridChoiceEnum.GRID_CHOICE_TWO.getLevel()) {
            cashLevel = 20;
        }
        if (cashType == GridChoiceEnum.GRID_CHOICE_THREE.getLevel()) {
            cashLevel = 40;
        }

        // Max, progress and label are set again so that a level change redraws the ratio; for
        // example, 15 watched ads read 15/20 after picking the second option.
        progress.setMax(cashLevel);
        progress.setProgress(currentProgress);
        tvProgress.setText(currentProgress + "/" + cashLevel);

        tvCashOutContent.setText("当天累计看视频广告" + cashLevel + "次");
    }

    /**
     * 获取看视频的次数
     */
    private void getRewardTimes() {
        // Only the basic parameter set is sent; no extra field is added for this count.
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        new HttpUtil().post("https://app.server.example/api/km/ad/fetch/count", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    AdRewardNum res = ResParserUtil.parseObjRes(response, AdRewardNum.class);
                    // A null parse leaves the previous progress in place and shows no message.
                    if (res == null) {
                        return;
                    }
                    // This count becomes currentProgress, the value cashOut checks against
                    // cashLevel.
                    currentProgress = res.getCurrentNum();

                    progress.setProgress(currentProgress);
                    tvProgress.setText(currentProgress + "/" + cashLevel);
                    tvCashOutContent.setText("当天累计看视频广告" + cashLevel + "次");

                    progress.setMax(cashLevel);
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                runOnUiThread(() -> showToast("网络异常，请稍后重试!"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both checks run on their own; the ids differ, so at most one matches.
        if (v.getId() == R.id.coin_account_video_reward) {
            showToast("单纯获取金币!");
        }

        if (v.getId() == R.id.cash_out_btn) {
            showToast("提现");
            // An empty openId means no WeChat login result has been cached. The login path stores
            // one on success but does not go on to cash out, so the user has to tap again.
            String openId = LocalSpUtil.getOpenId();
            if (TextUtils.isEmpty(openId)) {
                // Success hands the WeChat authCode to startWxLogin; a failure or a missing WeChat
                // app only shows a toast.
                WxLoginUtil.newInstance().setSuccess(this::startWxLogin)
                        .setFail(s -> showToast("" + s))
                        .setNotInstalled(() -> showToast("还未安装微信，请先安装微信！"))
                        .login();
            } else {
                // 去提现
                cashOut(this.cashType);
            }
        }
    }

    /**
     * Exchanges the WeChat authCode for a user. A null user resets the cache to an empty user id
     * with the nickname "游客"; a failed request keeps the cached user.
     */
    private void startWxLogin(String authCode) {
        // Records the login entry as a user action before the request goes out.
        uploadUserAction("wx登录-FetchGoldCoinActivity", "进入", "");
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        params.put("authCode", authCode);
        new HttpUtil().post("https://app.server.example/api/know/much/passport/wx/login", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                // This callback writes the cache without runOnUiThread and touches no view.
                UserModel user = ResParserUtil.parseObjRes(response, UserModel.class);
                if (user == null) {
                    LocalSpUtil.setUserId("");
                    LocalSpUtil.setNickName("游客");
                    return;
                }
                LocalSpUtil.setUserId(String.valueOf(user.getUserId()));
                LocalSpUtil.setNickName(user.getNickName());
                LocalSpUtil.setAvatar(user.getPortrait());
                LocalSpUtil.setGoldCoin(user.getCoin());
                LocalSpUtil.setOpenId(user.getOpenId());
            }

            @Override
            public void onFailure(String errorMessage) {
                runOnUiThread(() -> showToast("网络异常，登录失败，请稍后重试!"));
            }
        });
    }

    /**
     * 提现
     */
    private void cashOut(int cashOutType) {

        // The gate uses the in-memory count from the last getRewardTimes reply; with 8 ads against
        // level 10, no request is sent.
        if (currentProgress < cashLevel) {
            showToast("还不满足提现条件！");
            return;
        }

        Map<String, Object> postParam = CommonRequest.getBasicParams(this);
        postParam.put("cashOutType", cashOutType);
        new HttpUtil().post("https://app.server.example/api/aflower/ad/cash/out", postParam, new NetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    // The parsed response's message is shown as it is, whatever code it carries.
                    BaseResModel res = ResParserUtil.getResModel(response);
                    if (res == null) {
                        showToast("网络异常，请稍后重试，或联系管理员");
                        return;
                    }
                    // After the message, the balance is reloaded through getUserInfo so the labels
                    // follow the server's coin count.
                    showToast(res.getMsg());

                    // 更新用户金币余额
                    getUserInfo();
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                runOnUiThread(() -> showToast("网络异常，请稍后重试，或联系管理员"));
            }
        });
    }

    /**
     * Refreshes the user from the server, caches the fields, then updates the balance labels on the
     * UI thread. A null user resets the cache to guest; a failure keeps the cached user.
     */
    private void getUserInfo() {
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        // The cached userId names the account to refresh.
        String userId = LocalSpUtil.getUserId();
        params.put("userId", userId);
        new HttpUtil().post("https://app.server.example/api/passport/user/info", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                UserModel user = ResParserUtil.parseObjRes(response, UserModel.class);
                if (user == null) {
                    LocalSpUtil.setUserId("");
                    LocalSpUtil.setNickName("游客");
                    return;
                }
                LocalSpUtil.setUserId(String.valueOf(user.getUserId()));
                LocalSpUtil.setNickName(user.getNickName());
                LocalSpUtil.setAvatar(user.getPortrait());
                LocalSpUtil.setGoldCoin(user.getCoin());

                // Cache writes happen on the callback thread; only the label changes are posted to
                // the UI thread.
                runOnUiThread(() -> {
                    // 更新余额
                    String coinStr = user.getCoin();
                    tvCoinNumber.setText(coinStr);
                    // Here the yuan value keeps two places, so "12345" coins show as 1.23元, while
                    // onResume shows 1.235元 for the same count.
                    BigDecimal coinBalance = new BigDecimal(coinStr).divide(new BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP);
                    tvCoinValue.setText(String.format("%s元", coinBalance.toString()));
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failed refresh keeps the cached user and the labels shown.
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_coin_account;
    }
}
