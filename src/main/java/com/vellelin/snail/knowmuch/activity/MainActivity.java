/*
 * Hosts the app's main screens in a pager driven by a bottom tab bar. initView builds the fragment
 * list and the tab entries from TabEnum, then attaches the pager adapter. It wires two listeners
 * so that a tab tap moves the pager and a page change highlights the matching tab. The adapter
 * reads both lists at the same position, so the order of the TabEnum values has to match the order
 * in which fragments are added. onResume asks Umeng for a device id and caches it whenever none is
 * stored locally.
 */
package com.vellelin.snail.knowmuch.activity;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.module.widget.viewpager.NoScrollViewPager;
import com.vellelin.snail.adp.utils.AppUtil;
import com.vellelin.snail.adp.utils.SPService;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.constant.TabEnum;
import com.vellelin.snail.knowmuch.fragment.HomeFragment;
import com.vellelin.snail.knowmuch.fragment.MineFragment;
import com.vellelin.snail.knowmuch.fragment.StudyFragment;
import com.vellelin.snail.knowmuch.model.TabEntity;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    private NoScrollViewPager mViewPager;
    private CommonTabLayout mTabLayout;
    /**
     * Read by position in MyPagerAdapter: index 0 is home, 1 is study and 2 is mine, in the order
     * initView adds them.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void initView() {
        resetImmersionBar();
        mFragments.add(HomeFragment.newInstance());
        mFragments.add(StudyFragment.newInstance());
        mFragments.add(MineFragment.newInstance());
        mTabLayout = findViewById(R.id.main_tablayout);
        mViewPager = findViewById(R.id.main_view_pager);
        // The page count comes from mFragments, so the fragments must be added before the adapter
        // is set.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // One tab entity per TabEnum constant, in declaration order, each carrying its title and
        // its selected and normal icons; tab i therefore maps to fragment i.
        for (TabEnum te : TabEnum.values()) {
            mTabEntities.add(new TabEntity(te.getTitle(), te.getSelected(), te.getNormal()));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The page change listener below then calls setCurrentTab with the same position,
                // which keeps the tab bar and the pager in step.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the pager position back onto the tab bar, covering page changes that did
                // not start with a tab tap.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, but Umeng is queried only while AppUtil returns an empty id; its
        // callback stores the result under "device_id" in SPService.
        String oaid = AppUtil.getOaid(this);
        if (TextUtils.isEmpty(oaid)) {
            // 本地无OAID时通过友盟获取并缓存
            UMConfigure.getOaid(this, s -> SPService.putString("device_id", s));
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the tab entities, so mTabEntities needs at least as many items as
            // mFragments.
            return mTabEntities.get(position).getTabTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initView rather than creating a new fragment.
            return mFragments.get(position);
        }
    }
}
