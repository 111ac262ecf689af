/*
 * Fills a grid of study categories, each row showing an icon and a name from its StudyLibModel.
 */
package com.vellelin.snail.knowmuch.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.model.StudyLibModel;

import java.util.List;

public class StudyLibAdapter extends BaseQuickAdapter<StudyLibModel, BaseViewHolder> {

    public StudyLibAdapter(List<StudyLibModel> list) {
        super(R.layout.item_study_lib, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, StudyLibModel item) {

        // getIcon must return a drawable resource id, because it is passed straight to
        // setImageResource.
        holder.setImageResource(R.id.item_lib_icon, item.getIcon());
        holder.setText(R.id.item_lib_name, item.getName());
    }
}
