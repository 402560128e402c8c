/*
 * Builds the popup container for a selected feature item. When the item's provider offers other
 * items, it keeps only the selectable ones, adds one popup per item on a background executor, and
 * then pages to the selected item's popup. A MultiPopupListener is attached to the container view,
 * the workspace and the container. It selects the feature behind each page the user reaches, posts
 * a selection event, shows a fading "N of M" indicator, and appends popups when the provider
 * reports new items. The listener also registers on the event bus and detaches from the view,
 * container, workspace and bus when a dismissed event arrives.
 */
package com.esri.arcgis.app.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupContainer;
import com.esri.android.map.popup.PopupContainerView;
import com.esri.arcgis.app.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import unnamed.AllPopupsDismissedEvent;
import unnamed.CollectionWorkspace;
import unnamed.EventBus;
import unnamed.ExecutorManager;
import unnamed.FeatureItem;
import unnamed.FeatureItemSelectedEvent;
import unnamed.PopupBuilder;
import unnamed.PopupDismissedEvent;
import unnamed.PopupProvider;
import unnamed.ResultListener;
import unnamed.ResultProvider;
import unnamed.Workspace;

/**
 * Helper class for creating a PopupContainer with Popups for a collection of FeatureItems
 */
public final class MultiPopupContainerFactory {

    private MultiPopupContainerFactory() {
        // Non-instantiable
    }

    /**
     * Returns the workspace's own container. With no provider, or no selectable items left after
     * filtering, only the selected item's popup is added, synchronously. In the multi-item case
     * the popups are added later on the executor, so the container can still be without them when
     * this returns.
     */
    public static PopupContainer createPopupContainer(Workspace workspace, FeatureItem selectedFeatureItem) {
        PopupContainer container = workspace.getPopupContainer();
        PopupProvider popupProvider = selectedFeatureItem.getPopupProvider();

        if (popupProvider != null) {
            // Copies the provider's list so the in-place filter below changes only this local
            // list; the workspace must be a CollectionWorkspace or the cast throws.
            List<FeatureItem> featureItems = new ArrayList<FeatureItem>(popupProvider.getFeatureItems());
            // filter out non selectable FeatureItems from being part of the popups' collection
            ((CollectionWorkspace) workspace).getItemFilter().filterNonSelectableItems(featureItems);

            if (!featureItems.isEmpty()) {
                PopupContainerView popupContainerView = container.getPopupContainerView();
                // Inflated without a parent; updatePopupNumberIndicator attaches it beside the
                // container view only once there are at least two items.
                View mPopupIndicatorView = workspace.getActivity().getLayoutInflater()
                        .inflate(R.layout.popup_number_indicator_layout, null);

                // Passes a separate copy because the listener keeps featureItems and appends to it
                // in onResultUpdated while this background task may still be iterating its list.
                addPopups(workspace, container, new ArrayList<FeatureItem>(featureItems), selectedFeatureItem);

                MultiPopupListener multiPopupListener = new MultiPopupListener(
                        workspace, container, featureItems, mPopupIndicatorView);

                // One listener receives page changes, workspace result callbacks and container
                // popup callbacks; cleanListeners undoes all three registrations.
                popupContainerView.setOnPageChangelistener(multiPopupListener);
                workspace.addListener(multiPopupListener);
                container.addPopupContainerListeners(multiPopupListener);
            } else {
                // no features, just show this item's popup
                container.addPopup(PopupBuilder.createPopup(workspace, selectedFeatureItem));
            }
        } else {
            container.addPopup(PopupBuilder.createPopup(workspace, selectedFeatureItem));
        }

        return container;
    }

    /**
     * Queues the work on the executor from ExecutorManager and returns at once. A null
     * selectedFeatureItem, as passed for appended items, leaves the current page where it is.
     */
    static void addPopups(
            final Workspace workspace,
            final PopupContainer container,
            final List<FeatureItem> featureItems,
            final FeatureItem selectedFeatureItem) {
        // add each popups asynchronously, making sure to set the
        // current popup correctly when complete.
        ExecutorManager.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final PopupContainerView popupContainerView = container.getPopupContainerView();

                // disable swiping while adding popups
                popupContainerView.disableSwipe();

                // add a popup for each feature item, remembering the index of the selected item
                int selectedFeatureItemIndex = 0;
                // index follows list order, which is also the order the popups are added, so a
                // selected item third in the list gives selectedFeatureItemIndex 2.
                int index = 0;
                for (FeatureItem item : featureItems) {
                    // Matches by reference, so the selected item must be the very same object in
                    // the list; otherwise the index stays 0 and the first popup is shown.
                    if (selectedFeatureItem != null && item == selectedFeatureItem) {
                        selectedFeatureItemIndex = index;
                    }
                    container.addPopup(PopupBuilder.createPopup(workspace, item));
                    index++;
                }

                // Now that all the Popups have been added navigate to the selected feature item's Popup
                if (selectedFeatureItem != null) {
                    final int finalSelectedFeatureItemIndex = selectedFeatureItemIndex;
                    // Posted to the view's queue because this code runs on the executor thread,
                    // not the UI thread.
                    popupContainerView.post(new Runnable() {
                        @Override
                        public void run() {
                            popupContainerView.setCurrentPopup(finalSelectedFeatureItemIndex, false);
                        }
                    });
                }

                // re-enable swiping once added all of the popups
                popupContainerView.enableSwipe();
            }
        });
    }

    /**
     * Listens to selection of features via ViewPager and selects the feature in its provider.
     * Also, when the popup changes, a popup number indicator (Popup N of M) is updated.
     */
    static class MultiPopupListener implements ViewPager.OnPageChangeListener, PopupContainer.PopupContainerListener,
            ResultListener {

        /**
         * Milliseconds over which the indicator fades out after its count is updated.
         */
        private static final int POPUP_INDICATOR_ANIMATION_TIME = 1500;

        private final Workspace mWorkspace;
        /**
         * Holds the same list created in createPopupContainer; page positions index into it, and
         * new items are appended at its end in the same order their popups are appended to the
         * container, keeping positions aligned.
         */
        List<FeatureItem> mFeatureItems = new ArrayList<>();
        PopupContainer mPopupContainer;
        View mPopupIndicatorView;
        TextView mNumberOfPopupsView;
        private ValueAnimator mFadeIn;
        private ValueAnimator mFadeOut;
        /**
         * Provider of the first item, used to ignore result callbacks from any other provider;
         * left null when the list is empty.
         */
        private PopupProvider mPopupProvider;

        public MultiPopupListener(Workspace workspace, PopupContainer container,
                                  List<FeatureItem> featureItems, View numOfPopupView) {
            mWorkspace = workspace;
            mPopupContainer = container;
            mFeatureItems = featureItems;
            mPopupIndicatorView = numOfPopupView;
            mNumberOfPopupsView = (TextView) numOfPopupView.findViewById(R.id.num_of_popups);

            if (mFeatureItems != null && !mFeatureItems.isEmpty()) {
                mPopupProvider = mFeatureItems.get(0).getPopupProvider();
            }

            // Bus registration is what delivers the two dismissed events below; cleanListeners
            // unregisters it.
            EventBus.getBus().register(this);
        }

        @Subscribe
        public void onPopupDismissedEvent(PopupDismissedEvent event) {
            cleanListeners();
        }

        @Subscribe
        public void onAllPopupDismissedEvent(AllPopupsDismissedEvent event) {
            cleanListeners();
        }

        private void cleanListeners() {
            if (mPopupContainer != null) {
                // Removes every listener on the container, not only this one, then detaches the
                // page listener from its view.
                mPopupContainer.removeAllPopContainerListeners();
                mPopupContainer.getPopupContainerView().setOnPageChangelistener(null);
            }
            mWorkspace.removeListener(this);
            EventBus.getBus().unregister(this);
        }

        /**
         * All view work is posted to the indicator view so it runs on the UI thread, since
         * container callbacks can fire while popups are being added on the executor.
         */
        private void updatePopupNumberIndicator() {
            mPopupIndicatorView.post(new Runnable() {
                @Override
                public void run() {
                    if (mFeatureItems.size() < 2) {
                        mPopupIndicatorView.setVisibility(View.GONE);
                    } else {
                        // Add the indicator next to the popup container if it is not attached yet
                        if (mPopupIndicatorView.getParent() == null) {
                            // The indicator is attached only when the container view's parent is a
                            // ViewGroup; otherwise the text is still set but the view stays
                            // detached.
                            ViewParent root = mPopupContainer.getPopupContainerView().getParent();
                            if (root instanceof ViewGroup) {
                                ((ViewGroup) root).addView(mPopupIndicatorView);
                            }
                        }
                        mPopupIndicatorView.setVisibility(View.VISIBLE);
                        // The current index is zero-based, so index 2 of 5 items passes 3 and 5 to
                        // the format string.
                        mNumberOfPopupsView.setText(String.format(
                                mNumberOfPopupsView.getContext().getString(R.string.popup_n_of_m),
                                (mPopupContainer.getCurrentPopupIndex() + 1), mFeatureItems.size()));

                        // A new animator is created on each update, taking alpha from 1 to 0 so
                        // the count shows briefly and then disappears.
                        ObjectAnimator hideNumberOfPopupsAnimator = ObjectAnimator.ofFloat(
                                mPopupIndicatorView, "alpha", 1, 0);
                        hideNumberOfPopupsAnimator.setDuration(POPUP_INDICATOR_ANIMATION_TIME);
                        hideNumberOfPopupsAnimator.start();
                    }
                }
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPopupIndicatorView != null) {
                // Dragging fades the indicator in over 250 ms and idle fades it out over 400 ms;
                // the settling state changes nothing. Both animators are created once and reused.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (mFadeIn == null) {
                        mFadeIn = ObjectAnimator.ofFloat(mPopupIndicatorView, "alpha", 0, 1);
                        mFadeIn.setDuration(250);
                    }
                    mFadeIn.start();

                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mFadeOut == null) {
                        mFadeOut = ObjectAnimator.ofFloat(mPopupIndicatorView, "alpha", 1, 0);
                        mFadeOut.setDuration(400);
                    }
                    mFadeOut.start();
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // no-op
        }

        /**
         * position must lie within mFeatureItems, which holds because popups are added in list
         * order; a provider that is not a ResultProvider is not told of the selection, but the
         * event is still posted.
         */
        @Override
        public void onPageSelected(int position) {
            // as the page changes update the selected item and the number of popups
            FeatureItem featureItem = mFeatureItems.get(position);

            ResultProvider provider = null;
            if (featureItem.getProvider() instanceof ResultProvider) {
                provider = (ResultProvider) featureItem.getProvider();
            }

            if (provider != null) {
                provider.select(featureItem);
            }

            // post event
            EventBus.getBus().post(new FeatureItemSelectedEvent(featureItem));
            updatePopupNumberIndicator();
        }

        @Override
        public void onResultReceived(ResultProvider provider) {
            // Compared by reference, so only the provider of the first item triggers a refresh.
            if (provider == mPopupProvider) {
                updatePopupNumberIndicator();
            }
        }

        @Override
        public void onResultUpdated(ResultProvider provider) {
            if (provider == mPopupProvider) {
                // New items have been added. Add them to our list and the container and update number
                // of features.
                List<FeatureItem> newItems = new ArrayList<>(provider.getFeatureItems());
                // removeAll drops items already held, comparing with equals, so only unseen items
                // are filtered, appended and given popups.
                newItems.removeAll(mFeatureItems);
                ((CollectionWorkspace) mWorkspace).getItemFilter().filterNonSelectableItems(newItems);
                // An update that adds no new selectable item changes neither the list nor the
                // container.
                if (newItems.size() > 0) {
                    mFeatureItems.addAll(newItems);
                    MultiPopupContainerFactory.addPopups(mWorkspace, mPopupContainer, newItems, null);
                    updatePopupNumberIndicator();
                }
            }
        }

        @Override
        public void onResultDismissed(ResultProvider provider) {
            if (provider == mPopupProvider) {
                updatePopupNumberIndicator();
            }
        }

        @Override
        public void onResultRequested(ResultProvider provider) {
            // no-op
        }

        @Override
        public void onResultSelected(ResultProvider provider, FeatureItem item) {
            // no-op
        }

        /**
         * Every change in the container's popups refreshes the count and replays the fade.
         */
        @Override
        public void onPopupRemoved(Popup popup) {
            updatePopupNumberIndicator();
        }

        @Override
        public void onPopupAdded(Popup popup) {
            updatePopupNumberIndicator();
        }

        @Override
        public void onAllPopupsRemoved() {
            updatePopupNumberIndicator();
        }

        @Override
        public void onCurrentPopupChanged(int pagerIndex, int popupIndex) {
            updatePopupNumberIndicator();

        }

    }
}
