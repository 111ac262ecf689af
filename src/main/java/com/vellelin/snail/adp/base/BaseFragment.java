/*
 * Base for pages: onCreateView inflates the layout, runs initView on it, then initData, and
 * returns it. onVisible has two triggers, resuming while the visible hint is set and the hint
 * turning true after resume, so whichever comes last fires it; its default applies
 * initImmersionBar, which does nothing until overridden.
 */
package com.vellelin.snail.adp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.vellelin.snail.adp.utils.ToastUtil;

/**
 * Page base: inflates getLayoutId, then initView and initData. onVisible runs each time the page
 * becomes the one the user sees: resumed while shown, or selected in its pager.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    public void onVisible() {
        initImmersionBar();
    }

    public void initImmersionBar() {
    }

    public void showToast(String msg) {
        ToastUtil.show(requireContext(), msg);
    }

    /**
     * Throws ClassCastException unless the host activity extends BaseActivity.
     */
    public void uploadUserAction(String page, String action, String detail) {
        ((BaseActivity) requireActivity()).uploadUserAction(page, action, detail);
    }
}
