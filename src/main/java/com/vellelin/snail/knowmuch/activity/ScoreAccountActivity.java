/*
 * Shows the user's score, their personal rank and a ranking list by province. initView binds the
 * views and attaches a RankAdapter over an empty list. Each onResume rereads the score from
 * LocalSpUtil and starts two independent requests, whose results may arrive in either order. Each
 * callback switches to the UI thread before it touches any view.
 */
package com.vellelin.snail.knowmuch.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.NetworkCallBack;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.adapter.RankAdapter;
import com.vellelin.snail.knowmuch.model.PersonalRank;
import com.vellelin.snail.knowmuch.model.ProvinceRank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScoreAccountActivity extends BaseActivity {

    private TextView tvScore;
    private TextView tvRank;
    private RecyclerView mRecyclerView;
    /**
     * Only the starting backing list; a successful province response swaps in a new list through
     * setList rather than filling this one.
     */
    private List<ProvinceRank> list = new ArrayList<>();
    private RankAdapter mAdapter;

    @Override
    protected void initView() {
        ImageView ivBack = findViewById(R.id.score_info_back);
        ivBack.setOnClickListener(v -> finish());
        tvScore = findViewById(R.id.score_info_value);
        tvRank = findViewById(R.id.score_info_rank);
        mRecyclerView = findViewById(R.id.score_rank_list);
        mAdapter = new RankAdapter(list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_score_info;
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes back to the front, so the score, the rank and the list
        // refresh on every return.
        super.onResume();
        tvScore.setText(LocalSpUtil.getScore());
        getPersonalRank();
        getProvinceRank();
    }

    /**
     * 获取用户积分省区排名列表
     */
    private void getProvinceRank() {
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        new HttpUtil().post("https://app.example/api/rank/province", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    if (TextUtils.isEmpty(response)) {
                        showToast("获取排名失败！");
                    }

                    // A failed parse or an empty result keeps whatever the list showed before;
                    // only a non-empty list replaces the data and triggers a full redraw.
                    List<ProvinceRank> rankList = ResParserUtil.parseRes(response, ProvinceRank.class);
                    if (rankList != null && rankList.size() != 0) {
                        mAdapter.setList(rankList);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // Failure only shows a toast; the list keeps its previous contents.
                runOnUiThread(() -> showToast("网络异常，请稍后重试!"));
            }
        });
    }

    /**
     * 获取用户个人积分排名
     */
    private void getPersonalRank() {
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        new HttpUtil().post("https://app.example/api/rank/personal", params, new NetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(() -> {
                    if (TextUtils.isEmpty(response)) {
                        showToast("获取排名失败！");
                        // Placeholder rank text for when the rank cannot be fetched; the failure
                        // callback sets the same text.
                        tvRank.setText("第N名");
                    }
                    PersonalRank rank = ResParserUtil.parseObjRes(response, PersonalRank.class);
                    if (rank != null) {
                        // Appending an empty string turns the rank into text, so the CharSequence
                        // overload of setText is used.
                        tvRank.setText(rank.getRank() + "");
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                runOnUiThread(() -> {
                    showToast("网络异常，请稍后重试!");
                    // The placeholder replaces any earlier rank, so a failed refresh does not
                    // leave an old value on screen.
                    tvRank.setText("第N名");
                });
            }
        });
    }
}
