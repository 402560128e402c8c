package com.esri.android.map;

import android.view.View;

import com.esri.core.geometry.Point;

/**
 * The callout of a MapView: a framed view pointing at a map location. MapView.getCallout() creates
 * it; its view, innerClass, is the one added to the map.
 */
public class Callout {

	final CalloutInner innerClass;

	/**
	 * Whether a callout hidden for a map animation comes back animated.
	 */
	boolean reshowAnimated = false;

	Callout(MapView map) {
		innerClass = new CalloutInner(this, map);
	}

	/**
	 * Shows the callout again at its last location with its last content.
	 */
	public void show() {
		innerClass.show();
	}

	/**
	 * Shows the content at the map location.
	 */
	public void show(Point location, View content) {
		innerClass.show(location, content, false);
	}

	public void hide() {
		innerClass.hide();
	}

	public boolean isShowing() {
		return innerClass.isShowing();
	}

	/**
	 * Sets the style from an XML resource holding a calloutViewStyle element; -1 sets the default
	 * style.
	 */
	public void setStyle(int resourceId) {
		innerClass.setStyle(resourceId);
	}

	public CalloutStyle getStyle() {
		return innerClass.getStyle();
	}

	public void setMaxWidth(int maxWidth) {
		innerClass.getStyle().setMaxWidth(maxWidth);
	}

	public int getMaxWidth() {
		return innerClass.getStyle().getMaxWidth();
	}

	public void setMaxHeight(int maxHeight) {
		innerClass.getStyle().setMaxHeight(maxHeight);
	}

	public int getMaxHeight() {
		return innerClass.getStyle().getMaxHeight();
	}

	/**
	 * Moves the callout by the given pixels from its location.
	 */
	public void setOffset(int offsetX, int offsetY) {
		innerClass.setOffset(offsetX, offsetY);
	}

	void reshowNowAnimationFinished() {
		innerClass.reshowNowAnimationFinished();
	}
}
