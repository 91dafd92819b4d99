// Small working replacement for InfiniteCycleViewPager's HorizontalInfiniteCycleViewPager (com.github.devlight:infinitecycleviewpager, not served here):
// a ViewPager whose pages cycle without end, with the members the app calls.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class HorizontalInfiniteCycleViewPager extends ViewPager {

    // Laps of the real pages on each side of the start page.
    private static final int LAPS = 1000;

    private int scrollDuration = 500;
    private boolean autoScroll;
    private boolean autoScrollPositive;

    // Moves one page on, then again after each scroll duration, while auto scroll is on.
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                setCurrentItem(getCurrentItem() + (autoScrollPositive ? 1 : -1), true);
            }
            postDelayed(this, scrollDuration);
        }
    };

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every page change, by swipe or auto scroll, takes this many milliseconds.
     */
    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, HorizontalInfiniteCycleViewPager.this.scrollDuration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the pages on by themselves, forward when isAutoScrollPositive, else backward.
     */
    public void startAutoScroll(boolean isAutoScrollPositive) {
        autoScroll = true;
        autoScrollPositive = isAutoScrollPositive;
        removeCallbacks(autoScrollRunnable);
        postDelayed(autoScrollRunnable, scrollDuration);
    }

    /**
     * The pages of adapter repeat in both directions; the pager starts on its first page.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new CycleAdapter(adapter));
        if (adapter != null) {
            setCurrentItem(adapter.getCount() * LAPS, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            removeCallbacks(autoScrollRunnable);
            postDelayed(autoScrollRunnable, scrollDuration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    // Position p of the cycle is page p modulo the real count.
    private static class CycleAdapter extends PagerAdapter {

        private final PagerAdapter adapter;

        CycleAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount() * LAPS * 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, position % adapter.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position % adapter.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }
    }
}
