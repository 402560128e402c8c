/*
 * Map tool that opens a basemap picker dialog. Each startTool builds a new BaseMapDialogFragment
 * from the map view's default and current basemap items, the workspace basemap source and the
 * spatial reference, then shows it; stopTool dismisses it only if it is visible. isEnabled follows
 * the application's viewing options when they are present and falls back to MapTool otherwise.
 */
package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.view.MenuItem;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.BaseMapDialogFragment;

import unnamed.ApplicationProperties;
import unnamed.Workspace;

public class BaseMapTool extends MapTool
{
	protected BaseMapDialogFragment mBaseMapDialogFragment;

	public BaseMapTool(Activity aActivity, Workspace aWorkspace)
	{
		super(aActivity, aWorkspace);
		this.mMenuItemTitleResource = R.string.basemap;
		this.mMenuItemIconResource = R.drawable.ic_menu_choosebasemap_dark;
		this.mMenuItemShowAsActionFlags = MenuItem.SHOW_AS_ACTION_NEVER;  // don't display in action bar - this will make the item display in the menu
	}

	/* (non-Javadoc)
	 * @see com.esri.arcgis.app.maptools.MapTool#startTool()
	 */
	@Override
	public void startTool()
	{
		super.startTool();
		// A new fragment on every start captures the basemap and spatial reference as they are at
		// that moment.
		mBaseMapDialogFragment = createBaseMapDialogFragment();
		displayBaseMaps();
	}

	protected BaseMapDialogFragment createBaseMapDialogFragment()
	{
		return BaseMapDialogFragment.newInstance(
				mWorkspace.getMapView().getDefaultBaseMapItem(),
				mWorkspace.getMapView().getBaseMapItem(),
				mWorkspace.getBaseMapSource(),
				mWorkspace.getMapView().getSpatialReference());
	}


	/**
	 * @see com.esri.arcgis.app.maptools.MapTool#onWorkspaceInitialized()
	 */
	@Override
	public void onWorkspaceInitialized()
	{

	}

	/**
	 * @see com.esri.arcgis.app.maptools.MapTool#onWorkspaceDestroyed()
	 */
	@Override
	public void onWorkspaceDestroyed()
	{

	}

	/**
	 * Display the base map switcher.
	 */
	protected void displayBaseMaps()
	{
		// The simple class name serves as the fragment tag.
		mBaseMapDialogFragment.show(mActivity, mActivity.getFragmentManager(), BaseMapDialogFragment.class
				.getSimpleName());
	}

	/**
	 * @see com.esri.arcgis.app.maptools.MapTool#isEnabled()
	 */
	@Override
	public boolean isEnabled()
	{
		ApplicationProperties app = this.getApplicationProperties();
		// When application properties or their viewing options are missing, the base class decides
		// availability.
		if (app != null && app.getViewingOptions() != null)
		{
			return app.getViewingOptions().isBasemapGallery();
		}
		else
		{
			return super.isEnabled();
		}
	}

	/**
	 * @see com.esri.arcgis.app.maptools.MapTool#stopTool()
	 */
	@Override
	public void stopTool()
	{
		// The field is null until the tool is first started, and the fragment may already be gone
		// from the screen, hence both checks.
		if (mBaseMapDialogFragment != null && mBaseMapDialogFragment.isVisible())
		{
			mBaseMapDialogFragment.dismiss(mActivity);
		}
	}
}
