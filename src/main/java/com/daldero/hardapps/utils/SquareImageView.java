/*
 * An ImageView that sets its height from its measured width times xyRatio.
 */
package com.daldero.hardapps.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose height follows its width: height = width * xyRatio (1 gives a square).
 */
public class SquareImageView extends AppCompatImageView {

    private float xyRatio = 1;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXyRatio(float xyRatio) {
        this.xyRatio = xyRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures first, so the width obeys the parent's constraints. The parent's height
        // is then overridden: width 300 with ratio 0.5 gives height 150.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) (width * xyRatio));
    }
}
