/*
 * A static screen whose only behavior is the back icon, which finishes the activity and returns to
 * the screen that started it.
 */
package com.vellelin.snail.knowmuch.activity;

import android.widget.ImageView;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.knowmuch.R;

/**
 * 联系我们: tells how to reach the makers.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initView() {
        ImageView ivBack = findViewById(R.id.contact_us_back);
        ivBack.setOnClickListener(v -> finish());
    }
}
