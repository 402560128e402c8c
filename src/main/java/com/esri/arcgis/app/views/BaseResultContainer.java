/*
 * Keeps the result providers of a map workspace keyed by id, tracks which one is current, and
 * leaves presenting and selecting results to subclasses. For a chosen feature it builds action
 * lists from the workspace in two forms: a popup window anchored to a view, and the menu of a
 * contextual action mode for which this class is the callback. Showing a feature popup registers a
 * bus listener so a done-button event ends the action mode, and onPopupDismissed must be called to
 * unregister it.
 */
package com.esri.arcgis.app.views;

import android.content.res.Resources;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.esri.arcgis.app.R;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.DoneButtonEvent;
import unnamed.EventBus;
import unnamed.FeatureAction;
import unnamed.FeatureItem;
import unnamed.PopupProvider;
import unnamed.PopupShownEvent;
import unnamed.ResultContainer;
import unnamed.ResultListener;
import unnamed.ResultProvider;
import unnamed.Workspace;

public abstract class BaseResultContainer implements ActionMode.Callback,
        SimplePopupWindow.OnPopupWindowItemClickListener, ResultContainer, ResultListener {

    /**
     * Maps each provider id to its provider; a second provider with an equal id replaces the
     * first.
     */
    protected HashMap mTools = new HashMap();
    protected Workspace mWorkspace;
    protected ResultProvider mCurrentToolResultProvider;
    protected ActionMode mActionMode;
    protected FeatureItem mPopupFeatureItem;
    protected List mFeatureActions;

    public BaseResultContainer(Workspace workspace) {
        mWorkspace = workspace;
    }

    @Override
    public int getResultProviderCount() {
        return mTools.size();
    }

    public boolean addResultProvider(ResultProvider resultProvider) {
        boolean result = false;
        if (resultProvider == null) {
            result = false;
        } else {
            // The new provider becomes current even if it replaced an entry, and refresh runs only
            // after the map changed.
            mTools.put(resultProvider.getId(), resultProvider);
            mCurrentToolResultProvider = resultProvider;
            refresh();
            result = true;
        }
        return result;
    }

    @Override
    public boolean removeResultProvider(ResultProvider resultProvider) {
        // Removal leaves the current provider unchanged, even when it is the one removed.
        if (mTools.remove(resultProvider.getId()) == null) {
            return false;
        } else {
            refresh();
            return true;
        }
    }

    @Override
    public ResultProvider getCurrentResultProvider() {
        return mCurrentToolResultProvider;
    }

    @Override
    public abstract void selectResultForCurrentResultProvider(int position);

    public void selectToolResults(ResultProvider resultProvider) {
        mCurrentToolResultProvider = resultProvider;
        presentResultsForCurrentToolResultProvider();
    }

    protected abstract void presentResultsForCurrentToolResultProvider();

    @Override
    public void reset() {
        // Unlike add and remove, reset does not call refresh.
        mTools.clear();
        mCurrentToolResultProvider = null;
        Log.d(this.getClass().getSimpleName(), "Current result provider set to null");
    }

    protected void showFeatureActions(FeatureItem featureItem, View anchorView) {
        List actions = mWorkspace.getFeatureActions(featureItem);
        SimplePopupWindow popupMenu = new SimplePopupWindow(anchorView, actions, this);
        // The anchor view's tag is copied so onPopupItemClick can read back which row the popup
        // belongs to.
        popupMenu.setTag(anchorView.getTag());
        popupMenu.show();

    }

    @Override
    public void onPopupItemClick(SimplePopupWindow popupWindow, Object action, int position) {
        // The tag is read as an Integer; a missing tag falls back to position 0.
        Integer index = (Integer) popupWindow.getTag();
        if (index == null) {
            index = 0;
        }
        onFeatureActionClick((FeatureAction) action, index);
        popupWindow.dismiss();
    }

    protected abstract void onFeatureActionClick(FeatureAction action, int position);


    private final Object mBusEventListener = new Object() {
        @Subscribe
        public void onPopupProviderFinishedEvent(DoneButtonEvent e) {
            BaseResultContainer.this.onPopupProviderFinishedEvent(e);
        }
    };

    public void showPopup(FeatureItem featureItem) {
        mPopupFeatureItem = featureItem;
        final PopupProvider popupProvider = featureItem.getPopupProvider();
        // The shown event is posted before the listener is registered; the listener only handles
        // DoneButtonEvent.
        EventBus.getInstance().post(new PopupShownEvent(featureItem));
        EventBus.getInstance().register(mBusEventListener);
        initializeCloseButton(popupProvider);
    }

    protected void onPopupDismissed() {
        EventBus.getInstance().unregister(mBusEventListener);
    }

    /**
     * Hooks the system action mode close button to the popup provider, or finishes
     * the action mode when there is none.
     */
    public void initializeCloseButton(final PopupProvider popupProvider) {
        // The close button of the action mode has no public id, so its id is looked up by name in
        // the platform's android package; the action mode bar must already be in the activity's
        // view tree.
        int id = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
        mWorkspace.getActivity().findViewById(id).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupProvider != null) {
                            popupProvider.onDoneButtonPressed();
                        } else {
                            // Without a popup provider the close button just ends the action mode,
                            // which onDestroyActionMode then clears.
                            mActionMode.finish();
                        }
                    }
                }
        );
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mActionMode = mode;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu is rebuilt on every prepare, so clearing first stops items piling up across
        // invalidations.
        mActionMode.getMenu().clear();

        // A feature shown in a popup takes precedence over the current provider's selected
        // feature.
        if (mPopupFeatureItem != null) {
            mFeatureActions = mWorkspace.getFeatureActions(mPopupFeatureItem);
        } else {
            mFeatureActions = mWorkspace.getFeatureActions(mCurrentToolResultProvider
                    .getSelectedFeatureItem());
        }

        if (mFeatureActions != null) {
            String detailsCaption = mWorkspace.getActivity().getString(R.string.show_details);
            for (int i = 0; i < mFeatureActions.size(); ++i) {
                FeatureAction action = (FeatureAction) mFeatureActions.get(i);
                // The details action is not added to the menu.
                if (action.getCaption().equals(detailsCaption)) {
                    continue;
                } else {
                    // The item id is the index into mFeatureActions, so onActionItemClicked can
                    // map back with get; with actions Details, Route, Share, only ids 1 and 2 are
                    // added and id 2 still finds Share.
                    MenuItem item = mActionMode.getMenu().add(
                            0,
                            i, 0, action.getCaption());
                    item.setIcon(action.getIcon());
                    item.setShowAsActionFlags(action.getMenuItemShowAsActionFlags());
                }
            }
        }

        return true;

    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        FeatureAction action = (FeatureAction) mFeatureActions.get(id);
        // The mode is finished before the action runs, so the contextual bar is gone when the
        // workspace performs it.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        if (mPopupFeatureItem != null) {
            mWorkspace.performFeatureAction(action, mPopupFeatureItem);
        } else {
            mWorkspace.performFeatureAction(action, mCurrentToolResultProvider
                    .getSelectedFeatureItem());
        }
        return true;
    }

    public ActionMode getActionMode() {
        return mActionMode;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mActionMode = null;
    }

    /**
     * Removes non-selectable items from the given list.
     */
    @Override
    public void filterNonSelectableItems(List items) {
        if (items == null) {
            return;
        }

        Iterator it = items.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException; null entries are
        // kept.
        while (it.hasNext()) {
            FeatureItem item = (FeatureItem) it.next();
            if (item != null && !item.isSelectable()) {
                it.remove();
            }
        }
    }

    /**
     * Called through the bus listener when a done-button event arrives while a popup is shown;
     * subclasses may override it.
     */
    protected void onPopupProviderFinishedEvent(DoneButtonEvent e) {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }
}
