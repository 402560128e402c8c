/*
 * Shows a popup of the workspace's actions for a feature and runs the chosen one.
 * showFeatureActions stores the feature as the popup's tag; onPopupItemClick reads it back, runs
 * the clicked action on it and dismisses the popup.
 */
package com.esri.arcgis.app.maptools;

import android.view.View;

import com.esri.arcgis.app.views.SimplePopupWindow;

import java.util.List;

import unnamed.FeatureItem;
import unnamed.Workspace;
import unnamed.WorkspaceAction;

public abstract class BaseResultProviderViewAdapter implements ResultProviderViewAdapter,
		SimplePopupWindow.OnPopupWindowItemClickListener
{

	public Workspace mWorkspace;
	public MapTool mMapTool;

	public BaseResultProviderViewAdapter(Workspace aWorkspace, MapTool aTool)
	{
		this.mWorkspace = aWorkspace;
		this.mMapTool = aTool;
	}

	@Override
	public void onPopupItemClick(SimplePopupWindow aPopup, Object aPopupItem, int aPosition)
	{
		WorkspaceAction action = (WorkspaceAction) aPopupItem;
		FeatureItem item = (FeatureItem) aPopup.getTag();
		// The action receives the feature taken from the tag and null as its second argument.
		action.run(item, null);
		aPopup.dismiss();
	}

	public void showFeatureActions(FeatureItem aFeatureItem, View aAnchor)
	{
		List<WorkspaceAction<FeatureItem>> popupActions = mWorkspace.getFeatureActions(aFeatureItem);

		SimplePopupWindow popup = new SimplePopupWindow(aAnchor, popupActions, this);
		popup.setTag(aFeatureItem);
		popup.show();
	}
}
