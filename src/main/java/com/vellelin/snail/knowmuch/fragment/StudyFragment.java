/*
 * Shows a three-column grid of study categories built from the KmLibEnum entries and opens the
 * matching reading activity when one is tapped. initView builds the grid and its adapter, then
 * initData fills the adapter from the enum. A tap maps the item's id to an activity through
 * KmLibEnum ids.
 */
package com.vellelin.snail.knowmuch.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.snail.adp.base.BaseFragment;
import com.vellelin.snail.adp.module.immersion.ImmersionBar;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.activity.ChengYuActivity;
import com.vellelin.snail.knowmuch.activity.GuJiMingYanActivity;
import com.vellelin.snail.knowmuch.activity.SongCiActivity;
import com.vellelin.snail.knowmuch.activity.TangShiActivity;
import com.vellelin.snail.knowmuch.activity.YuanQuActivity;
import com.vellelin.snail.knowmuch.adapter.StudyLibAdapter;
import com.vellelin.snail.knowmuch.constant.KmLibEnum;
import com.vellelin.snail.knowmuch.model.StudyLibModel;

import java.util.ArrayList;
import java.util.List;

public class StudyFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private StudyLibAdapter mAdapter;
    /**
     * The adapter starts with this empty list. initData later hands it a different list, so this
     * field does not track the rows shown.
     */
    private List<StudyLibModel> list = new ArrayList<>();

    private View statusBarView;

    public StudyFragment() {
    }

    public static StudyFragment newInstance() {
        return new StudyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_lib;
    }

    @Override
    protected void initView(View rootView) {

        //初始化沉浸式状态栏
        statusBarView = rootView.findViewById(R.id.status_bar_view);
        // Layouts without a status_bar_view skip the status bar setup.
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        }

        mRecyclerView = rootView.findViewById(R.id.study_lib_rv);
        // The grid has three columns. With five categories, that gives one row of three and one of
        // two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 3));

        mAdapter = new StudyLibAdapter(list);
        mRecyclerView.setAdapter(mAdapter);

        // The position is resolved through the adapter, so the model clicked is the one currently
        // bound at that row.
        mAdapter.setOnItemClickListener((adapter, view, position) -> startStudy(mAdapter.getItem(position)));
    }

    private void startStudy(StudyLibModel model){

        // The id is logged before matching, so every tap is recorded whatever category it is.
        final int id = model.getId();
        uploadUserAction("学习页面", "点击","知识分类:" + id);

        Intent intent = new Intent();

        // Each category id selects its own activity. If two enum entries ever shared an id, the
        // last matching check would set the class.
        if (id == KmLibEnum.KM_LIB_TS.getId()) {
            intent.setClass(requireActivity(), TangShiActivity.class);
        }

        if (id == KmLibEnum.KM_LIB_SC.getId()) {
            intent.setClass(requireActivity(), SongCiActivity.class);
        }

        if (id == KmLibEnum.KM_LIB_YQ.getId()) {
            intent.setClass(requireActivity(), YuanQuActivity.class);
        }

        if (id == KmLibEnum.KM_LIB_CY.getId()) {
            intent.setClass(requireActivity(), ChengYuActivity.class);
        }

        if (id == KmLibEnum.KM_LIB_GJ.getId()) {
            intent.setClass(requireActivity(), GuJiMingYanActivity.class);
        }

        // The intent carries only a target class and no extras.
        startActivity(intent);
    }

    /**
     * Requires mAdapter to exist already, so it depends on initView having run first.
     */
    @Override
    protected void initData() {
        // This local list shadows the field of the same name.
        List<StudyLibModel> list = new ArrayList<>();
        // Rows appear in KmLibEnum declaration order, each copying the entry's id, icon and name.
        for (KmLibEnum kle : KmLibEnum.values()) {
            StudyLibModel model = new StudyLibModel();
            model.setId(kle.getId());
            model.setIcon(kle.getIcon());
            model.setName(kle.getName());
            list.add(model);
        }
        // setList replaces the adapter's data with the new list, and notifyDataSetChanged redraws
        // all rows.
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
    }

    //初始化沉浸式
    @Override
    public void initImmersionBar() {
        // Sets dark status bar text and a transparent navigation bar for this screen.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(true)
                .keyboardEnable(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.picture_color_transparent)
                .init();
    }
}
