/*
 * Centered popup showing whether an answer was right and the points earned, with a next-question
 * button that closes it and notifies the listener.
 */
package com.vellelin.snail.knowmuch.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.constant.QuestionConstants;
import com.lxj.xpopup.core.CenterPopupView;

public class AnswerAlertPopupView extends CenterPopupView {
    private OnPopClickListener listener;
    private int result;
    private int hardType;
    public AnswerAlertPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * ret is compared with QuestionConstants.CHOICE_RIGHT and CHOICE_WRONG, hard with TYPE_HARD
     * and TYPE_EASY.
     */
    public AnswerAlertPopupView(@NonNull Context context, int ret, int hard, OnPopClickListener onPopClickListener) {
        super(context);
        result = ret;
        listener = onPopClickListener;
        hardType = hard;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_answer_alert_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView textView = findViewById(R.id.tv_title_center);
        TextView coinValueView = findViewById(R.id.tv_coin_value);
        // A right hard answer shows +3 and a right easy one +1; any other hardType leaves the
        // points text as the layout has it. A result matching neither constant leaves both texts
        // unchanged.
        if(result == QuestionConstants.CHOICE_RIGHT ){
            if(hardType == QuestionConstants.TYPE_HARD ){
                coinValueView.setText("积分 +3"); // 难题3积分
            }
            if(hardType == QuestionConstants.TYPE_EASY ){
                coinValueView.setText("积分 +1"); // 简单题 1积分
            }
            textView.setText("恭喜你答对了!");
        }

        if(result == QuestionConstants.CHOICE_WRONG ){
            textView.setText("很遗憾你答错了!");
            coinValueView.setText("积分 +0");
        }

        findViewById(R.id.btn_next_question).setOnClickListener(v->{
            // Without a listener, as with the one-argument constructor, the button does nothing
            // and the popup stays open.
            if(listener!=null){
                dismiss();
                listener.onNextQuestion();
            }
        });
    }

    public interface OnPopClickListener {
        void onNextQuestion();

    }
}
