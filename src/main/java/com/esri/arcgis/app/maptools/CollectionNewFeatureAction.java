/*
 * Offers an Android menu action that starts collecting a new feature based on a feature the user
 * has picked on the map. The nested handler decides in canRun whether the action applies and which
 * of three sub types it takes. It sets the matching caption and stores the sub type against the
 * feature id in a small cache. run later reads that cache to choose which dialog to open, so
 * canRun must succeed for the same feature id before run can do anything.
 */
package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.MenuItem;

import com.esri.android.map.Layer;
import com.esri.android.map.popup.PopupLayer;
import com.esri.arcgis.app.views.FeatureTypeDialogFragment;
import com.esri.core.geometry.Geometry;
import com.esri.core.map.Feature;

import java.util.ArrayDeque;
import java.util.Iterator;

import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.FeatureAction;
import unnamed.FeatureActionCallback;
import unnamed.FeatureActionHandler;
import unnamed.FeatureItem;
import unnamed.LayerUtils;
import unnamed.UiUtils;

public class CollectionNewFeatureAction extends FeatureAction
{
	/**
	 * Owning collection tool; it supplies the account, layer editability checks and the listener
	 * slot that run fills.
	 */
	CollectionTool mTool;

	Activity mActivity;
	
	/**
	 * The caption starts as the collect-here text, and canRun overwrites it each time it succeeds;
	 * the action is kept out of the action bar and is dismissive.
	 */
	public CollectionNewFeatureAction(CollectionTool tool)
	{
		super(tool.mActivity.getString(R.string.cmd_collect_here),
				tool.mActivity.getResources().getDrawable(R.drawable.ic_poly_list));
		mTool = tool;
		mActivity = tool.mActivity;
		setMenuItemShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
		setFeatureActionCodeBlock(new NewFeatureActionCodeBlock(this));
		setDismissive(true);
	}

	/**
	 * Shares its state between canRun and run only through featureRunnableCache, which holds
	 * Pair(feature id, sub type) entries with the newest first.
	 */
	static class NewFeatureActionCodeBlock implements FeatureActionHandler{

		/**
		 * Value run keeps when the feature id is not in the cache; the switch then falls to
		 * default and shows nothing.
		 */
		final private static int SUB_TYPE_INVALID = -1;
		final private static int SUB_TYPE_COPY = 0;
		final private static int SUB_TYPE_COLLECT_HERE = 1;
		final private static int SUB_TYPE_COPY_SHAPE = 2;

		final private static int RUNNABLE_CACHE_SIZE = 3;

		final CollectionNewFeatureAction action;
		ArrayDeque featureRunnableCache;

		NewFeatureActionCodeBlock(CollectionNewFeatureAction parent) {
			this.action = parent;
			featureRunnableCache = new ArrayDeque();
		}


		@Override
		public boolean canRun(FeatureItem feature) {

			// Checked before the cache, so a cached feature still reports false once the account
			// is signed out.
			if (!action.mTool.getArcGISApp().getAccount().isSignedIn()){
				return false;
			}
			// Reuse the sub type already resolved for this feature.
			for (Iterator iterator = featureRunnableCache.iterator(); iterator.hasNext(); ) {
				Pair pair = (Pair) iterator.next();
				if (((Integer) pair.first).intValue() != feature.getId())
					continue;

				switch ((Integer) pair.second) {
					case SUB_TYPE_COPY:
						action.setCaption(action.mActivity.getString(R.string.cmd_continuous_collect));
						break;
					case SUB_TYPE_COLLECT_HERE:
						action.setCaption(action.mActivity.getString(R.string.cmd_collect_here));
						break;
					case SUB_TYPE_COPY_SHAPE:
						action.setCaption(action.mActivity.getString(R.string.cmd_continuous_collect_same_location));
						break;

					default:
						action.setCaption(action.mActivity.getString(R.string.cmd_collect_here));
				}
				return true;
			}

			// Reached only on a cache miss; every later branch that returns true also caches its
			// sub type.
			Layer featureLayer = feature.getLayer();

			if (LayerUtils.hasDestinationRelationship(featureLayer)) {
				return false;
			}

			// For a creatable PopupLayer this block always returns, true or false, so the tool
			// checks below are skipped; a creatable layer of any other kind falls through to them.
			if (action.mTool.isCreatable(featureLayer)) {
				Feature findFeature = feature.getFeature();
				if (featureLayer instanceof PopupLayer) {
					if(((PopupLayer) featureLayer).isPopupAllowGeometryUpdate(findFeature)) {
						action.setCaption(action.mActivity.getString(R.string.cmd_continuous_collect));
						cacheRunnableResult(feature.getId(), SUB_TYPE_COPY);
						return true;
					}
					return false;
				}
			}

			if ((feature.getTool() instanceof IdentifyTool) || (feature.getTool() instanceof SearchTool)) {
				Geometry.Type geometryType = feature.getGeometryType();
				if (geometryType != null) {
					// Points query Geometry.Type.UNKNOWN, while lines and polygons query their own
					// type; both of those map to SUB_TYPE_COPY_SHAPE.
					if ((geometryType == Geometry.Type.POINT)
							&& action.mTool.isEditableLayerAvailable(Geometry.Type.UNKNOWN)) {
						action.setCaption(action.mActivity.getString(R.string.cmd_collect_here));
						cacheRunnableResult(feature.getId(), SUB_TYPE_COLLECT_HERE);
						return true;
					}
					if ((geometryType == Geometry.Type.POLYLINE)
							&& action.mTool.isEditableLayerAvailable(Geometry.Type.POLYLINE)) {
						action.setCaption(action.mActivity.getString(R.string.cmd_continuous_collect_same_location));
						cacheRunnableResult(feature.getId(), SUB_TYPE_COPY_SHAPE);
						return true;
					}

					if ((geometryType == Geometry.Type.POLYGON)
							&& action.mTool.isEditableLayerAvailable(Geometry.Type.POLYGON)) {
						action.setCaption(action.mActivity.getString(R.string.cmd_continuous_collect_same_location));
						cacheRunnableResult(feature.getId(), SUB_TYPE_COPY_SHAPE);
						return true;
					}
				}
			}
			if (feature.getTool() instanceof BookmarkTool) {
				// No null check is needed here, because a null type simply matches no branch.
				Geometry.Type geometryType = feature.getGeometryType();
				if ((geometryType == Geometry.Type.POINT)
						&& action.mTool.isEditableLayerAvailable(Geometry.Type.UNKNOWN)) {
					action.setCaption(action.mActivity.getString(R.string.cmd_collect_here));
					cacheRunnableResult(feature.getId(), SUB_TYPE_COLLECT_HERE);
					return true;
				}
			}

			return false;
		}

		@Override
		public void run(FeatureItem feature, FeatureActionCallback callback) {

			// Stores the callback on the tool before any dialog opens, so the dialogs started
			// below can report back through it.
			action.mTool.mFeatureActionListener = callback;
			FeatureTypeDialogFragment dialog;
			int subType = SUB_TYPE_INVALID;

			int id = feature.getId();
			// Takes the first match, which is the newest entry. If the id was evicted, for example
			// after three other features were cached, subType stays SUB_TYPE_INVALID.
			for (Iterator iterator = featureRunnableCache.iterator(); iterator.hasNext();) {
				Pair pair = (Pair) iterator.next();
				if (id == ((Integer) pair.first).intValue()) {
					subType = (Integer) pair.second;
					break;
				}
			}

			switch (subType) {
				case SUB_TYPE_COPY:
					// Unlike the other cases, the geometry type comes from the feature's layer
					// rather than from the feature itself.
					Geometry.Type geoType = LayerUtils.getGeometryType(feature.getLayer());
					ContinuousCollectDialogFragment fragment = ContinuousCollectDialogFragment.newInstance
							(geoType, false, false);
					fragment.setEditableFeature(feature, action.mTool);

					fragment.show(action.mActivity.getFragmentManager(),
							ContinuousCollectDialogFragment.class.getSimpleName());
					break;

				case SUB_TYPE_COLLECT_HERE:
					dialog = FeatureTypeDialogFragment
							.newInstance(Geometry.Type.UNKNOWN, CollectionTool.CollectionMode.CREATE_SAME_INIT_POSITION);
					dialog.setFeatureGeometry(feature.getSourceFeature().getGeometry());

					// Below 600dp smallest width, the dialog is placed into the R.id.container
					// view rather than floating.
					if (!UiUtils.isSmallestWidthAbove600dp((Context) action.mActivity)) {
						dialog.setContainerViewId(R.id.container);
					}

					dialog.show(action.mActivity, action.mActivity.getFragmentManager(), FeatureTypeDialogFragment.class.getSimpleName());

					Analytics.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.COLLECT_FROM_FEATURE_ACTION);
					break;

				case SUB_TYPE_COPY_SHAPE:
					Geometry.Type geometryType = feature.getGeometryType();
					dialog = FeatureTypeDialogFragment
							.newInstance(geometryType, CollectionTool.CollectionMode.CREATE_SAME_LOC);
					dialog.setFeatureGeometry(feature.getSourceFeature().getGeometry());
					if (!UiUtils.isSmallestWidthAbove600dp((Context) action.mActivity)) {
						dialog.setContainerViewId(R.id.container);
					}
					dialog.show(action.mActivity, action.mActivity.getFragmentManager(), FeatureTypeDialogFragment.class.getSimpleName());

					Analytics.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.CONTINUOUS_COLLECT_SAME_LOCATION);
					break;

				default:
					break;
			}
		}

		/**
		 * The deque works as a stack. For example, with [9,7,5] cached (newest first), caching id
		 * 3 removes 5 from the tail and pushes 3, giving [3,9,7].
		 */
		private void cacheRunnableResult(int featureId, int runnableType) {
			// Drops the oldest entry once the cache is full.
			if (featureRunnableCache.size() >= RUNNABLE_CACHE_SIZE)
				featureRunnableCache.removeLast();
			featureRunnableCache.push(new Pair(featureId, runnableType));
		}
	}
}
