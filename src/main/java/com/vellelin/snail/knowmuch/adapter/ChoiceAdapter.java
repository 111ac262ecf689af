/*
 * Binds one answer choice per row, showing its number with a trailing dot, its text, and a right
 * or wrong flag image. BaseQuickAdapter inflates item_question_choice for each row and calls
 * convert whenever a row is bound.
 */
package com.vellelin.snail.knowmuch.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.constant.QuestionConstants;
import com.vellelin.snail.knowmuch.model.QuestionItem;

import java.util.List;

public class ChoiceAdapter extends BaseQuickAdapter<QuestionItem.QuestionChoice, BaseViewHolder> {

    public ChoiceAdapter(List<QuestionItem.QuestionChoice> data) {
        super(R.layout.item_question_choice, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, QuestionItem.QuestionChoice item) {

        holder.setText(R.id.item_question_choice_no, item.getChoiceNo() + ".");
        holder.setText(R.id.item_question_choice_content, item.getChoiceContent());

        // Only CHOICE_RIGHT (1) and CHOICE_WRONG (0) change the flag image. Any other value leaves
        // the image the holder already had.
        int choiceRight = item.getChoiceRight();

        if (choiceRight == QuestionConstants.CHOICE_RIGHT) {
            holder.setImageResource(R.id.item_question_answer_flag, R.mipmap.ic_answer_right);
        }

        if (choiceRight == QuestionConstants.CHOICE_WRONG) {
            holder.setImageResource(R.id.item_question_answer_flag, R.mipmap.ic_answer_wrong);
        }

    }
}
