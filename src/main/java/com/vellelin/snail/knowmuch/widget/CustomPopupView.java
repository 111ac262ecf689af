/*
 * Privacy-consent popup that shows the fixed consent text and turns two six-character stretches of
 * it into tappable links opening the privacy-policy and user-agreement screens. Its close and
 * agree buttons only forward to the listener. The popup does not dismiss itself, so the listener
 * decides what follows each button.
 */
package com.vellelin.snail.knowmuch.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.activity.PrivacyPolicyActivity;
import com.vellelin.snail.knowmuch.activity.UserDealActivity;
import com.lxj.xpopup.core.CenterPopupView;

public class CustomPopupView extends CenterPopupView {
    private OnPopClickListener mOnPopClickListener;
    private Context mContext;
    /**
     * Link types passed to setClickableSpan to pick which screen a tapped span opens.
     */
    private static final int LINK_TYPE_PRIVACY = 1;
    private static final int LINK_TYPE_USERDEAL = 2;

    /**
     * setClickableSpan marks fixed character offsets in this text, so any edit before those
     * offsets moves the links onto other characters.
     */
    private static final String privacyContent = "请务必审慎阅读，充分理解”用户协议“和”隐私协议“各条款，包括但不限于：为了向你提供图像识别、辅助功能等服务，我们需要收集您的设备信息、地理位置、存储照片以及操作日志等个人信息。你也可以在”设置“中查看、变更、删除个人信息并管理你的授权。你可阅读《隐私政策》和《用户协议》了解详细信息。如你同意，请点击”同意“开始接受我们的服务。";
    public CustomPopupView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public CustomPopupView(@NonNull Context context, OnPopClickListener onPopClickListener) {
        super(context);
        mOnPopClickListener = onPopClickListener;
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_privacy_policy;
    }

    /**
     * 显示回调
     */
    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView textView = findViewById(R.id.tv_privacy_content);
        textView.setText(checkAutoLink());
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, so
        // the links would not open.
        textView.setMovementMethod( LinkMovementMethod.getInstance());
        textView.getPaint().setAntiAlias(true);//抗锯齿

        //  关闭弹窗
        findViewById(R.id.tv_privacy_close).setOnClickListener(v->{
            // With the one-argument constructor the listener is null and neither button does
            // anything.
            if(mOnPopClickListener!=null){
                mOnPopClickListener.onClose();
            }
        });

        //  同意并继续
        findViewById(R.id.tv_privacy_aggregate).setOnClickListener(v->{
            if(mOnPopClickListener!=null){
                mOnPopClickListener.onAgree();
            }
        });
    }

    private CharSequence checkAutoLink(){
        SpannableStringBuilder spannableString = new SpannableStringBuilder(privacyContent);
        // The links cover offsets 123 to 128 and 130 to 135, since each span is six characters
        // long, so the two do not overlap.
        setClickableSpan(spannableString, 123,LINK_TYPE_PRIVACY);
        setClickableSpan(spannableString, 130,LINK_TYPE_USERDEAL);
        return spannableString;
    }

    private  void setClickableSpan(SpannableStringBuilder spannableString,final int start,final  int type){
        // end is exclusive in setSpan, so each span covers start through start+5.
        final  int end = start+6;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();

                // The intent gets a target class only for the two known types, which are the only
                // ones checkAutoLink passes.
                if(type == LINK_TYPE_PRIVACY){
                    intent.setClass(mContext, PrivacyPolicyActivity.class);
                }
                if(type == LINK_TYPE_USERDEAL){
                    intent.setClass(mContext, UserDealActivity.class);
                }
                // The screen is started from the Context given to the constructor.
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState( TextPaint ds) {
                // Drops the default link underline; the colour comes from the ForegroundColorSpan
                // set after this.
                ds.setUnderlineText(false);
            }
        };
        //设置6个字符的字体颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#11CFC5")),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //去除背景高亮色
        spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //绑定6个字符的点击事件
        spannableString.setSpan(clickableSpan,start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public interface OnPopClickListener {
        void onAgree();
        void onClose();
    }
}
