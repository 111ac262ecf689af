/*
 * Binds one province ranking row: the province name, its total score with a trailing ".0" trimmed,
 * and its rank as text.
 */
package com.vellelin.snail.knowmuch.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.model.ProvinceRank;

import java.util.List;

public class RankAdapter extends BaseQuickAdapter<ProvinceRank, BaseViewHolder> {

    public RankAdapter(List<ProvinceRank> data) {
        super(R.layout.item_province_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProvinceRank item) {

        holder.setText(R.id.item_province_name, item.getProvince());

        String total = item.getTotal();

        // A null or empty total skips the trimming and is passed to setText unchanged.
        if (!TextUtils.isEmpty(total)) {
            // Removes a trailing ".0", e.g. "95.0" becomes "95"; "95.05" stays.
            if (total.endsWith(".0")) {
                total = total.substring(0, total.length() - 2);
            }
        }

        holder.setText(R.id.item_province_score, total);

        // Concatenating with "" turns the rank into a String, so the text overload of setText is
        // used.
        holder.setText(R.id.item_province_rank, item.getRank() + "");
    }
}
