/*
 * Input filter that caps an editable text's length, trimming typed or pasted text to what still
 * fits and showing a toast whenever input was cut short or refused.
 */
package com.vellelin.snail.knowmuch.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.vellelin.snail.adp.utils.ToastUtil;
import com.vellelin.snail.knowmuch.KnowMuchApplication;

public class MaxTextLengthFilterUtils implements InputFilter {
    private final int mMaxLength;
    private final String mToast;
    public MaxTextLengthFilterUtils(int max, String toast) {
        // Stores one less than the given max, so new MaxTextLengthFilterUtils(11, t) lets the
        // field hold 10 characters.
        mMaxLength = max - 1;
        mToast = toast;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //目标文本剩余可输入长度
        int nSurPlusMaxLength = mMaxLength - (dest.length() - (dend - dstart));
        //输入文本超出部分的长度
        int nOverMaxLength =(end - start) - nSurPlusMaxLength;

        if(nOverMaxLength < 0){
            nOverMaxLength = 0;
        }
        //输入超出最大范围
        if (nOverMaxLength > 0) {
            ToastUtil.show(KnowMuchApplication.getInstance(),mToast);
        }
        if (nSurPlusMaxLength <= 0) {
            return "";
        }

        //超出部分的截取
        return nOverMaxLength > 0 ? source.subSequence(start, nSurPlusMaxLength + start) : null  ;
    }
}
