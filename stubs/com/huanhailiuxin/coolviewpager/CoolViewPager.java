/*
 * Replacement for the CoolViewPager library, which no registry here serves: it hands on to
 * androidx's ViewPager, whose OnPageChangeListener it inherits.
 */
package com.huanhailiuxin.coolviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CoolViewPager extends ViewPager {

    public enum ScrollMode {
        HORIZONTAL
    }

    public CoolViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager pages horizontally, the only mode offered here.
     */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    public void setDrawEdgeEffect(boolean drawEdgeEffect) {
        setOverScrollMode(drawEdgeEffect ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }
}
