package com.esri.arcgis.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.esri.arcgis.app.R;

/**
 * A TextView that resizes its text to be no larger than the width of the view.
 */
public class AutoResizeTextView extends TextView {

	/**
	 * The binary search stops once the size range is within half a pixel.
	 */
	private static final float EPSILON = 0.5f;

	/**
	 * An enumeration of the mode of this instance.
	 */
	enum Mode {
		Width, Height, Both, None
	};

	/**
	 * The default bounds, in pixels, are 1 to 72. The styled attributes can override both.
	 */
	private int mMinTextSize = 1;

	private int mMaxTextSize = 72;

	private Mode mMode = Mode.None;

	// Set to avoid rescheduling during dispatch of layout events
	private boolean mInComputationMode;

	/**
	 * The last specs from a real measure pass. resizeText reuses them to re-measure at the chosen
	 * size.
	 */
	private int mWidthMeasureSpec;

	private int mHeightMeasureSpec;

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Get the attributes
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView, defStyle, 0);

		// Get the max / min text sizes
		mMaxTextSize = attributes.getDimensionPixelSize(R.styleable.AutoResizeTextView_maxTextSize, mMaxTextSize);
		mMinTextSize = attributes.getDimensionPixelSize(R.styleable.AutoResizeTextView_minTextSize, mMinTextSize);

		// Recycle them
		attributes.recycle();
	}

	public AutoResizeTextView(Context context) {
		super(context);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Resizes this view's text size with respect to its width and height (minus padding). This should be called from
	 * the UI thread.
	 */
	private void resizeText() {
		int viewWidth = getWidth();
		int viewHeight = getHeight();

		// Without a size, or without an EXACTLY dimension to fit, the text size is left unchanged.
		if (viewWidth <= 0 || viewHeight <= 0 || mMode == Mode.None) {
			// Nothing to do
			return;
		}

		// Get the required text height
		mInComputationMode = true;
		int textHeight = viewHeight;

		float high = mMaxTextSize;
		float low = mMinTextSize;
		getTextSize();

		float testTextSizeInPx;

		// Use binary search to speed things up
		while (high - low > EPSILON) {
			testTextSizeInPx = (high + low) / 2.0f;

			if (isOversize(testTextSizeInPx, viewWidth, textHeight)) {
				high = testTextSizeInPx; // too big
			} else {
				low = testTextSizeInPx; // too small
			}
		}

		// use low value which is already lower than max size
		setTextSize(TypedValue.COMPLEX_UNIT_PX, low);

		// Force layout
		measure(mWidthMeasureSpec, mHeightMeasureSpec);

		// Re-enables onMeasure bookkeeping, which the measure calls above and in isOversize would
		// otherwise overwrite and re-enter.
		mInComputationMode = false;
	}

	/**
	 * Determines whether the text size is over the allowed size.
	 * 
	 * @param testTextSizeInPx the test size in Pnx
	 * @param viewWidth the with of the view in px
	 * @param viewHeight the height of the view in px
	 * 
	 * @return true if the text size is too large or false otherwise
	 */
	private boolean isOversize(float testTextSizeInPx, int viewWidth, int viewHeight) {
		// Leaves the tested size applied. resizeText sets the final size afterwards.
		boolean result = true;
		// Adjust text size
		setTextSize(TypedValue.COMPLEX_UNIT_PX, testTextSizeInPx);

		// Calculate required space
		measure(0, 0);

		if (mMode == Mode.Both) {
			// >= treats text that exactly fills the view as too big.
			result = getMeasuredWidth() >= viewWidth || getMeasuredHeight() >= viewHeight;
		} else if (mMode == Mode.Width) {
			result = getMeasuredWidth() >= viewWidth;
		} else {
			// Height mode lands here. None never does, because resizeText returns early for it.
			result = getMeasuredHeight() >= viewHeight;
		}

		return result;
	}

	/**
	 * REturns the operational mode of this view.
	 * 
	 * @param widthMeasureSpec the width measure spec
	 * @param heightMeasureSpec the height measure spec
	 * 
	 * @return the above mode
	 */
	private Mode getMode(int widthMeasureSpec, int heightMeasureSpec) {
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);

		Mode result = Mode.None;
		// Only EXACTLY dimensions are fitted. AT_MOST and UNSPECIFIED impose no limit.
		if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
			result = Mode.Both;
		} else if (wMode == MeasureSpec.EXACTLY) {
			result = Mode.Width;
		} else if (hMode == MeasureSpec.EXACTLY) {
			result = Mode.Height;
		}

		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Measures made during resizeText must not replace the stored specs or start a nested
		// resize.
		if (!mInComputationMode) {
			mWidthMeasureSpec = widthMeasureSpec;
			mHeightMeasureSpec = heightMeasureSpec;

			mMode = getMode(widthMeasureSpec, heightMeasureSpec);
			resizeText();
		}
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		// Disable background from influencing the minimum width
		if (Build.VERSION.SDK_INT >= 16) {
			return getMinimumWidth();
		}

		Drawable background = getBackground();
		// Before API 16 the background is removed briefly so its intrinsic size cannot raise the
		// minimum. It is restored before returning.
		setBackground(null);
		int suggestedMinimumWidth = super.getSuggestedMinimumWidth();
		setBackground(background);

		return suggestedMinimumWidth;
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		// Disable background from influencing the minimum height
		if (Build.VERSION.SDK_INT >= 16) {
			return getMinimumHeight();
		}

		Drawable background = getBackground();
		setBackground(null);
		int suggestedMinimumHeight = super.getSuggestedMinimumHeight();
		setBackground(background);

		return suggestedMinimumHeight;
	}

	@Override
	public void setBackground(Drawable background) {
		// API 17 and up use setBackground. API 16 and below use the deprecated call.
		if (Build.VERSION.SDK_INT > 16) {
			setBackgroundNew(background);
		} else {
			setBackgroundOld(background);
		}
	}

	/**
	 * Sets the background on API 16 and below.
	 * 
	 * @param background the drawable background
	 */
	@SuppressWarnings("deprecation")
	private void setBackgroundOld(Drawable background) {
		setBackgroundDrawable(background);
	}

	/**
	 * Sets the background above API 16.
	 * 
	 * @param background the drawable background
	 */
	@TargetApi(16)
	private void setBackgroundNew(Drawable background) {
		super.setBackground(background);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		// Refits on every text change. Before layout this returns early.
		resizeText();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Refits only when a dimension actually changed.
		if (w != oldw || h != oldh) {
			resizeText();
		}
	}

	/**
	 * Returns the minimum text size the widget can show.
	 * 
	 * @return the minimum size in pixel
	 */
	public int getMinTextSize() {
		return mMinTextSize;
	}

	/**
	 * Sets the minimum text size the widget can show.
	 * 
	 * @param minTextSize the min size in pixel
	 */
	public void setMinTextSize(int minTextSize) {
		// Takes effect immediately. Nothing checks that min stays at or below max.
		mMinTextSize = minTextSize;
		resizeText();
	}

	/**
	 * Returns the maximum text size the widget can show.
	 * 
	 * @return the maximum size in pixel
	 */
	public int getMaxTextSize() {
		return mMaxTextSize;
	}

	/**
	 * Sets the maximum text size the widget can show.
	 * 
	 * @param maxTextSize the max size in pixel
	 */
	public void setMaxTextSize(int maxTextSize) {
		mMaxTextSize = maxTextSize;
		resizeText();
	}
}
