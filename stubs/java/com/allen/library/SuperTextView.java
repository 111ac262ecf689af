// Stand-in for the SuperTextView settings row, which no registry serves: a tappable TextView showing
// its label (android:text).
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
