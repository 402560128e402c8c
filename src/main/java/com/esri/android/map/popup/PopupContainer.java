package com.esri.android.map.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.esri.android.map.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Manages all the Popup views of a map. The class is responsible for
 * initializing the ui and backing data of a popup container.
 */
public class PopupContainer {

	PopupContainerView mPopupContainerView;

	private Context mContext;

	/**
	 * Index of the page last selected in the pager. Only the page change listener updates it, so
	 * inserting or removing popups before it does not shift it.
	 */
	int mCurrentPopupIndex = 0;

	/**
	 * Raw list that is cast to PopupContainerListener on every notification. It must hold only
	 * that type, and nulls are rejected when listeners are added.
	 */
	ArrayList mPopupContainerListeners = new ArrayList();

	PopupViewPagerAdapter mPopupViewPagerAdapter;

	ViewPager.OnPageChangeListener mUserPageChangeListener;

	/**
	 * Constructor
	 *
	 * @param mapView
	 */
	public PopupContainer(MapView mapView) {

		this.mContext = mapView.getContext();

		// initialize the view of the pop up container
		this.mPopupContainerView = new PopupContainerView(mContext, new PopupContainerView.PopupOnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {
				// Record the index before delegating, so getCurrentPopup already reflects the new
				// page.
				int oldIndex = mCurrentPopupIndex;
				mCurrentPopupIndex = position;
				super.onPageSelected(position);
				Iterator iter = mPopupContainerListeners.iterator();
				while (iter.hasNext()) {
					((PopupContainerListener) iter.next()).onCurrentPopupChanged(oldIndex, position);
				}
			}
		});

		this.mPopupViewPagerAdapter = new PopupViewPagerAdapter();
		// The adapter starts empty. Pages appear only after addPopup posts its change and calls
		// notifyDataSetChanged.
		this.mPopupContainerView.mViewGallery.setAdapter(this.mPopupViewPagerAdapter);
	}

	/**
	 * Obtain the view of the popup container
	 * @return PopupContainerView
	 */
	public PopupContainerView getPopupContainerView() {
		return mPopupContainerView;
	}

	/**
	 * Append a specified pop up view to the tail of the container
	 *
	 * @param newPopup
	 */
	public void addPopup(Popup newPopup) {
		this.addPopup(-1,newPopup);
	}

	/**
	 * Add a pop up view to a specified position in the container's pop ups
	 *
	 * @param index position to insert at, or -1 to append
	 * @param newPopup
	 */
	public void addPopup(final int index, final Popup newPopup) {

		// Changes to the pager run on the UI thread through the Activity. If the MapView context
		// is not an Activity, or the popup is null, the call does nothing.
		if (newPopup != null && this.mContext instanceof Activity) {
			((Activity) this.mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
 					// -1 appends. Any other index goes to ArrayList.add, which throws
 					// IndexOutOfBoundsException on the UI thread if it is below 0 or above the
 					// count.
 					if (index == -1) {
						mPopupViewPagerAdapter.addPopup(newPopup);
		 			}else {
						mPopupViewPagerAdapter.addPopup(index,newPopup);
		 			}

					// notify the all the popup container's listeners
					if (!mPopupContainerListeners.isEmpty()) {
						Iterator iter = mPopupContainerListeners.iterator();
						while (iter.hasNext()) {
							PopupContainerListener l = (PopupContainerListener) iter
									.next();
							// Listeners hear of the new popup before the pager is told to refresh.
							l.onPopupAdded(newPopup);
		 				}
					}

					// notify the view pager adapter
					mPopupViewPagerAdapter.notifyDataSetChanged();

 					// register internal listeners
					newPopup.setInternalPopupListener(new Popup.InternalPopupListener(){

						@Override
						public void onChangedEditMode(boolean isEditOn) {
							// Paging is disabled while a popup is in edit mode, so a swipe cannot
							// leave the page being edited.
							mPopupContainerView.mViewGallery.setPagingEnabled(!isEditOn);
						}

 					});
				}
			});
		}
	}

	/**
	 * Remove a pop up view from the container
	 *
	 * @param popToBeRemoved
	 */
	public void removePopup(final Popup popToBeRemoved) {
		if (popToBeRemoved != null && this.mContext instanceof Activity) {
			((Activity) this.mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The popup is removed by equality. If it is absent, the list is unchanged but
					// listeners are still notified.
					mPopupViewPagerAdapter.removePopup(popToBeRemoved);

					if (!mPopupContainerListeners.isEmpty()) {
						Iterator iter = mPopupContainerListeners.iterator();
						while (iter.hasNext()) {
							PopupContainerListener l = (PopupContainerListener) iter.next();
							l.onPopupRemoved(popToBeRemoved);
	 					}
					}

					// After this call, pages whose object is no longer in the list get
					// POSITION_NONE and are destroyed by the pager.
					mPopupViewPagerAdapter.notifyDataSetChanged();

				}
			});
		}
	}

	/**
	 * Clear (destroy) all the pop ups in the container and set it empty.
	 */
	public void clearPopups() {
		if (this.mContext instanceof Activity) {
			((Activity) this.mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Listeners are notified after the list is already empty.
					mPopupViewPagerAdapter.clear();

					if (!mPopupContainerListeners.isEmpty()) {
						Iterator iter = mPopupContainerListeners.iterator();
						while (iter.hasNext()) {
							PopupContainerListener l = (PopupContainerListener) iter.next();
							l.onAllPopupsRemoved();
						}
					}

					mPopupViewPagerAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Obtain the current pop up that is in view
	 *
	 * @return the current pop up, or null if there is none
	 */
	public Popup getCurrentPopup() {
		// The stored index can be past the end after removals or on an empty container. In that
		// case this returns null.
		return this.mPopupViewPagerAdapter.getPopup(mCurrentPopupIndex);
	}



	/**
	 * Set the current pop up to the given index. If smoothScroll
	 * is true, shows scrolling animation. Otherwise, shows it directly.
	 * @param popupIndex
	 * @param smoothScroll
	 */
	public void setCurrentPopup(final int popupIndex, final boolean smoothScroll) {
		if (this.mContext instanceof Activity ) {
			((Activity) this.mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPopupContainerView.setCurrentPopup(popupIndex, smoothScroll);
				}
			});
		}

	}


	/**
	 * This is the last selected page, which may be beyond getPopupCount() - 1 after removals.
	 */
	public int getCurrentPopupIndex() {
		return mCurrentPopupIndex;
	}

	/**
	 * @return the number of pop ups contained in the container
	 */
	public int getPopupCount() {
		// Additions and removals are posted to the UI thread. Called from another thread, this
		// count may not yet include a change just requested.
		return this.mPopupViewPagerAdapter.getCount();
	}

	/**
	 * Add a listener to the container. If pop ups are added, removed, or all
	 * removed, this listener will be notified.
	 *
	 * @param l
	 */
	public void addPopupContainerListeners(PopupContainerListener l) {
		if (l != null) {
			mPopupContainerListeners.add(l);
		}
	}

	/**
	 * Remove a specified listener from the container
	 *
	 * @param l
	 */
	public void removePopupContainerListeners(PopupContainerListener l) {
		// Removing a listener that is not registered does nothing.
		mPopupContainerListeners.remove(l);
	}

	/**
	 * Remove all the pop up container's listeners
	 */
	public void removeAllPopContainerListeners() {
		mPopupContainerListeners.clear();
	}

	// pager adapter that backs the view pager with the container's pop ups
	class PopupViewPagerAdapter extends PagerAdapter {

		/**
		 * The order of this list is the page order in the pager.
		 */
		private ArrayList popupViews = new ArrayList();

		/**
		 * Maps each instantiated page object to the popup that supplied it.
		 */
		private HashMap pageOwners = new HashMap();

		public void addPopup(Popup pp) {
			this.popupViews.add(pp);
		}

		public void addPopup(int index, Popup pp) {
			this.popupViews.add(index, pp);
		}

		public void removePopup(Popup pp) {
			this.popupViews.remove(pp);
		}

		public Popup getPopup(int index) {
			// An index past the end returns null. A negative index is not checked.
			if (index >= popupViews.size()) {
				return null;
			} else {
				return (Popup) popupViews.get(index);
 			}
		}

		public void clear() {
			this.popupViews.clear();
	 	}

		@Override
		public int getItemPosition(Object obj) {
			// Returning POSITION_NONE makes the pager destroy and re-create that page on
			// notifyDataSetChanged.
			int index= this.popupViews.indexOf(obj);
			if (index == -1) {
				return POSITION_NONE;
			}else {
				return index;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
			// The popup that supplied this page is released, even if it has left the list.
			Popup pp = (Popup) this.pageOwners.remove(object);
			if (pp != null) {
				pp.releasePopupView();
 			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			PopupView instance = null;

			// A position past the end yields no page.
			if (position >= popupViews.size()){
				return instance;
			}

			Popup pp = (Popup) this.popupViews.get(position);
			instance = pp.getPopupView();
			this.pageOwners.put(instance, pp);

 			// A reused popup view may still be attached. Android throws if a view that already has
 			// a parent is added again.
 			if (instance.getParent() == null){
				container.addView(instance, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}

			return instance;
		}

		@Override
		public int getCount() {
			return this.popupViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the PopupView itself, so identity is enough.
			return object == view;
		}

 	}

	public interface PopupContainerListener {
		/**
		 * This method will be invoked when a new Popup object is
		 * added to the container.
		 *
		 * @param newPopup
		 */
		void onPopupAdded(Popup newPopup);

		/**
		 * This method will be invoked when a Popup is removed from
		 * the container.
		 *
		 * @param popup
		 */
		void onPopupRemoved(Popup popup);

		/**
		 * This method will be invoked when all Popup objects
		 * are removed from the container
		 */
		void onAllPopupsRemoved();

		/**
		 * This method will be invoked when the current index of the pop up
		 * being viewed changed.
		 *
		 * @param oldIndex
		 * @param newIndex
		 */
		void onCurrentPopupChanged(int oldIndex, int newIndex);
	}

}
