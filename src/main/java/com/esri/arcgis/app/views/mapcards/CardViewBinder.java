/*
 * Shared card base: the constructor looks up the title, thumbnail and overflow views inside the
 * card and installs a freshly inflated footer layout, leaving the bind logic to subclasses.
 */
package com.esri.arcgis.app.views.mapcards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.app.R;

public abstract class CardViewBinder {
	
	protected static final int ANIMATION_DURATION = 500;

	protected Context mContext;
	
	protected TextView mTitle;
	protected ImageView mThumbnail;
	protected ImageView mOverflow;
	protected ViewGroup mFooter;
	
	/**
	 * Starts false; subclasses set it while no thumbnail is shown, so that the next bitmap fades
	 * in.
	 */
	protected boolean mAnimate;

	public CardViewBinder(View target, int footerResId) {
		mContext = target.getContext();
		// Card Content
		mTitle = (TextView) target.findViewById(R.id.mapcard_title);
		mThumbnail = (ImageView) target.findViewById(R.id.mapcard_thumbnail);
		mOverflow = (ImageView) target.findViewById(R.id.mapcard_overflow);

		// Footer
		mFooter = (ViewGroup) LayoutInflater.from(target.getContext()).inflate(
				footerResId, null);

		// Add footer as a child of the container
		FrameLayout footerContainer = (FrameLayout) target
				.findViewById(R.id.mapcard_footer_container);
		// Clearing first keeps a reused card view from collecting one footer per binder.
		footerContainer.removeAllViews();
		footerContainer.addView(mFooter);
	}
}
