package com.esri.android.map.popup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The view of a PopupContainer: a pager with one page per popup, swiped from popup to popup.
 */
public class PopupContainerView extends FrameLayout {

	final PopupViewPager mViewGallery;

	ViewPager.OnPageChangeListener mPageChangeListener;

	/**
	 * @param listener hears the pager's page changes first; the listener set with
	 *            setOnPageChangelistener hears them through it
	 */
	public PopupContainerView(Context context, PopupOnPageChangeListener listener) {
		super(context);
		mViewGallery = new PopupViewPager(context);
		listener.mContainerView = this;
		mViewGallery.setOnPageChangeListener(listener);
		addView(mViewGallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCurrentPopup(int index, boolean smoothScroll) {
		mViewGallery.setCurrentItem(index, smoothScroll);
	}

	public void setOnPageChangelistener(ViewPager.OnPageChangeListener listener) {
		mPageChangeListener = listener;
	}

	public void enableSwipe() {
		mViewGallery.setPagingEnabled(true);
	}

	public void disableSwipe() {
		mViewGallery.setPagingEnabled(false);
	}

	/**
	 * Hands each page change on to the listener of the container view.
	 */
	public static class PopupOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		PopupContainerView mContainerView;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (mContainerView != null && mContainerView.mPageChangeListener != null)
				mContainerView.mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			if (mContainerView != null && mContainerView.mPageChangeListener != null)
				mContainerView.mPageChangeListener.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mContainerView != null && mContainerView.mPageChangeListener != null)
				mContainerView.mPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * A pager whose swiping can be turned off, e.g. while a popup is edited.
	 */
	static class PopupViewPager extends ViewPager {

		private boolean mPagingEnabled = true;

		PopupViewPager(Context context) {
			super(context);
		}

		void setPagingEnabled(boolean enabled) {
			mPagingEnabled = enabled;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			return mPagingEnabled && super.onInterceptTouchEvent(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return mPagingEnabled && super.onTouchEvent(event);
		}
	}
}
