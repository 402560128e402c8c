/*
 * Builds a popup for one feature and adds it to the workspace's popup container, returning that
 * container.
 */
package com.esri.arcgis.app.views;

import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupContainer;

import unnamed.FeatureItem;
import unnamed.PopupBuilder;
import unnamed.Workspace;

public final class SinglePopupContainerFactory {

    //region Constructors

    private SinglePopupContainerFactory() {
    } // disabled

    //endregion

    //region Public methods

    public static PopupContainer createPopupContainer(Workspace workspace, FeatureItem feature) {

        // The container comes from the workspace rather than being created here, so callers get
        // the workspace's container with the new popup added.
        final PopupContainer result = workspace.getPopupContainer();

        addPopup(workspace, result, feature);

        return result;
    }

    //endregion

    //region Protected methods

    protected static void addPopup(Workspace workspace, PopupContainer container, FeatureItem feature) {

        final Popup popup = PopupBuilder.createPopup(workspace, feature);
        container.addPopup(popup);
    }

    //endregion
}
