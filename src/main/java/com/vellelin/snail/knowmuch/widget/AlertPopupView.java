/*
 * Centered popup that tells the user their stamina is used up and offers a finish-training button,
 * which closes the popup and calls the listener.
 */
package com.vellelin.snail.knowmuch.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vellelin.snail.knowmuch.R;
import com.lxj.xpopup.core.CenterPopupView;

public class AlertPopupView extends CenterPopupView {
    private Context mContext;
    private OnPopClickListener listener;

    public AlertPopupView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public AlertPopupView(@NonNull Context context, OnPopClickListener onPopClickListener) {
        super(context);
        listener = onPopClickListener;
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_alert_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView textView = findViewById(R.id.tv_alert_content);
        textView.setText("体力已不足，明天再来吧!");
        // With the one-argument constructor the listener is null, so tapping the button neither
        // dismisses the popup nor does anything else.
        findViewById(R.id.tv_finish_train).setOnClickListener(v->{
            if(listener!=null){
                // Dismiss runs before the callback, so the listener acts while the popup is
                // already closing.
                dismiss();
                listener.onFinishTrain();
            }
        });

    }

    public interface OnPopClickListener {
        void onFinishTrain();

    }

}
