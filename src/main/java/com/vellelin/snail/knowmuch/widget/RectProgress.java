/*
 * Draws the full grey track, then an orange bar from the left edge; each setter invalidates so the
 * next frame redraws with the new value.
 */
package com.vellelin.snail.knowmuch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar: the share progress/max of the width is filled.
 */
public class RectProgress extends View {

    private final Paint backPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private int max = 100;
    private int progress;

    /**
     * Only the XML constructor exists, so the view is created from a layout.
     */
    public RectProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#E0E0E0"));
        fillPaint.setColor(Color.parseColor("#FF9800"));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
        // Float division: progress 30 of max 120 on a 300 px view gives share 0.25 and a 75 px
        // bar; max 0 or less draws no bar, and progress above max fills the width.
        float share = max <= 0 ? 0 : Math.min(1f, (float) progress / max);
        canvas.drawRect(0, 0, getWidth() * share, getHeight(), fillPaint);
    }
}
