package com.esri.arcgis.app.views;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.CalloutProvider;
import com.esri.arcgis.app.maptools.CollectionTool.FeatureDeletedEvent;
import com.esri.arcgis.app.maptools.CollectionTool.FeatureUpdatedEvent;
import com.esri.arcgis.app.maptools.MapTool;
import com.esri.core.geometry.Geometry;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AllPopupsDismissedEvent;
import unnamed.CollectionWorkspace;
import unnamed.DoneButtonEvent;
import unnamed.EventBus;
import unnamed.FeatureAction;
import unnamed.FeatureItem;
import unnamed.PopupProvider;
import unnamed.PopupShownEvent;
import unnamed.ResultProvider;
import unnamed.ResultsClearedEvent;
import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * Specialized ResultContainer for the phone. This class is responsible for
 * showing the properties of the features from query results.
 */
public class PhoneResultContainer extends BaseResultContainer implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Adapter for the view pager, which is use to show the results. This class
	 * adds to each "page" in the view pager listener to two events, the
	 * click-to-show-popup and the click-to-show-feature-action.
	 */
	class ResultPageAdapter extends PagerAdapter implements View.OnClickListener {

		private List mResults = new ArrayList();

		public ResultPageAdapter(List results) {
			if (results != null) {
				// filterNonSelectableItems works on the caller's list before it is copied, so page
				// positions count only the items it leaves.
				filterNonSelectableItems(results);
				mResults.addAll(results);
			}
		}

		/**
		 * Updates the results of this adapter.
		 * 
		 * @param results
		 *            List of FeatureItem.
		 */
		public synchronized void updateResults(List results) {
			mResults.clear();
			if (results != null && !results.isEmpty()) {
				filterNonSelectableItems(results);
				mResults.addAll(results);
			}
			// The list is replaced at once, but the ViewPager is notified on the UI thread,
			// because this method can be called from any thread.
			mWorkspace.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					notifyDataSetChanged();
				}
			});
		}

		/*
		 * @see
		 * android.support.v4.view.PagerAdapter#instantiateItem(android.view
		 * .ViewGroup, int)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without a root. The page is added to the container here and removed in
			// destroyItem, and the view itself is the key object for isViewFromObject.
			View improvedView = mWorkspace.getActivity().getLayoutInflater()
					.inflate(R.layout.view_result_properties, null);
			RelativeLayout relativeLayout = (RelativeLayout) improvedView
					.findViewById(R.id.result_page_layout);
			relativeLayout.setOnClickListener(mResultPageAdapter);
			relativeLayout
					.setBackgroundResource(R.drawable.list_selector_background);
			FrameLayout myLayout = (FrameLayout) relativeLayout
					.findViewById(R.id.result_view_container);
			ImageView actionBtn = (ImageView) relativeLayout
					.findViewById(R.id.result_view_action_button);
			FeatureItem result = (FeatureItem) mResults.get(position);
			myLayout.removeAllViews();
			myLayout.addView(mCurrentToolResultProvider.getResultProviderViewAdapter()
					.getResultView(result));
			container.addView(improvedView);

			if (mCurrentToolResultProvider.isSupportsFeatureActions()
					&& mWorkspace.hasFeatureActions(result)) {
				actionBtn.setOnClickListener(this);
				// onClick reads this tag back to find the item whose feature actions are shown.
				actionBtn.setTag(Integer.valueOf(position));
				UiUtils.expandTouchArea(actionBtn, 50, true, true, true, false);
				actionBtn.setVisibility(View.VISIBLE);
				actionBtn.setTag(Integer.valueOf(position));
			} else
				actionBtn.setVisibility(View.GONE);

			// onResultSelected finds the page through findViewWithTag(currentItem), so this tag
			// must be the Integer position.
			improvedView.setTag(Integer.valueOf(position));
			return improvedView;
		}

		/*
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android
		 * .view.View, java.lang.Object)
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/*
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return mResults.size();
		}

		/*
		 * @see
		 * android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup
		 * , int, java.lang.Object)
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/*
		 * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.
		 * Object)
		 */
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
			// notifyDataSetChanged. Without it, pages already built would keep showing the old
			// results after updateResults.
			return POSITION_NONE;
		}

		/**
		 * Returns the position of the given feature item in this page adapter.
		 * 
		 * @param featureItem
		 *            A feature item.
		 * @return Integer representing the position.
		 */
		public int getFeatureItemPosition(FeatureItem featureItem) {
			return mResults.indexOf(featureItem);
		}

		/**
		 * Returns the FeatureItem of the given position.
		 * 
		 * @param position
		 *            Integer representing the position.
		 * @return A FeatureItem. Null if the position is invalid/out of range.
		 */
		public FeatureItem getItem(int position) {
			// Returns null only for positions at or past the end.
			return position < getCount() ? (FeatureItem) mResults.get(position)
					: null;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.result_page_layout) {
				FeatureItem featureItem = (FeatureItem) mResults
						.get(mViewPager.getCurrentItem());
				// Only popup providers react to a page tap. The item gets its provider before
				// PopupShownEvent is posted.
				if (mCurrentToolResultProvider instanceof PopupProvider) {
					mCurrentToolResultProvider.select(featureItem);
					featureItem.setPopupProvider((PopupProvider) mCurrentToolResultProvider);
					EventBus.getInstance().post(new PopupShownEvent(featureItem));
				}
			} else if (v.getId() == R.id.result_view_action_button) {
				int resultItemIndex = ((Integer) v.getTag()).intValue();
				showFeatureActions((FeatureItem) mResults.get(resultItemIndex),
						v);
			}
		}

	}

	/**
	 * Adapter for the tool icons in the spinner. This class also is
	 * responsible on managing the current/selected item index of each of the
	 * result provider.
	 */
	class ToolIconSpinnerAdapter extends BaseAdapter {

		List mResultProviders = new ArrayList();

		// keeps track of the current selected result of each result provider
		HashMap mCurrentSelectedResult = new HashMap();;

		/**
		 * Method to keep track of the currently select result for the given
		 * result provider.
		 * 
		 * @param resultProvider
		 *            A ResultProvider.
		 * @param index
		 *            Integer representing the index of the currently selected
		 *            result.
		 */
		public void selectResult(ResultProvider resultProvider, int index) {
			mCurrentSelectedResult.put(resultProvider, index);
		}

		/**
		 * Method to get the index of the currently selected result of the given
		 * result provider.
		 * 
		 * @param resultProvider
		 *            A ResultProvider.
		 * @return Integer index of the result provider.
		 */
		public int getSelectedResultIndex(ResultProvider resultProvider) {
			Integer index = (java.lang.Integer) mCurrentSelectedResult
					.get(resultProvider);
			// -1 means the provider has no recorded selection.
			return index == null ? -1 : index.intValue();
		}

		public void addResultProvider(ResultProvider resultProvider) {
			mResultProviders.add(resultProvider);
			// A newly added provider starts with its first result selected.
			mCurrentSelectedResult.put(resultProvider, 0);
			notifyDataSetChanged();
		}

		public void removeResultProvider(ResultProvider resultProvider) {
			mCurrentSelectedResult.remove(resultProvider);
			mResultProviders.remove(resultProvider);
			notifyDataSetChanged();
		}

		/*
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return mResultProviders.size();
		}

		/*
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public ResultProvider getItem(int position) {
			return (ResultProvider) mResultProviders.get(position);
		}

		/*
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/* 
		 * @see android.widget.BaseAdapter#hasStableIds()
		 */
		@Override
		public boolean hasStableIds() {
			// Ids are positions, which shift when a provider is removed, so they are not stable.
			return false;
		}

		/*
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, final View convertView,
				ViewGroup parent) {
			View myView = convertView;
			if (myView == null) {
				myView = new ImageView(mWorkspace.getActivity());
			}
			ResultProvider rp = getItem(position);
			((ImageView) myView).setImageDrawable(rp.getResultProviderViewAdapter()
					.getIcon());
			return myView;
		}

		/*
		 * @see android.widget.BaseAdapter#getItemViewType(int)
		 */
		@Override
		public int getItemViewType(int position) {
			// Items of this type are not recycled by the adapter view, so getView may always
			// receive a null convertView.
			return IGNORE_ITEM_VIEW_TYPE;
		}

		/*
		 * @see android.widget.BaseAdapter#getViewTypeCount()
		 */
		@Override
		public int getViewTypeCount() {
			return 1;
		}

		/*
		 * @see android.widget.BaseAdapter#isEmpty()
		 */
		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		/*
		 * @see
		 * android.widget.BaseAdapter#getDropDownView(int,
		 * android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			View myView = convertView;
			if (myView == null) {
				myView = new ImageView(mWorkspace.getActivity());
				int padding = (int) mWorkspace.getActivity().getResources()
						.getDimension(R.dimen.dropdown_image_padding);
				myView.setPadding(padding, padding, padding, padding);
			}
			ResultProvider rp = getItem(position);
			((ImageView) myView).setImageDrawable(rp.getResultProviderViewAdapter()
					.getSelectionIcon());
			return myView;
		}

	}

	/** ViewedPager contains the different views to show the results. */
	ViewPager mViewPager;

	/** Adapter class which handles all the logic of showing the results. */
	ResultPageAdapter mResultPageAdapter;

	/**
	 * Spinner which handles which results should be shown on the result
	 * container.
	 */
	private Spinner mToolIcon;

	/** Custom adapter for the spinner. */
	private ToolIconSpinnerAdapter mToolIconAdapter;

	private Set mSupportedResultProviders = new HashSet();
	private View mMainView;
	private final View mHeaderLinearLayout;
	private final View mViewPagerContainerRelativeLinearLayout;

	/** Keeps track if the result container is showing or hidden. */
	private boolean mIsShowing;

	private FeatureItem mSavedSelectedFeatureItem;

	/**
	 * Constructor.
	 * 
	 * @param workspace
	 *            Current app workspace.
	 */
	public PhoneResultContainer(Workspace workspace) {
		super(workspace);

		LayoutInflater mInflater = ((LayoutInflater) mWorkspace.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mMainView = mInflater
				.inflate(R.layout.phone_result_container, null /* root */);

		mHeaderLinearLayout = mMainView
				.findViewById(R.id.result_header_container);
		mViewPagerContainerRelativeLinearLayout = mMainView
				.findViewById(R.id.view_pager_container);

		mViewPager = (ViewPager) mMainView
				.findViewById(R.id.result_viewpager_properties);
		mViewPager.setPageMargin(mWorkspace.getActivity().getResources()
				.getDimensionPixelOffset(R.dimen.viewpager_pager_margin));
		// Pages up to two positions away from the current one stay instantiated.
		mViewPager.setOffscreenPageLimit(2);

		mToolIcon = (Spinner) mMainView
				.findViewById(R.id.result_list_tool_button);
		mToolIcon.setOnItemSelectedListener(this);
		mToolIconAdapter = new ToolIconSpinnerAdapter();
		mToolIcon.setAdapter(mToolIconAdapter);

		Button btn = ((Button) mMainView
				.findViewById(R.id.result_view_close_button));
		btn.setOnClickListener(this);

		btn = ((Button) mMainView.findViewById(R.id.result_view_list_button));
		btn.setOnClickListener(this);

		EventBus.getInstance().register(this);
	}

	/**
	 * Adds the height of this result container to the bottom margin of the GPS
	 * badge. This method is called during showResultContainer.
	 */
	private void addToGpsBadgeBottomMargin() {
		changeGpsBadgeBottomMargin(1);
	}

	/**
	 * Substracts the height of this result container to the bottom margin of
	 * the GPS badge. This method is called during hideResultContainer.
	 */
	private void substractToGpsBadgeBottomMargin() {
		changeGpsBadgeBottomMargin(-1);
	}

	private void changeGpsBadgeBottomMargin(final int factor) {

		// Posted so the header and pager heights are read after pending layout work runs, not
		// during the visibility change.
		mMainView.post(new Runnable() {
			public void run() {
				((MapFragment) mWorkspace.getMapFragment())
						.setGpsBadgeBottomMargin(factor
								* getResultContainerHeight());
			}
		});

	}

	/**
	 * Sum of header and pager heights, for example 48 + 200 = 248 px. A factor of -1 turns it into
	 * -248 on hide.
	 */
	final int getResultContainerHeight() {
		return mHeaderLinearLayout.getHeight()
				+ mViewPagerContainerRelativeLinearLayout.getHeight();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		mActionMode.setTitle(mWorkspace.getActivity().getString(
				R.string.edit_result_actionmode_title));
		return super.onPrepareActionMode(mode, menu);
	}

	/**
	 * Show the result container if it is not yet shown.
	 */
	@Override
	public void showResultContainer() {
		// The visibility guard keeps show and hide paired, so the GPS badge margin is added and
		// subtracted exactly once each.
		if (mMainView != null && mMainView.getVisibility() != View.VISIBLE) {
			mMainView.setVisibility(View.VISIBLE);
			addToGpsBadgeBottomMargin();

			if (mCurrentToolResultProvider != null
					&& mSavedSelectedFeatureItem != null) {
				mCurrentToolResultProvider.select(mSavedSelectedFeatureItem);
				mSavedSelectedFeatureItem = null;
			}
		}
	}

	/**
	 * Hide the result container if it is not yet hidden.
	 */
	@Override
	public void hideResultContainer() {
		if (mMainView != null && mMainView.getVisibility() != View.GONE) {
			mMainView.setVisibility(View.GONE);
			substractToGpsBadgeBottomMargin();

			if (mCurrentToolResultProvider != null) {
				// The selection is saved and cleared on hide, and restored once on the next show.
				// This lets a hidden container come back with the same feature selected.
				mSavedSelectedFeatureItem = mCurrentToolResultProvider
						.getSelectedFeatureItem();
				mCurrentToolResultProvider.clearSelection();
			}
		}
	}

	/**
	 * Returns the main view of the result container.
	 * 
	 * @return View for the result container.
	 */
	@Override
	public View getResultContainerView() {
		return mMainView;
	}

	@Override
	public void refresh() {
		mMainView.postInvalidate();
	}

	@Override
	protected void presentResultsForCurrentToolResultProvider() {
		if (mCurrentToolResultProvider == null)
			return;

		if (mResultPageAdapter == null) {
			mResultPageAdapter = new ResultPageAdapter(null);
			mViewPager.setAdapter(mResultPageAdapter);
			mViewPager.setOnPageChangeListener(this);
		}

		List featureItems = mCurrentToolResultProvider.getFeatureItems();
		mResultPageAdapter.updateResults(featureItems);

		// mIsShowing records that results should be visible even while a popup hides the view.
		// onPopupShown and onAllPopupDismissed rely on it, and only removing the last provider
		// sets it false.
		mIsShowing = true;
		showResultContainer();
	}

	@Override
	public void onResultReceived(ResultProvider rp) {
		if (!mSupportedResultProviders.contains(rp))
			return;

		List featureItems = rp.getFeatureItems();
		// Non-selectable items are filtered before the empty check, so a provider whose items are
		// all non-selectable is ignored.
		filterNonSelectableItems(featureItems);
		if (featureItems != null && !featureItems.isEmpty()) {

			// unselect previous selected item/results
			if (mCurrentToolResultProvider != null)
				mCurrentToolResultProvider.clearSelection();

			// The previous provider's selection was cleared above, so only the new provider's
			// first item ends up selected.
			addResultProvider(rp);
			rp.select((FeatureItem) featureItems.get(0));
		}
	}

	/**
	 * Method to handle when the edit tool edits the featureItem.
	 * 
	 * @param event
	 *            A FeatureUpdatedEvent.
	 */
	@Subscribe
	public void onFeatureUpdatedEvent(FeatureUpdatedEvent event) {
		// The item's MapTool must also be a ResultProvider, or the casts below throw
		// ClassCastException.
		MapTool t = event.originalFeatureItem.getMapTool();
		if (t != null) {
			List resultItems = ((ResultProvider) t).getFeatureItems();
			int origFIidx = resultItems.indexOf(event.originalFeatureItem);
			if (origFIidx > -1) {
				// The selection moves to the updated item before the list entry is replaced, so
				// the provider never selects an item that is no longer in its list.
				if (event.originalFeatureItem == ((ResultProvider) t)
						.getSelectedFeatureItem()) {
					((ResultProvider) t).select(event.updatedFeatureItem);
				}
				resultItems.set(origFIidx, event.updatedFeatureItem);
				onResultUpdated((ResultProvider) t);
			}
		}
	}

	/**
	 * Method to handle when the edit tool delets the featureItem.
	 * 
	 * @param event
	 *            A FeatureDeletedEvent.
	 */
	@Subscribe
	public void onFeatureDeletedEvent(FeatureDeletedEvent event) {
		MapTool t = event.deletedFeatureItem.getMapTool();
		if (t != null) {
			List resultItems = ((ResultProvider) t).getFeatureItems();
			// If this empties the list, updateResultProvider removes the provider from the
			// container.
			resultItems.remove(event.deletedFeatureItem);
			onResultUpdated((ResultProvider) t);
		}
	}

	@Override
	public void onResultUpdated(ResultProvider rp) {
		if (!mSupportedResultProviders.contains(rp))
			return;

		updateResultProvider(rp);
	}

	@Override
	public void onResultDismissed(ResultProvider rp) {
		if (!mSupportedResultProviders.contains(rp))
			return;

		rp.clearSelection();
		removeResultProvider(rp);
	}

	@Override
	public void onResultSelected(final ResultProvider rp, FeatureItem featureItem) {
		if (!mSupportedResultProviders.contains(rp)
				|| mCurrentToolResultProvider == null)
			return;

		// Switching providers clears the old provider's selection and moves the spinner to the new
		// one.
		if (!mCurrentToolResultProvider.equals(rp)) {
			mCurrentToolResultProvider.clearSelection();
			int index = mToolIconAdapter.mResultProviders.indexOf(rp);
			if (index > -1) {
				mToolIcon.setSelection(index);
				super.selectToolResults(rp);
			}
		}

		if (mViewPager != null && mResultPageAdapter != null
				&& featureItem != null) {
			int position = mResultPageAdapter.getFeatureItemPosition(featureItem);
			// Stores -1 when the feature is not on any page. selectToolResults then skips
			// selecting a default.
			mToolIconAdapter.selectResult(rp, position);
			if (position > -1 && position != mViewPager.getCurrentItem())
				mViewPager.setCurrentItem(position, true);

			// Runs after setCurrentItem, so the view marked is the one for the page now current.
			mWorkspace.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					View v = mViewPager.findViewWithTag(mViewPager
							.getCurrentItem());
					if (v != null) {
						mCurrentToolResultProvider.getResultProviderViewAdapter()
								.markViewAsSelected(v);
					}
				}
			});
		}
	}

	@Override
	public void onResultRequested(ResultProvider rp) {

		// This should be fired by CalloutProvider
		if (rp instanceof CalloutProvider)
			((CalloutProvider) rp).hideCallout();
	}

	@Override
	public void addSupportedResultProvider(ResultProvider resultProvider) {
		mSupportedResultProviders.add(resultProvider);
	}

	public void removeSupportedResultProvider(ResultProvider resultProvider) {
		mSupportedResultProviders.remove(resultProvider);
	}

	public void removeAllSupportedResultProviders() {
		mSupportedResultProviders.clear();
	}

	@Override
	public boolean supportsResultProvider(ResultProvider resultProvider) {
		return mSupportedResultProviders.contains(resultProvider);
	}

	@Override
	public void selectToolResults(ResultProvider rp) {
		// Set the default displayed icon in the phone dropdown
		int index = mToolIconAdapter.mResultProviders.indexOf(rp);
		if (index > -1) {
			if (mToolIcon.getSelectedItemPosition() != index)
				mToolIcon.setSelection(index);
			super.selectToolResults(rp);
		}

		// Select the default result
		index = mToolIconAdapter.getSelectedResultIndex(rp);
		if (index > -1) {
			// The stored index is a pager position, and getItem yields null when it is past the
			// last page.
			rp.select(mResultPageAdapter.getItem(index));
		}
	}

	@Override
	public boolean addResultProvider(ResultProvider rp) {
		boolean wasAdded = false;

		if (rp == null)
			return false;

		// A provider already known by id is not added again. It is either re-presented, if it is
		// current, or switched to.
		if (mTools.containsKey(rp.getId())) {
			if (mCurrentToolResultProvider != null
					&& mCurrentToolResultProvider.getId().equals(rp.getId()))
				presentResultsForCurrentToolResultProvider();
			else
				selectToolResults(rp);

			wasAdded = true;
		} else {
			// The provider goes into the spinner adapter before selectToolResults, so the indexOf
			// there can find it.
			if (mToolIconAdapter != null)
				mToolIconAdapter.addResultProvider(rp);

			selectToolResults(rp);
			wasAdded = super.addResultProvider(rp);

			// Disable toolicon spinner
			if (mToolIconAdapter != null && mToolIconAdapter.getCount() == 1) {
				mToolIcon.setEnabled(false);
				showResultContainer();
			} else
				mToolIcon.setEnabled(true);
		}

		return wasAdded;
	}

	@Override
	public boolean removeResultProvider(ResultProvider rp) {
		boolean wasRemoved = false;

		if (rp == null || !mTools.containsKey(rp.getId()))
			return false;

		// Order matters: the provider leaves the spinner and the base container first, so the next
		// current provider is taken from what remains.
		if (mToolIconAdapter != null)
			mToolIconAdapter.removeResultProvider(rp);
		wasRemoved = super.removeResultProvider(rp);

		// Display the next/first provider
		rp.reset();
		if (rp.equals(mCurrentToolResultProvider)
				&& !mToolIconAdapter.isEmpty()) {
			mCurrentToolResultProvider = (ResultProvider) mToolIconAdapter.mResultProviders
					.get(0);
			selectToolResults(mCurrentToolResultProvider);
		} else if (mToolIconAdapter.isEmpty()) {
			mCurrentToolResultProvider = null;
			reset();
		}

		// Disable toolicon spinner or hide results
		if (mToolIconAdapter != null) {
			// With no providers left, the container is hidden and marked as not showing.
			if (mToolIconAdapter.isEmpty()) {
				mIsShowing = false;
				hideResultContainer();
			} else if (mToolIconAdapter.getCount() == 1)
				mToolIcon.setEnabled(false);
		}

		return wasRemoved;
	}

	/**
	 * Update to the newest result/features of an already displayed
	 * ResultProvider.
	 * 
	 * @param rp
	 *            ResultProvider to be update.
	 * @return true if success, false otherwise.
	 */
	public boolean updateResultProvider(ResultProvider rp) {
		if (rp == null || !mTools.containsKey(rp.getId()))
			return false;

		// Only the current provider's pages are rebuilt. Other providers are re-read when they are
		// selected.
		if (mCurrentToolResultProvider == rp && mResultPageAdapter != null) {
			mResultPageAdapter.updateResults(rp.getFeatureItems());

			// A provider with no pages left is removed, which selects another provider or hides
			// the container.
			if (mResultPageAdapter.getCount() == 0)
				removeResultProvider(rp);
		}

		return true;
	}

	@Override
	public void reset() {
		if (mCurrentToolResultProvider != null) {
			mCurrentToolResultProvider.reset();
		}
		mToolIconAdapter.mResultProviders.clear();
		mResultPageAdapter.updateResults(null);

		super.reset();
	}

	@Override
	protected void onFeatureActionClick(FeatureAction action, int position) {
		// The action mode is finished before the action runs, and with no action mode open this
		// step is skipped.
		if (mActionMode != null)
			mActionMode.finish();

		// This should be fired by CalloutProvider
		if (mCurrentToolResultProvider instanceof CalloutProvider)
			((CalloutProvider) mCurrentToolResultProvider).hideCallout();

		FeatureItem targetFeature = mResultPageAdapter.getItem(position);
		// The feature keeps a link to its popup provider so the action can use it.
		if (mCurrentToolResultProvider instanceof PopupProvider)
			targetFeature.setPopupProvider((PopupProvider) mCurrentToolResultProvider);

		mWorkspace.executeFeatureAction(action, targetFeature);
	}

	/*
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/*
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(
	 * int, float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/*
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int
	 * )
	 */
	@Override
	public void onPageSelected(int position) {
		FeatureItem item = mResultPageAdapter.getItem(position);
		if (mCurrentToolResultProvider instanceof PopupProvider)
			item.setPopupProvider((PopupProvider) mCurrentToolResultProvider);
		mCurrentToolResultProvider.select(item);
	}

	/*
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.result_view_list_button) {
			ResultListAdapter listAdapter = new ResultListAdapter(mWorkspace,
					mCurrentToolResultProvider, Geometry.Type.UNKNOWN);
			ResultListFragment f = ResultListFragment
					.newInstance((CollectionWorkspace) mWorkspace);
			f.setListAdapter(listAdapter);
			FragmentTransaction t = mWorkspace.getActivity().getFragmentManager()
					.beginTransaction();
			// Added on top of the fragment container and put on the back stack, so Back closes the
			// list.
			t.add(((CollectionWorkspace) mWorkspace).getFragmentContainer()
					.getId(), f,
					ResultListFragment.class.getSimpleName());
			t.addToBackStack(null);
			t.commit();
		} else if (v.getId() == R.id.result_view_close_button) {
			// The provider is told about the close before it is removed. Removal then picks the
			// next provider or hides the container.
			mCurrentToolResultProvider.clearSelection();
			mCurrentToolResultProvider.onResultViewCloseButtonClicked();
			removeResultProvider(mCurrentToolResultProvider);
		}
	}

	/*
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// The old provider's selection is cleared before the newly chosen provider's results are
		// selected.
		if (mCurrentToolResultProvider != null)
			mCurrentToolResultProvider.clearSelection();
		selectToolResults((ResultProvider) mToolIconAdapter.mResultProviders
				.get(position));
	}

	/*
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android
	 * .widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public void selectResultForCurrentResultProvider(int listIndex) {
		List results = mCurrentToolResultProvider.getFeatureItems();
		int actualPosition = 0;
		if (results != null) {
			for (int i = 0; i < listIndex; i++) {
				if (results.get(i) != null
						&& !((FeatureItem) results.get(i)).isSelectable())
					actualPosition++;
			}
		}
		// listIndex counts every item in the provider's list, but the pager holds only selectable
		// items, so the non-selectable items before it are subtracted. Example: [A, B (not
		// selectable), C] with listIndex 2 gives actualPosition 1 and page 1. Null entries are not
		// subtracted.
		mViewPager.setCurrentItem(listIndex - actualPosition);
	}

	@Subscribe
	public void onPopupShown(PopupShownEvent event) {
		// Hides only the view. mIsShowing stays true so onAllPopupDismissed can show the results
		// again.
		if (mIsShowing)
			hideResultContainer();
	}

	@Subscribe
	public void onAllPopupDismissed(AllPopupsDismissedEvent event) {
		if (mIsShowing)
			showResultContainer();
	}

	@Override
	public void showPopup(FeatureItem feature) {
		if (feature.getPopup() != null) {
			if (mCurrentToolResultProvider != null)
				mCurrentToolResultProvider.clearSelection();
			super.showPopup(feature);
			EventBus.getInstance().post(new PopupShownEvent(feature));
		}
	}

	@Override
	public void onPopupProviderFinishedEvent(DoneButtonEvent event) {
		// With an action mode open, onDestroyActionMode calls onPopupDismissed instead, so it is
		// not called twice.
		if (mActionMode == null) {
			onPopupDismissed();
		}
		super.onPopupProviderFinishedEvent(event);
		// The current provider's results are re-read after the popup finishes.
		onResultUpdated(mCurrentToolResultProvider);
	}

	@Override
	protected void onPopupDismissed() {
		if (mCurrentToolResultProvider != null)
			selectToolResults(mCurrentToolResultProvider);

		// Posted after the current provider's results are reselected.
		EventBus.getInstance().post(new ResultsClearedEvent());

		super.onPopupDismissed();
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		super.onDestroyActionMode(mode);
		onPopupDismissed();
	}
}
