/*
 * Exposes the layout's horizontal position as a fraction of its width for property animation.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Linear layout wrapper for animations.
 */
public class AnimatableLinearLayout extends LinearLayout {

	public AnimatableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AnimatableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnimatableLinearLayout(Context context) {
		super(context);
		init();
	}

	/**
	 * A clickable view consumes its touches, so taps on it do not fall through to views behind it.
	 */
	private void init() {
		// Ensure we are clickable
		setClickable(true);
	}

	/**
	 * For example, an x of -300 on a width of 600 gives -0.5.
	 */
	public float getXFraction() {
		return this.getWidth() > 0 ? this.getX() / this.getWidth() : 0;
	}

	public void setXFraction(float xFraction) {
		final int width = getWidth();
		// A zero width, before layout, puts the view at -9999 px, off screen.
		setX(width > 0 ? (xFraction * width) : -9999);
	}

}
