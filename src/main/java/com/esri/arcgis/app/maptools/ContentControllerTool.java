package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.content.Context;

import com.esri.arcgis.app.views.ContentControllerDialogFragment;

import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * Creates a tool for viewing and manipulating the visible layers in the map.
 *
 */
public class ContentControllerTool extends MapContentTool {

	private ContentControllerDialogFragment mContentControllerFragment;

	/**
	 *
	 * @param appContext the hosting {@link Activity}
	 * @param workspace  the application Workspace object
	 */
	public ContentControllerTool(Activity appContext, Workspace workspace) {
		
		super(appContext, workspace);
	}

	@Override
	public void startTool() {		
		// Each start builds a new fragment and replaces the previous reference.
		mContentControllerFragment = ContentControllerDialogFragment.newInstance();
		mContentControllerFragment.setContentControllerTool(this);
		// Below a smallest width of 600dp, the fragment is given the right-hand container id.
		// Wider screens set no container.
		if(!UiUtils.isSmallestWidthAbove600dp((Context) mActivity))
			mContentControllerFragment.setContainerViewId(R.id.right_fragment_container_layout);
		mContentControllerFragment.show(mActivity, mActivity.getFragmentManager(), ContentControllerDialogFragment.TAG);
	}

	@Override
	public void stopTool() {
		// Dismiss is called only while the fragment is visible.
		if(mContentControllerFragment != null && mContentControllerFragment.isVisible())
			mContentControllerFragment.dismiss();
	}
}
