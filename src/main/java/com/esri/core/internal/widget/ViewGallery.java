/*
 * A ViewAnimator that pages between its children in response to touch gestures, with a
 * GalleryGestureListener deciding what each gesture does. onTouchEvent passes every event to a
 * GestureDetector built around that listener. The listener reads the four OnEventListener fields
 * and calls showNext or showPrevious using the slide animations built here. Each page change, and
 * each pageUpdated call, notifies the optional OnViewChangeListener.
 */
package com.esri.core.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * Specialized ViewAnimator that only shows one View child at a time.
 */
public class ViewGallery extends ViewAnimator {
	/**
	 * For single and double tap, the returned value is passed back to the gesture detector; for
	 * long press and show press it is dropped.
	 */
	public interface OnEventListener {
		public boolean execute(MotionEvent event);
	}

	/**
	 * Every caller in this class ignores the return value.
	 */
	public interface OnViewChangeListener {
		public boolean execute();
	}

	public void setOnLongPressListener(OnEventListener onLongPressListener) {
		this.onLongPressListener = onLongPressListener;
	}

	public void setOnShowPressListener(OnEventListener onShowPressListener) {
		this.onShowPressListener = onShowPressListener;
	}

	public void setOnSingleTapListener(OnEventListener onSingleTapListener) {
		this.onSingleTapListener = onSingleTapListener;
	}

	public void setOnDoubleTapListener(OnEventListener onDoubleTapListener) {
		this.onDoubleTapListener = onDoubleTapListener;
	}

	public void setOnViewChangeListener(OnViewChangeListener onPopupChangeListener) {
		this.onPopupChangeListener = onPopupChangeListener;
	}

	OnEventListener onLongPressListener;
	OnEventListener onShowPressListener;
	OnEventListener onSingleTapListener;
	OnEventListener onDoubleTapListener;
	private OnViewChangeListener onPopupChangeListener;

	/**
	 * 250ms
	 */
	private static final long ANIMATION_SPEED = 250L;
	/**
	 * This is a field initializer, so the listener holds this gallery before either constructor
	 * body runs.
	 */
	protected GestureDetector gestureDetector = new GestureDetector(
			new GalleryGestureListener(this));

	public ViewGallery(Context context) {
		super(context);
	}

	public ViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Slides in from one parent width to the right (x fraction 1.0) to rest over 250 ms, speeding
	 * up as it goes. It pairs with outToLeftAnimation for showNext.
	 */
	Animation inFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(ANIMATION_SPEED);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		outtoLeft.setDuration(ANIMATION_SPEED);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * Mirrors the right-hand pair: it enters from x = -1.0 of the parent width and is used with
	 * outToRightAnimation for showPrevious.
	 */
	Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		inFromLeft.setDuration(ANIMATION_SPEED);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				+1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		outtoRight.setDuration(ANIMATION_SPEED);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * Touch events go only to the detector, and its result is returned unchanged as whether the
	 * gallery consumed the event.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void showNext() {
		// The listener runs after the view switch, so it can read the newly shown child.
		super.showNext();
		if (onPopupChangeListener != null)
			onPopupChangeListener.execute();
	}

	@Override
	public void showPrevious() {
		super.showPrevious();
		if (onPopupChangeListener != null)
			onPopupChangeListener.execute();
	}

	public void pageUpdated() {
		if (onPopupChangeListener != null)
			onPopupChangeListener.execute();

	}

}
