/*
 * Runs a quiz round. It fetches a batch of questions for the chosen difficulty and shows each one
 * as a page in a ViewFlipper with an animated list of choices. Each answer marks the right and
 * wrong choices, adds score when correct, spends one point of power, broadcasts the new totals
 * over EventBus, posts them to the server and shows a result dialog. Continuing moves to the next
 * page, or fetches a new batch from the last page, and ends with an alert once power runs out. The
 * isChoiceMake flag is shared between the choice listener and startAnswerQ.
 */
package com.vellelin.snail.knowmuch.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.module.immersion.ImmersionBar;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.NetworkCallBack;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.adapter.ChoiceAdapter;
import com.vellelin.snail.knowmuch.constant.EventEnum;
import com.vellelin.snail.knowmuch.constant.NoticeEvent;
import com.vellelin.snail.knowmuch.constant.QuestionConstants;
import com.vellelin.snail.knowmuch.model.QuestionItem;
import com.vellelin.snail.knowmuch.widget.AlertPopupView;
import com.vellelin.snail.knowmuch.widget.AnswerAlertPopupView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lxj.xpopup.XPopup;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AnswerQuestionActivity extends BaseActivity {
    private ViewFlipper qContainer;
    private TextView tvPower;

    private SpinKitView spinKitView;
    protected View statusBarView;
    /**
     * Replaced by the hard_type extra in initView. It sets the request difficulty, the title, the
     * score increment and the dialog variant.
     */
    private int hardType = QuestionConstants.TYPE_HARD;
    /**
     * Set by the first tap on a question so that later taps are ignored. Only startAnswerQ resets
     * it.
     */
    private int isChoiceMake = 0;// 0:未选择 1:已选择

    /**
     * Size of the latest batch. startAnswerQ compares the displayed page with questionSize - 1 to
     * tell when the batch is used up.
     */
    private int questionSize = 0;

    @Override
    protected void initView() {
        resetImmersionBar();
        statusBarView = findViewById(R.id.status_bar_view);
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }
        ImageView back = findViewById(R.id.answer_question_back);
        back.setOnClickListener(v -> finish());

        Intent intent = getIntent();
        // With no intent, the method returns before the spinner and flipper are looked up, so no
        // questions load.
        if (intent == null) {
            return;
        }
        hardType = intent.getIntExtra("hard_type", QuestionConstants.TYPE_HARD);
        TextView title = findViewById(R.id.answer_question_title);
        title.setText(hardType == QuestionConstants.TYPE_HARD ? "困难模式" : "简单模式");
        spinKitView = findViewById(R.id.spin_kit);

        qContainer = findViewById(R.id.answer_question_container);
        tvPower = findViewById(R.id.tv_power_value);
        // Empty-string concatenation makes setText take text rather than a resource id.
        tvPower.setText("" + LocalSpUtil.getPower());

        loadQuestionData(hardType);
    }

    private void loadQuestionData(int hardType) {
        // The spinner stays visible until the delayed rebuild in initQContainer, or the failure
        // callback, hides it.
        spinKitView.setVisibility(View.VISIBLE);
        String url = "https://app.quizhub.example/api/question/start/challenge";
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        HttpUtil httpUtil = new HttpUtil();
        params.put("hardType", hardType);
        NetworkCallBack callBack = new NetworkCallBack() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    List<QuestionItem> questionItems = ResParserUtil.parseRes(result, QuestionItem.class);
                    initQContainer(questionItems, qContainer);
                    // questionSize is set at once, while the pages are only added by the delayed
                    // task in initQContainer.
                    questionSize = questionItems.size();
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                runOnUiThread(() -> {
                    spinKitView.setVisibility(View.GONE);
                    showToast("网络异常，请稍后重试!");
                });
            }
        };
        httpUtil.post(url, params, callBack);
    }

    private void initQContainer(List<QuestionItem> questionItems, ViewFlipper qContainer) {
        // The rebuild waits 500 ms on the flipper's queue. The old pages stay on screen until
        // then, and the spinner hides only after the new pages are added.
        qContainer.postDelayed(() -> {
            qContainer.removeAllViews();
            for (QuestionItem questionItem : questionItems) {
                View itemView = getQContainerView(questionItem);
                qContainer.addView(itemView);
            }
            spinKitView.setVisibility(View.GONE);
        }, 500);
    }

    private void initAnim(RecyclerView choiceView) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_question_item);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each choice row starts animating after the previous one by 0.2 of the animation's
        // duration, in list order.
        controller.setDelay(0.2f);
        choiceView.setLayoutAnimation(controller);
    }

    private View getQContainerView(QuestionItem questionItem) {
        View itemView = View.inflate(this, R.layout.view_question_item, null);
        TextView content = itemView.findViewById(R.id.item_question_content);
        content.setText(questionItem.getDes());

        RecyclerView choiceView = itemView.findViewById(R.id.item_question_choices);
        choiceView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        initAnim(choiceView);
        List<QuestionItem.QuestionChoice> choices = questionItem.getChoices();
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(choices);
        choiceView.setAdapter(choiceAdapter);

        // The right index is computed once per question and kept by its listener, so a wrong pick
        // can highlight the right row.
        int rightPos = getRightChoice(choices);
        choiceAdapter.setOnItemClickListener(new OnChoiceItemListener(rightPos));
        return itemView;
    }

    private class OnChoiceItemListener implements OnItemClickListener {
        private int rightPos;

        public OnChoiceItemListener(int rightPos) {
            this.rightPos = rightPos;
        }

        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
            // Only the first tap on a question counts. The flag is shared across all pages and
            // reset in startAnswerQ.
            if (isChoiceMake == 1) {
                return;
            }
            QuestionItem.QuestionChoice choice = (QuestionItem.QuestionChoice) baseQuickAdapter.getItem(position);
            int right = choice.getChoiceRight();
            RelativeLayout layout = view.findViewById(R.id.item_question_layout);
            ImageView imageView = view.findViewById(R.id.item_question_answer_flag);

            // Two separate checks. A choice value matching neither constant gets no colour and no
            // result, yet its flag icon is still shown and the question is still locked.
            if (right == QuestionConstants.CHOICE_RIGHT) {
                layout.setBackgroundResource(R.drawable.bg_choice_right);
                setAnswerResult(QuestionConstants.CHOICE_RIGHT);
            }
            if (right == QuestionConstants.CHOICE_WRONG) {
                layout.setBackgroundResource(R.drawable.bg_choice_wrong);

                // getViewByPosition returns null for rows that are not laid out. In that case the
                // right row stays unmarked.
                View itemV = baseQuickAdapter.getViewByPosition(rightPos, R.id.item_question_layout);
                if (itemV != null) {
                    itemV.setBackgroundResource(R.drawable.bg_choice_right);
                }

                View imgV = baseQuickAdapter.getViewByPosition(rightPos, R.id.item_question_answer_flag);
                if (imgV != null) {
                    imgV.setVisibility(View.VISIBLE);
                }
                setAnswerResult(QuestionConstants.CHOICE_WRONG);
            }
            imageView.setVisibility(View.VISIBLE);
            isChoiceMake = 1;
        }
    }

    /**
     * Returns the index of the first right choice, or 0 when none is right. For example, flags
     * wrong, right, wrong give 1.
     */
    private int getRightChoice(List<QuestionItem.QuestionChoice> choices) {
        for (int i = 0; i < choices.size(); i++) {
            QuestionItem.QuestionChoice choice = choices.get(i);
            if (choice.getChoiceRight() == QuestionConstants.CHOICE_RIGHT) {
                return i;
            }
        }
        return 0;
    }

    private void setNewScore() {
        String currentScore = LocalSpUtil.getScore();
        // 更新用户积分,困难模式加3积分，简单模式加1积分
        if (hardType == QuestionConstants.TYPE_HARD) {
            // The score is stored as a string, parsed and incremented, then turned back into text.
            // For example, "12" becomes "15" in hard mode and "13" otherwise. A non-numeric stored
            // score makes parseInt throw NumberFormatException.
            LocalSpUtil.setScore(Integer.parseInt(currentScore) + 3 + "");
        } else {
            LocalSpUtil.setScore(Integer.parseInt(currentScore) + 1 + "");
        }
    }

    private void setAnswerResult(int ret) {
        int remainPower = LocalSpUtil.getPower();
        // The gold coin value is read only to pass it unchanged into the event.
        String goldCoin = LocalSpUtil.getGoldCoin();
        if (ret == QuestionConstants.CHOICE_RIGHT) {
            // 更新用户积分
            setNewScore();
        }
        // 更新剩余精力
        remainPower -= 1;
        // Power drops by one on every answer, right or wrong, with no lower bound here. The
        // dialog's check stops play once it reaches 0 or below.
        LocalSpUtil.setPower(remainPower);
        tvPower.setText("" + remainPower);
        // The score is read again after setNewScore, so the event and the server both get the
        // updated value.
        String score = LocalSpUtil.getScore();
        EventBus.getDefault().post(new NoticeEvent(EventEnum.SCORE_REFRESH.getCode(), goldCoin, score, remainPower));

        // 更新到服务端
        updateUserProperty(remainPower, score);

        // 展示答题结果
        showAnswerResultDialog(ret);
    }

    private void updateUserProperty(int remainPower, String score) {
        String url = "https://app.quizhub.example/api/question/update/property";

        Map<String, Object> params = CommonRequest.getBasicParams(this);
        HttpUtil httpUtil = new HttpUtil();
        params.put("power", remainPower);
        params.put("score", score);
        NetworkCallBack callBack = new NetworkCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        };
        // Neither callback acts on the result; the local values have already been changed.
        httpUtil.post(url, params, callBack);
    }

    private void showAnswerResultDialog(int ret) {
        // The dialog cannot be closed by touching outside it or by the back key.
        new XPopup.Builder(this).dismissOnTouchOutside(false).isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .asCustom(new AnswerAlertPopupView(this, ret, hardType, () -> {
                    // 继续答题
                    int remainPower = LocalSpUtil.getPower();
                    // Power is checked only when continuing, so the answer that brings it to 0
                    // still counts.
                    if (remainPower <= 0) {
                        showNoPowerDialog();
                        return;
                    }
                    startAnswerQ(questionSize - 1);
                }))
                .show();
    }

    private void showNoPowerDialog() {
        // The alert's callback finishes the activity.
        new XPopup.Builder(this).dismissOnTouchOutside(false).isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .asCustom(new AlertPopupView(this, this::setFinishAction))
                .show();
    }

    private void setFinishAction() {
        finish();
    }

    private void startAnswerQ(int position) {
        // Reaching the last page triggers a new fetch; otherwise the flipper advances. For
        // example, with 5 questions, continuing from page 4 reloads, and continuing from page 2
        // shows page 3.
        if (qContainer.getDisplayedChild() == position) {
            isChoiceMake = 0;
            // The new batch replaces the pages only after initQContainer's delay, so the last page
            // stays visible until then.
            loadQuestionData(hardType);
        } else {
            isChoiceMake = 0;
            qContainer.showNext();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_answer_question;
    }
}
