/*
 * Draws a map callout, a rounded frame with a pointed anchor around a content view, and places it
 * so the anchor tip sits on the screen position of a map point. show and setContent store the
 * point and view and post messages to uiHandler, which swaps the view into the inner holder and
 * requests layout. onMeasure then rebuilds the outline in buildFrame, which also sets anchorPoint
 * and the holder's padding, and onLayout shifts the whole view so anchorPoint plus offset lands on
 * the point's screen coordinates. When the style asks for an automatic anchor,
 * optimizeAnchorPosition walks the anchor one step around the frame until the box fits the screen
 * better. The style, bounds, anchorPoint and content fields are shared by all of these steps, so
 * buildFrame must run after any change to them before the geometry is current.
 */
package com.esri.android.map;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.esri.core.geometry.Point;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Outer view sized by FrameLayout. It holds one ContentHolder child, which carries both the
 * outline background and the content view.
 */
class CalloutInner extends FrameLayout {

	/**
	 * Content size used when there is no content or it has not been measured yet (measured size
	 * 0).
	 */
	private static final int MIN_WIDTH = 20;
	private static final int MIN_HEIGHT = 20;
	/**
	 * Sentinel that differs from any computed maximum, so the next onMeasure passes the maximum
	 * size to the content again.
	 */
	private static final int CONTENT_MAX_SIZE_NOT_SET = -1;
	/**
	 * Codes for the screen edge the callout crosses. moveAnchor reads them; the names do not say
	 * where the anchor itself ends up.
	 */
	private static final int ANCHOR_MOVE_DOWN = 0;
	private static final int ANCHOR_MOVE_UP = 1;
	private static final int ANCHOR_MOVE_LEFT = 2;
	private static final int ANCHOR_MOVE_RIGHT = 3;
	/**
	 * Duration in milliseconds of the grow and shrink scale animations.
	 */
	private static final int ANIMATION_TIME = 200;
	/**
	 * What codes for uiHandler: swap content, reveal the view, or request layout and redraw.
	 */
	private static final int MSG_SET_CONTENT = 0;
	private static final int MSG_MAKE_VISIBLE = 1;
	private static final int MSG_REFRESH = 2;

	private final Callout callout;

	/**
	 * Supplies load state, screen size, map-to-screen conversion and whether a callout may be
	 * shown.
	 */
	MapView map;
	private final float density;
	/**
	 * Extra pixel shift that onLayout subtracts together with anchorPoint, so a positive value
	 * moves the callout left and up.
	 */
	private Point offset = new Point(0, 0);
	Point mapCoordinates; // point on the map
	Point coordinates; // point on the screen
	/**
	 * Anchor tip in the coordinates of the shifted outline. onLayout subtracts it, and both
	 * animations scale around it.
	 */
	PointF anchorPoint = new PointF(0, 0); // real anchor considering scale
	CalloutStyle style;
	/**
	 * Outline path, reused and reset on each buildFrame, then moved so that its stroked bounds
	 * start at 0,0.
	 */
	public Path frame;
	/**
	 * 12 dp in pixels; at density 2 this gives 24, and the half length is 12.
	 */
	private final int anchorLength;
	private final int anchorHalfLength;
	int strokeWidth = 1;
	/**
	 * Stroked outline bounds, taken before the path is shifted. Callers mostly use only its width
	 * and height.
	 */
	RectF bounds = new RectF();
	private ContentHolder contentHolder;
	View content = null;
	/**
	 * Maximum content size last passed to the content view; onMeasure compares against it to avoid
	 * measuring again.
	 */
	private int currentContentMaxWidth = CONTENT_MAX_SIZE_NOT_SET;
	private int currentContentMaxHeight = CONTENT_MAX_SIZE_NOT_SET;
	/**
	 * True from show posting MSG_MAKE_VISIBLE until the handler makes the view visible, so
	 * isShowing reports true in that gap.
	 */
	boolean msgMakeVisibleIsPending = false;
	
	/**
	 * Built with the thread's looper at construction, so all three messages are handled later on
	 * that thread, in the order they were posted. Returning true marks each message as consumed.
	 */
	final Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(final Message msg) {
			switch (msg.what) {
			case MSG_SET_CONTENT:
				uiSetContent((View) msg.obj);
				break;
			case MSG_MAKE_VISIBLE:
				// Cleared before the visibility change so isShowing falls back to the real shown
				// state.
				msgMakeVisibleIsPending = false;
				setVisibility(View.VISIBLE);
				break;
			case MSG_REFRESH:
				uiRefresh();
				break;
			}
			return true;
		}
	});

	/**
	 * Requires a map whose context is used for the views. The callout starts GONE and only appears
	 * through the MSG_MAKE_VISIBLE path in show.
	 */
	CalloutInner(Callout callout, MapView map) {
		super(map.getContext());
		this.callout = callout;
		this.map = map;
		density = getResources().getDisplayMetrics().density;
		this.style = new CalloutStyle(getContext());
		// Turns drawing on for this ViewGroup so the draw override below runs.
		this.setWillNotDraw(false);
		anchorLength = (int) (12 * density);
		anchorHalfLength = anchorLength / 2;
		contentHolder = new ContentHolder(map.getContext());
		// The holder is at least two corner curves wide and high, so both corner arcs always fit.
		contentHolder.setMinimumHeight(style.getCornerCurve() * 2);
		contentHolder.setMinimumWidth(style.getCornerCurve() * 2);
		addView(contentHolder);
		setVisibility(GONE);
	}

	/**
	 * Builds the closed outline from eight tangent points, listed clockwise from the top of the
	 * left edge. Even indexes start a quarter arc to the next point and odd indexes start a
	 * straight edge. The index equal to the actual anchor (0 to 7) is drawn as a spike instead.
	 * Example: content 100x40 with cornerCurve 10 gives a 120x60 frame and points
	 * (0,10),(10,0),(110,0),(120,10),(120,50),(110,60),(10,60),(0,50).
	 */
	private void buildFrame() { // build the background frameLayout
		if (frame == null) {
			frame = new Path();
		} else {
			frame.reset();
		}
		// calculate the content size
		int contentWidth = MIN_WIDTH;
		int contentHeight = MIN_HEIGHT;
		if (content != null) {
			// A measured size of 0 means the view has not been measured yet, so MIN_WIDTH is used;
			// the width is then capped at the computed maximum.
			contentWidth = content.getMeasuredWidth() == 0 ? MIN_WIDTH : content.getMeasuredWidth();
			int calloutMaxWidth = calloutContentMaxWidth();
			contentWidth = contentWidth > calloutMaxWidth ? calloutMaxWidth : contentWidth;
			contentHeight = content.getMeasuredHeight() == 0 ? MIN_HEIGHT : content.getMeasuredHeight();
			int calloutMaxHeight = calloutContentMaxHeight();
			contentHeight = contentHeight > calloutMaxHeight ? calloutMaxHeight : contentHeight;
		}
		// The frame grows by one corner curve on each side so the rounded corners never overlap
		// the content.
		int frameWidth = contentWidth + style.getCornerCurve() * 2;
		int frameHeight = contentHeight + style.getCornerCurve() * 2;
		PointF[] points = new PointF[] { new PointF(0, style.getCornerCurve()),
				new PointF(style.getCornerCurve(), 0), new PointF(frameWidth - style.getCornerCurve(), 0),
				new PointF(frameWidth, style.getCornerCurve()),
				new PointF(frameWidth, frameHeight - style.getCornerCurve()),
				new PointF(frameWidth - style.getCornerCurve(), frameHeight),
				new PointF(style.getCornerCurve(), frameHeight),
				new PointF(0, frameHeight - style.getCornerCurve()) };
		// draw the path
		frame.moveTo(points[0].x, points[0].y);
		// An actual anchor outside 0..7, such as the automatic value 8, matches no index, so the
		// outline is drawn with no spike.
		for (int i = 0; i < points.length; i++) {
			if (i == style.getActualAnchor()) {
				// draw the anchor
				float centerY;
				float centerX;
				switch (style.getActualAnchor()) {
				// A corner anchor replaces the corner arc with a spike that points diagonally
				// outward by half the anchor length. The spike ends on the next tangent point.
				case 0: // top left
					centerY = frameHeight / 2f;
					centerX = frameWidth / 2f;
					frame.lineTo(-anchorHalfLength, -anchorHalfLength);
					frame.lineTo(points[1].x, points[1].y);
					anchorPoint = new PointF(0, 0);
					// The spike pushes the frame half an anchor right and down, so the content
					// moves with it.
					contentHolder.setFramePosition(anchorHalfLength, anchorHalfLength);
					contentHolder.setAnchorSize(anchorHalfLength, anchorHalfLength);
					break;
				// A middle anchor inserts a triangle, anchorLength tall and as wide, centered on
				// the straight edge, and then finishes that edge to the next point.
				case 1: // top middle
					centerY = frameHeight / 2f;
					centerX = frameWidth / 2f;
					frame.lineTo(centerX - anchorHalfLength, 0);
					frame.lineTo(centerX, -anchorLength);
					frame.lineTo(centerX + anchorHalfLength, 0);
					frame.lineTo(points[2].x, points[2].y);
					// anchorPoint values include the stroke, because the whole path is later moved
					// by the stroke inset.
					anchorPoint = new PointF(frameWidth / 2f + strokeWidth, 0);
					contentHolder.setFramePosition(0, anchorLength);
					contentHolder.setAnchorSize(0, anchorLength);
					break;
				case 2: // top right
					centerY = frameHeight / 2f;
					centerX = frameWidth / 2f;
					frame.lineTo(frameWidth + anchorHalfLength, -anchorHalfLength);
					frame.lineTo(points[3].x, points[3].y);
					anchorPoint = new PointF(frameWidth + anchorHalfLength + strokeWidth * 2, 0);

					contentHolder.setFramePosition(0, anchorHalfLength);
					contentHolder.setAnchorSize(anchorHalfLength, anchorHalfLength);
					break;
				// With the anchor on the right, anchorPoint x equals the right edge of the stroked
				// bounds: frameWidth + anchorLength + 2 * strokeWidth.
				case 3: // right middle
					centerY = frameHeight / 2f;
					centerX = frameWidth / 2f;
					frame.lineTo(frameWidth, centerY - anchorHalfLength);
					frame.lineTo(frameWidth + anchorLength, centerY);
					frame.lineTo(frameWidth, centerY + anchorHalfLength);
					frame.lineTo(points[4].x, points[4].y);
					anchorPoint = new PointF(frameWidth + anchorLength + strokeWidth * 2, centerY + strokeWidth);

					contentHolder.setFramePosition(0, 0);
					contentHolder.setAnchorSize(anchorLength, 0);
					break;
				case 4: // bottom right
					centerY = frameHeight / 2f;
					centerX = frameWidth / 2f;
					frame.lineTo(frameWidth + anchorHalfLength, frameHeight + anchorHalfLength);
					frame.lineTo(points[5].x, points[5].y);
					anchorPoint = new PointF(frameWidth + anchorHalfLength + strokeWidth * 2, frameHeight
							+ anchorHalfLength + strokeWidth * 2);

					contentHolder.setFramePosition(0, 0);
					contentHolder.setAnchorSize(anchorHalfLength, anchorHalfLength);
					break;
				case 5: // bottom middle
					centerY = frameHeight / 2f;
					centerX = frameWidth / 2f;
					frame.lineTo(centerX + anchorHalfLength, frameHeight);
					frame.lineTo(centerX, frameHeight + anchorLength);
					frame.lineTo(centerX - anchorHalfLength, frameHeight);
					frame.lineTo(points[6].x, points[6].y);
					anchorPoint = new PointF(centerX + strokeWidth, frameHeight + anchorLength + strokeWidth * 2);

					contentHolder.setFramePosition(0, 0);
					contentHolder.setAnchorSize(0, anchorLength);
					break;
				// Mirror of case 4: the spike points down and left, and the content moves right by
				// half an anchor.
				case 6: // bottom left
					centerY = frameHeight / 2f;
					centerX = frameWidth / 2f;
					frame.lineTo(-anchorHalfLength, frameHeight + anchorHalfLength);
					frame.lineTo(points[7].x, points[7].y);

					anchorPoint = new PointF(0, frameHeight + anchorHalfLength + strokeWidth * 2);
					contentHolder.setFramePosition(anchorHalfLength, 0);
					contentHolder.setAnchorSize(anchorHalfLength, anchorHalfLength);
					break;
				// This case also draws the closing edge back to point 0, which no other case does.
				case 7: // left middle
					centerY = frameHeight / 2f;
					centerX = frameWidth / 2f;
					frame.lineTo(0, centerY + anchorHalfLength);
					frame.lineTo(-anchorLength, centerY);
					frame.lineTo(0, centerY - anchorHalfLength);
					frame.lineTo(points[0].x, points[0].y);
					anchorPoint = new PointF(0, centerY + strokeWidth);

					// The frame starts anchorLength to the right of the spike, so the content
					// shifts by the same amount.
					contentHolder.setFramePosition(anchorLength, 0);
					contentHolder.setAnchorSize(anchorLength, 0);
					break;
				}
			} else { // draw the frameLayout curve
				// Index 7 has no next point. Its closing edge is drawn by frame.close() unless
				// case 7 already drew it.
				if (i < points.length - 1) {
					boolean curve = i % 2 == 0; // this means we start the circle
					if (curve) {
						// bottom holds the smaller y and top the larger, and they are passed to
						// RectF as its top and bottom respectively.
						float bottom = Math.min(points[i].y, points[i + 1].y);
						float top = Math.max(points[i].y, points[i + 1].y);
						float left = Math.min(points[i].x, points[i + 1].x);
						float right = Math.max(points[i].x, points[i + 1].x);
						float startAngle = 0;
						switch (i) {
						case 0:
							startAngle = -180; // upper left
							// The two tangent points span one corner-curve square, but the arc
							// needs its full circle's box, so the box is doubled away from the
							// corner. For i=0 the box 0..10 grows to 0..20, and a 90-degree sweep
							// from -180 runs from (0,10) to (10,0).
							top = top + (top - bottom);
							right = right + (right - left);
							break;
						case 2:
							startAngle = -90; // upper right
							top = top + (top - bottom);
							left = left - (right - left);
							break;
						case 4:
							startAngle = 0; // lower right
							bottom = bottom - (top - bottom);
							left = left - (right - left);
							break;
						case 6:
							startAngle = 90; // lower left
							bottom = bottom - (top - bottom);
							right = right + (right - left);
							break;
						}
						frame.arcTo(new RectF(left, bottom, right, top), startAngle, 90);
					} else {
						frame.lineTo(points[i + 1].x, points[i + 1].y);
					}
				}
			}
		}
		// computeBounds takes the outline including the spike. Insetting by minus strokeWidth
		// keeps the stroke, centered on the path, inside the drawable.
		frame.close();
		frame.computeBounds(bounds, true);
		bounds.inset(-strokeWidth, -strokeWidth);
		// Moves the path so that the top-left of the stroked bounds is the origin; bounds itself
		// keeps its old position.
		frame.offset(-bounds.left, -bounds.top);
		PathShape shape = new PathShape(frame, bounds.width(), bounds.height());
		FillAndStrokeDrawable shapeDrawable = new FillAndStrokeDrawable(shape);
		shapeDrawable.getPaint().setColor(style.getBackgroundColor());
		// The alpha is set after the color because setColor also replaces the alpha from the
		// color's alpha channel.
		shapeDrawable.getPaint().setAlpha(style.getBackgroundAlpha());
		shapeDrawable.getPaint().setStrokeWidth(strokeWidth);
		shapeDrawable.setStrokeColor(style.getFrameColor());
		contentHolder.setBackgroundDrawable(shapeDrawable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring the children first gives the content its measured size, which buildFrame then
		// reads.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The padding keeps the content inside the corner curves and the stroke.
		contentHolder.setContentPadding(style.getCornerCurve() + strokeWidth);
		buildFrame();
		int width = calloutContentMaxWidth();
		int height = calloutContentMaxHeight();
		// The content is measured again only when the available maximum changes, such as on a
		// resize or after new content resets the sentinel. The posted refresh then lays out again
		// with the new size.
		if (width != currentContentMaxWidth || height != currentContentMaxHeight) {
			passMaxSizeToContentView(width, height);
			currentContentMaxWidth = width;
			currentContentMaxHeight = height;
			uiHandler.sendEmptyMessage(MSG_REFRESH);
		}
		// The holder is forced to exactly the stroked outline size so the background fills it. A
		// zero bounds size falls back to the maximum.
		contentHolder.forceMeasurement((int) (bounds.width() == 0 ? width : bounds.width()), (int) (bounds.height() == 0 ? height
				: bounds.height()));
	}

	/**
	 * Available width is this view's width, or the display width before the first layout. It loses
	 * one corner, one stroke and two anchor lengths on each side. Example: 1080 with corner 10,
	 * stroke 1 and anchor 24 gives 1080-118=962. A style maximum of 500 gives 382, and a style
	 * maximum of 118 or less is ignored.
	 */
	private int calloutContentMaxWidth() {
		int result = getWidth() == 0 ? getDisplayMetrics().widthPixels : getWidth();
		result = result - 2 * (style.getCornerCurve() + strokeWidth + 2 * anchorLength);
		int styleMax = style.getMaxWidth() - 2 * (style.getCornerCurve() + strokeWidth + 2 * anchorLength);
		return styleMax <= 0 || styleMax >= result ? result : styleMax;
	}

	private int calloutContentMaxHeight() {
		int result = getHeight() == 0 ? getDisplayMetrics().heightPixels : getHeight();
		result = result - 2 * (style.getCornerCurve() + strokeWidth + 2 * anchorLength);
		int styleMax = style.getMaxHeight() - 2 * (style.getCornerCurve() + strokeWidth + 2 * anchorLength);
		return styleMax <= 0 || styleMax >= result ? result : styleMax;
	}

	/**
	 * Reads the full default display size through the window service.
	 */
	private DisplayMetrics getDisplayMetrics() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}

	/**
	 * AT_MOST lets the content pick any size up to the maximum. Nothing is measured when there is
	 * no content.
	 */
	private void passMaxSizeToContentView(final int maxWidth, final int maxHeight) {
		if (content != null) {
			int widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
			content.measure(widthSpec, heightSpec);
		}
	}
	
	/**
	 * Returns true if the anchor changed, then queues a refresh. The new anchor shapes the outline
	 * only after buildFrame runs again.
	 */
	boolean optimizeAnchorPosition() {
		boolean changedAnchor = false;
		// only when the style lets the anchor position be chosen automatically
		if (map.isLoaded() && coordinates != null && style.getAnchor() == 8) {
			// Builds the frame once if it was never built, so bounds has a size for getBounds.
			if (frame == null) {
				buildFrame();
			}
			// The box is relative to the anchor tip, so adding the screen coordinates tests it
			// against the screen edges.
			Rect popupBox = getBounds();
			if (coordinates.getX() + popupBox.right > map.screenWidth) {
				changedAnchor = moveAnchor(ANCHOR_MOVE_RIGHT, popupBox);
			} else if (coordinates.getX() + popupBox.left < 0) {
				changedAnchor = moveAnchor(ANCHOR_MOVE_LEFT, popupBox);
			}
			// The vertical test runs independently and reuses the box from before any horizontal
			// change. |= keeps a horizontal change reported.
			if (coordinates.getY() + popupBox.bottom > map.screenHeight) {
				changedAnchor |= moveAnchor(ANCHOR_MOVE_DOWN, popupBox);
			} else if (coordinates.getY() + popupBox.top < 0) {
				changedAnchor |= moveAnchor(ANCHOR_MOVE_UP, popupBox);
			}
			if (changedAnchor) {
				refresh();
			}
		}
		return changedAnchor;
	}
	
	/**
	 * Returns the callout's box relative to the anchor tip for the current actual anchor. Example:
	 * anchor 1 (top middle) with bounds 120x60 gives (-60,0,60,60), so the callout lies below the
	 * tip and centered on it. Any other anchor value gives an empty Rect.
	 */
	Rect getBounds() {
		Rect result = new Rect();
		switch (style.getActualAnchor()) {
		case 0:
			result = new Rect(0, 0, (int) bounds.width(), (int) bounds.height());
			break;
		case 1:
			result = new Rect(-(int) bounds.width() / 2, 0, (int) bounds.width() / 2, (int) bounds.height());
			break;
		case 2:
			result = new Rect(-(int) bounds.width(), 0, 0, (int) bounds.height());
			break;
		case 3:
			result = new Rect(-(int) bounds.width(), -(int) bounds.height() / 2, 0, (int) (bounds.height() / 2));
			break;
		case 4:
			result = new Rect(-(int) bounds.width(), -(int) bounds.height(), 0, 0);
			break;
		case 5:
			result = new Rect(-(int) bounds.width() / 2, -(int) bounds.height(), (int) bounds.width() / 2, 0);
			break;
		case 6:
			result = new Rect(0, -(int) bounds.height(), (int) bounds.width(), 0);
			break;
		case 7:
			result = new Rect(0, -(int) bounds.height() / 2, (int) bounds.width(), (int) (bounds.height() / 2));
			break;
		}
		return result;
	}

	/**
	 * Moves the actual anchor one step around the frame so the body shifts away from the crossed
	 * edge, for example from top left to top middle when it crosses the right edge. Anchors with
	 * no case for a direction stay the same, and the method returns false.
	 */
	private boolean moveAnchor(int direction, Rect popupBox) {
		boolean changedAnchor = false;
		// thin means the box is at most half the screen wide, and low means at most half the
		// screen high. A small callout always moves. A larger one moves only when the point lies
		// far enough into the screen: for example, on a 900-pixel screen anchor 1 moves right only
		// when x > 600.
		boolean thin = popupBox.width() > map.screenWidth / 2 ? false : true;
		boolean low = popupBox.height() > map.screenHeight / 2 ? false : true;
		switch (direction) {
		case ANCHOR_MOVE_DOWN:
			switch (style.getActualAnchor()) {
			case 0:
				if (low || coordinates.getY() > map.screenHeight / 3) {
					changedAnchor = setActualAnchor(7);
				}
				break;
			case 1:
				if (low || coordinates.getY() > map.screenHeight / 2) {
					changedAnchor = setActualAnchor(5);
				}
				break;
			case 2:
				if (low || coordinates.getY() > map.screenHeight / 3) {
					changedAnchor = setActualAnchor(3);
				}
				break;
			case 3:
				if (low || coordinates.getY() > map.screenHeight * 2 / 3) {
					changedAnchor = setActualAnchor(4);
				}
				break;
			case 7:
				if (low || coordinates.getY() > map.screenHeight * 2 / 3) {
					changedAnchor = setActualAnchor(6);
				}
				break;
			}
			break;
		case ANCHOR_MOVE_UP:
			switch (style.getActualAnchor()) {
			case 3:
				if (low || coordinates.getY() < map.screenHeight / 3) {
					changedAnchor = setActualAnchor(2);
				}
				break;
			case 4:
				if (low || coordinates.getY() < map.screenHeight * 2 / 3) {
					changedAnchor = setActualAnchor(3);
				}
				break;
			case 5:
				if (low || coordinates.getY() < map.screenHeight / 2) {
					changedAnchor = setActualAnchor(1);
				}
				break;
			case 6:
				if (low || coordinates.getY() < map.screenHeight * 2 / 3) {
					changedAnchor = setActualAnchor(7);
				}
				break;
			case 7:
				if (low || coordinates.getY() < map.screenHeight / 3) {
					changedAnchor = setActualAnchor(0);
				}
				break;
			}
			break;
		case ANCHOR_MOVE_LEFT:
			switch (style.getActualAnchor()) {
			case 1:
				if (thin || coordinates.getX() < map.screenWidth / 3) {
					changedAnchor = setActualAnchor(0);
				}
				break;
			case 2:
				if (thin || coordinates.getX() < map.screenWidth * 2 / 3) {
					changedAnchor = setActualAnchor(1);
				}
				break;
			case 3:
				if (thin || coordinates.getX() < map.screenWidth / 2) {
					changedAnchor = setActualAnchor(7);
				}
				break;
			case 4:
				if (thin || coordinates.getX() < map.screenWidth * 2 / 3) {
					changedAnchor = setActualAnchor(5);
				}
				break;
			case 5:
				if (thin || coordinates.getX() < map.screenWidth / 3) {
					changedAnchor = setActualAnchor(6);
				}
				break;
			}
			break;
		case ANCHOR_MOVE_RIGHT:
			switch (style.getActualAnchor()) {
			case 0:
				if (thin || coordinates.getX() > map.screenWidth / 3) {
					changedAnchor = setActualAnchor(1);
				}
				break;
			case 1:
				if (thin || coordinates.getX() > map.screenWidth * 2 / 3) {
					changedAnchor = setActualAnchor(2);
				}
				break;
			case 5:
				if (thin || coordinates.getX() > map.screenWidth * 2 / 3) {
					changedAnchor = setActualAnchor(4);
				}
				break;
			case 6:
				if (thin || coordinates.getX() > map.screenWidth / 3) {
					changedAnchor = setActualAnchor(5);
				}
				break;
			case 7:
				if (thin || coordinates.getX() > map.screenWidth / 2) {
					changedAnchor = setActualAnchor(3);
				}
				break;
			}
			break;
		}
		return changedAnchor;
	}

	/**
	 * Always returns true so callers can assign the result directly as changed.
	 */
	private boolean setActualAnchor(final int actualAnchor) {
		style.setActualAnchor(actualAnchor);
		return true;
	}

	public Point getCoordinates() {
		return (Point) mapCoordinates.copy();
	}

	int[] getOffset() {
		return new int[] { (int) offset.getX(), (int) offset.getY() };
	}

	/**
	 * Converts pixels to dp and rounds half away from zero before truncating. Example: -15 px at
	 * density 2 gives -7.5, then -8.0, then -8.
	 */
	int[] getOffsetDp() {
		double offsetX = offset.getX() / density;
		double offsetY = offset.getY() / density;
		return new int[] { (int) (offsetX + Math.signum(offsetX) * 0.5), (int) (offsetY + Math.signum(offsetY) * 0.5) };
	}

	void setOffset(int offsetX, int offsetY) {
		offset = new Point(offsetX, offsetY);
	}

	/**
	 * Converts dp to pixels with the same rounding. Example: 5 dp at density 1.5 gives 7.5, then
	 * 8.0, then 8.
	 */
	void setOffsetDp(int offsetX, int offsetY) {
		setOffset((int) (offsetX * density + Integer.signum(offsetX) * 0.5), (int) (offsetY * density + Integer.signum(offsetY) * 0.5));
	}
	
	public void show() {
		show(mapCoordinates);
	}

	public void show(Point mapPoint) {
		show(mapPoint, content, false);
	}

	/**
	 * A null point does nothing. When the callout is not shown instantly and the map refuses, only
	 * the point and view are stored.
	 */
	public void show(Point mapPoint, View content, boolean instantly) {
		if (mapPoint != null) {
			setCoordinates(mapPoint);
			this.content = content;
			if (instantly || map.isOkToShowCallout()) {
				// The flag is set before posting so isShowing is already true when this method
				// returns.
				msgMakeVisibleIsPending = true;
				uiHandler.sendEmptyMessage(MSG_MAKE_VISIBLE);
				// Posted after the visibility message, so the handler runs that message first and
				// then the content swap.
				setContent(content);
				// This uses the bounds from the last buildFrame; placement is corrected on later
				// refreshes.
				optimizeAnchorPosition();
			}
		}
	}

	/**
	 * Does nothing until the map is loaded.
	 */
	public void animatedShow(Point mapPoint, View content, boolean instantly) {
		if (map.isLoaded()) {
			show(mapPoint, content, instantly);
			// prepare callout for proper growing animation
			passMaxSizeToContentView(calloutContentMaxWidth(), calloutContentMaxHeight()); 
			buildFrame();
			// Grows from zero to full size around the anchor tip, so the callout appears to come
			// out of the map point.
			Animation animation = new ScaleAnimation(0, 1, 0, 1, anchorPoint.x, anchorPoint.y);
			animation.setDuration(ANIMATION_TIME);
			startAnimation(animation);
		}
	}
	
	/**
	 * Shows again at the stored point with instantly set to true, which skips the map's
	 * isOkToShowCallout check. callout.reshowAnimated selects the animated path.
	 */
	void reshowNowAnimationFinished() {
		if (callout.reshowAnimated) {
			animatedShow(mapCoordinates, content, true);
		} else {
			show(mapCoordinates, content, true);
		}
	}

	/**
	 * Only acts when the view is visible. The refresh makes the map lay out and redraw without the
	 * callout.
	 */
	public void hide() {
		if (getVisibility() == VISIBLE) {
			setVisibility(GONE);
			refresh();
		}
	}

	/**
	 * Shrinks toward the anchor tip, and hide runs from the end callback, so the view goes GONE
	 * only after the animation. Nothing happens until the map is loaded.
	 */
	public void animatedHide() {
		if (map.isLoaded()) {
			Animation animation = new ScaleAnimation(1, 0, 1, 0, anchorPoint.x, anchorPoint.y);
			animation.setDuration(ANIMATION_TIME);
			startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					hide();
				}
			});
		}
	}

	/**
	 * Recomputes the screen position and queues a relayout so onLayout moves the callout there.
	 */
	void move(Point mapPoint) {
		setCoordinates(mapPoint);
		refresh();
	}

	public CalloutStyle getStyle() {
		return style;
	}

	/**
	 * -1 means no resource and selects the default style.
	 */
	public void setStyle(int codedLocation) {
		if (codedLocation != -1) {
			XmlResourceParser xmlParser = getContext().getResources().getXml(codedLocation);
			try {
				int eventType;
				// Advances the parser until the calloutViewStyle start tag or the end of the
				// document, so the attribute set reads that tag's attributes.
				while (true) {
					eventType = xmlParser.getEventType();
					if (eventType == XmlResourceParser.START_TAG && xmlParser.getName().equals("calloutViewStyle")) {
						break;
					}
					if (eventType == XmlResourceParser.END_DOCUMENT) {
						break;
					}
					xmlParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			AttributeSet attSet = Xml.asAttributeSet(xmlParser);
			CalloutStyle style = new CalloutStyle(getContext(), attSet);
			setStyle(style);
			xmlParser.close();
		} else {
			CalloutStyle style = new CalloutStyle(getContext());
			setStyle(style);
		}
	}

	public void setStyle(AttributeSet attrs) {
		CalloutStyle style = new CalloutStyle(getContext(), attrs);
		setStyle(style);
	}

	/**
	 * A null style keeps the current style, but a refresh still happens.
	 */
	public void setStyle(final CalloutStyle style) {
		if (style != null) {
			this.style = style;
		}
		refresh();
	}

	/**
	 * The map point must be non-null. coordinates follow the map's current view only until the
	 * next pan or move recomputes them.
	 */
	public void setCoordinates(final Point mapPoint) {
		mapCoordinates = (Point) mapPoint.copy();
		coordinates = map.toScreenPoint(mapPoint); // coordinates basically are
													// the screen coordinates of
													// the current map point
	}

	/**
	 * Stores the view at once and posts the holder update to the handler thread. A null view skips
	 * the swap but still refreshes.
	 */
	public void setContent(final View view) {
		content = view;
		Message msg = uiHandler.obtainMessage(MSG_SET_CONTENT);
		msg.obj = view;
		msg.sendToTarget();
	}

	void uiSetContent(View view) {
		if (view != null) {
			contentHolder.setContent(view);
			// Resetting to the sentinel makes the next onMeasure pass the maximum size to the new
			// view.
			currentContentMaxWidth = CONTENT_MAX_SIZE_NOT_SET;
			currentContentMaxHeight = CONTENT_MAX_SIZE_NOT_SET;
		}
		uiRefresh();
	}
	
	/**
	 * Recomputes screen coordinates only if they were set before; either way, layout is requested
	 * so onLayout repositions the callout.
	 */
	protected void pan() {
		if (map.isLoaded() && coordinates != null) {
			coordinates = map.toScreenPoint(mapCoordinates);
		}
		requestLayout();
	}

	public boolean isShowing() {
		return msgMakeVisibleIsPending ? true : isShown();
	}

	/**
	 * Posts the current content again. This also resets the max-size sentinel and re-adds the view
	 * to the holder.
	 */
	public void refresh() {
		setContent(content);
	}

	/**
	 * Lays out and redraws the map as well, then redraws this view only within the bounds
	 * rectangle.
	 */
	void uiRefresh() {
		map.requestLayout();
		map.invalidate();
		requestLayout();
		invalidate((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
	}

	/**
	 * Computes screen coordinates lazily once the map has loaded.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (coordinates == null && mapCoordinates != null && map.isLoaded()) {
			setCoordinates(mapCoordinates);
		}
		if (coordinates == null) {
			super.onLayout(changed, left, top, right, bottom);
		} else {
			// Shift that puts anchorPoint plus offset onto the screen point. Example: point
			// (400,300), anchorPoint (61,0) and zero offset give dx 339 and dy 300.
			int dx = (int) (coordinates.getX() - anchorPoint.x - offset.getX());
			int dy = (int) (coordinates.getY() - anchorPoint.y - offset.getY());
			offsetLeftAndRight(dx);
			offsetTopAndBottom(dy);
			super.onLayout(true, dx, dy, dx + right, dy + bottom);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Uses the same lazy coordinate setup as onLayout, so drawing works even before the first
		// layout after loading.
		if (coordinates == null && mapCoordinates != null && map.isLoaded()) {
			setCoordinates(mapCoordinates);
		}
		// Skips drawing until the view is shown, has a position and the map is loaded.
		if (isShown() && coordinates != null && map.isLoaded()) {
			// Raises the callout above its sibling views on each draw.
			bringToFront();
			super.draw(canvas);
		}
	}

	
	/**
	 * Paints the shape twice: filled with the drawable's own paint, then outlined with a separate
	 * stroke paint.
	 */
	private class FillAndStrokeDrawable extends ShapeDrawable {
		Paint strokePaint;
		
		public FillAndStrokeDrawable(Shape s) {
			super(s);
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		
		void setStrokeColor(int strokeColor) {
			strokePaint.setColor(strokeColor);
			// Once a color is set the paint only outlines, so the fill from the first pass shows
			// through.
			strokePaint.setStyle(Paint.Style.STROKE);
		}
		
		@Override
	    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
			super.onDraw(shape, canvas, paint);
	        shape.draw(canvas, strokePaint);
	    }
		
	}

	/**
	 * Holds the content and the outline background. Its padding keeps the content inside the frame
	 * and clear of the anchor spike.
	 */
	private class ContentHolder extends FrameLayout {
		int padding = 0;
		// offset of the frame caused by an anchor on the left or top side
		int frameX = 0;
		int frameY = 0;
		// total size the anchor adds to the frame
		int anchorWidth = 0;
		int anchorHeight = 0;

		public ContentHolder(Context context) {
			super(context);
			setWillNotCacheDrawing(false);
		}

		void setFramePosition(int offsetX, int offsetY) {
			frameX = offsetX;
			frameY = offsetY;
			updatePadding();
		}

		void setAnchorSize(int width, int height) {
			anchorWidth = width;
			anchorHeight = height;
			updatePadding();
		}

		void setContentPadding(int padding) {
			this.padding = padding;
			updatePadding();
		}

		/**
		 * Base padding on every side, with the frame shift added on the left and top and the rest
		 * of the anchor on the right and bottom. Example: anchor 3 with padding 11 and
		 * anchorLength 24 gives left 11, top 11, right 35 and bottom 11.
		 */
		private void updatePadding() {
			setPadding(padding + frameX, padding + frameY, padding + anchorWidth - frameX, padding + anchorHeight
					- frameY);
		}

		/**
		 * EXACTLY makes the holder take the outline size even when the content is smaller.
		 */
		void forceMeasurement(int width, int height) {
			int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			measure(widthSpec, heightSpec);
		}

		/**
		 * Removes all views first, so the holder never holds more than one content view.
		 */
		public void setContent(View content) {
			removeAllViews();
			addView(content);
		}
	}
}
