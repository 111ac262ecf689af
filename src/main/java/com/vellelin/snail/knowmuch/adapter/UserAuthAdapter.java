/*
 * Binds permission rows, each showing a permission's name and what it is used for, using the
 * item_user_auth layout.
 */
package com.vellelin.snail.knowmuch.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.model.UserAuthModel;

import java.util.List;

public class UserAuthAdapter extends BaseQuickAdapter<UserAuthModel, BaseViewHolder>{

    public UserAuthAdapter(List<UserAuthModel> list) {
        super(R.layout.item_user_auth, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserAuthModel item) {
        // Both texts are re-set on every bind, so recycled rows show only the current model.
        holder.setText(R.id.item_auth_name, item.getAuthName());
        holder.setText(R.id.item_auth_usage, item.getAuthUsage());
    }
}
