package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.view.MenuItem;

import unnamed.FeatureAction;

public class CollectionNewFeatureAction extends FeatureAction
{
	CollectionTool mTool;

	Activity mActivity;
	
	public CollectionNewFeatureAction(CollectionTool tool)
	{
		// The caption starts as collect-here; canRun() replaces it for each feature it accepts
		// before the action is offered.
		super(tool.mActivity.getString(R.string.cmd_collect_here),
				tool.mActivity.getResources().getDrawable(R.drawable.ic_poly_list));
		mTool = tool;
		mActivity = tool.mActivity;
		setMenuItemShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
		setFeatureActionCodeBlock(new NewFeatureActionCodeBlock(this));
		setDismissive(true);
	}

}
