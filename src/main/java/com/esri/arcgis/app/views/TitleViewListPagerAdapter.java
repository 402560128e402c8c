/*
 * Each page's object is its own view: instantiateItem adds the view to the container and returns
 * it, isViewFromObject compares by identity, and destroyItem removes the view again. The count and
 * the titles come straight from the list.
 */
package com.esri.arcgis.app.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a list of views, each titled.
 */
public class TitleViewListPagerAdapter extends PagerAdapter {
    /**
     * Used as given; when the list's size changes, the adapter's notifyDataSetChanged must be
     * called.
     */
    private final List<TitleView> mTitleViews;

    public TitleViewListPagerAdapter(List<TitleView> titleViews) {
        mTitleViews = titleViews;
    }

    @Override
    public int getCount() {
        return mTitleViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mTitleViews.get(position).view;
        // A view can have only one parent, so destroyItem must remove it before it is added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleViews.get(position).title;
    }

    /**
     * A page and its title.
     */
    public static class TitleView {
        final View view;
        final String title;

        public TitleView(View view, String title) {
            this.view = view;
            this.title = title;
        }
    }
}
