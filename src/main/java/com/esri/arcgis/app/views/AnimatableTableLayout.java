/*
 * Lets a property animator move the table by fractions of its own width.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

/**
 * Table layout wrapper for animations.
 */
public class AnimatableTableLayout extends TableLayout {

	public AnimatableTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatableTableLayout(Context context) {
		super(context);
	}

	public float getXFraction() {
		return this.getWidth() > 0 ? this.getX() / this.getWidth() : 0;
	}

	/**
	 * An xFraction of 1 on a width of 400 sets x to 400; a zero width puts the view at -9999 px.
	 */
	public void setXFraction(float xFraction) {
		final int width = getWidth();
		setX((width > 0) ? (xFraction * width) : -9999);
	}

}
