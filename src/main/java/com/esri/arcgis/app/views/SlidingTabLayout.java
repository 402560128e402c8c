/*
 * setViewPager builds one text tab per adapter page in the inner strip, and a tap on a tab moves
 * the pager to that page. It then installs its own page-change listener on the pager. That
 * listener keeps the strip's selected tab in step, scrolls the tab into view, and forwards each
 * callback to the listener set through setOnPageChangeListener. setTabWeight has to be called
 * before setViewPager to affect the tabs.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a ViewPager, one per page and titled by the pager's adapter: a tap on a tab shows
 * its page, and the tab of the shown page is underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final SlidingTabStrip mTabStrip;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private float mTabWeight;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the scroll view's width, so weighted tabs can share
        // that width.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The layout weight of each tab; 0 lets each tab take the width of its title.
     */
    public void setTabWeight(float tabWeight) {
        mTabWeight = tabWeight;
    }

    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * The listener gets the pager's page changes; the pager's own listener is this layout.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setViewPager(final ViewPager viewPager) {
        // Drops the old tabs so that a second call does not stack new tabs after them.
        mTabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // The pager's adapter must be set first, since its count and titles drive the tabs.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // With a weight above 0 the width is 0 and the tabs split the space by weight; for
            // example, 3 tabs at weight 1 on a 900 px strip get 300 px each. At weight 0 each tab
            // wraps its title.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(mTabWeight > 0 ? 0 : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, mTabWeight));
        }
        // Marks the page already shown, because onPageSelected reports only later changes.
        mTabStrip.setSelectedPosition(viewPager.getCurrentItem());
        // This replaces any listener the pager already had, so other code must register through
        // setOnPageChangeListener instead.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mTabStrip.setSelectedPosition(position);
                View tab = mTabStrip.getChildAt(position);
                // Scrolls so the selected tab's left edge sits at the start of the visible area,
                // as far as the scroll range allows.
                smoothScrollTo(tab.getLeft(), 0);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }
}
