/*
 * Static forwarding to com.gyf.immersionbar.ImmersionBar; with returns the library's own builder,
 * which callers chain and end with init(), as BaseActivity.resetImmersionBar does.
 */
package com.vellelin.snail.adp.module.immersion;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Entry to the immersion bar library (com.gyf.immersionbar); its chain methods are used as they are.
 */
public final class ImmersionBar {

    /**
     * No instances; every member is static.
     */
    private ImmersionBar() {
    }

    public static com.gyf.immersionbar.ImmersionBar with(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.with(activity);
    }

    public static com.gyf.immersionbar.ImmersionBar with(Fragment fragment) {
        return com.gyf.immersionbar.ImmersionBar.with(fragment);
    }

    public static void setStatusBarView(Activity activity, View view) {
        com.gyf.immersionbar.ImmersionBar.setStatusBarView(activity, view);
    }

    public static void setStatusBarView(Fragment fragment, View view) {
        com.gyf.immersionbar.ImmersionBar.setStatusBarView(fragment, view);
    }
}
