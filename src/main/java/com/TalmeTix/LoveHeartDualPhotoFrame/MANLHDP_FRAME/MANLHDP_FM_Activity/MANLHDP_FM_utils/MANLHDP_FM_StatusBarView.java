/*
 * Sets layout-fullscreen flags so system window insets reach the view, stores the top inset in
 * onApplyWindowInsets and returns the insets with the system window part consumed. onMeasure then
 * reports that inset as the height and the parent's width size as the width. Until insets arrive
 * the height is 0.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

/**
 * View whose height follows the top system window inset.
 */
public class MANLHDP_FM_StatusBarView extends View {

    private int statusBarHeight;

    public MANLHDP_FM_StatusBarView(Context context) {
        this(context, null);
    }

    public MANLHDP_FM_StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        statusBarHeight = insets.getSystemWindowInsetTop();
        return insets.consumeSystemWindowInsets();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec's mode is ignored and only its size is used; a size of 1080 with a top
        // inset of 63 gives 1080 by 63.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight);
    }

}
