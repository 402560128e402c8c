package com.esri.arcgis.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import com.esri.android.map.GraphicsLayer;
import com.esri.arcgis.app.R;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

import unnamed.AppMapView;

/**
 * A helper class to drop or hop a drawing pin (marker) onto the map.
 */
public class AnimatedPin {

	// A custom one bounce interpolator
	static class OneBounceInterpolator extends LinearInterpolator {

		/**
		 * Rises as 4x², reaching 1 at 0.5. It then dips to 0.9375 at 0.75 and returns to 1 at 1.0,
		 * giving one small bounce.
		 */
		@Override
		public float getInterpolation(float input) {
			if (input < 0.5) {
				return 4 * input * input;
			}
			input -= 0.75f;
			return input * input + 0.9375f;
		}
	}

	// The graphics layer used to hold the pin.
	GraphicsLayer mGraphicsLayer;
	// The resource id of the drawable to use.
	private int mPinResource;
	// The id of the added graphic.
	int mPinId;
	// The draw order of the pin graphic.
	private int mDrawOrder;

	/**
	 * Creates an AnimatedPin with pin id set to -1.
	 * 
	 * @param graphicsLayer the graphics layer to use
	 * @param pinResourceId the pin resource id from the R.*.xx enum
	 */
	public AnimatedPin(GraphicsLayer graphicsLayer, int pinResourceId) {
		this(graphicsLayer, pinResourceId, -1);
	}

	/**
	 * Creates an AnimatedPin for the given graphic id.
	 * 
	 * @param graphicsLayer the graphics layer to use
	 * @param pinResourceId the pin resource id from the R.*.xx enum
	 * @param pinId the id of the pin graphic in the layer or -1 if it has not been added
	 */
	public AnimatedPin(GraphicsLayer graphicsLayer, int pinResourceId, int pinId) {
		mGraphicsLayer = graphicsLayer;
		mPinResource = pinResourceId;
		mPinId = pinId;
	}

	/**
	 * The id of the Graphic of this AnimatedPin in the GraphicsLayer.
	 * 
	 * @return the index of graphic in the graphic layer or -1 if it has not been added
	 */
	public int getPinId() {
		return mPinId;
	}

	/**
	 * The Graphic for this animated pin.
	 * 
	 * @return The graphic from the layer or null if it is not in it yet.
	 */
	public Graphic getGraphic() {
		return mGraphicsLayer.getGraphic(mPinId);
	}

	/**
	 * Changes the graphics layer this AnimatedPin is using.
	 * 
	 * @param gl the new graphics layer
	 */
	public void setGraphicsLayer(GraphicsLayer gl) {
		mGraphicsLayer = gl;
	}

	/**
	 * Adjust the draw ordering.
	 * 
	 * @param pOrder the new order
	 */
	public void setDrawOrder(int pOrder) {
		mDrawOrder = pOrder;
	}

	/**
	 * Animates a pin being dropped from the sky.
	 * 
	 * @param context the context
	 * @param mapView the mapview
	 * @param destInMapCoords the destination in map coordinates
	 * 
	 * @return the graphic that was added
	 */
	public Graphic animate(Context context, final AppMapView mapView, final Point destInMapCoords) {
		// Copied because this point is changed on every animation frame.
		final Point point = (Point) destInMapCoords.copy();

		// Check whether we already added a Graphic
		Graphic pinGraphic = mGraphicsLayer.getGraphic(mPinId);

		// A graphic is created only when none is found for mPinId. Its new id replaces mPinId, so
		// a second call reuses the same graphic.
		if (pinGraphic == null) {
			// Create a drawable pin
			PictureMarkerSymbol s = new PictureMarkerSymbol(context, context.getResources().getDrawable(mPinResource));

			// Create a graphic for it
			pinGraphic = new Graphic(point, s, mDrawOrder);
			// Add it to graphics layer and save the index
			mPinId = mGraphicsLayer.addGraphic(pinGraphic);
		}

		// Define a start point for the animation (above center point of map)
		Envelope mapExtend = new Envelope();
		mapView.getExtent().queryEnvelope(mapExtend);
		// The pin starts one map-extent height above the target. For example, an extent from y 100
		// to 600 with target y 250 animates from 750 down to 250.
		double dY = mapExtend.getYMax() - mapExtend.getYMin();

		// Animation runs from dY above y down to y
		float v1 = (float) (dY + point.getY());
		float v2 = (float) point.getY();

		// Create a value animator
		ValueAnimator animator = ValueAnimator.ofFloat(v1, v2);
		animator.setDuration(context.getResources().getInteger(R.integer.pin_animation_duration));
		animator.setInterpolator(new OneBounceInterpolator());

		// Create the update listener
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Stop animation if layer was removed
				if (mGraphicsLayer == null) {
					// Stop animation - layer is now invalid
					animation.end();
				} else {
					// Do the move
					Float value = (Float) animation.getAnimatedValue();
					point.setY(value);
					mGraphicsLayer.updateGraphic(mPinId, point);
				}
			}
		});

		// Start our custom animation / interpolator
		animator.start();

		// Returns either the new graphic or the one already in the layer.
		return pinGraphic;
	}

	/**
	 * Moves the pin to the provided coordinates.
	 * 
	 * @param pos the new position
	 */
	public void setPosition(Point pos) {
		// A copy is passed so that the layer and the caller do not share one Point.
		mGraphicsLayer.updateGraphic(mPinId, pos.copy());
	}
}
