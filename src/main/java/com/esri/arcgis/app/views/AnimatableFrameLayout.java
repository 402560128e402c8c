/*
 * Exposes the layout's horizontal position as a fraction of its width, so a property animator can
 * slide it by whole widths.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout wrapper for animations.
 */
public class AnimatableFrameLayout extends FrameLayout {

	public AnimatableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnimatableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatableFrameLayout(Context context) {
		super(context);
	}

	/**
	 * For example, an x of 240 on a width of 480 gives 0.5, and a zero width gives 0.
	 */
	public float getXFraction() {
		return this.getWidth() > 0 ? this.getX() / this.getWidth() : 0;
	}

	public void setXFraction(float xFraction) {
		final int width = getWidth();
		// Before layout, when the width is 0, the view is put at -9999 px, off screen.
		setX((width > 0) ? (xFraction * width) : -9999);
	}

}
