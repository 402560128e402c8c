package com.esri.arcgis.app.views.mapcards;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Date;

import unnamed.BasemapItem;
import unnamed.StringUtils;

/**
 * Card binder for a basemap item. mReferenceCount keeps the count passed to bindData so subclasses
 * can decide whether the item may be removed.
 */
public abstract class BaseMapCardViewBinder extends CardViewBinder implements View.OnClickListener {

	protected Fragment mFragment;
	protected BasemapItem mBaseMapItem;
	protected int mReferenceCount;

	public BaseMapCardViewBinder(View target, Fragment fragment, int footerResId) {
		super(target, footerResId);
		mFragment = fragment;
	}

	public void bindData(BasemapItem baseMapItem, int referencedCount) {
		// Load data into common card elements
		mBaseMapItem = baseMapItem;
		mReferenceCount = referencedCount;

		// Title display
		mTitle.setText(StringUtils.nullToEmpty(baseMapItem.getDescription()));

		mOverflow.setTag(this);
		mOverflow.setOnClickListener(this);

		// Show the thumbnail once it is available
		Bitmap thumb = baseMapItem.getThumbnail();
		// With no thumbnail yet, mAnimate is set so the next bind that finds one fades it in once.
		// A thumbnail already present on the first bind appears without fading.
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

	/**
	 * Called last from bindData, after mBaseMapItem and mReferenceCount are set, so
	 * implementations can rely on both.
	 */
	protected abstract void bindSpecificData();

	/*
	 * Format the update date for the map <p>Modified: {date}
	 */
	protected String getFormattedUpdateDate() {

		// Needs a bound item with a tile package. Before bindData, mBaseMapItem is null and this
		// throws.
		long lastModifiedMillis = mBaseMapItem.getTilePackage().getDownloadDate();
		Date date = new Date(lastModifiedMillis);
		return DateFormat.getMediumDateFormat(mContext).format(date);
	}
}
