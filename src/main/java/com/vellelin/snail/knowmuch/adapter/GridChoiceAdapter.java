/*
 * Binds grid options as a value, a unit and a selected state. Each row uses the item_grid_choice
 * layout.
 */
package com.vellelin.snail.knowmuch.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.model.GridChoiceModel;

import java.util.List;

public class GridChoiceAdapter extends BaseQuickAdapter<GridChoiceModel, BaseViewHolder> {

    public GridChoiceAdapter(List<GridChoiceModel> data) {
        super(R.layout.item_grid_choice, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GridChoiceModel item) {

        holder.setText(R.id.item_value, item.getTextValue());
        holder.setText(R.id.item_unit, item.getTextUnit());
        // The selected flag is set on the whole row view on every bind. A recycled row therefore
        // always takes the current model's state.
        holder.itemView.setSelected(item.isSelected());
    }

}
