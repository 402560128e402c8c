/*
 * Extends the popup attribute view so that each EditText one level inside its direct children uses
 * a selection action-mode callback the caller supplies, and applies it again after every refresh
 * so rows present then get it too. In view mode, when a feature item with a feature table has been
 * set, refresh also appends one view per related-table row built by CollectorRelatedTablesAdapter
 * from the workspace that the context supplies as a WorkspaceProvider. setFeatureItem has to be
 * called before refresh for related tables to appear.
 */
package com.esri.arcgis.app.views.popup;

import android.content.Context;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.esri.android.map.popup.ArcGISAttributeView;
import com.esri.android.map.popup.Popup;

import java.util.List;

import unnamed.FeatureItem;
import unnamed.Preconditions;
import unnamed.WorkspaceProvider;

public class CollectorAttributeView extends ArcGISAttributeView {

    private ActionMode.Callback mCustomizedSelectionCallback;
    private FeatureItem mFeatureItem;

    public CollectorAttributeView(Context context, Popup popup) {
        super(context, popup);
        // Checked at construction because refresh later casts getContext() to WorkspaceProvider to
        // reach the workspace.
        Preconditions.checkArgument(context instanceof WorkspaceProvider,
                "The context must implement the interface WorkspaceProvider");
    }

    /**
     * The callback is applied at once to the current EditTexts and kept so refresh can apply it
     * again; a null callback is passed on unchanged.
     */
    public void setCustomizedSelectionActionMode(ActionMode.Callback selectionCallback){
        mCustomizedSelectionCallback = selectionCallback;

        setCustomSelectionActionModeCallback();
    }

    @Override
    public void refresh() {
        super.refresh();

        // Applied after super.refresh() so the EditTexts that exist at that point get the
        // callback.
        setCustomSelectionActionModeCallback();

        // in view mode, append the related tables of the feature
        if(mFeatureItem != null &&  mFeatureItem.getFeatureTable() != null && !isEditMode()){
            WorkspaceProvider workspaceProvider = (WorkspaceProvider) getContext();
            // Only emptiness is checked here; the adapter below looks up the rows for the feature
            // item itself.
            List relationships =  workspaceProvider.getWorkspace().getRelationshipManager().getRelationships(mFeatureItem.getFeatureTable());
            if(relationships != null && !relationships.isEmpty()){
                CollectorRelatedTablesAdapter adapter = new CollectorRelatedTablesAdapter(
                        workspaceProvider.getWorkspace(), mFeatureItem);
                // Each row view is created fresh (no convertView), and rows for which the adapter
                // returns null are skipped.
                for (int i = 0; i < adapter.getCount(); i++) {
                    View view = adapter.getView(i, null, this);
                    if(view != null) addView(view);
                }
            }
        }
    }

    private boolean isEditMode() {
        return mEditMode;
    }

    /**
     * The search goes only two levels deep, into direct children that are ViewGroups and their
     * direct children, so EditTexts nested deeper keep the default selection behaviour.
     */
    private void setCustomSelectionActionModeCallback() {
        // find the edit view inside the inner layout of this view
        if(getChildCount() >= 1){
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if(child instanceof ViewGroup){
                    ViewGroup childGroup = (ViewGroup) child;
                    if(childGroup.getChildCount() > 0){
                        for (int i1 = 0; i1 < childGroup.getChildCount(); i1++){
                            View childView = childGroup.getChildAt(i1);
                            if(childView instanceof EditText){
                                EditText inputView = (EditText) childView;
                                inputView.setCustomSelectionActionModeCallback(mCustomizedSelectionCallback);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Setting the item does not redraw; related tables show up on the next refresh in view mode.
     */
    public void setFeatureItem(FeatureItem featureItem){
        mFeatureItem = featureItem;
    }

    public FeatureItem getFeatureItem(){
        return mFeatureItem;
    }

}
