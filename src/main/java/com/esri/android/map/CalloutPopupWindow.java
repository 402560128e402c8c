package com.esri.android.map;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * An android PopupWindow style callout.
 * <p>
 * Depending on screen size, the CalloutPopupWindow offers the following modes
 * of popup:
 * <ul>
 * <li>Anchored (arrow) with single content view, stays at same location as move/zoom occurs</li>
 * <li>Anchored (arrow) with single content view, use the 4 corners plus top/bottom,
 * left/right mid points as anchor points</li>
 * <li>Floating, the anchor point is chosen to keep the content view within
 * screen bounds</li>
 * <li>Options to clip content or allow content overflows</li>
 * <li>Long press callout to drag for move location</li>
 * </ul>
 * </p>
 * 
 */
@Deprecated
public class CalloutPopupWindow {
  /**
   * One anchor point out of 9 available anchor points: 8 surrounding points
   * and floating
   * 
   */
  enum ANCHOR {
    /**
     * Declaration order runs clockwise from the upper-left corner and matches the getNewInstance
     * indices.
     */
    UPPER_LEFT_CORNER, UPPER_MIDDLE, UPPER_RIGHT_CORNER, RIGHT_MIDDLE, LOWER_RIGHT_CORNER, LOWER_MIDDLE, LOWER_LEFT_CORNER, LEFT_MIDDLE, FLOATING;

    /**
     * Evaluates to 20, the depth of the arrow from tip to base. getRectF insets the body by this
     * much and getPadding uses arrowSize for the same room, so the two must stay equal.
     */
    static final float arrowHalfTop = 20 / (2 * 0.5f);
    /**
     * Half the base of an equilateral arrow of depth 20: 20 / sin(60°) / 2 ≈ 11.55 px, so the full
     * base is about 23.1 px.
     */
    static final float arrowHalfBase = (float) ( arrowHalfTop / Math.sin( Math.PI / 3 ) ) / 2;
    /**
     * Distance from a corner to the far base point of a corner arrow: 20 + 23.1 * sin(45°) ≈ 36.3
     * px.
     */
    static final float cornerArrowOffset = 20 + (float) (2 * arrowHalfBase * Math.sin( Math.PI / 4 ));

    /**
     * Coordinate for next viewing area, given drawing rectangle and this
     * anchor point
     * 
     * @param r
     *          - drawing rectangle
     * @return coordinate to draw triangle in the given rectangle.
     */
    final float[] getTriangle(Rect r) {
      // triangles based on anchor point and content view boundaries
      float first[] = null;
      float second[] = null;
      float third[] = null;
      // rendering region
      final int pl = r.left;
      final int pb = r.bottom;
      final int pr = r.right;
      final int pt = r.top;

      // Returns {firstX, firstY, tipX, tipY, thirdX, thirdY}. The tip sits on the side or corner
      // of r named by the anchor, and the base points land on the edges of the body from getRectF.
      // FLOATING falls through to LOWER_MIDDLE.
      switch (this) {
        case LOWER_LEFT_CORNER:
          first = new float[] { pl + arrowHalfTop, pb - cornerArrowOffset };
          second = new float[] { pl, pb };
          third = new float[] { pl + cornerArrowOffset, pb - arrowHalfTop };
          break;

        default:
        case LOWER_MIDDLE:
          first = new float[] { (pr - pl) / 2 + pl - arrowHalfBase,
              pb - arrowHalfTop };
          second = new float[] { (pr - pl) / 2 + pl, pb };
          third = new float[] { pl + (pr - pl) / 2 + arrowHalfBase,
              pb - arrowHalfTop };
          break;

        case LOWER_RIGHT_CORNER:
          first = new float[] { pr - cornerArrowOffset, pb - arrowHalfTop };
          second = new float[] { pr, pb };
          third = new float[] { pr - arrowHalfTop, pb - cornerArrowOffset };
          break;

        case LEFT_MIDDLE:
          first = new float[] { pl + arrowHalfTop,
              (pb - pt) / 2 - arrowHalfBase };
          second = new float[] { 0, (pb - pt) / 2 };
          third = new float[] { pl + arrowHalfTop,
              (pb - pt) / 2 + arrowHalfBase };
          break;

        case RIGHT_MIDDLE:
          first = new float[] { pr - arrowHalfTop,
              (pb - pt) / 2 + arrowHalfBase };
          second = new float[] { pr, (pb - pt) / 2 };
          third = new float[] { pr - arrowHalfTop,
              (pb - pt) / 2 - arrowHalfBase };
          break;

        case UPPER_LEFT_CORNER:
          first = new float[] { pl + cornerArrowOffset, pt + arrowHalfTop };
          second = new float[] { pl, pt };
          third = new float[] { pl + arrowHalfTop, pt + cornerArrowOffset };
          break;

        case UPPER_MIDDLE:
          first = new float[] { (pr - pl) / 2 + pl + arrowHalfBase,
              pt + arrowHalfTop };
          second = new float[] { (pr - pl) / 2 + pl, pt };
          third = new float[] { pl + (pr - pl) / 2 - arrowHalfBase,
              pt + arrowHalfTop };
          break;

        case UPPER_RIGHT_CORNER:
          first = new float[] { pr - arrowHalfTop, pt + cornerArrowOffset };
          second = new float[] { pr, pt };
          third = new float[] { pr - cornerArrowOffset, pt + arrowHalfTop };
          break;
      }
      return new float[] { first[0], first[1], second[0], second[1], third[0],
          third[1] };
    }

    /**
     * Sets the rounded rectangle area, given anchor point
     * 
     * @param r
     *          - viewport rect
     * @return Area, a round-rect given anchor point and viewport rect
     */
    final RectF getRectF(Rect r) {
      // Insets r by the arrow depth (20 px) on the side or corner the arrow takes, so the triangle
      // sits outside the rounded body. Side-middle anchors also give up 10 px at top and bottom.
      // These insets match getPadding.
      RectF rect = null;
      switch (this) {
        case LOWER_LEFT_CORNER:
          rect = new RectF(r.left + arrowHalfTop, r.top, r.right, r.bottom
              - arrowHalfTop);
          break;

        default:
        case LOWER_MIDDLE:
          rect = new RectF(r.left, r.top, r.right, r.bottom - arrowHalfTop);
          break;

        case LOWER_RIGHT_CORNER:
          rect = new RectF(r.left, r.top, r.right - arrowHalfTop, r.bottom
              - arrowHalfTop);
          break;

        case LEFT_MIDDLE:
          rect = new RectF(r.left + arrowHalfTop, r.top + arrowHalfTop / 2,
              r.right, r.bottom - arrowHalfTop / 2);
          break;

        case RIGHT_MIDDLE:
          rect = new RectF(r.left, r.top + arrowHalfTop / 2, r.right
              - arrowHalfTop, r.bottom - arrowHalfTop / 2);
          break;

        case UPPER_LEFT_CORNER:
          rect = new RectF(r.left + arrowHalfTop, r.top + arrowHalfTop, r.right,
              r.bottom);
          break;

        case UPPER_MIDDLE:
          rect = new RectF(r.left, r.top + arrowHalfTop, r.right, r.bottom);
          break;

        case UPPER_RIGHT_CORNER:
          rect = new RectF(r.left, r.top + arrowHalfTop, r.right
              - arrowHalfTop, r.bottom);
          break;
      }
      return rect;
    }

    /**
     * Offset of the view's top-left corner from the anchored location
     * 
     * @param width
     *          - view width
     * @param height
     *          - view height
     * @return Location to view x and y, given the width and height measures
     */
    final int[] getOffset(int width, int height) {
      // layout view based on triangle. view's anchor will bind to triangle
      int[] offset = new int[] { 0, 0 };
      // Moves the popup's top-left so the arrow tip lands on the anchored point. For example,
      // LOWER_MIDDLE with a 100x60 popup gives {-50, -60}, centred above the point.
      // UPPER_LEFT_CORNER and FLOATING keep {0, 0}.
      switch (this) {
        case LOWER_LEFT_CORNER:
          offset = new int[] { 0, -height };
          break;

        case LOWER_MIDDLE:
          offset = new int[] { -width / 2, -height };
          break;

        case LOWER_RIGHT_CORNER:
          offset = new int[] { -width, -height };
          break;

        case LEFT_MIDDLE:
          offset = new int[] { 0, -height / 2 };
          break;

        case RIGHT_MIDDLE:
          offset = new int[] { -width, -height / 2 };
          break;

        case UPPER_LEFT_CORNER:
          break;

        case UPPER_MIDDLE:
          offset = new int[] { -width / 2, 0 };
          break;

        case UPPER_RIGHT_CORNER:
          offset = new int[] { -width, 0 };
          break;
      }
      return offset;
    }

    // the rest of the canvas padding
    final int[] getPadding() {
      // canvas and content view padding determined by anchor,
      // padding order: {left, top, right, bottom}
      int[] padding = new int[] { 0, 0, 0, 0 };

      // Gives content margins and popup size the same room getRectF leaves for the arrow. FLOATING
      // gets no padding, but CalloutShape never holds FLOATING.
      switch (this) {
        case LOWER_MIDDLE:
          padding = new int[] { 0, 0, 0, arrowSize };
          break;

        case LEFT_MIDDLE:
          padding = new int[] {
              arrowSize, arrowSize / 2,
              0,
              arrowSize / 2
          };
          break;

        case RIGHT_MIDDLE:
          padding = new int[] {
              0, arrowSize / 2,
              arrowSize,
              arrowSize / 2
          };
          break;

        case UPPER_LEFT_CORNER:
          padding = new int[] { arrowSize, arrowSize, 0, 0 };
          break;

        case UPPER_MIDDLE:
          padding = new int[] { 0, arrowSize, 0, 0 };
          break;

        case UPPER_RIGHT_CORNER:
          padding = new int[] { 0, arrowSize, arrowSize, 0 };
          break;

        case LOWER_RIGHT_CORNER:
          padding = new int[] { 0, 0, arrowSize, arrowSize };
          break;

        case LOWER_LEFT_CORNER:
          padding = new int[] { arrowSize, 0, 0, arrowSize };
          break;
      }
      return padding;
    }

    /**
     * Must equal arrowHalfTop (20), or the content overlaps the drawn arrow or leaves a gap.
     */
    final static int arrowSize = 20;

    /**
     * Automatically adjust anchor placement based on screen bounds
     * 
     * @param maxw
     *          - maximum allowed view width
     * @param maxh
     *          - maximum allowed view height
     * @param possx
     *          - proposed view x
     * @param possy
     *          - proposed view y
     * @param w
     *          - width of view
     * @param h
     *          - height of view
     * @return adjusted anchor point
     */
    public ANCHOR adjust(int maxw, int maxh, int possx, int possy, int w, int h) {
      // Makes at most one step per call and returns this when the popup fits. A far overflow can
      // take several calls, one per map update, to settle. FLOATING has no case and comes back
      // unchanged. Example: LOWER_MIDDLE at x 30 with w 100 has 30 < 50, so it becomes
      // LOWER_LEFT_CORNER, which extends the popup to the right of the point.
      final ANCHOR current = this;
      switch (current) {
        case LEFT_MIDDLE:
          // to the right
          if (possx + w > maxw) {
            return RIGHT_MIDDLE;
          }

          // up, match y constraint
          if (possy + h / 2 > maxh) {
            return LOWER_LEFT_CORNER;
          } else if (possy < h / 2) {
            return UPPER_LEFT_CORNER;
          }
          break;
        case RIGHT_MIDDLE:
          // to the left
          if (possx < w) {
            return LEFT_MIDDLE;
          }
          // up, match y constraint
          if (possy + h / 2 > maxh) {
            return LOWER_RIGHT_CORNER;
          } else if (possy < h / 2) {
            return UPPER_RIGHT_CORNER;
          }
          break;
        case LOWER_MIDDLE:
          // match x constraint
          if (possx < w / 2) {
            return LOWER_LEFT_CORNER;
          } else if (possx + w / 2 > maxw) {
            return LOWER_RIGHT_CORNER;
          }
          // match y constraint
          if (possy < h) {
            return UPPER_MIDDLE;
          }
          break;
        case UPPER_MIDDLE:
          // match x constraint
          if (possx < w / 2) {
            return UPPER_LEFT_CORNER;
          } else if (possx + w / 2 > maxw) {
            return UPPER_RIGHT_CORNER;
          }
          // match y constraint
          if (possy + h > maxh) {
            return LOWER_MIDDLE;
          }
          break;

        // corners...
        case LOWER_LEFT_CORNER:
          if (possx + w > maxw) {
            return LOWER_MIDDLE;
          }
          if (possy < h) {
            return LEFT_MIDDLE;
          }

          break;

        case UPPER_LEFT_CORNER:
          if (possx + w > maxw) {
            return UPPER_MIDDLE;
          }
          if (possy + h > maxh) {
            return LEFT_MIDDLE;
          }

          break;

        case UPPER_RIGHT_CORNER:
          if (possx < w) {
            return UPPER_MIDDLE;
          }
          if (possy + h > maxh) {
            return RIGHT_MIDDLE;
          }

          break;

        case LOWER_RIGHT_CORNER:
          if (possx < w) {
            return LOWER_MIDDLE;
          }
          if (possy < h) {
            return RIGHT_MIDDLE;
          }
          break;
      }
      return current;
    }

    /**
     * The index follows the declaration order (0 = UPPER_LEFT_CORNER … 8 = FLOATING); any other
     * index yields LOWER_LEFT_CORNER.
     */
    static ANCHOR getNewInstance(int index) {
      ANCHOR anchor = ANCHOR.LOWER_LEFT_CORNER;
      switch (index) {
        case 0:
          anchor = ANCHOR.UPPER_LEFT_CORNER;
          break;
        case 1:
          anchor = ANCHOR.UPPER_MIDDLE;
          break;
        case 2:
          anchor = ANCHOR.UPPER_RIGHT_CORNER;
          break;
        case 3:
          anchor = ANCHOR.RIGHT_MIDDLE;
          break;
        case 4:
          anchor = ANCHOR.LOWER_RIGHT_CORNER;
          break;
        case 5:
          anchor = ANCHOR.LOWER_MIDDLE;
          break;
        case 6:
          anchor = ANCHOR.LOWER_LEFT_CORNER;
          break;
        case 7:
          anchor = ANCHOR.LEFT_MIDDLE;
          break;
        case 8:
          anchor = ANCHOR.FLOATING;
          break;
      }
      return anchor;
    }
  }

  /**
   * Draws the rounded body plus arrow as the popup background. The anchor field never holds
   * FLOATING: floating is kept in its own flag.
   */
  static class CalloutShape extends Shape {
    private ANCHOR anchor;
    private boolean floating;

    private float[] points;
    private CalloutStyle style;
    private boolean highlight;

    public CalloutShape(CalloutStyle style) {
      setStyle(style);
    }

    void rotateAnchor(ANCHOR best) {
      // Only a floating shape changes anchor; fixed anchors ignore the proposal.
      if (floating) {
        this.anchor = best;
      }
    }

    void setAnchor(ANCHOR anchor) {
      // check for floating, anchor points determined dynamically
      this.anchor = anchor;
      // A floating shape starts at LOWER_MIDDLE, and rotateAnchor moves it later.
      if (this.anchor == ANCHOR.FLOATING) {
        this.anchor = ANCHOR.LOWER_MIDDLE;
        floating = true;
      } else {
        floating = false;
      }
    }

    void setAnchor(int index) {
      ANCHOR anchor = ANCHOR.getNewInstance(index);
      setAnchor(anchor);
    }

    public void setStyle(CalloutStyle style) {
      // A null style is ignored. A new style replaces the anchor with the style's own, so an
      // earlier setAnchor is lost.
      if (style != null) {
        this.style = style;
        setAnchor(style.getAnchor());
      }
    }

    final CalloutStyle getStyle() {
      return style;
    }

    ANCHOR getAnchor() {
      return anchor;
    }

    boolean isFloating() {
      return floating;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.graphics.drawable.shapes.Shape#draw(android.graphics.Canvas,
     * android.graphics.Paint)
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
      Rect bounds = canvas.getClipBounds();

      // layout round rect
      RectF frame = anchor.getRectF(bounds);
      paint.setAntiAlias(true);

      // anchor arrow, triangle pane
      points = anchor.getTriangle(bounds);

      // layout arrow and rounded-rect
      Path rounded = new Path();

      // rectangular main frame body, layout clockwise
      // determine curve based on object size
      int curve = Math.min(style.getCornerCurve() * 2, (int) Math.min(
          frame.bottom - frame.top, frame.right - frame.left) / 2);
      // Corner arcs are twice the style curve, capped at half the body's shorter side so opposite
      // arcs never overlap. For example, curve 10 on a 200x60 body gives min(20, 30) = 20.
      RectF arc = new RectF(0, 0, curve, curve);

      // upper left
      arc.offsetTo(frame.left, frame.top);
      // Corner anchors replace that corner's arc with the arrow, and middle anchors insert the
      // arrow between two arcs. The steps run clockwise so the whole path is one closed outline.
      if (anchor == ANCHOR.UPPER_LEFT_CORNER) {
        // No arc precedes this corner, so the contour starts at the arrow's first visited point
        // instead of with addArc.
        rounded.moveTo(points[4], points[5]);
        drawTriangle(points, rounded);
      } else {
        // addArc starts the contour at the left end of the upper-left arc (180°) and sweeps
        // clockwise to the top (270°).
        rounded.addArc(arc, 180, 90);
      }

      // upper middle
      if (anchor == ANCHOR.UPPER_MIDDLE) {
        drawTriangle(points, rounded);
      }

      // upper right
      arc.offsetTo(frame.right - curve, frame.top);
      if (anchor == ANCHOR.UPPER_RIGHT_CORNER) {
        drawTriangle(points, rounded);
      } else {
        // arcTo joins the current point to the arc start with a straight line, which draws each
        // side between corners.
        rounded.arcTo(arc, 270, 90);
      }

      // right middle
      if (anchor == ANCHOR.RIGHT_MIDDLE) {
        drawTriangle(points, rounded);
      }

      // bottom right
      arc.offsetTo(frame.right - curve, frame.bottom - curve);
      if (anchor == ANCHOR.LOWER_RIGHT_CORNER) {
        drawTriangle(points, rounded);
      } else {
        rounded.arcTo(arc, 0, 90);
      }

      // bottom middle
      if (anchor == ANCHOR.LOWER_MIDDLE) {
        drawTriangle(points, rounded);
      }

      // bottom left
      arc.offsetTo(frame.left, frame.bottom - curve);
      if (anchor == ANCHOR.LOWER_LEFT_CORNER) {
        drawTriangle(points, rounded);
      } else {
        rounded.arcTo(arc, 90, 90);
      }

      // left middle
      if (anchor == ANCHOR.LEFT_MIDDLE) {
        drawTriangle(points, rounded);
      }
      rounded.close();

      // fill background and draw
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(style.getBackgroundColor());
      // Must follow setColor, because setColor also overwrites the paint's alpha.
      paint.setAlpha(style.getBackgroundAlpha());
      canvas.drawPath(rounded, paint);

      // draw frame
      paint.setStyle(Paint.Style.STROKE);
      if (highlight) {
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(3);
      } else {

        paint.setColor(style.getFrameColor());
        paint.setStrokeWidth(1);
      }

      canvas.drawPath(rounded, paint);
    }

    /**
     * Visits the third point, then the tip, then the first. getTriangle therefore lists "third" as
     * the point reached first along the clockwise outline; swapping them makes the outline cross
     * itself.
     */
    private void drawTriangle(float triangle[], Path path) {
      path.lineTo(triangle[4], triangle[5]);
      path.lineTo(triangle[2], triangle[3]);
      path.lineTo(triangle[0], triangle[1]);
    }

    public void setHighlight(boolean highlight) {
      this.highlight = highlight;
    }

  }

  /**
   * 
   * Modes for callout: Clip or Overflow when content view exceeds screen bounds
   * <ul>
   * <li><b>CLIP</b> - content view is hidden when exceeds screen bounds and
   * redisplayed when coming back to bounds.</li>
   * <li><b>OVERFLOW</b> - content view is allowed to leave screen bounds and
   * always rendered.</li>
   * <ul>
   * 
   */
  public enum MODE {
    CLIP,
    OVERFLOW
  }

  /**
   * Minimum padding in px on each side of the content view.
   */
  private static final int PADDING = 6;
  /**
   * Default radius in px for long-press hits and snapping.
   */
  private static final int TOLERANCE = 20;
  /**
   * Callouts registered by showCallout. Map updates and long presses walk this list; hide and
   * removeAll take entries out.
   */
  private static List<CalloutPopupWindow> list = Collections
      .synchronizedList(new ArrayList<CalloutPopupWindow>());

  final static String TAG = CalloutPopupWindow.class.getSimpleName();
  /**
   * Screen origin of the map view, added to map-relative points for showAtLocation and update.
   */
  int[] location = new int[2];

  /**
   * Only one popup callout can be selected by user at a time, track in global
   * state
   */
  private static CalloutPopupWindow select;

  RelativeLayout contentview;

  CalloutShape calloutshape;

  private int viewwidth;

  private int viewheight;

  int xoff;
  int yoff;

  private int maxwidth;
  private int maxheight;

  private View view;

  /**
   * True when clipping dismissed the popup; updateInner shows it again once the point is back in
   * bounds.
   */
  boolean hidden;

  PopupWindow callout;
  Point screenlocation;
  Point maplocation;
  private MODE mode = MODE.CLIP;
  /**
   * -1 means unset. Only values above 0 replace TOLERANCE, so setTolerance(0) also falls back to
   * 20 px.
   */
  private int tolerance = -1;

  private int anchorx = -1;

  private int anchory = -1;

  private boolean usersetsize = false;

  private GraphicsLayer snappinglayer;

  /**
   * Constructor - callout with the given content view
   * 
   * @param anchorView
   */
  public CalloutPopupWindow(View anchorView) {
    this(anchorView, MODE.CLIP, null);
  }

  /**
   * Constructor - callout with the given content view
   * 
   * @param anchorView
   * @param m
   *          - callout mode, CLIP or OVERFLOW
   */
  public CalloutPopupWindow(View anchorView, MODE m) {
    this(anchorView, m, null);
  }

  /**
   * Constructor
   * 
   * @param anchorView
   * @param m
   *          - mode, CLIP or OVERFLOW
   * @param s
   *          - style
   */
  public CalloutPopupWindow(View anchorView, MODE m, CalloutStyle s) {
    // s may be null, which leaves the anchor null; showCallout then copies the map callout's style
    // before anything reads the anchor.
    view = anchorView;
    // Changes the caller's view padding in place.
    fixpadding(anchorView);
    mode = m != null ? m : MODE.CLIP;
    callout = new PopupWindow(new View(anchorView.getContext()));
    calloutshape = new CalloutShape(s);
    callout.setBackgroundDrawable(new ShapeDrawable(calloutshape));
  }

  // get view size
  private void measureViewSize() {
    // A size given through setSize is used as is and never remeasured. Measuring replaces the
    // view's layout params with WRAP_CONTENT, so callers set their own params after getSize.
    if (!usersetsize) {
      view.setLayoutParams(new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      // Each side is at least four half-bases (46 px after the cast), so the arrow base fits on
      // the body.
      viewwidth = (int) Math.max(ANCHOR.arrowHalfBase * 4,
          view.getMeasuredWidth());
      viewheight = (int) Math.max(ANCHOR.arrowHalfBase * 4,
          view.getMeasuredHeight());

    }
  }

  /**
   * Set anchor location for this popup window, anchor attaches its
   * rectangular frame around the callout view and pointer arrow.
   * 
   * @see CalloutPopupWindow#ANCHOR
   * @param anchor
   *          index
   */
  public void setAnchor(int anchor) {
    calloutshape.setAnchor(anchor);
  }

  /**
   * Defines the callout view size. Callouts typically set its size from
   * content view's measured size.
   * 
   * @param w
   *          - callout view's width in pixels
   * @param h
   *          - callout view's height in pixels
   */
  public void setSize(int w, int h) {
    usersetsize = true;
    viewwidth = w;
    viewheight = h;

  }

  /**
   * defined maximum allowed with
   * 
   * @param w
   *          - maximum width of view in pixels
   */
  public void setMaxWidth(int w) {
    maxwidth = w;
  }

  /**
   * Set max pixel height
   * 
   * @param h
   *          - maximum height of view in pixels
   */
  public void setMaxHeight(int h) {
    maxheight = h;
  }

  /**
   * Gets maximum width in pixel
   * 
   * @return pixels of maximum width
   */
  public int getMaxWidth() {
    return maxwidth;
  }

  /**
   * Gets maximum height in pixel
   * 
   * @return pixels of maximum height
   */
  public int getMaxHeight() {
    return maxheight;
  }

  /**
   * Sets callout coordinates in map's coordinate system.
   * Call this method and {@link #setContent(View)} before calling {@link #showCallout(MapView)}
   * 
   * @param coordinates
   *          - map coordinates
   */
  public void setCoordinates(Point coordinates) {
    maplocation = coordinates;
  }

  /**
   * Gets map coordinate location of the callout popup view
   * 
   * @return map coordinates.
   */
  public Point getCoordinates() {
    return maplocation;
  }

  /**
   * change view
   * 
   * @param v
   *          - view object
   */
  public void setContent(View v) {
    view = v;
    fixpadding(view);

    if (isShowing()) {
      contentview.removeAllViews();
      int[] paddings = calloutshape.getAnchor().getPadding();
      int actual[] = getSize();
      RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
          actual[0], actual[1]);
      p.setMargins(paddings[0], paddings[1], paddings[2], paddings[3]);
      contentview.addView(view, p);
      refresh();
    } else if (contentview != null) {
      contentview.removeAllViews();
      contentview.addView(view);
    }
  }

  // pad if necessary
  private void fixpadding(View v) {
    // Each side keeps its padding when above 6 px; otherwise it becomes 6.
    v.setPadding(v.getPaddingLeft() > PADDING ? v.getPaddingLeft() : PADDING,
        v.getPaddingTop() > PADDING ? v.getPaddingTop() : PADDING,
        v.getPaddingRight() > PADDING ? v.getPaddingRight() : PADDING,
        v.getPaddingBottom() > PADDING ? v.getPaddingBottom() : PADDING);
  }

  /**
   * Defines additional x,y offset from map location on-screen location. For
   * example, when 16x16 point graphic used and wanting to show the popup
   * window on top/above the graphic, call this method passing in
   * <code>-8, -16</code> . Call <code>CalloutPopupWindow</code>
   * setContent and setCoordinates methods first.
   * 
   * @param x
   *          - pixels to translate x
   * @param y
   *          - pixels to translate y
   */
  public void setOffset(int x, int y) {
    xoff = x;
    yoff = y;
  }

  /**
   * Gets this callout window's offset
   * 
   * @return pixels of x,y offset
   */
  public int[] getOffset() {
    return new int[] { xoff, yoff };
  }

  /**
   * Sets callout shape style and background color.
   * 
   * @param style
   */
  public void setStyle(CalloutStyle style) {
    if (style != null) {
      calloutshape.setStyle(style);
    }
  }

  /**
   * Sets callout style from the calloutViewStyle element of an XML resource,
   * or the default style when the resource id is -1.
   * 
   * @param context
   *          - context to load resources from
   * @param resourceid
   *          - XML resource id
   */
  public void setStyle(Context context, int resourceid) {
    // -1 selects the default style.
    if (resourceid != -1) {
      XmlResourceParser parser = context.getResources().getXml(resourceid);
      try {
        // Skips forward to the first calloutViewStyle start tag, whose attributes build the style.
        while (parser.getEventType() != XmlResourceParser.END_DOCUMENT
            && (parser.getEventType() != XmlResourceParser.START_TAG
            || !parser.getName().equals("calloutViewStyle"))) {
          parser.next();
        }
      } catch (XmlPullParserException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      AttributeSet set = Xml.asAttributeSet(parser);
      setStyle(new CalloutStyle(context, set));
      parser.close();
    } else {
      setStyle(new CalloutStyle(context));
    }

  }

  /**
   * Get callout's style, such as colors and corner curves
   * 
   * @return CalloutStyle object, null if none.
   */
  public CalloutStyle getStyle() {
    return calloutshape.getStyle();
  }

  /**
   * 
   * @return true if shown
   */
  public boolean isShowing() {
    return callout.isShowing() && !hidden;
  }

  /**
   * Shows the callout at its map coordinates using the current offset. Call
   * {@link #setContent(View)} and {@link #setCoordinates(Point)} prior
   * to calling this method in order for showing callout window.
   * 
   * @param map
   *          - MapView object
   * 
   * <br/>
   *          <b>When map is panned or zoomed, the method will update automatically.</b>
   * 
   * 
   */
  public void showCallout(MapView map) {
    showCallout(map, maplocation, xoff, yoff);
  }

  /**
   * Shows the callout at the given map coordinates. Call
   * {@link #setContent(View)} prior to calling this method in order for
   * showing callout window.
   * 
   * @param map
   *          - MapView object
   * @param pt
   *          - point in map coordinates
   * @param offx
   *          - x offset
   * @param offy
   *          - y offset
   */
  public void showCallout(MapView map, Point pt, int offx, int offy) {

    // reset, may be showing
    if (callout.isShowing() || hidden) {
      // A popup hidden by clipping is already dismissed; clearing the flag lets it be placed
      // afresh.
      callout.dismiss();
      hidden = false;
    }

    // Registers once, so map updates and long presses reach it.
    if (!list.contains(this)) {
      list.add(this);
    }

    this.maplocation = pt;

    // this is the important part
    map.getLocationOnScreen(location);
    // Relative to the map view; location supplies the view's screen origin.
    screenlocation = map.toScreenPoint(maplocation);

    // check if style been set before in case setAnchor called before setStyle
    if (calloutshape.getStyle() == null) {
      ANCHOR chosen = calloutshape.isFloating() ? ANCHOR.FLOATING : calloutshape.getAnchor();
      calloutshape.setStyle(map.callout.getStyle());
      if (chosen != null) {
        calloutshape.setAnchor(chosen);
      }
    }
    // derive actually size
    int[] actual = getSize();

    // if floating anchorpoint, rotate to point to the closest viewpoint on the
    // screen
    if (calloutshape.isFloating()) {

      // The size above still carries the padding of the anchor before rotation.
      ANCHOR best = calloutshape.getAnchor().adjust(map.screenWidth,
          map.screenHeight, (int) screenlocation.getX(),
          (int) screenlocation.getY(), actual[0], actual[1]);

      calloutshape.rotateAnchor(best);

    }

    // clipped, mark hidden for repaint when in bound
    if (isclipped(map, (int) screenlocation.getX(), (int) screenlocation.getY())) {
      hidden = true;
      return;
    }

    // Offsets are stored only after the clipping check. A call that ends hidden keeps the previous
    // offsets for later updates.
    xoff = offx;
    yoff = offy;

    // Lets the popup extend past the screen edges, which OVERFLOW mode relies on.
    callout.setClippingEnabled(false);
    actual = setContentView();

    callout.setWidth(actual[0]);
    callout.setHeight(actual[1]);

    final ANCHOR curr = calloutshape.getAnchor();
    final int[] offset = curr.getOffset(actual[0], actual[1]);
    anchorx = (int) screenlocation.getX() + offset[0] + xoff + location[0];
    // yoff is subtracted, so a positive y offset raises the popup, while a positive x offset moves
    // it right.
    anchory = (int) screenlocation.getY() + offset[1] - yoff + location[1];

    // With NO_GRAVITY, anchorx and anchory are the popup's top-left in screen coordinates, hence
    // the added map origin.
    callout.showAtLocation(map, Gravity.NO_GRAVITY, anchorx, anchory);

  }

  /**
   * Sets display mode, determines whether to allowing overflow or clip
   * 
   * @see CalloutPopupWindow.MODE
   * @param m
   *          - MODE specifies this callout view will be either CLIP or
   *          OVERFLOW
   */
  public void setMode(MODE m) {
    mode = m;
  }

  /**
   * Static method to remove all CalloutPopupWindows
   */
  public static void removeAll() {
    final Iterator<CalloutPopupWindow> iter = list.iterator();
    while (iter.hasNext()) {
      final CalloutPopupWindow cpw = iter.next();
      if (cpw != null) {
        cpw.callout.dismiss();
      }
      iter.remove();
    }

  }

  /**
   * Updates the callout's position and size while it is showing
   */
  public void refresh() {
    // Reuses the last screen point and anchor; it neither recomputes from the map nor rechecks
    // clipping or floating.
    if (callout.isShowing() && !hidden) {
      contentview.invalidate();
      int[] actual = getSize();
      final ANCHOR curr = calloutshape.getAnchor();
      final int[] offset = curr.getOffset(actual[0], actual[1]);
      int x = (int) screenlocation.getX() + offset[0] + xoff + location[0];
      int y = (int) screenlocation.getY() + offset[1] - yoff + location[1];
      callout.update(x, y, actual[0], actual[1]);
    }
  }

  // set content view within popup window
  final int[] setContentView() {

    // Margins equal the arrow padding so the content stays off the arrow strip. getSize must run
    // before setLayoutParams because it resets the view's params.
    int[] paddings = calloutshape.getAnchor().getPadding();
    int actual[] = getSize();
    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(actual[0],
        actual[1]);
    p.setMargins(paddings[0], paddings[1], paddings[2], paddings[3]);
    // The RelativeLayout is created once and set as popup content; later calls only replace the
    // layout params.
    if (contentview == null) {
      contentview = new RelativeLayout(view.getContext());
      contentview.addView(view, p);
      callout.setContentView(contentview);
    } else {
      view.setLayoutParams(p);
      contentview.invalidate();
    }
    return actual;
  }

  static int getCount() {
    return list == null ? 0 : list.size();
  }

  static void update(MapView map) {
    for (CalloutPopupWindow cw : list) {
      cw.updateInner(map);
    }
  }

  private void updateInner(final MapView view) {

    // Skips callouts without coordinates, callouts before the map loads, and callouts neither
    // showing nor clipped out. The work is posted, so fields are read when the runnable runs, not
    // at call time.
    if (maplocation != null && view.isLoaded() && (callout.isShowing() || hidden)) {
      // animated runnable
      view.post(new Runnable() {
        @Override
        public void run() {
          screenlocation = view.toScreenPoint(maplocation);
          view.getLocationOnScreen(location);
          ANCHOR curr = calloutshape.getAnchor();
          int actual[] = getSize();

          // if floating anchor point, rotate to point to the closest viewpoint
          // arrow
          if (calloutshape.isFloating()) {
            // Only a proposal; the shape rotates below, in the branch where the popup stays
            // visible.
            ANCHOR best = curr.adjust(view.screenWidth, view.screenHeight,
                (int) screenlocation.getX(), (int) screenlocation.getY(),
                actual[0], actual[1]);

            curr = best;

          }
          final int[] offset = curr.getOffset(actual[0], actual[1]);
          final int x = (int) screenlocation.getX() + offset[0] + xoff
              + location[0];
          final int y = (int) screenlocation.getY() + offset[1] - yoff
              + location[1];

          // clipped, mark hidden for re-display when in bound
          if (isclipped(view, (int) screenlocation.getX(),
              (int) screenlocation.getY())) {
            // Dismissed but kept in the list, so a later update can show it again.
            callout.dismiss();
            hidden = true;
            return;
          } else if (hidden){
            hidden = false;
            calloutshape.rotateAnchor(curr);
            callout.setClippingEnabled(false);
            actual = setContentView();
            callout.setWidth(actual[0]);
            callout.setHeight(actual[1]);
            callout.showAtLocation(view, Gravity.NO_GRAVITY, x,
                y);
          }
          // if anchor point changes (float), redraw entire view with different
          // anchor shape
          else if (curr != calloutshape.getAnchor()) {
            // Rotate before setContentView so size and margins use the new anchor's padding.
            calloutshape.rotateAnchor(curr);
            actual = setContentView();
            callout.update(x, y, actual[0], actual[1]);
          } else {
            actual = setContentView();
            callout.update(x, y, actual[0], actual[1]);
          }
        }
      });

    }
  }

  // derive popup's desired size
  final int[] getSize() {
    // Content size, capped only by positive max values, plus the anchor's arrow padding. For
    // example, a 150x80 measure with max width 120 and LOWER_MIDDLE, which adds 20 at the bottom,
    // gives {120, 100}.
    measureViewSize();
    int w = viewwidth;
    if (maxwidth > 0) {
      w = Math.min(maxwidth, viewwidth);
    }
    int h = viewheight;
    if (maxheight > 0) {
      h = Math.min(maxheight, viewheight);
    }

    final ANCHOR curr = calloutshape.getAnchor();
    final int[] paddings = curr.getPadding();
    return new int[] { w + paddings[0] + paddings[2],
        h + paddings[1] + paddings[3] };
  }

  // clip view
  final boolean isclipped(MapView view, int tx, int ty) {
    boolean clipped = false;
    // CLIP hides as soon as the anchored point leaves the map area. Points exactly on an edge
    // count as inside.
    if (mode == MODE.CLIP) {
      if (tx < 0 || ty < 0 || tx > view.screenWidth || ty > view.screenHeight) {
        clipped = true;
      }
    } else {
      // overflow mode hides only when the view is far enough off screen
      int[] actual = getSize();
      // OVERFLOW hides only when the point is more than a full popup size past an edge. With a
      // width of 200, x = -150 stays shown and x = -201 hides.
      if (tx + actual[0] < 0 || ty + actual[1] < 0
          || tx - actual[0] > view.screenWidth
          || ty - actual[1] > view.screenHeight) {
        clipped = true;
      }

    }
    return clipped;
  }

  /**
   * Hide callout from screen
   */
  public void hide() {
    if (callout.isShowing()) {
      callout.dismiss();
    }
    // Leaving the list stops map updates from showing it again.
    if (list.contains(this)) {
      list.remove(this);
    }
  }

  /**
   * Select callout on long press and allow it to move location
   * 
   * @param e
   *          - motion event
   * @return true if within callout bounds
   */
  public static boolean onLongPress(MotionEvent e) {

    // The first showing callout in list order that is within range wins, even if another is
    // closer.
    for (CalloutPopupWindow cpw : list) {
      if (cpw.isShowing()) {
        /*
         * NOTE: mapview location is not considered, expecting full viewport
         * activity.
         */
        double a = cpw.screenlocation.getX();
        double b = cpw.screenlocation.getY();
        double distance = Math.sqrt((a - e.getX()) * (a - e.getX())
            + (b - e.getY()) * (b - e.getY()));

        // highlight this when tolerance met, other may also  meet
        int guess = cpw.tolerance > 0 ? cpw.tolerance : TOLERANCE;
        // The test is strict: with the default, a point at (100,100) and a press at (112,116) are
        // exactly 20 px apart and miss.
        if (distance < guess) {
          select = cpw;
          select.calloutshape.setHighlight(true);
          select.refresh();
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Move selected callout to new location, update screen coordinates
   * 
   * @param map
   *          - MapView
   * @param e
   *          - motion event location
   */
  public static void onDragPointerMove(MapView map, MotionEvent e) {
    if (select != null) {
      // Repositioning is asynchronous through updateInner, which recomputes the screen point from
      // this map point.
      select.maplocation = map.toMapPoint(e.getX(), e.getY());
      select.updateInner(map);
    }
  }

  /**
   * move popup to new location, snapping and updates coordinate
   * 
   * @param map
   *          - MapView
   * @param e
   *          - motion event location
   */
  public static void onDragPointerUp(MapView map, MotionEvent e) {
    if (select != null) {
      select.maplocation = map.toMapPoint(e.getX(), e.getY());
      // snapping support
      if (select.snappinglayer != null) {
        // Asks for at most one graphic within tolerance of the release point.
        int[] ids = select.snappinglayer.getGraphicIDs(e.getX(), e.getY(),
            select.tolerance > 0 ? select.tolerance : TOLERANCE, 1);
        if (ids != null && ids.length > 0) {
          Geometry geom = select.snappinglayer.getGraphic(ids[0]).getGeometry();
          // Only point geometries replace the dropped location; others keep the pointer's map
          // point.
          if (Geometry.isPoint(geom.getType().value())) {
            select.maplocation = (Point) geom;
          }
        }
      }
      // clean up
      select.calloutshape.setHighlight(false);
      select.screenlocation = map.toScreenPoint(select.maplocation);
      select.refresh();
      // six feet under
      select = null;
    }
  }

  /**
   * Sets snapping layer, for snapping point
   * callout to selected point graphic
   * 
   * @param gl
   *          - GraphicsLayer of points
   */
  public void setSnappingLayer(GraphicsLayer gl) {
    snappinglayer = gl;
  }

  /**
   * Set tolerance for snapping in pixels
   * 
   * @param pixels
   */
  public void setTolerance(int pixels) {
    if (pixels > -1) {
      tolerance = pixels;
    }
  }

}
