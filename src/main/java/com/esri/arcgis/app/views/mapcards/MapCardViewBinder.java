/*
 * Base binder for map cards: bindData stores the map item, fills the title and thumbnail, wires
 * the overflow button and then hands off to the subclass's bindSpecificData. A tap on the overflow
 * opens a SimplePopupWindow built from getMapItemActions, and row clicks come back to
 * onPopupItemClick.
 */
package com.esri.arcgis.app.views.mapcards;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.view.View;

import com.esri.arcgis.app.views.SimplePopupWindow;

import java.util.Collections;
import java.util.List;

import unnamed.HybridMapItem;
import unnamed.StringUtils;

public abstract class MapCardViewBinder extends CardViewBinder implements
		View.OnClickListener, SimplePopupWindow.OnPopupWindowItemClickListener {

	protected Fragment mFragment;
	protected HybridMapItem mMapItem;

	public MapCardViewBinder(View target, Fragment fragment, int footerResId) {
		super(target, footerResId);
		mFragment = fragment;
	}

	public void bindData(HybridMapItem mapItem) {
		// Load data into common card elements
		mMapItem = mapItem;

		// Title display
		mTitle.setText(StringUtils.nullToEmpty(mapItem.getOwner()));

		mOverflow.setTag(this);
		mOverflow.setOnClickListener(this);

		// Show the thumbnail once it is available
		Bitmap thumb = mapItem.getThumbnail();
		// A missing bitmap hides the thumbnail and arms mAnimate. When a later bind finds the
		// bitmap, it fades alpha from 0 to 1 over ANIMATION_DURATION (500 ms) once and then clears
		// the flag.
		if (thumb != null) {
			mThumbnail.setImageBitmap(thumb);
			mThumbnail.setVisibility(View.VISIBLE);

			// fade in newly downloaded images
			if (mAnimate) {
				ObjectAnimator anim = ObjectAnimator.ofFloat(mThumbnail,
						"alpha", 0f, 1f);
				anim.setDuration(ANIMATION_DURATION);
				anim.start();
				mAnimate = false;
			}
		} else {
			mAnimate = true;
			mThumbnail.setVisibility(View.INVISIBLE);
		}

		// Overwrite in children to extend binding
		bindSpecificData();
	}

	protected abstract void bindSpecificData();

	@Override
	public void onClick(View v) {
		if (v == mOverflow) {
			new SimplePopupWindow(v, getMapItemActions(), this).show();
		}
	}

	@Override
	public void onPopupItemClick(SimplePopupWindow menuWrapper, Object row,
			int position) {
		// Subclasses handle their own rows and call this to close the popup.
		menuWrapper.dismiss();
	}

	// Set Actions
	protected List getMapItemActions() {
		return Collections.emptyList();
	}
}
