/*
 * Binds province names in a list and shows a check image only on the row whose model is marked
 * selected. Each row uses the item_province_selected layout.
 */
package com.vellelin.snail.knowmuch.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.model.ProvinceModel;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<ProvinceModel, BaseViewHolder> {

    public ProvinceAdapter(List<ProvinceModel> data) {
        super(R.layout.item_province_selected, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProvinceModel item) {

        holder.setText(R.id.item_province_name, item.getName());
        final ImageView ivSelected = holder.getView(R.id.item_province_selected);

        // Both branches set visibility, so recycled rows never keep an old check mark. INVISIBLE
        // keeps the icon's space, so the layout does not shift when the selection changes.
        if (item.isSelected()) {
            ivSelected.setVisibility(View.VISIBLE);
        }else {
            ivSelected.setVisibility(View.INVISIBLE);
        }
    }
}
