/*
 * Builds a popup's action bar from the feature actions the workspace returns for one feature item.
 * Each action becomes a menu item whose id is its position in mActions, so a click finds its
 * action again by that position. A click runs the action through the workspace, finishing the mode
 * first when the action is dismissive. Ending the mode posts a DoneButtonEvent for the item's
 * popup provider, when there is one.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

/**
 * The action bar of a feature's popup: the feature actions that apply to it. Leaving the action
 * mode closes the popup.
 */
public class FeatureActionModeCallback implements ActionMode.Callback {

    private final Workspace mWorkspace;
    private final FeatureItem mFeatureItem;
    /**
     * Filled in onCreateActionMode and read in onActionItemClicked, which looks up actions by menu
     * item id.
     */
    private List mActions;

    public FeatureActionModeCallback(Workspace workspace, FeatureItem featureItem) {
        mWorkspace = workspace;
        mFeatureItem = featureItem;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mActions = mWorkspace.getFeatureActions(mFeatureItem);
        // The item id is the action's index.
        for (int i = 0; i < mActions.size(); i++) {
            FeatureAction action = (FeatureAction) mActions.get(i);
            MenuItem item = menu.add(0, i, 0, action.getCaption());
            item.setIcon(action.getIcon());
            item.setShowAsActionFlags(action.getMenuItemShowAsActionFlags());
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu is built once in onCreateActionMode and never changes
        // afterwards.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        FeatureAction action = (FeatureAction) mActions.get(item.getItemId());
        if (action.isDismissive())
            mode.finish();
        mWorkspace.performFeatureAction(action, mFeatureItem);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (mFeatureItem != null && mFeatureItem.getPopupProvider() != null)
            EventBus.getInstance().post(new DoneButtonEvent(mFeatureItem.getPopupProvider()));
    }
}
