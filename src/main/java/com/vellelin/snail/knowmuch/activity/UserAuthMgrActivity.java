/*
 * Shows a vertical list of permission entries parsed from a bundled JSON asset, with a footer
 * button that opens this app's page in the system settings. initView wires the back button, the
 * RecyclerView and its adapter over an empty list, and attaches the footer. Only then does it call
 * setAuthList, which reads and parses the asset and replaces the adapter's data.
 */
package com.vellelin.snail.knowmuch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.utils.AssetsUtil;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.KnowMuchApplication;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.adapter.UserAuthAdapter;
import com.vellelin.snail.knowmuch.model.UserAuthModel;

import java.util.ArrayList;
import java.util.List;

public class UserAuthMgrActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private UserAuthAdapter mAdapter;

    /**
     * Starts empty and is handed to the adapter at construction; setAuthList later passes a
     * separately parsed list through setList instead of filling this one.
     */
    private List<UserAuthModel> list = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_auth_mgr;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initView() {
        ImageView ivBack = findViewById(R.id.user_auth_back);
        ivBack.setOnClickListener(v -> finish());
        mRecyclerView = findViewById(R.id.app_auth_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        mAdapter = new UserAuthAdapter(list);
        mRecyclerView.setAdapter(mAdapter);

        final View view = LayoutInflater.from(this).inflate(R.layout.layout_goto_setting, null, false);
        TextView btn = view.findViewById(R.id.layout_goto_setting);
        btn.setOnClickListener(v -> {
            // The package: scheme URI tells the application details settings screen which app to
            // show; the package name is fixed here rather than read from the running context.
            Uri packageURI = Uri.parse("package:com.vellelin.snail.knowmuch");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);
        });
        // The footer is attached before any data is set, so it is already in place when the parsed
        // rows arrive.
        mAdapter.setFooterView(view);
        
        // Must run after mAdapter is created, because setAuthList calls methods on it.
        setAuthList();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setAuthList() {
        String json = AssetsUtil.getFromAssets(KnowMuchApplication.getInstance(), "auth_mgr.json");
        // The whole asset is read into one string and parsed into a list of models in a single
        // step on the calling thread.
        List<UserAuthModel> authList = ResParserUtil.parseLocalJson(json, UserAuthModel.class);
        mAdapter.setAnimationEnable(true);
        mAdapter.setList(authList);
        mAdapter.notifyDataSetChanged();
    }
}
