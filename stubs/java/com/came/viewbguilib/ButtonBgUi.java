// Stand-in for the ButtonBgUi button, which no registry serves: a plain Button.
package com.came.viewbguilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonBgUi extends Button {

    public ButtonBgUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
