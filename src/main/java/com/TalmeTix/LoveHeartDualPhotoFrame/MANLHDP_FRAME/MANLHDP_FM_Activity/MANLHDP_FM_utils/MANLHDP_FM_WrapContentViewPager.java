/*
 * View pager that, when given an AT_MOST height such as from wrap_content, measures one child with
 * unbounded height and then sizes itself to exactly that height. childIndex is only ever 0, so the
 * first child in child order sets the height.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MANLHDP_FM_WrapContentViewPager extends ViewPager {
    public MANLHDP_FM_WrapContentViewPager(Context context) {
        super(context);
    }

    public MANLHDP_FM_WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int childIndex = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            // EXACTLY specs, from match_parent or a fixed size, skip the child measuring and keep
            // the height they were given.
            boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;



            if (wrapHeight) {

                View child = this.getChildAt(childIndex);
                // With no children yet, for example before the adapter adds pages, the spec is
                // left unchanged.
                if (child != null) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    final int h = child.getMeasuredHeight();
                    // The AT_MOST bound is dropped: a child measuring 480 under a 300 bound makes
                    // the pager exactly 480 tall.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always runs, with the replaced height spec or, after an exception or with no child, the
        // original one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
