package com.esri.android.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * This class specifies the style of a callout.
 */
public class CalloutStyle {
	/**
	 * 0 is the default max size. The setters accept only positive values, so they cannot restore
	 * it.
	 */
	final static int DEFAULT_MAX_SIZE = 0;
	final private static int DEFAULT_CORNER_CURVE = 5;
	/**
	 * Sizes are stored in pixels, and the Dp methods convert them with the display density.
	 */
	private int cornerCurve;
	private int titleTextColor;
	private int titleTextSize;
	private int titleTextStyle;
	private int backgroundColor;
	private int backgroundAlpha;
	private int frameColor;
	private int anchor;// this is the anchor which is currently being used
	private int maxWidth;
	private int maxHeight;
	private boolean floatingAnchor;
	private Typeface titleTextTypeFace;

	public CalloutStyle() {
		this.cornerCurve = DEFAULT_CORNER_CURVE;
		this.titleTextColor = Color.BLACK;
		this.titleTextSize = 10;
		this.titleTextStyle = Typeface.NORMAL;
		this.titleTextTypeFace = Typeface.DEFAULT;

		this.backgroundColor = Color.WHITE;
		this.backgroundAlpha = 255;

		this.frameColor = Color.BLACK;
		this.anchor = 5;
		this.maxWidth = DEFAULT_MAX_SIZE;
		this.maxHeight = DEFAULT_MAX_SIZE;
		this.floatingAnchor = false;
	}

	/**
	 * The default corner curve is taken as 5 dp here, which is 10 px at density 2; the no-argument
	 * constructor keeps it as 5 px.
	 */
	public CalloutStyle(Context context) {
		this();
		this.cornerCurve = convertDpToPixels(this.cornerCurve, context);
	}

	/**
	 * Starts from the defaults, then overrides each one from the XML attributes. Missing size
	 * attributes fall back to their defaults taken as dp.
	 */
	public CalloutStyle(Context context, AttributeSet attributes) {
		this();
		this.maxWidth = getDpOrPixels(context, attributes, "maxWidthDp", "maxWidth", DEFAULT_MAX_SIZE);
		this.maxHeight = getDpOrPixels(context, attributes, "maxHeightDp", "maxHeight", DEFAULT_MAX_SIZE);
		int defaultBackgroundColor = Color.WHITE;
		this.backgroundColor = getColor(context, attributes, "backgroundColor", defaultBackgroundColor);
		this.backgroundAlpha = attributes.getAttributeIntValue(null, "backgroundAlpha", 255);
		int defaultFrameColor = Color.BLACK;
		this.frameColor = getColor(context, attributes, "frameColor", defaultFrameColor);
		int defaultTitleColor = Color.BLACK;
		this.titleTextColor = getColor(context, attributes, "titleTextColor", defaultTitleColor);
		this.titleTextSize = attributes.getAttributeIntValue(null, "titleTextSize", 10);
		this.titleTextStyle = attributes.getAttributeIntValue(null, "titleTextStyle", Typeface.NORMAL);
		this.titleTextTypeFace = Typeface.create(attributes.getAttributeValue(null, "titleTextTypeface"), Typeface.NORMAL);

		int dpCornerCurve = getDpOrPixels(context, attributes, "cornerCurveDp", "cornerCurve", DEFAULT_CORNER_CURVE);
		this.cornerCurve = dpCornerCurve;
		int linePosition = attributes.getAttributeIntValue(null, "anchor", 5);
		// Going through setAnchor lets an anchor of 8 in XML turn on floating.
		this.setAnchor(linePosition);
	}

	/**
	 * A positive dp attribute wins. Otherwise a non-negative pixel attribute is used as is,
	 * including 0; otherwise the default is taken as dp. maxWidthDp 100 at density 1.5 gives 150
	 * px.
	 */
	private int getDpOrPixels(Context context, AttributeSet attributes, String dps, String pixels, int defaultValue) {
		int dpValue = attributes.getAttributeIntValue(null, dps, -1);
		int result = -1;
		if (dpValue > 0) {
			result = convertDpToPixels(dpValue, context);
		} else {
			result = attributes.getAttributeIntValue(null, pixels, -1);
			if (result < 0) {
				result = convertDpToPixels(defaultValue, context);
			}
		}
		return result;
	}

	private int getColor(Context context, AttributeSet attributes, String colorName, int defaultValue) {
		int result = defaultValue;
		// A resource reference takes precedence over a literal color value; -1 means the attribute
		// is not a resource.
		int attr = attributes.getAttributeResourceValue(null, colorName, -1);
		if (attr > -1) {
			result = context.getResources().getColor(attr);
		} else {
			result = attributes.getAttributeIntValue(null, colorName, defaultValue);
		}
		return result;
	}

	/**
	 * Gets the curve radius of the corners of the border in pixels
	 * 
	 * @return the curve radius of the corners of the border in pixels.
	 */
	public int getCornerCurve() {
		return this.cornerCurve;
	}

	/**
	 * Gets the curve radius of the corners of the border in density independent pixels
	 * 
	 * @param context
	 */
	public int getCornerCurveDp(Context context) {
		return this.convertPixelsToDp(this.cornerCurve, context);
	}

	/**
	 * Sets the curve radius of the corners of the border
	 * 
	 * @param cornerCurve
	 *            in pixels.
	 */
	public void setCornerCurve(int cornerCurve) {
		this.cornerCurve = cornerCurve;
	}

	/**
	 * Sets the curve radius of the corners of the border in density independent pixels
	 * 
	 * @param cornerCurve
	 * @param context
	 */
	public void setCornerCurveDp(int cornerCurve, Context context) {
		this.cornerCurve = this.convertDpToPixels(cornerCurve, context);
	}

	@Deprecated
	public int getTitleTextColor() {
		return this.titleTextColor;
	}

	@Deprecated
	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	@Deprecated
	public int getTitleTextSize() {
		return this.titleTextSize;
	}

	@Deprecated
	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
	}

	@Deprecated
	public int getTitleTextStyle() {
		return this.titleTextStyle;
	}

	@Deprecated
	public void setTitleTextStyle(int titleTextStyle) {
		this.titleTextStyle = titleTextStyle;
	}

	@Deprecated
	public Typeface getTitleTextTypeFace() {
		return this.titleTextTypeFace;
	}

	@Deprecated
	public void setTitleTextTypeFace(Typeface titleTextTypeFace) {
		this.titleTextTypeFace = titleTextTypeFace;
	}

	/**
	 * @return the background of the callout as an int value
	 */
	public int getBackgroundColor() {
		return this.backgroundColor;
	}

	/**
	 * sets the background of the callout from a color value into an int value
	 * 
	 * @param backgroundColor
	 *            color as an int value
	 */
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * @return the background transparency from 0..255
	 */
	public int getBackgroundAlpha() {
		return this.backgroundAlpha;
	}

	/**
	 * Sets the transparency for the callout's background
	 * 
	 * @param backgroundAlpha
	 *            value between 0..255
	 */
	public void setBackgroundAlpha(int backgroundAlpha) {
		this.backgroundAlpha = backgroundAlpha;
	}

	/**
	 * @return the color of the frame/border of the callout.
	 */
	public int getFrameColor() {
		return this.frameColor;
	}

	/**
	 * Set the color of the border of the callout
	 * 
	 * @param frameColor
	 */
	public void setFrameColor(int frameColor) {
		this.frameColor = frameColor;
	}

	/**
	 * @return The current callout anchor, or the floating anchor value (8) if floating anchor is set.
	 */
	public int getAnchor() {
		// The floating flag masks the actual anchor.
		return this.floatingAnchor ? 8 : this.anchor;
	}

	/**
	 * @return The current callout anchor. This method will not return the floating anchor value if floating anchor is set.
	 */
	int getActualAnchor() {
		return this.anchor;
	}

	/**
	 * Sets the callout anchor. To enable floating anchor set the anchor value to the floating anchor value (8); the
	 * actual anchor is then kept unchanged.
	 * 
	 * @param anchor
	 */
	public void setAnchor(int anchor) {
		// Anchor 8 only sets the floating flag and keeps the actual anchor. Any other value clears
		// the flag, even one equal to the current anchor. With anchor 5, setAnchor(8) makes
		// getAnchor return 8 and getActualAnchor 5, and setAnchor(5) then ends floating.
		if (this.anchor != anchor || (anchor != 8 && this.floatingAnchor)) {
			if (anchor == 8) {
				this.floatingAnchor = true;
			} else {
				this.floatingAnchor = false;
				this.anchor = anchor;
			}
		}
	}
	
	/**
	 * Sets the actual anchor directly without changing the floating anchor state.
	 * @param anchor - any valid anchor value.
	 */
	void setActualAnchor(int anchor) {
			// Leaves the floating flag alone, so a floating style stays floating.
			this.anchor = anchor;
	}


	/**
	 * 
	 * @return the current max width of the Callout view.
	 */
	public int getMaxWidth() {
		return this.maxWidth;
	}

	/**
	 * 
	 * @param context
	 *            the current context
	 * @return the current max width of the Callout view in DP.
	 */
	public int getMaxWidthDp(Context context) {
		return this.convertPixelsToDp(this.maxWidth, context);
	}

	/**
	 * Set the max width of the Callout View in pixels
	 * 
	 * @param maxWidth
	 *            greater than 0
	 */
	public void setMaxWidth(int maxWidth) {
		// Non-positive values are ignored and the previous width is kept.
		if (maxWidth > 0) {
			this.maxWidth = maxWidth;
		}
	}

	/**
	 * Set the max width of the callout measured in density independent pixels
	 * 
	 * @param maxWidth
	 *            greater than 0
	 * @param context
	 *            the current context
	 */
	public void setMaxWidthDp(int maxWidth, Context context) {
		if (maxWidth > 0) {

			this.maxWidth = this.convertDpToPixels(maxWidth, context);
		}
	}

	/**
	 * 
	 * @return the current max height of the Callout view in pixels.
	 */
	public int getMaxHeight() {
		return this.maxHeight;
	}

	/**
	 * 
	 * @param context
	 *            the current context
	 * @return the current max height of the Callout view in dp.
	 */
	public int getMaxHeightDp(Context context) {
		return this.convertPixelsToDp(this.maxHeight, context);
	}

	/**
	 * Sets the max height of the Callout View
	 * 
	 * @param maxHeight
	 *            greater than 0
	 */
	public void setMaxHeight(int maxHeight) {
		// Non-positive values are ignored and the previous height is kept.
		if (maxHeight > 0) {
			this.maxHeight = maxHeight;
		}
	}

	/**
	 * Set the max height of the callout measured in density independent pixels
	 * 
	 * @param maxHeight
	 *            greater than 0
	 * @param context
	 *            the current context
	 */
	public void setMaxHeightDp(int maxHeight, Context context) {
		if (maxHeight > 0) {
			this.maxHeight = this.convertDpToPixels(maxHeight, context);
		}
	}

	/**
	 * Rounds half away from zero: 15 px at density 2 gives 7.5, then 8, and 3 px at density 4 gives
	 * 0.75, then 1.
	 */
	private int convertPixelsToDp(int pixels, Context context) {
		Resources r = context.getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		double dps = pixels / dm.density;
		dps += (Math.signum(dps) * 0.5);
		return (int) dps;
	}

	private int convertDpToPixels(int dps, Context context) {
		Resources r = context.getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		double pixels = dps * dm.density;
		// Same rounding: 5 dp at density 1.5 gives 7.5, then 8 px.
		pixels += Math.signum(pixels) * 0.5;
		return (int) pixels;
	}
}
