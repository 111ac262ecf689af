/*
 * Shows a bottom popup that lists provinces parsed from a bundled JSON asset and reports the one
 * the user confirms. onCreate loads the list once and hands that same list to the adapter and to
 * both click handlers, so selection flags set on an item tap are what the adapter redraws. A tap
 * records the chosen id in provinceId. The confirm button then passes that id and its looked-up
 * name to the registered listener and closes the popup. With no listener set, confirming only
 * closes it.
 */
package com.vellelin.snail.knowmuch.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellelin.snail.adp.utils.AssetsUtil;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.KnowMuchApplication;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.adapter.ProvinceAdapter;
import com.vellelin.snail.knowmuch.model.ProvinceModel;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class ProvincePopupView extends BottomPopupView {

    private RecyclerView mRecyclerView;
    private ProvinceAdapter mAdapter;
    private Context mContext;
    private List<ProvinceModel> list = new ArrayList<>();
    private ProvinceSelectedListener listener;
    /**
     * Id of the last tapped province. 0 means none has been chosen yet, which the confirm handler
     * treats as nothing to report.
     */
    private Integer provinceId = 0;

    public ProvincePopupView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_province_selected;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        List<ProvinceModel> dataList = loadProvinceData();
        TextView textView = findViewById(R.id.province_select_confirm);
        textView.setOnClickListener(view -> {
            // Before any row is tapped the click is ignored and the popup stays open.
            if (provinceId == 0) {
                return;
            }
            if (listener != null) {
                // The name is resolved from the same list the rows were built from, so it matches
                // the highlighted row.
                listener.onProvinceSelected(provinceId, getProvinceName(provinceId, dataList));
            }
            this.dismiss();
        });
        mRecyclerView = findViewById(R.id.province_list);
        mAdapter = new ProvinceAdapter(dataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProvinceModel model = (ProvinceModel) adapter.getItem(position);
            // Clears every item's flag and sets it only on items whose id matches the tapped one.
            // For example, tapping the third row after the first moves the highlight from the
            // first row to the third.
            for (ProvinceModel pro : dataList) {
                pro.setSelected(false);
                if (model.getId() == pro.getId()) {
                    pro.setSelected(true);
                }
            }
            // Stored after the flags are updated. The confirm handler reads this id, not the
            // flags.
            setSelectedProvince(model.getId());
            // A full refresh redraws every row, since any row's flag may have changed.
            mAdapter.notifyDataSetChanged();
        });
        mAdapter.setList(dataList);
    }

    /**
     * Linear search by id. Returns a fixed fallback name when no item matches.
     */
    private String getProvinceName(Integer id, List<ProvinceModel> list) {
        for (ProvinceModel model : list) {
            if (id == model.getId()) {
                return model.getName();
            }
        }
        return "未知省份";
    }

    private void setSelectedProvince(int provinceId) {
        this.provinceId = provinceId;
    }

    /**
     * Reads the asset through the application instance rather than the popup's context, then
     * parses the text into models.
     */
    private List<ProvinceModel> loadProvinceData() {
        String result = AssetsUtil.getFromAssets(KnowMuchApplication.getInstance(), "province_info.json");
        return ResParserUtil.parseLocalJson(result, ProvinceModel.class);
    }

    public ProvinceSelectedListener getListener() {
        return listener;
    }

    public void setListener(ProvinceSelectedListener listener) {
        this.listener = listener;
    }

    public interface ProvinceSelectedListener {
        void onProvinceSelected(int provinceId, String provinceName);
    }
}
