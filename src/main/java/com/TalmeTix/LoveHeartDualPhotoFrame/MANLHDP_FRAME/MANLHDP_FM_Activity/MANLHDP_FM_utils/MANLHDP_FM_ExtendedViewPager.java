/*
 * View pager that lets MANLHDP_FM_TouchImageView pages decide whether they can still scroll
 * horizontally, so a drag goes to such a page first and turns into paging only when it reports
 * false.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MANLHDP_FM_ExtendedViewPager extends ViewPager {

    public MANLHDP_FM_ExtendedViewPager(Context context) {
        super(context);
    }

    public MANLHDP_FM_ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof MANLHDP_FM_TouchImageView) {
            // The delta is passed into the child's scrollHorizontally with its sign flipped.
            return ((MANLHDP_FM_TouchImageView)v).scrollHorizontally(-dx);
        }
        else {
            // Any other view gets ViewPager's default check, which also looks into its children.
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

}
