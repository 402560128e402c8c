/*
 * Shows map-tool results on a tablet as a strip of tabs, one per result provider, above a content
 * pane that holds either that provider's result list or a feature popup. Providers enter through
 * the onResult callbacks, but only those registered as supported; each gets a Tab kept in mTabs
 * under its id, and mCurrentToolResultProvider marks the visible one. Selecting a tab unselects
 * the previous tab, clears the pane and lets the new Tab decide between list and popup. Bus events
 * for popups, feature edits and map tools keep each Tab's popup mode, title and close button in
 * step. Tapping the strip collapses or expands the pane with a height animation, and view changes
 * go through runOnUiThread.
 */
package com.esri.arcgis.app.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.popup.PopupContainer;
import com.esri.android.map.popup.PopupContainerView;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.maptools.CalloutProvider;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.maptools.FilterableResults;
import com.esri.arcgis.app.maptools.MapTool;
import com.esri.arcgis.app.maptools.ResultProviderViewAdapter;
import com.esri.arcgis.app.maptools.RouteTool;
import com.esri.arcgis.app.maptools.events.MapToolStartedEvent;
import com.esri.arcgis.app.maptools.events.MapToolStoppedEvent;
import com.esri.core.geometry.Geometry;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AllPopupsDismissedEvent;
import unnamed.ClosePopupEvent;
import unnamed.CollectionWorkspace;
import unnamed.DoneButtonEvent;
import unnamed.EventBus;
import unnamed.FeatureAction;
import unnamed.FeatureItem;
import unnamed.FeatureItemSelectedEvent;
import unnamed.PopupDismissedEvent;
import unnamed.PopupProvider;
import unnamed.PopupShownEvent;
import unnamed.RelatedTableRequestEvent;
import unnamed.ResultProvider;
import unnamed.ShowPopupEvent;
import unnamed.Workspace;

public class TabletResultContainer extends BaseResultContainer
		implements AdapterView.OnItemClickListener {
	
	/**
	 * At the end of a slide-in, puts the view back at translation 0 so it rests exactly in place.
	 */
	final class EnterAnimationListener implements Animator.AnimatorListener {

		private final View mView;

        EnterAnimationListener(View view) {
            mView = view;
        }
        
		@Override
		public void onAnimationEnd(Animator animation) {
			mView.setTranslationX(0);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationStart(Animator animation) {
			
		}
		
	}

	/**
	 * At the end of a slide-out, detaches the view from the content pane, so the pane keeps only
	 * the view that slid in.
	 */
	final class ExitAnimationListener implements Animator.AnimatorListener {

	    private final View mView;

	    ExitAnimationListener(View view) {
	        mView = view;
	    }
	    
		@Override
		public void onAnimationEnd(Animator animation) {
	        mTabContent.removeView(mView);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationStart(Animator animation) {
		}
	}

	/**
	 * Duration in milliseconds of the list/popup slide transitions; the collapse and expand
	 * animations use their own durations.
	 */
	private static final int TRANSITION_ANIMATION_DURATION = 250;

	/**
	 * Per-provider tab state: which feature item to restore, whether the tab is showing a popup
	 * instead of its list, and the popup container it owns.
	 */
	class Tab implements View.OnClickListener, View.OnLongClickListener {
		
		ResultProvider mResultProvider;
		FeatureItem mCurrentFeatureItem;
		PopupContainer mPopupContainer;
		TabView mTabView;
		
		/**
		 * True while this tab shows a popup instead of its list; select() uses it to choose
		 * between reopening the popup and showing the list.
		 */
		boolean mShowPopup;
		
		private boolean mSticky;
		/**
		 * Raised only while unselect() posts ClosePopupEvent, so that a close handled during that
		 * post ends popup mode without rebuilding the list.
		 */
		private boolean mDontShowList;

		public Tab(ResultProvider resultProvider, boolean sticky) {
			super();
			this.mResultProvider = resultProvider;
			this.mSticky = sticky;
			mTabView = new TabView(resultProvider.getResultProviderViewAdapter());
			mTabView.setOnClickListener(this);
			mTabView.setOnLongClickListener(this);
		}

		public void setCurrentFeatureItem(FeatureItem featureItem) {
			mCurrentFeatureItem = featureItem;
		}

		public boolean isSticky() {
			return mSticky;
		}

		/**
		 * Restores the tab: prefers its remembered item, then the provider's own selection, and
		 * otherwise selects the first item, except for a CollectionTool or an empty provider. It
		 * then reopens or updates the popup if the tab was in popup mode, or rebuilds the list.
		 */
		public void select() {
			mTitle.setText(mResultProvider.getLabel());
			mTabView.setSelected(true);
			final FeatureItem featureItem;
			if (mCurrentFeatureItem == null) {
				mCurrentFeatureItem = mResultProvider.getSelectedFeatureItem();
				
				if (mCurrentFeatureItem == null
						&& !(mResultProvider instanceof CollectionTool)
						&& !mResultProvider.getFeatureItems().isEmpty()) {
					featureItem = (FeatureItem) mResultProvider.getFeatureItems().get(0);
					mResultProvider.select(featureItem);
				}
			} else {
				featureItem = mCurrentFeatureItem;
				mResultProvider.select(featureItem);
			}
			
			if (mShowPopup) {
				if (mPopupContainer == null) {
					mPopupContainer = mWorkspace.getPopupManager().
							showPopup(new PopupShownEvent(mCurrentFeatureItem));
				} else {
					mWorkspace.getPopupManager().updatePopup(mPopupContainer, mCurrentFeatureItem);
				}
			} else {
				showList(mResultProvider);
			}
			
		}

		/**
		 * Clears the provider's selection; in popup mode it also detaches the popup view and posts
		 * a close while mDontShowList is set, so that closing does not redraw a list for a tab
		 * that is going away.
		 */
		public void unselect() {
			Log.d(getClass().getSimpleName(), "unselect tab");
			mResultProvider.clearSelection();
			
			if (mShowPopup) {
				mDontShowList = true;
				if (mPopupContainer != null) {
					final ViewGroup parent = ((ViewGroup)mPopupContainer.getPopupContainerView().getParent());
		            if (parent != null) {
		            	parent.removeView(mPopupContainer.getPopupContainerView());
		            }
				}
				EventBus.getInstance().post(new ClosePopupEvent());
				mDontShowList = false;
			}
			
			mTabView.setSelected(false);
		}

		/**
		 * Only the first popup (count 1) switches the tab into popup mode and records its
		 * container; nested popups opened on top leave the recorded container unchanged.
		 */
		public void onPopupShown(PopupContainer popupContainer) {
			if (mWorkspace.getPopupManager().getPopupCount() == 1) {
				 mShowPopup = true;
				 mPopupContainer = popupContainer;
			 }
		}
		
		/**
		 * Popup mode ends when no popups remain or while unselecting. Only the first case also
		 * detaches the popup, gives the current item this provider back as its popup provider and
		 * shows the list again. Example: closing a nested popup leaves a count of 1, so nothing
		 * changes.
		 */
		public void onPopupClosed() {
			if (mShowPopup) {
				 int count = mWorkspace.getPopupManager().getPopupCount();
				 if (count < 1 || mDontShowList) {
					 mShowPopup = false;
				 }
				 if (!mDontShowList && count < 1) {
					 if (mPopupContainer != null) {
				            final ViewGroup parent = ((ViewGroup)mPopupContainer.getPopupContainerView().getParent());
				            if (parent != null) {
				            	parent.removeView(mPopupContainer.getPopupContainerView());
				            }
				            mPopupContainer = null;
				     }
					 // Reset Popup
					if (mResultProvider instanceof PopupProvider
							&& mCurrentFeatureItem != null) {
						mCurrentFeatureItem.setPopupProvider(
								(PopupProvider) mResultProvider);
					}
					 
					 showList(mResultProvider);
				 }
			 }
		}


		@Override
		public void onClick(View v) {
			selectToolResults(mResultProvider);
			if (mCurrentFeatureItem != null) {
				mResultProvider.select(mCurrentFeatureItem);
			}
			
		}

		@Override
		public boolean onLongClick(View v) {
			Toast.makeText(v.getContext(), mResultProvider.getLabel(),
					Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	/**
	 * Tab button whose icon comes from the provider's adapter; the same icon is used for the
	 * selected and default states.
	 */
	class TabView extends ImageButton {

		public TabView(ResultProviderViewAdapter adapter) {
			super(mWorkspace.getActivity());
			this.setBackgroundResource(R.drawable.tabs_button_background);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] { android.R.attr.state_selected },
					adapter.getSelectionIcon());
			drawable.addState(new int[] {}, adapter.getSelectionIcon());
			setImageDrawable(drawable);
		}

	}

	/**
	 * True while a collection popup is open; it stops updateResultProvider from dropping a tab
	 * whose result count has fallen to zero.
	 */
	private boolean mCollecting;

	View mResultListView;

	/**
	 * Provider id to Tab. Iteration order is that of a HashMap, so the tab chosen after removing
	 * the current one is not fixed.
	 */
	protected HashMap mTabs = new HashMap();
	/**
	 * Gate for the onResult callbacks: providers not in this set are ignored.
	 */
	private Set mSupportedResultProviders = new HashSet();

	/**
	 * Full pane height captured on the first collapse (-1 until then) and used as the end point of
	 * the expand animation.
	 */
	int mResultViewHeight = -1;

	/**
	 * Applied to the workspace result layout: full height when open, wrap-content when collapsed
	 * so that only the tab strip stays.
	 */
	private LayoutParams mLayoutParamsOpen = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	private LayoutParams mLayoutParamsClosed = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	/**
	 * Field initializers run after the superclass constructor, so mWorkspace must already be set
	 * there for this inflation to work.
	 */
	View mMainView = ((LayoutInflater) mWorkspace.getActivity().getSystemService(
			Context.LAYOUT_INFLATER_SERVICE)).inflate(
			R.layout.result_container_tabs, null);

	LinearLayout mTabContainer = (LinearLayout) mMainView
			.findViewById(R.id.tab_container);
	FrameLayout mTabContent = (FrameLayout) mMainView
			.findViewById(R.id.tab_content);
	LinearLayout mLayout = (LinearLayout) mMainView
			.findViewById(R.id.result_layout);
	TextView mTitle = (TextView) mMainView.findViewById(R.id.result_title);

	

	private ImageView mCloseButton = (ImageView) mMainView
			.findViewById(R.id.result_close_icon);

	public TabletResultContainer(Workspace workspace) {
		super(workspace);
		
		// Closes any open popups first, then lets the provider react before its tab is removed.
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWorkspace.getPopupManager().getPopupCount() > 0) {
					EventBus.getInstance().post(new ClosePopupEvent());
				}
				mCurrentToolResultProvider.onResultViewCloseButtonClicked();
				removeResultProvider(mCurrentToolResultProvider);
			};
		});

		// Each finger lift on the strip toggles the pane. Returning true consumes the whole
		// gesture. While the strip is disabled during an animation, Android does not call this
		// listener, so toggles cannot overlap.
		mTabContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					if (mLayout != null
							&& mLayout.getVisibility() == View.VISIBLE) {
						collapseResultContainer();
					} else {
						expandResultContainer();
					}
					break;

				}
				return true;
			}
		});

		// As the phone container does, it listens to the popup and tool events from here on.
		EventBus.getInstance().register(this);
	}

	/**
	 * Shrinks the pane from its measured height to 0 over 300 ms. Example: a 600 px pane at an
	 * animated value of 0.5 gets height 300. At 0 it hides the pane and switches the strip
	 * background.
	 */
	final void collapseResultContainer() {
		if (mLayout != null && mLayout.getVisibility() == View.VISIBLE) {
			mTabContainer.setEnabled(false);
			((CollectionWorkspace) mWorkspace)
					.getResultLayout().setLayoutParams(mLayoutParamsClosed);

			if (mResultViewHeight == -1) {
				mResultViewHeight = mLayout.getMeasuredHeight();
			}

			final ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration(300);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(final ValueAnimator animation) {

					final float value = (Float) animation.getAnimatedValue();

					((LinearLayout.LayoutParams) mLayout
							.getLayoutParams()).height = (int) (mResultViewHeight
							* value);
					if (value > 0) {
						mMainView.requestLayout();
					} else {
						mLayout.setVisibility(View.GONE);
						mTabContainer
								.setBackgroundResource(R.drawable.tab_background_top);
						mTabContainer.setEnabled(true);
					}
				};
			});
			// ValueAnimator needs a looper thread, so the animation is started on the UI thread.
			mWorkspace.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					animator.start();
				}
			});

		}

	}

	/**
	 * Grows the pane from 0 to the stored height over 150 ms. At the final value it swaps the
	 * height for MATCH_PARENT so the pane again fills the space set by mLayoutParamsOpen.
	 */
	final void expandResultContainer() {
		if (mLayout != null) {
			if (mLayout.getVisibility() != View.VISIBLE) {
				mTabContainer.setEnabled(false);
				((CollectionWorkspace) mWorkspace)
						.getResultLayout().setLayoutParams(mLayoutParamsOpen);

				final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.setDuration(150);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					public void onAnimationUpdate(final ValueAnimator animation) {
						float value = (Float) animation.getAnimatedValue();
						((LinearLayout.LayoutParams) mLayout
								.getLayoutParams()).height = (int) (mResultViewHeight
								* value);

						mMainView.requestLayout();

						if (value == 1) {
							((LinearLayout.LayoutParams) mLayout
									.getLayoutParams()).height = LayoutParams.MATCH_PARENT;

							mMainView.requestLayout();

							mTabContainer
									.setBackgroundResource(R.drawable.tab_background_bottom);
							mTabContainer.setEnabled(true);
						}
					};
				});
				mWorkspace.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The pane must be visible before the animation starts, or its growing
						// height would not be drawn.
						mLayout.setVisibility(View.VISIBLE);
						animator.start();
					}
				});
			}

		}

	}

	public boolean addStickyResultProvider(ResultProvider resultProvider) {
		return addResultProvider(resultProvider, true);
	}

	@Override
	public View getResultContainerView() {
		return mMainView;
	}

	@Override
	public void hideResultContainer() {
	}

	@Override
	public void showResultContainer() {

	}

	/**
	 * Returns false only for null. For a known id it either re-presents the current provider's
	 * list, closing popups first, or switches to that tab. A new provider gets a Tab, becomes
	 * selected and is passed to the superclass.
	 */
	private boolean addResultProvider(ResultProvider resultProvider,
			boolean sticky) {

		if (resultProvider == null) {
			return false;
		}

		final String providerId = resultProvider.getId();
		if (mTabs.containsKey(providerId)) {
			if (mCurrentToolResultProvider != null
					&& mCurrentToolResultProvider.getId().equals(providerId)) {
				if (mWorkspace.getPopupManager().getPopupCount() > 0) {
					EventBus.getInstance().post(new ClosePopupEvent());
				}

				presentResultsForCurrentToolResultProvider();
			} else {
				selectToolResults(resultProvider);

				if (mActionMode != null) {
					mActionMode.finish();
				}
			}
		} else {
			final Tab tab = new Tab(resultProvider, sticky);
			mTabs.put(providerId, tab);
			mWorkspace.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// This runs after the put above, so a size of 1 means this is the first tab
					// and the hidden result panel must be shown.
					if (mTabs.size() == 1) {
						((CollectorMapActivity) mWorkspace.getActivity()).getResultPanel()
								.setVisibility(View.VISIBLE);
					}
					// Sticky tabs go to index 0. LayoutParams.MATCH_PARENT equals -1, and addView
					// treats -1 as "append at the end".
					mTabContainer.addView(tab.mTabView, tab.isSticky() ? 0
							: LayoutParams.MATCH_PARENT);
					mTabContent.removeAllViews();
				}
			});
			selectToolResults(resultProvider);
			return super.addResultProvider(resultProvider);
		}
		return true;
	}

	@Override
	public boolean addResultProvider(ResultProvider resultProvider) {
		return addResultProvider(resultProvider, false);
	}

	/**
	 * Unselects the tab before dropping it so its popup is closed. If it was current, another tab
	 * takes over, or with no tabs left the container resets and the panel hides.
	 */
	@Override
	public boolean removeResultProvider(final ResultProvider resultProvider) {
		if (resultProvider == null
				|| !mTabs.containsKey(resultProvider.getId())) {
			return false;
		}
		
		final Tab tab = (Tab) mTabs.get(resultProvider.getId());

		if (tab == null) {
			return false;
		}
		tab.unselect();
		mTabs.remove(resultProvider.getId());
		mWorkspace.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mTabContainer.removeView(tab.mTabView);
				resultProvider.reset();
				if (resultProvider.equals(mCurrentToolResultProvider)) {
					if (!mTabs.isEmpty()) {
						// Cleared first so selectToolResults does not try to unselect the removed
						// tab, which is no longer in mTabs.
						mCurrentToolResultProvider = null;
						Log.d(getClass().getSimpleName(), "Current result provider set to null");
						Iterator i = mTabs.values().iterator();
						selectToolResults(((Tab) i.next()).mResultProvider);
						
					} else {
						reset();
						((CollectorMapActivity) mWorkspace.getActivity()).getResultPanel()
						.setVisibility(View.GONE);
					}
				}
			}
		});
		return super.removeResultProvider(resultProvider);
	}

	@Override
	public void refresh() {
		mMainView.postInvalidate();
	}

	/**
	 * A new id with results is added, and a CollectionTool is added sticky. Otherwise an empty
	 * provider is removed unless collecting, and the current provider's list adapter is refreshed.
	 */
	public boolean updateResultProvider(final ResultProvider resultProvider) {

		if (resultProvider == null) {
			return false;
		}

		if (!mTabs.containsKey(resultProvider.getId())
				&& resultProvider.getResultCount() > 0) {
			return addResultProvider(resultProvider, resultProvider instanceof CollectionTool);
			
		} else {

			// Dont remove collector tool
			if (resultProvider.getResultCount() < 1 && !mCollecting) {
				removeResultProvider(resultProvider);
			}

			if (mCurrentToolResultProvider == resultProvider) {
				final ResultListAdapter listAdapter = getListAdapter();
				if (listAdapter != null) {
					mWorkspace.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listAdapter.updateResults(resultProvider);
						}
					});
				}
			}
		}
		return true;
	}

	final ResultListAdapter getListAdapter() {
		if (mResultListView == null)
			return null;
		// The list is either a filterable list view or a plain ListView, depending on which branch
		// of showList built it.
		ResultListAdapter listAdapter = (ResultListAdapter) (mResultListView instanceof FilterableFeatureItemListView ? ((FilterableFeatureItemListView) mResultListView)
				.getAdapter() : ((ListView) mResultListView).getAdapter());

		return listAdapter;
	}

	/**
	 * Ids without a tab are ignored. Reselecting the current provider only expands the pane.
	 * Otherwise the previous tab is unselected before the pane is cleared and the new tab is made
	 * current and restored.
	 */
	@Override
	public void selectToolResults(ResultProvider resultProvider) {
		Tab tab = (Tab) mTabs.get(resultProvider.getId());

		if (tab != null) {
			if (mCurrentToolResultProvider != null) {
				if (mCurrentToolResultProvider.getId().equals(
						resultProvider.getId())) {
					expandResultContainer();
					return;
				} else {
					((Tab) mTabs.get(mCurrentToolResultProvider.getId()))
							.unselect();
				}

			}

			mTabContent.removeAllViews();
			mCurrentToolResultProvider = resultProvider;
			// Sticky tabs, such as the collection tool's, cannot be closed from the header.
			mCloseButton.setVisibility(tab.isSticky() ? View.GONE
					: View.VISIBLE);
			tab.select();
			expandResultContainer();
		}

	}

	@Override
	protected void presentResultsForCurrentToolResultProvider() {
		if (mCurrentToolResultProvider != null) {
			showList(mCurrentToolResultProvider);
		}
	}

	/**
	 * An empty provider loses its tab instead of showing an empty list. Each call builds a new
	 * list view and adapter and replaces mResultListView.
	 */
	public void showList(final ResultProvider resultProvider) {

		int resultCount = resultProvider.getResultCount();

		if (resultCount < 1) {
			removeResultProvider(resultProvider);
			return;
		}

		final ResultListAdapter adapter;

		if (resultProvider instanceof FilterableResults) {
			// Create an adapter for the ListView
			adapter = new FeatureItemAdapter(mWorkspace, resultProvider,
					Geometry.Type.UNKNOWN, null);

			FilterableFeatureItemListView resultListView = (FilterableFeatureItemListView) mWorkspace
					.getActivity().getLayoutInflater()
					.inflate(R.layout.filterable_feature_item_list, null);
			resultListView.setAdapter((FeatureItemAdapter) adapter);
			resultListView.setOnItemClickListener(TabletResultContainer.this);
			mResultListView = resultListView;
		} else {
			adapter = new ResultListAdapter(mWorkspace, resultProvider,
					Geometry.Type.UNKNOWN);

			ListView resultListView = new ListView(mWorkspace.getActivity());
			resultListView.setAdapter((ListAdapter) adapter);
			resultListView.setOnItemClickListener(TabletResultContainer.this);
			mResultListView = resultListView;

		}
		mWorkspace.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mTitle.setText(resultProvider.getLabel());
				// A freshly built view has no parent, so it is attached here, sliding in over
				// whatever the pane held.
				if (mResultListView.getParent() == null) {
					displayList(mResultListView);
				}
				adapter.updateResults(resultProvider);
			}
		});

	}

	/**
	 * Acts only when the item has a popup provider, its map tool is a supported result provider,
	 * and the current provider has a tab. In popup mode it jumps the open container to the item's
	 * list position; otherwise it creates a popup and slides it in.
	 */
	@Override
	public void showPopup(FeatureItem featureItem) {
		PopupProvider popupProvider = featureItem.getPopupProvider();
		final ResultProvider resultProvider;
		if (featureItem.getMapTool() instanceof ResultProvider) {
			resultProvider = (ResultProvider) featureItem.getMapTool();
		} else {
			resultProvider = null;
		}

		Tab tab = (Tab) mTabs.get(mCurrentToolResultProvider.getId());

		if (popupProvider != null && resultProvider != null
				&& supportsResultProvider(resultProvider) && tab != null) {

			expandResultContainer();

			if (popupProvider instanceof CollectionTool) {
				mCollecting = true;
			}

			super.showPopup(featureItem);

			if (tab.mShowPopup) {
				int position = getListAdapter()
						.getFeatureItemPosition(featureItem);
				tab.mPopupContainer.setCurrentPopup(position, false);
			} else {
				PopupContainer popupContainer = popupProvider
						.createPopup(featureItem);
				PopupContainerView container = popupContainer
						.getPopupContainerView();
				if (container != null) {
					tab.mShowPopup = true;
					displayPopup(container);
				}
			}
		}
	}

	/**
	 * Brings the item's own tool tab forward if another tab is current. A modal popup hides the
	 * close button and the tab strip until the popups are dismissed.
	 */
	@Subscribe
	public void onShowPopupEvent(PopupShownEvent event) {
		FeatureItem itemToShow = event.featureItem;
		expandResultContainer();

		PopupProvider popupProvider = itemToShow
				.getPopupProvider();

		if (itemToShow.getMapTool() instanceof ResultProvider) {
			ResultProvider resultProvider = (ResultProvider) event.featureItem
					.getMapTool();

			if (!mCurrentToolResultProvider.equals(resultProvider)) {
				selectToolResults(resultProvider);
			}
		}

		if (popupProvider.isModalPopup()) {
			mCloseButton.setVisibility(View.GONE);
			mTabContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * With nested popups open, the close button is hidden so it does not act on the tool beneath.
	 * The current tab records the first popup's container.
	 */
	@Subscribe
	public void onPopupShownEvent(ShowPopupEvent event) {
		if (mWorkspace.getPopupManager().getPopupCount() > 1) {
			mCloseButton.setVisibility(View.INVISIBLE);
		}
		mTitle.setText(mWorkspace.getPopupManager().getTitle());
		Tab tab = (Tab) mTabs.get(mCurrentToolResultProvider.getId());
		tab.onPopupShown(event.popupContainer);
	}
	
	@Subscribe
	public void onRelatedTableFeatureShownEvent(RelatedTableRequestEvent event) {
		if (mWorkspace.getPopupManager().getPopupCount() > 1) {
			mCloseButton.setVisibility(View.INVISIBLE);
		}
		mTitle.setText(mWorkspace.getPopupManager().getTitle());
	}
	
	/**
	 * Shows the strip again. With no popups left, the close button returns for non-sticky tabs;
	 * the tab then decides whether to return to its list.
	 */
	private void restoreTabContainer(String title) {
		if (mTabContainer.getVisibility() != View.VISIBLE) {
			mTabContainer.setVisibility(View.VISIBLE);
		}
		
		Tab tab = (Tab) mTabs.get(mCurrentToolResultProvider.getId());
		int count = mWorkspace.getPopupManager().getPopupCount();
		if (count == 0) {
			mCloseButton.setVisibility((tab != null && tab.isSticky()) ? View.INVISIBLE
					: View.VISIBLE);
		}
		if (tab != null) {
			tab.onPopupClosed();
		}
		mTitle.setText(title);
	}

	@Subscribe
	public void onPopupDismissed(PopupDismissedEvent event) {
		restoreTabContainer(mWorkspace.getPopupManager().getTitle());
	}
	
	@Subscribe
	public void onAllPopupDismissedEvent(AllPopupsDismissedEvent event) {
		if (mCurrentToolResultProvider != null) {
			restoreTabContainer(mCurrentToolResultProvider.getLabel());
		}
	}

	/**
	 * Keeps the action mode's feature in step with the provider's selection, then invalidates the
	 * action mode so it is prepared again for that feature.
	 */
	@Subscribe
	public void onCurrentPopupChanged(FeatureItemSelectedEvent event) {
		if (mCurrentToolResultProvider != null && mActionMode != null) {
			mPopupFeatureItem = mCurrentToolResultProvider
					.getSelectedFeatureItem();
			mActionMode.invalidate();
		}
	}

	public ViewGroup getPopupParentLayout() {
		return mTabContent;
	}

	/**
	 * Disables the list so it ignores taps behind the popup. If the list is still attached, it
	 * slides out left while the popup enters from the right; with no other child the popup simply
	 * appears.
	 */
	private void displayPopup(final PopupContainerView popupView) {
		mResultListView.setEnabled(false);
		if (popupView.getParent() == null) {
			mTabContent.addView(popupView);

			final int childCount = mTabContent.getChildCount();
			if (childCount > 1) {
				final View view = mResultListView;

				view.animate().setDuration(TRANSITION_ANIMATION_DURATION)
						.translationX(-mTabContent.getWidth())
						.setListener(new ExitAnimationListener(view));

				popupView.setTranslationX(mTabContent.getWidth());
				popupView
						.animate()
						.setDuration(TRANSITION_ANIMATION_DURATION)
						.translationX(0)
						.setListener(
								new EnterAnimationListener(
										popupView));
			}
		}
	}

	/**
	 * Mirror of displayPopup. The view at index 0, the older one, slides out right and is removed
	 * when its animation ends, while the new list enters from the left.
	 */
	final void displayList(final View layout) {
		mResultListView.setEnabled(true);
		if (layout.getParent() == null) {
			// Reset before attaching so the view starts from a known offset before the animation
			// sets its entry offset.
			layout.setTranslationX(0);
			mTabContent.addView(layout);

			final int childCount = mTabContent.getChildCount();
			if (childCount > 1) {

				final View view = mTabContent.getChildAt(0);

				view.animate().setDuration(TRANSITION_ANIMATION_DURATION)
						.translationX(mTabContent.getWidth())
						.setListener(new ExitAnimationListener(view));

				layout.setTranslationX(-mTabContent.getWidth());
				layout.animate().setDuration(TRANSITION_ANIMATION_DURATION)
						.translationX(0)
						.setListener(new EnterAnimationListener(layout));
			}
		}
	}

	/**
	 * The current provider is reset before the tabs are cleared, because afterwards
	 * mCurrentToolResultProvider may be the only link to it.
	 */
	@Override
	public void reset() {

		if (mCurrentToolResultProvider != null) {
			mCurrentToolResultProvider.reset();
		}

		mWorkspace.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mTabContent.removeAllViews();
			}
		});

		mTabs.clear();
		// getListAdapter returns null until a list has been shown.
		final ResultListAdapter listAdapter = getListAdapter();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		super.reset();
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		super.onDestroyActionMode(mode);
		onPopupClosed();
	};

	@Override
	public void onPopupProviderFinishedEvent(DoneButtonEvent event) {
		if (event.popupProvider instanceof CollectionTool) {
			mCollecting = false;
		}
		onPopupClosed();

		super.onPopupProviderFinishedEvent(event);
		this.onResultUpdated(mCurrentToolResultProvider);
	};

	/**
	 * Shows the strip again and, for non-sticky tabs, the close button, then passes the close on
	 * to the current tab.
	 */
	private void onPopupClosed() {
		mTabContainer.setVisibility(View.VISIBLE);
		if (mCurrentToolResultProvider != null) {
			Tab tab = (Tab) mTabs.get(mCurrentToolResultProvider.getId());

			if (tab != null) {
				if (!tab.isSticky()) {
					mCloseButton.setVisibility(View.VISIBLE);
				}
				tab.onPopupClosed();
			}
		}
	}

	@Override
	public void onResultReceived(ResultProvider resultProvider) {
		// The set check comes first; a null provider is not in the set, so it returns there.
		if (!mSupportedResultProviders.contains(resultProvider)
				|| resultProvider == null
				|| resultProvider.getResultCount() <= 0) {
			return;
		}

		if (mActionMode != null) {
			mActionMode.finish();
		}

		// Collection results get a sticky tab; all others get a closable tab.
		if (resultProvider instanceof CollectionTool) {
			addStickyResultProvider(resultProvider);
		} else {
			addResultProvider(resultProvider);
		}

		List<FeatureItem> featureItems = resultProvider.getFeatureItems();
		FeatureItem singleFeatureItem = null;
		// The first item flagged auto-select, if any, is selected and its tab brought forward.
		for (FeatureItem item : featureItems) {
			if (item != null && item.isAutoSelect()) {
				singleFeatureItem = item;
				break;
			}
		}

		if (singleFeatureItem != null) {
			resultProvider.select(singleFeatureItem);
			selectToolResults(resultProvider);
		}
	}

	/**
	 * Replaces the edited item at its original index in the tool's list, then refreshes. The
	 * selection moves to the new object only if the original was the selected instance; this is an
	 * identity check.
	 */
	@Subscribe
	public void onFeatureUpdatedEvent(CollectionTool.FeatureUpdatedEvent event) {
		MapTool mapTool = event.originalFeatureItem.getMapTool();
		if (mapTool != null) {
			List<FeatureItem> list = ((ResultProvider) mapTool)
					.getFeatureItems();
			int index = list.indexOf(event.originalFeatureItem);
			if (index > -1) {
				list.set(index, event.updatedFeatureItem);
				onResultUpdated((ResultProvider) mapTool);
				// Also select if it is currently selected feature
				if (event.originalFeatureItem == ((ResultProvider) mapTool)
						.getSelectedFeatureItem()) {
					((ResultProvider) mapTool)
							.select(event.updatedFeatureItem);
				}
			}
		}
	}

	@Subscribe
	public void onFeatureDeletedEvent(CollectionTool.FeatureDeletedEvent event) {
		MapTool mapTool = event.deletedFeatureItem.getMapTool();
		if (mapTool != null) {
			((ResultProvider) mapTool).getFeatureItems().remove(
					event.deletedFeatureItem);
			onResultUpdated((ResultProvider) mapTool);
		}
	}

	/**
	 * Only supported providers are updated. The tab change runs on the UI thread because it
	 * touches views.
	 */
	@Override
	public void onResultUpdated(final ResultProvider resultProvider) {
		if (!mSupportedResultProviders.contains(resultProvider)) {
			return;
		}

		mWorkspace.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateResultProvider(resultProvider);
			}
		});
	}

	/**
	 * The selection is cleared before the tab is removed.
	 */
	@Override
	public void onResultDismissed(ResultProvider resultProvider) {
		if (!mSupportedResultProviders.contains(resultProvider)) {
			return;
		}

		resultProvider.clearSelection();
		removeResultProvider(resultProvider);
	}

	/**
	 * A non-current provider owned by this container's tools is switched to only when an item came
	 * with the selection. The current provider just refreshes its list. The item is stored on the
	 * tab so a later select() restores it.
	 */
	@Override
	public void onResultSelected(final ResultProvider resultProvider,
			FeatureItem featureItem) {
		if (!mSupportedResultProviders.contains(resultProvider)) {
			return;
		}

		if (mCurrentToolResultProvider == null
				|| !mCurrentToolResultProvider.equals(resultProvider)) {

			if (mTools.containsValue(resultProvider)) {
				if (featureItem != null) {
					selectToolResults(resultProvider);
				}
			}
		} else if (getListAdapter() != null) {
			mWorkspace.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					getListAdapter().updateResults(resultProvider);
				}
			});

		}

		// Update the tab model to restore feature item
		if (featureItem != null) {
			Tab tab = (Tab) mTabs.get(resultProvider.getId());
			if (tab != null) {
				tab.setCurrentFeatureItem(featureItem);
			}
		}
	}

	@Override
	public void onResultRequested(ResultProvider resultProvider) {
		if (resultProvider instanceof CalloutProvider) {
			((CalloutProvider) resultProvider).hideCallout();
		}
	}

	@Override
	public void addSupportedResultProvider(ResultProvider resultProvider) {
		mSupportedResultProviders.add(resultProvider);
	}
	
	/**
	 * Starting another tool drops the current provider's highlight; onMapToolStoppedEvent restores
	 * it from the tab afterwards.
	 */
	@Subscribe
	public void onMapToolStartedEvent(MapToolStartedEvent event) {
		if (mCurrentToolResultProvider != null 
				&& event.mapTool != mCurrentToolResultProvider) {
			mCurrentToolResultProvider.clearSelection();
		}
	}
	
	@Subscribe
	public void onMapToolStoppedEvent(MapToolStoppedEvent event) {
		// Restores the tab's remembered item once another tool stops; collection tools are
		// skipped.
		if (mCurrentToolResultProvider != null 
				&& event.mapTool != mCurrentToolResultProvider
				&& !(mCurrentToolResultProvider instanceof CollectionTool)) {
				Tab tab = (Tab) mTabs.get(mCurrentToolResultProvider.getId());
				mCurrentToolResultProvider.select(tab.mCurrentFeatureItem);
		}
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

	/**
	 * Tapping the row that is already selected opens its popup through the popup feature action,
	 * except for RouteTool; other taps just select. Example: with item 2 selected, tapping row 2
	 * opens its popup, and tapping row 3 selects item 3.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		if (getListAdapter()
				.getFeatureItemPosition(
						mCurrentToolResultProvider.getSelectedFeatureItem()) == position
				&& !(mCurrentToolResultProvider instanceof RouteTool)) {
			String showPopup = mWorkspace.getActivity().getString(
					R.string.feature_action_popup);
			onFeatureActionClick(
					mWorkspace.getFeatureAction(
							mCurrentToolResultProvider
									.getSelectedFeatureItem(), showPopup),
					position);

			if (mCurrentToolResultProvider instanceof CollectionTool) {
				mCollecting = true;
			}

		} else {
			selectResultForCurrentResultProvider(position);
		}
	}

	/**
	 * Dismissive actions end the action mode first. The item is given the current provider as its
	 * popup provider before the workspace performs the action, so a popup it opens belongs to this
	 * tab.
	 */
	@Override
	protected void onFeatureActionClick(FeatureAction action,
			int position) {

		if (action.isDismissive()) {
			if (mActionMode != null) {
				mActionMode.finish();
			}
		}

		if (mCurrentToolResultProvider instanceof CalloutProvider) {
			((CalloutProvider) mCurrentToolResultProvider).hideCallout();
		}
		
		FeatureItem item = getListAdapter().getItem(position);

		if (item != null) {
			if (mCurrentToolResultProvider instanceof PopupProvider) {
				item.setPopupProvider((PopupProvider) mCurrentToolResultProvider);
			}
			mWorkspace.performFeatureAction(action, item);
		}
	}

	@Override
	public void selectResultForCurrentResultProvider(int position) {
		// The adapter is notified so the list redraws with the new selection.
		mCurrentToolResultProvider.select(getListAdapter().getItem(position));
		getListAdapter().notifyDataSetChanged();
	}
}
