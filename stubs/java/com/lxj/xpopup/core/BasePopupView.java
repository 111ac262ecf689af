// Stand-in for XPopup's popup base: inflates getImplLayoutId into itself and shows it in a Dialog
// (a bottom one as wide as the screen); onCreate runs once before the first show, onShow after each show.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    private Dialog dialog;
    private boolean destroyOnDismiss;
    private boolean dismissOnTouchOutside = true;
    private boolean dismissOnBackPressed = true;
    protected int gravity = Gravity.CENTER;

    public BasePopupView(Context context) {
        super(context);
    }

    public void configure(boolean destroyOnDismiss, boolean dismissOnTouchOutside, boolean dismissOnBackPressed) {
        this.destroyOnDismiss = destroyOnDismiss;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.dismissOnBackPressed = dismissOnBackPressed;
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    protected void onShow() {
    }

    public BasePopupView show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.getWindow().setGravity(gravity);
            if (gravity == Gravity.BOTTOM) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            onCreate();
        }
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.setCancelable(dismissOnBackPressed);
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        if (destroyOnDismiss) {
            ((ViewGroup) getParent()).removeView(this);
            removeAllViews();
            dialog = null;
        }
    }
}
