/*
 * Keeps an editable sketch of a point, polyline or polygon on a graphics layer, where each vertex,
 * each segment's midpoint and each segment line is a graphic of its own. Vertices form doubly
 * linked chains through Segment objects, one chain per Path; a polygon ring links its last vertex
 * back to its first, so walks stop at null or on returning to the first vertex. Two maps index the
 * points: mSketchPoints by graphic id for selection, and mVertices by a vertex identifier that
 * stays fixed when graphics are re-created. Adds, deletes, moves and clears push SketchingHistory
 * entries unless history is suspended, and undo() replays them newest first with history
 * suspended. The selected point and selected path decide where add() inserts, a drag is a series
 * of moveSelectedPoint calls closed by notifyMovementEnd, and a listener hears of geometry
 * changes.
 */
package com.esri.arcgis.app.maptools;

import android.graphics.Color;
import android.util.SparseArray;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.Symbol;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;

/**
 * A subclass of GraphicsLayer that provides additional functionality for line
 * and polygon sketching: vertex selection, add, move and delete operations.
 *
 */
public class SketchLayer extends GraphicsLayer {

    /**
     * Draw-order levels: vertices at 3 sit above midpoints at 2, which sit above lines at 1,
     * matching the orders the makeGraphic methods give their graphics.
     */
    private static final int POINT_DRAW_ORDER = 3;
    private static final int MIDPOINT_DRAW_ORDER = 2;
    private static final int LINE_DRAW_ORDER = 1;

    /**
     * Set by the first moveSelectedPoint call on a vertex during a drag and cleared by
     * notifyMovementEnd; mPointOfOrigin holds the vertex location from before that drag so the
     * move can be undone.
     */
    boolean mMovementInitiated;
    Point mPointOfOrigin;
    /**
     * Every selectable point keyed by its graphic id: vertices and segment midpoints. selectPoint
     * looks ids up here, so a graphic missing from this map cannot be selected.
     */
    SparseArray mSketchPoints = new SparseArray<SketchPoint>();
    /**
     * Vertices only, keyed by vertex identifier rather than graphic id. Its size is the vertex
     * count across all paths, and undo finds the live vertex for a history copy here, because
     * graphic ids change when graphics are re-added.
     */
    SparseArray mVertices = new SparseArray();
    /**
     * Stays UNKNOWN until setSketchMode picks POINT, POLYLINE or POLYGON; init and reset leave it
     * as it is.
     */
    private Geometry.Type mType = Geometry.Type.UNKNOWN;
    /**
     * Source of vertex identifiers: each new vertex takes the current value and advances it, and
     * init restarts it at zero.
     */
    AtomicInteger mLastUid = new AtomicInteger(0);
    /**
     * Graphic id of the polygon fill, or -1 while no fill graphic exists.
     */
    private int mAreaGraphic = -1;
    private boolean mAreaGraphicHidden;
    private ArrayList<Path> mPathArray = new ArrayList<Path>();
    private Path mSelectedPath;
    /**
     * Indexes of paths that were dropped when their last vertex was deleted, most recent on top;
     * undoing such a delete pops the index to re-create the path at its old position. Created on
     * first use.
     */
    private ArrayDeque mRemovedPathStack;
    /**
     * While true, adds, deletes, moves and clears record no history; undo, reset and point loading
     * set it around their internal calls.
     */
    private boolean mSketchingHistorySuspended;
    /**
     * Undo stack; the newest entry sits at the end of the list.
     */
    private ArrayList<SketchingHistory> mSketchingHistory;
    private SketchPoint mSelectedPoint;
    /**
     * Idle and active symbols for vertices and midpoints; selectPoint swaps a point's graphic
     * between the idle and the active symbol of its kind.
     */
    Symbol mSymbolVertex;
    Symbol mSymbolMidpoint;
    private Symbol mSymbolVertexActiveTransparent;
    private Symbol mSymbolVertexActive;
    private Symbol mSymbolMidpointActive;
    SimpleLineSymbol mSimpleLineSymbol;
    private SimpleFillSymbol mSimpleFillSymbol;
    private SketchListener mSketchListener;

    /**
     * Builds the default symbols and empty state; the sketch mode stays UNKNOWN until
     * setSketchMode is called.
     */
    public SketchLayer() {
        init();
    }

    /**
     * Copy constructor. Copies the structure of the passed SketchLayer, but not the symbols
     *
     * @param otherSketchLayer
     */
    public SketchLayer(SketchLayer otherSketchLayer) {
        this();
        // The mode is set first because addInternal branches on mType.
        setSketchMode(otherSketchLayer.getSketchingMode());
        if (otherSketchLayer.getVertexCount() > 0) {
            if (SketchingMode.POINT.equals(getSketchingMode())) {
                // In POINT mode the single point is added again through add, which records an ADD
                // entry in this layer's history.
                add((Point) otherSketchLayer.getCurrentGeometry());
            } else {
                // Paths are rebuilt vertex by vertex through addInternal, so each copied vertex
                // gets a new identifier, new graphics and an ADD entry in this layer's history.
                ArrayList<Path> otherPathArray = otherSketchLayer.mPathArray;
                SketchPoint selectedPoint = null;
                for (Path p : otherPathArray) {
                    // each source path starts a new path with nothing selected
                    if (mSelectedPoint != null) {
                        // addInternal left the last added vertex selected with the active symbol;
                        // its idle symbol is restored before the selection is cleared, and a null
                        // mSelectedPath makes the next addInternal start a new Path.
                        updateGraphic(mSelectedPoint.getUid(), mSelectedPoint instanceof MidPoint ? mSymbolMidpoint : mSymbolVertex);
                    }
                    mSelectedPoint = null;
                    mSelectedPath = null;
                    //add first point
                    Vertex firstVertex = p.firstVertex;
                    // With no path selected, addInternal creates a new Path and this vertex
                    // becomes both its first and last vertex.
                    Vertex firstNewVertex = addInternal(firstVertex.getLocation());
                    Vertex vertex = firstVertex.getNextVertex();
                    // Vertex equality is by identifier, so the walk ends when a polygon ring wraps
                    // back to its first vertex; a polyline ends on null.
                    while (vertex != null && !vertex.equals(firstVertex)) {
                        //add other points
                        Vertex newVertex = addInternal(vertex.getLocation());
                        //check if selected
                        if (selectedPoint == null) { //no need to check if we already have previously seen selection
                            selectedPoint = getSelectedSketchPoint(otherSketchLayer.mSelectedPoint, newVertex, vertex);
                        }
                        vertex = vertex.getNextVertex();
                    }
                    //check if the first point is selected
                    if (selectedPoint == null) {
                        // The first vertex is checked last because in a polygon of three or more
                        // vertices its incoming segment is the closing one, which exists in the
                        // copy only after the whole ring has been added.
                        selectedPoint = getSelectedSketchPoint(otherSketchLayer.mSelectedPoint, firstNewVertex, firstVertex);
                    }
                }
                // selected after all paths are added, as each path starts with nothing selected
                if (selectedPoint != null)
                    selectPoint(selectedPoint.getUid());
            }
        }
    }

    /**
     * Returns the copy's counterpart of the source selection for one source vertex: newVertex when
     * the source selected that very vertex object, or the midpoint of newVertex's incoming segment
     * when the source selected the midpoint of the source vertex's incoming segment; otherwise
     * null. Comparisons are by reference, so only the source layer's own objects match.
     */
    private SketchPoint getSelectedSketchPoint(SketchPoint otherSketchLayerSelectedPoint, Vertex newVertex, Vertex firstVertex) {
        SketchPoint vertex;
        if (otherSketchLayerSelectedPoint instanceof Vertex && firstVertex == otherSketchLayerSelectedPoint) {
            vertex = newVertex;
        } else if (otherSketchLayerSelectedPoint instanceof MidPoint && firstVertex.getPreviousSegment() != null && firstVertex.getPreviousSegment().getMidPoint() == otherSketchLayerSelectedPoint) {
            vertex = newVertex.getPreviousSegment().getMidPoint();
        } else
            vertex = null;
        return vertex;
    }

    /**
     * Creates the default symbols and empties paths, history and undo state. Symbols set earlier
     * through setSymbolVertex or setSymbolVertexActive are replaced, while graphics and the vertex
     * maps are left to clear().
     */
    private void init() {
        SimpleLineSymbol simpleLineSymbolRed = new SimpleLineSymbol(Color.BLACK, 1F);
        mSymbolVertex = new SimpleMarkerSymbol(Color.WHITE, 14, SimpleMarkerSymbol.STYLE.CIRCLE);
        ((SimpleMarkerSymbol) mSymbolVertex).setOutline(simpleLineSymbolRed);
        mSymbolVertexActive = new SimpleMarkerSymbol(Color.RED, 14, SimpleMarkerSymbol.STYLE.CIRCLE);
        ((SimpleMarkerSymbol) mSymbolVertexActive).setOutline(simpleLineSymbolRed);
        // Variant of the active vertex marker that setSelectedVertexTransparent switches to.
        mSymbolVertexActiveTransparent = new SimpleMarkerSymbol(Color.parseColor("#40FF0000"), 14, SimpleMarkerSymbol.STYLE.CIRCLE);
        ((SimpleMarkerSymbol) mSymbolVertexActiveTransparent).setOutline(simpleLineSymbolRed);
        mSymbolMidpoint = new SimpleMarkerSymbol(Color.WHITE, 10, SimpleMarkerSymbol.STYLE.CIRCLE);
        ((SimpleMarkerSymbol) mSymbolMidpoint).setOutline(simpleLineSymbolRed);
        mSymbolMidpointActive = new SimpleMarkerSymbol(Color.BLACK, 10, SimpleMarkerSymbol.STYLE.CIRCLE);
        ((SimpleMarkerSymbol) mSymbolMidpointActive).setOutline(simpleLineSymbolRed);
        mSimpleLineSymbol = new SimpleLineSymbol(Color.BLACK, 2F);
        mSimpleFillSymbol = new SimpleFillSymbol(Color.YELLOW);
        mSimpleFillSymbol.setAlpha(100);
        mSketchingHistory = new ArrayList<SketchingHistory>();
        mPathArray.clear();
        mSelectedPath = null;
        mRemovedPathStack = null;
        // Identifiers restart at zero; reset runs clear first, so mVertices holds no old vertex
        // that could share an identifier with a new one.
        mLastUid = new AtomicInteger(0);
    }

    /**
     * Removes everything without leaving a CLEAR entry, then init replaces the history list, so
     * nothing can be undone and isModified turns false; the sketch mode is kept.
     */
    public void reset() {
        mSketchingHistorySuspended = true;
        clear();
        mSketchingHistorySuspended = false;
        init();
    }

    /**
     * Returns the number of vertices in the layer.
     *
     * @return int
     */
    public int getPathCount() {
        // Counts entries in mVertices, so the result is the number of vertices across all paths,
        // the same as getVertexCount.
        return mVertices.size();
    }

    /**
     * Keeps the polygon fill in step with the vertices and does nothing outside POLYGON mode. The
     * threshold counts vertices over all paths, so two paths of two vertices each still show a
     * fill.
     */
    private void updateArea() {
        if (!Geometry.Type.POLYGON.equals(mType))
            return;
        // Under three vertices there is no area, so the fill is hidden rather than removed and its
        // graphic id is kept for reuse.
        if (mVertices.size() < 3) {
            if (mAreaGraphic != -1 && !mAreaGraphicHidden) {
                setGraphicVisible(mAreaGraphic, false);
                mAreaGraphicHidden = true;
            }
        } else {
            Polygon polygon = new Polygon();
            // iterate through all the paths
            for (Path p : mPathArray) {
                Vertex start = p.firstVertex;
                Vertex topVertex = p.firstVertex;
                if (topVertex != null) {
                    polygon.startPath(topVertex.getLocation());
                    while ((topVertex = topVertex.getNextVertex()) != null && !topVertex.equals(start)) {
                        polygon.lineTo(topVertex.getLocation());
                    }
                }
            }
            if (mAreaGraphic == -1) {
                mAreaGraphic = addGraphic(new Graphic(polygon, mSimpleFillSymbol));
            } else {
                // The existing fill graphic is reused by swapping its geometry, and shown again if
                // an earlier call hid it.
                updateGraphic(mAreaGraphic, polygon);
                if (mAreaGraphicHidden) {
                    setGraphicVisible(mAreaGraphic, true);
                    mAreaGraphicHidden = false;
                }
            }
        }
    }

    /**
     * Adds a vertex at the given point. In POINT mode an already selected
     * point is moved there instead. Otherwise the vertex is inserted after the
     * selected point, or appended to the selected path, which is created if
     * there is none.
     *
     * @param p
     */
    public void add(Point p) {
        addInternal(p);
    }

    /**
     * Chooses the two neighbours for a new vertex and hands them to insertVertexBetween, returning
     * the vertex that was added or moved. Example, polyline A-B-C with nothing selected: the new
     * vertex goes after C with no next neighbour. Polygon ring A-B-C with nothing selected: it
     * goes between C and A and takes over the closing segment.
     */
    private Vertex addInternal(Point p) {
        Vertex addedVertex;
        // POINT mode keeps one point: once it is selected, a new location moves it and records a
        // MOVE entry holding its location from before the move.
        if (Geometry.Type.POINT.equals(mType) && mSelectedPoint != null) {
            if (!mSketchingHistorySuspended) {
                mSketchingHistory.add(new SketchingHistory(this, VERTEX_ACTION.MOVE, (Vertex) mSelectedPoint));
            }
            moveSelectedPoint(p);
            addedVertex = (Vertex) mSelectedPoint;
        } else {
            // new line or polygon: a path must be defined to operate with
            // vertexes.
            if (!Geometry.Type.POINT.equals(mType)) {
                if (mSelectedPath == null) {
                    // The new path starts empty; insertVertexBetween fills its firstVertex and
                    // lastVertex.
                    mSelectedPath = new Path(this);
                    mPathArray.add(mSelectedPath);
                }
            }
            Vertex curirentLocation = null;
            Vertex nextVertex = null;
            if (!Geometry.Type.POINT.equals(mType)) {
                Vertex startVertex = mSelectedPath.firstVertex;
                Vertex endVertex = mSelectedPath.lastVertex;
                // when the first vertex of a polyline is selected, the new
                // vertex is put in front of it
                boolean linkToFirstPointParam = Geometry.Type.POLYLINE.equals(mType)
                    && mSelectedPoint != null && mSelectedPoint.equals(startVertex) && !startVertex.equals(endVertex);
                // nextVertex starts as the first vertex and stays so when prepending to a polyline
                // and when appending to a polygon with nothing selected, so the new vertex closes
                // the ring.
                nextVertex = startVertex;
                if (!linkToFirstPointParam) {
                    // add after the selected point, or after the last vertex
                    // when nothing is selected
                    if (endVertex != null) {
                        if (mSelectedPoint == null) {
                            curirentLocation = endVertex;
                        } else {
                            // A selected midpoint inserts after the vertex that starts its
                            // segment.
                            if (mSelectedPoint instanceof MidPoint)
                                curirentLocation = mSelectedPoint.getPreviousVertex();
                            else
                                curirentLocation = (Vertex) mSelectedPoint;
                        }

                        // With a single vertex, first equals last and there is nothing to link
                        // forward to.
                        if (!endVertex.equals(startVertex)) {
                            if (mSelectedPoint != null) {
                                Vertex selectedNextVertex = mSelectedPoint.getNextVertex();
                                // an open polygon path keeps linking back to its first vertex
                                if (Geometry.Type.POLYGON != mType || selectedNextVertex != null) {
                                    // Example: polyline A-B-C with B selected gives B and C as
                                    // neighbours, so the vertex lands between them; a polygon
                                    // vertex with no successor keeps the first vertex as its
                                    // neighbour.
                                    nextVertex = selectedNextVertex;
                                }
                            } else if (Geometry.Type.POLYGON != mType) {
                                // we're adding to end of polyline, not inbetween
                                nextVertex = null;
                            }
                        } else {
                            nextVertex = null;
                        }
                    } else {
                        // Empty path: both neighbours are null, so the vertex becomes the path's
                        // only vertex.
                        nextVertex = null;
                    }
                }
            }
            // insert in between two vertexes linking the new vertex
            // to two neighbours
            addedVertex = insertVertexBetween(curirentLocation, nextVertex, p);
        }
        return addedVertex;
    }

    /**
     * Loads a whole geometry without history: a point goes through add with history suspended,
     * while a polyline or polygon is built straight into vertices and segments and its graphics
     * are added in three batches. That multipath branch makes the first loaded path the selected
     * one and selects no point.
     */
    public void addGeometry(Geometry geometry) {
        if (geometry instanceof Point) {
            mSketchingHistorySuspended = true;
            add((Point) geometry);
            mSketchingHistorySuspended = false;
        } else {
            // Any geometry other than a Point is cast to MultiPath, so other kinds throw a
            // ClassCastException here.
            MultiPath mp = (MultiPath) geometry;
            int nbPoints = mp.getPointCount();

            // The three arrays and lVertices are indexed by point position across all paths, so
            // the ids each batch returns line up with those positions.
            Graphic vertexGraphics2[] = new Graphic[nbPoints];
            Graphic midPointGraphics2[] = new Graphic[nbPoints];
            Graphic lineGraphics2[] = new Graphic[nbPoints];
            ArrayList<Vertex> lVertices = new ArrayList<Vertex>(nbPoints);
            ArrayList<Segment> lSegments = new ArrayList<Segment>(nbPoints);

            //looking for all paths
            for (int i = 0; i < mp.getPathCount(); i++) {
                //looking for each point
                int start = mp.getPathStart(i);
                // end is the index of the path's last point, one below getPathEnd, and the loop
                // runs up to and including it.
                int end = mp.getPathEnd(i) - 1;
                for (int ptIndex = start; ptIndex <= end; ptIndex++) {
                    // The identifier comes from mLastUid; the uid is replaced by the graphic id
                    // once the batch has been added.
                    Vertex vertex = new Vertex(this, mLastUid.getAndIncrement(), mp.getPoint(ptIndex));
                    vertexGraphics2[ptIndex] = vertex.makeGraphic();
                    lVertices.add(vertex);
                    if (ptIndex > start) { //if there is a segment created...
                        // Each point after the first of its path links to the previous one; the
                        // Segment constructor sets both vertices' neighbour and segment
                        // references.
                        Segment newSegment = new Segment(this, lVertices.get(ptIndex - 1), vertex);
                        lSegments.add(newSegment);
                        midPointGraphics2[ptIndex - 1] = newSegment.getMidPoint().makeGraphic();
                        lineGraphics2[ptIndex - 1] = newSegment.getLine().makeGraphic();
                    }
                }
                // Polygon paths of three or more points get a closing segment from last to first,
                // stored at the last point's index, a slot a polyline path leaves empty.
                if (Geometry.Type.POLYGON.equals(geometry.getType()) && mp.getPathSize(i) > 2) {
                    //add a last segment to link first and last point
                    Segment newSegment = new Segment(this, lVertices.get(end), lVertices.get(start));
                    lSegments.add(newSegment);
                    midPointGraphics2[end] = newSegment.getMidPoint().makeGraphic();
                    lineGraphics2[end] = newSegment.getLine().makeGraphic();
                }

                // new path
                Path newPath = new Path(this, lVertices.get(start), lVertices.get(end));
                if (i == 0) //default selected path is the first one
                    mSelectedPath = newPath;
                mPathArray.add(newPath);
            }
            //store graphics
            int vertexGraphicsIds[] = addGraphics(vertexGraphics2);
            int midPointGraphicsIds[] = addGraphics(midPointGraphics2);
            int lineGraphicsIds[] = addGraphics(lineGraphics2);

            //set uids
            for (int i = 0; i < vertexGraphicsIds.length; i++) {
                Vertex v = lVertices.get(i);
                v.setUid(vertexGraphicsIds[i]);
                referenceVertex(v);
            }
            // Segments take ids by their position in lSegments; midpoints join mSketchPoints so
            // they can be selected, while lines stay out of it.
            for (int i = 0; i < lSegments.size(); i++) {
                Segment segment = lSegments.get(i);
                MidPoint midPoint = segment.getMidPoint();
                midPoint.setUid(midPointGraphicsIds[i]);
                mSketchPoints.put(midPoint.getUid(), midPoint);
                Line li = segment.getLine();
                li.setUid(lineGraphicsIds[i]);
            }

            if (Geometry.Type.POLYGON.equals(geometry.getType()) && lVertices.size() > 2) {
                //last segment
                Segment newSegment = lSegments.get(nbPoints - 1);
                MidPoint mp2 = newSegment.getMidPoint();
                // The closing segment's midpoint and line take the ids in the last slot, nbPoints
                // - 1.
                mp2.setUid(midPointGraphicsIds[nbPoints - 1]);
                mSketchPoints.put(mp2.getUid(), mp2);
                Line linefinal = newSegment.getLine();
                linefinal.setUid(lineGraphicsIds[nbPoints - 1]);
            }

            if (mSketchListener != null) {
                mSketchListener.onGeometryChanged();
            }

            // update the area
            updateArea();
        }
    }

    /**
     * Selects the sketch point whose graphic has the given id, if it exists.
     *
     * @param id graphic id of the point
     * @return <code>true</code> if point was found, <code>false</code> otherwise
     */
    public boolean selectPoint(int id) {
        // Selecting the point that is already selected changes nothing and counts as found.
        if (mSelectedPoint != null && mSelectedPoint.getUid() == id) //don't reselect already selected point
            return true;
        // POINT mode marks the graphic through the layer's own selection state instead of swapping
        // symbols.
        if (Geometry.Type.POINT.equals(mType)) {
            if (mSketchPoints.indexOfKey(id) >= 0) {
                setSelectedGraphics(new int[]{ id }, true);
                mSelectedPoint = (SketchPoint) mSketchPoints.get(id);
                return true;
            }
        } else {
            SketchPoint newSelectedPoint = (SketchPoint) mSketchPoints.get(id);
            if (newSelectedPoint != null) {
                if (mSelectedPoint != null) {
                    // The old selection goes back to its idle symbol, vertex or midpoint.
                    updateGraphic(mSelectedPoint.getUid(), mSelectedPoint instanceof MidPoint ? mSymbolMidpoint : mSymbolVertex);
                }
                updateGraphic(id, newSelectedPoint instanceof MidPoint ? mSymbolMidpointActive : mSymbolVertexActive);
                mSelectedPoint = newSelectedPoint;
                //figure out selected path
                chooseSelectedPath(mSelectedPoint);
                return true;
            }
        }
        // Ids of lines, the fill or unknown graphics are not in mSketchPoints, so they cannot be
        // selected.
        return false;
    }

    /**
     * Makes the path holding the point the selected one, so later adds and deletes work on it. A
     * midpoint is located through the vertex that starts its segment. Walks compare by reference
     * and stop at null or back at the first vertex; when no path holds the point, mSelectedPath
     * keeps its value.
     */
    private void chooseSelectedPath(SketchPoint point) {
        // With a single path no walk is needed.
        if (mPathArray.size() == 1) {
            mSelectedPath = mPathArray.get(0);
        } else {
            final Vertex pointVertex = point instanceof MidPoint ? point.getPreviousVertex() : (Vertex) point;
            for (Path p : mPathArray) {
                Vertex firstVertex = p.firstVertex;
                if (firstVertex == pointVertex) {
                    mSelectedPath = p;
                    break;
                } else {
                    Vertex current = firstVertex.getNextVertex();
                    while (current != null && current != p.firstVertex) {
                        if (current == pointVertex) {
                            mSelectedPath = p;
                            return;
                        } else
                            current = current.getNextVertex();
                    }
                }
            }
        }
    }

    /**
     * Registers a vertex in both indexes; its uid must already be its graphic id.
     */
    private void referenceVertex(Vertex v) {
        mSketchPoints.put(v.getUid(), v);
        mVertices.put(v.getVertexIdentifier(), v);
    }

    /**
     * Removes a vertex from both indexes; its links to neighbours and segments stay as they were.
     */
    private void dereferenceVertex(Vertex v) {
        mSketchPoints.delete(v.getUid());
        mVertices.delete(v.getVertexIdentifier());
    }

    /**
     * Switches the selected point's graphic between the active and the translucent active vertex
     * symbol; nothing changes when no point is selected or when the vertex symbol is a picture
     * marker.
     */
    public void setSelectedVertexTransparent(boolean transparent) {
        if (mSelectedPoint != null && !(mSymbolVertex instanceof PictureMarkerSymbol))
            updateGraphic(mSelectedPoint.getUid(), transparent ? mSymbolVertexActiveTransparent : mSymbolVertexActive);
    }

    /**
     * Returns last point added or selected
     *
     * @return last point that was selected, or null if nothing selected
     */
    public Point getSelectedPoint() {
        return mSelectedPoint == null ? null : mSelectedPoint.getLocation();
    }

    /**
     * Inserts new vertex between p1 and p2
     *
     * @param p1
     * @param p2
     * @param vertexLocation
     */
    public Vertex insertVertexBetween(Vertex p1, Vertex p2, Point vertexLocation) {
        // Takes the next vertex identifier; the graphic id comes later from addGraphics.
        Vertex vertex = new Vertex(this, mLastUid.getAndIncrement(), vertexLocation);
        return insertVertexBetween(vertex, p1, p2);
    }

    /**
     * Inserts new vertex between p1 and p2
     *
     * @param vertex
     * @param p1
     * @param p2
     */
    public Vertex insertVertexBetween(Vertex vertex, Vertex p1, Vertex p2) {

        // Links vertex in after p1 and before p2 in mSelectedPath, adds its graphics, selects it,
        // records an ADD entry unless history is suspended and notifies the listener. Graphics go
        // in one batch in this order: vertex, primary line, primary midpoint, secondary line,
        // secondary midpoint, so ids 0 to 4 map back by position. A null p1 makes the vertex the
        // path's new first vertex.
        Segment primarySegment = null;
        Segment secondarySegment = null;
        // collect all of the graphics that need to be added in a single array
        // so they are added in one call and in a known order
        ArrayList<Graphic> graphicArray = new ArrayList<Graphic>(5);
        graphicArray.add(vertex.makeGraphic());
        if (!Geometry.Type.POINT.equals(mType)) {
            // Read before any links change, so insertion in front of the first vertex can be
            // detected.
            Vertex startPointVertex = mSelectedPath.firstVertex;

            // if have p1 or p2 then we have some links to add
            if (p1 != null) {
                // p1-vertex segment
                primarySegment = new Segment(this, p1, vertex);
                graphicArray.add(primarySegment.getLine().makeGraphic());
                graphicArray.add(primarySegment.getMidPoint().makeGraphic());

                // adding somewhere in between
                if (p2 != null && !p2.equals(p1)) {
                    // vertex-p2 segment, reusing the segment in front of p2 if there is one
                    secondarySegment = p2.getPreviousSegment();
                    // mVertices does not yet include the new vertex, so a count of two means a
                    // polygon about to get its third vertex, where the two existing vertices may
                    // share one segment as both edge and closing link.
                    boolean polygonHasTwoPoints = Geometry.Type.POLYGON.equals(mType) && mVertices.size() == 2;
                    // a polygon with two points keeps its existing edge,
                    // a new segment links the vertex to p2
                    if (secondarySegment == null || polygonHasTwoPoints) {
                        if (secondarySegment != null && polygonHasTwoPoints) // adding third point to the solid edge
                            secondarySegment.move(p2, p1); // keep the existing edge between p2 and p1
                        // Example with vertices P1 and P2 sharing one segment: that segment
                        // becomes P2 to P1, the primary segment runs P1 to vertex and this one
                        // vertex to P2, closing the triangle P1, vertex, P2.
                        secondarySegment = new Segment(this, vertex, p2);
                        graphicArray.add(secondarySegment.getLine().makeGraphic());
                        graphicArray.add(secondarySegment.getMidPoint().makeGraphic());
                    } else {
                        // Example: in ring A-B-C with A selected, the segment entering B is moved
                        // to start at the new vertex, keeping its graphics, while the primary
                        // segment links A to the vertex.
                        secondarySegment.move(vertex, p2);
                    }

                    // need to update first/last vertex
                    if (p2.equals(startPointVertex)) {
                        // Inserting just before the first vertex of a polygon ring means the
                        // vertex now ends the ring.
                        mSelectedPath.lastVertex = vertex;
                    }
                } else {
                    // we are adding to the very end, so need to update last vertex as well
                    mSelectedPath.lastVertex = vertex;
                }
            } else {
                // no previous vertex: vertex becomes the first vertex of the path

                // for polylines the vertex is linked to the previous first point
                // if there was one, otherwise it is also the last vertex
                if (Geometry.Type.POLYLINE.equals(mType) && startPointVertex != null) {
                    // The segment links the vertex forward to the old first vertex, prepending it
                    // to the polyline.
                    primarySegment = new Segment(this, vertex, startPointVertex);
                    graphicArray.add(primarySegment.getLine().makeGraphic());
                    graphicArray.add(primarySegment.getMidPoint().makeGraphic());
                } else {
                    // Otherwise the vertex also becomes the last vertex, which for an empty path
                    // makes it the only one.
                    mSelectedPath.lastVertex = vertex;
                }
                mSelectedPath.firstVertex = vertex;
            }
        }

        // processing graphic array
        int[] vertexGraphicsIds = addGraphics(graphicArray.toArray(new Graphic[graphicArray.size()]));
        int id = vertexGraphicsIds[0];
        vertex.setUid(id);
        referenceVertex(vertex);
        // Each insert selects the new vertex, which also refreshes mSelectedPath.
        selectPoint(vertex.getUid());

        if (!Geometry.Type.POINT.equals(mType)) {
            // update graphic uids for segments
            if (primarySegment != null && vertexGraphicsIds.length > 2) {
                primarySegment.getLine().setUid(vertexGraphicsIds[1]);
                primarySegment.getMidPoint().setUid(vertexGraphicsIds[2]);
                mSketchPoints.put(primarySegment.getMidPoint().getUid(), primarySegment.getMidPoint());
            }
            if (secondarySegment != null && vertexGraphicsIds.length > 4) {
                secondarySegment.getLine().setUid(vertexGraphicsIds[3]);
                secondarySegment.getMidPoint().setUid(vertexGraphicsIds[4]);
                mSketchPoints.put(secondarySegment.getMidPoint().getUid(), secondarySegment.getMidPoint());
            }
            updateArea();
        }

        if (!mSketchingHistorySuspended) {
            SketchingHistory history = new SketchingHistory(this, VERTEX_ACTION.ADD, vertex);
            if (mType != Geometry.Type.POINT) {
                // The path index lets undo select the right path before it removes the vertex
                // again.
                history.setPathIndex(mPathArray.indexOf(mSelectedPath));
            }
            mSketchingHistory.add(history);
        }

        if (mSketchListener != null)
            mSketchListener.onGeometryChanged();

        return vertex;
    }

    /**
     * Rebuilds the graphics of the paths that clear removed. vertexCopies holds each path's first
     * and last vertex at clear time; they are the live objects whose links clear left intact, so
     * each chain is walked to re-create graphics and take new ids. The first rebuilt path becomes
     * the selected path and its last vertex the selected point.
     */
    private void undoClear(Vertex[] vertexCopies) {
        if (vertexCopies != null) {
            //for each copy of paths
            for (int i = 0; i < vertexCopies.length / 2; i++) {
                Vertex startVertex = vertexCopies[2 * i];
                Vertex endVertex = vertexCopies[2 * i + 1];
                //build graphic list
                ArrayList<Graphic> graphics = constructGraphicList(startVertex, startVertex, null);
                //add new graphics
                int[] vertexGraphicsIds = addGraphics(graphics.toArray(new Graphic[graphics.size()]));
                //process newly assigned uids with vertex/segment mapping
                Vertex currentVertex = startVertex;
                // Ids arrive per vertex as vertex, then line and midpoint of its outgoing segment,
                // so i1 skips ahead by two for each segment. Example: ring A-B-C gives nine ids, A
                // at 0, line and midpoint A-B at 1 and 2, B at 3, and so on up to C-A at 7 and 8.
                for (int i1 = 0; i1 < vertexGraphicsIds.length; i1++) {
                    currentVertex.setUid(vertexGraphicsIds[i1]);
                    referenceVertex(currentVertex);
                    Segment segment = currentVertex.getNextSegment();
                    // update graphic uids for segments
                    if (segment != null && vertexGraphicsIds.length > i1 + 1) {
                        segment.getLine().setUid(vertexGraphicsIds[++i1]);
                        segment.getMidPoint().setUid(vertexGraphicsIds[++i1]);
                        mSketchPoints.put(segment.getMidPoint().getUid(), segment.getMidPoint());
                    }
                    currentVertex = currentVertex.getNextVertex();
                }
                Path newPath = new Path(this, startVertex, endVertex);
                if (i == 0) {
                    //default selected path is the first one
                    mSelectedPath = newPath;
                    // selectPoint runs before newPath is in mPathArray, so chooseSelectedPath
                    // finds no path to switch to and mSelectedPath stays newPath.
                    selectPoint(newPath.lastVertex.getUid());
                }
                mPathArray.add(newPath);
            }

            if (mSketchListener != null) {
                mSketchListener.onGeometryChanged();
            }

            updateArea();
        }
    }

    /**
     * Walks forward from startVertex, appending each vertex graphic followed by its outgoing
     * segment's line and midpoint, and recursing one level per vertex until endVertex comes next
     * or the chain ends. When the next vertex is already registered in mVertices, its segment is
     * skipped and the walk stops.
     */
    private ArrayList<Graphic> constructGraphicList(final Vertex startVertex, final Vertex endVertex, ArrayList<Graphic> result) {
        // A null result starts a new list; recursive calls pass the same list along.
        if (result == null) {
            result = new ArrayList<Graphic>();
        }
        if (startVertex != null) {
            Vertex vertex = startVertex;
            result.add(vertex.makeGraphic());
            if (vertex.getNextVertex() != null && mVertices.get(vertex.getNextVertex().getVertexIdentifier()) == null) {
                result.add(vertex.getNextSegment().getLine().makeGraphic());
                result.add(vertex.getNextSegment().getMidPoint().makeGraphic());
                if (!vertex.getNextVertex().equals(endVertex))
                    constructGraphicList(vertex.getNextVertex(), endVertex, result);
            }
        }
        return result;
    }

    /**
     * Creates a segment from p1 to p2, adds its midpoint and line graphics one at a time and
     * registers the midpoint; returns null and adds nothing when either vertex is null.
     * moveSelectedPoint uses it to close a polygon ring.
     */
    private Segment linkVertices(Vertex p1, Vertex p2) {
        // create a segment between p1 and p2 updating midpoint and line graphics
        Segment segment = null;
        if (p1 != null && p2 != null) {
            segment = new Segment(this, p1, p2);
            MidPoint midPoint = segment.getMidPoint();
            midPoint.setUid(addGraphic(midPoint.makeGraphic()));
            mSketchPoints.put(midPoint.getUid(), midPoint);
            Line line = segment.getLine();
            line.setUid(addGraphic(line.makeGraphic()));
        }
        return segment;
    }

    /**
     * Moves a vertex graphic and, outside POINT mode, re-points both neighbouring segments so
     * their lines and midpoints follow, then refreshes the fill and notifies the listener. A null
     * vertex or location is ignored, and in POINT mode the listener is not called here.
     */
    private void moveVertex(Vertex vertex, Point vertexLocation) {
        if (vertex != null && vertexLocation != null) {
            // move this vertex around, update neighbour segments
            vertex.move(vertexLocation);
            if (!Geometry.Type.POINT.equals(mType)) {
                Segment prevSegment = vertex.getPreviousSegment();
                if (prevSegment != null) {
                    // In a polygon ring the first vertex's previous segment is the closing one, so
                    // it follows the move too.
                    prevSegment.move(vertex.getPreviousVertex(), vertex);
                }
                Segment nextSegment = vertex.getNextSegment();
                if (nextSegment != null) {
                    nextSegment.move(vertex, vertex.getNextVertex());
                }

                updateArea();

                if (mSketchListener != null)
                    mSketchListener.onGeometryChanged();
            }
        }
    }

    /**
     * Removes a vertex from mSelectedPath, relinking or dropping segments, records a DELETE entry
     * unless history is suspended, moves the selection, deletes the graphic and updates fill and
     * listener. mSelectedPath must already be the vertex's path; undo sets it by path index. The
     * removed vertex keeps its own neighbour links, which the DELETE snapshot copies so undo knows
     * where to put it back.
     */
    private void removeVertex(Vertex vertex) {
        int pathIndex = -1;
        if (!Geometry.Type.POINT.equals(mType)) {
            // The incoming segment's graphics go in every case; for an inner vertex the outgoing
            // segment survives by being stretched over the gap.
            removeSegment(vertex.getPreviousSegment());

            // The index is taken before the path might be dropped, so undo can put the path back
            // in place.
            pathIndex = mPathArray.indexOf(mSelectedPath);
            Vertex startVertex = mSelectedPath.firstVertex;
            // Path ends from before the removal, compared later to move the bounds.
            Vertex endVertex = mSelectedPath.lastVertex;
            // inner vertex: the next segment is moved to join both neighbours
            if (vertex.getPreviousVertex() != null && vertex.getNextVertex() != null &&
                ((vertex.getPreviousVertex().getPreviousSegment() != vertex.getNextVertex().getNextSegment() ||
                    vertex.getPreviousVertex().getPreviousSegment() == null))) {
                // Example for the condition above: polyline A-B-C, removing B, A has no incoming
                // segment, so B-C is moved to join A and C. Ring A-B-C-D, removing B, A's incoming
                // D-A differs from C's outgoing C-D, so the same happens. In ring A-B-C both are
                // C-A and the else branch runs.
                if (vertex.getNextSegment() != null) {
                    vertex.getNextSegment().move(vertex.getPreviousVertex(), vertex.getNextVertex());
                }
            } else { // end vertex, or a polygon that is left with two vertexes
                // An end vertex loses its outgoing segment as well, and its neighbours are cut
                // loose on that side.
                removeSegment(vertex.getNextSegment());
                Vertex prevVertex = vertex.getPreviousVertex();
                Vertex nextVertex = vertex.getNextVertex();

                if (prevVertex != null) {
                    prevVertex.setNextVertex(null);
                    prevVertex.setNextSegment(null);
                }
                if (nextVertex != null) {
                    nextVertex.setPreviousVertex(null);
                    nextVertex.setPreviousSegment(null);
                }

                // Example: removing B from ring A-B-C with A first, A-B and B-C are gone and the
                // closing segment C-A is moved to run from A to C, leaving a two-vertex path whose
                // one segment is still recorded as A's previous and C's next segment, the state
                // insertVertexBetween checks for.
                if (prevVertex != null && nextVertex != null && prevVertex.getPreviousSegment() == nextVertex.getNextSegment() && prevVertex == startVertex) {
                    // the remaining polygon edge now runs from prevVertex to nextVertex
                    Segment previousSegment = prevVertex.getPreviousSegment();
                    nextVertex.setNextVertex(null);
                    prevVertex.setPreviousVertex(null);
                    previousSegment.move(prevVertex, nextVertex);

                }
            }
            // Removing a path end moves that end inward along the removed vertex's own links.
            if (startVertex != null && startVertex.equals(vertex)) {
                mSelectedPath.firstVertex = vertex.getNextVertex();
            }
            if (endVertex != null && endVertex.equals(vertex)) {
                mSelectedPath.lastVertex = vertex.getPreviousVertex();
            }
            // check if the last vertex was removed from the path
            if (mSelectedPath.firstVertex == null && mSelectedPath.lastVertex == null) {
                mPathArray.remove(mSelectedPath);
                if (!mSketchingHistorySuspended) { // keeping track of removed path for undo operation
                    if (mRemovedPathStack == null)
                        mRemovedPathStack = new ArrayDeque();
                    // Pushed only when history is on; removals during undo run suspended and push
                    // nothing.
                    mRemovedPathStack.push(pathIndex);
                }
            }
        }

        if (!mSketchingHistorySuspended) {
            SketchingHistory history = new SketchingHistory(this, VERTEX_ACTION.DELETE, vertex);
            if (mType != Geometry.Type.POINT) {
                history.setPathIndex(pathIndex);
            }
            mSketchingHistory.add(history);
        }

        // A removed selected vertex hands the selection to its previous vertex, or leaves nothing
        // selected at the start of a path.
        if (mSelectedPoint != null && mSelectedPoint.equals(vertex)) {
            // mark previous point as selected in case we are removing the
            // currently selected point
            if (vertex.getPreviousVertex() != null) {
                selectPoint(vertex.getPreviousVertex().getUid());
            } else {
                mSelectedPoint = null;
            }
        }
        if (mSelectedPath != null  && mSelectedPath.firstVertex == null && mSelectedPath.lastVertex == null) { // check if the last vertex was removed from the path
            // make mSelectedPath == null
            mSelectedPath = null;
        }

        // The graphic and the index entries go last, after the selection has moved off the vertex.
        removeGraphic(vertex.getUid());
        // removing vertex association
        dereferenceVertex(vertex);
        updateArea();
        if (mSketchListener != null) {
            mSketchListener.onGeometryChanged();
        }
    }

    /**
     * Deletes a segment's line and midpoint graphics; a null segment is ignored.
     */
    private void removeSegment(Segment segment) {
        if (segment != null) {
            removeGraphic(segment.getLine().getUid());
            removeGraphic(segment.getMidPoint().getUid());
        }
    }

    public int getVertexCount() {
        return mVertices == null ? 0 : mVertices.size();
    }

    public Geometry.Type getGeometryType() {
        return mType;
    }

    /**
     * Same as getCurrentGeometry, but null unless the sketch has enough vertices to form its
     * geometry type.
     */
    public Geometry getValidGeometry() {
        return getGeometry(true);
    }

    /**
     * Returns the geometry sketched so far: a polyline, a polygon or a single
     * point, depending on the sketching mode, or null if nothing is sketched.
     *
     * @return point, polyline or polygon
     */
    public Geometry getCurrentGeometry() {
        return getGeometry(false);
    }

    /**
     * Rebuilds the sketch as a geometry from the path chains. Returns null when nothing is
     * sketched; with validation on, also null for a polyline under two vertices or a polygon with
     * any path under three vertices. POINT mode, and any mode other than POLYLINE or POLYGON,
     * yields the first vertex's location.
     */
    public Geometry getGeometry(boolean geometryValidation) {

        MultiPath geometry = null;
        if (mSketchPoints.size() == 0) {
            return null;
        }
        if (mType == Geometry.Type.POINT && mSketchPoints.size() == 1) {
            return ((Vertex) mVertices.valueAt(0)).getLocation();
        }
        if (mType == Geometry.Type.POLYLINE) {
            geometry = new Polyline();
        } else if (mType == Geometry.Type.POLYGON) {
            geometry = new Polygon();
        } else {
            return ((Vertex) mVertices.valueAt(0)).getLocation();
        }
        if (geometryValidation) {
            if (mType == Geometry.Type.POLYLINE && mVertices.size() < 2) {
                return null;
            }
            if (mType == Geometry.Type.POLYGON) {

                // A single path under three vertices encloses no area.
                if (mPathArray.size() == 1 && mVertices.size() < 3) {
                    return null;
                }
                for (Path p : mPathArray) {

                    // single point rings are invalid
                    if (p.firstVertex == p.lastVertex) {
                        return null;
                    }

                    // compute the number of vertices in ring
                    int count = 0;
                    Vertex vertex = p.firstVertex;
                    // Counts steps from first to last; example: path A-B-C takes two steps, so
                    // count + 1 is 3 and the ring passes.
                    while (vertex != p.lastVertex) {
                        count++;
                        vertex = vertex.getNextVertex();
                    }

                    if (count + 1 < 3) {
                        return null;
                    }
                }
            }
        }

        // reconstruct geometry for all paths in the list
        for (Path path : mPathArray) {
            // Each path starts a new part; the walk stops at null or when a ring returns to its
            // first vertex, so a closing segment adds no duplicate point.
            Vertex vertex = path.firstVertex;
            geometry.startPath(vertex.getLocation());
            while ((vertex = vertex.getNextVertex()) != null && !vertex.equals(path.firstVertex)) {
                geometry.lineTo(vertex.getLocation());
            }
        }

        return geometry;
    }

    /**
     * Removes the selected vertex from the sketch layer; the previous vertex
     * in the path becomes selected.
     */
    public void deleteSelectedPoint() {
        // A selected midpoint is not a vertex and is left alone.
        if (mSelectedPoint instanceof Vertex) {
            removeVertex((Vertex) mSelectedPoint);
        }
    }

    /**
     * Moves the selected vertex to the mp param; a selected midpoint becomes
     * a new vertex at that location.
     *
     * @param mp
     */
    public void moveSelectedPoint(Point mp) {
        // A null location or no selection does nothing.
        if (mp != null && mSelectedPoint != null) {
            if (mSelectedPoint instanceof MidPoint) {
                // Dragging a midpoint turns it into a vertex: insertVertexBetween splits its
                // segment and selects the new vertex, so later moves in the same drag move that
                // vertex.
                insertVertexBetween(mSelectedPoint.getPreviousVertex(), mSelectedPoint.getNextVertex(), mp);
                // close up the polygon path if its last vertex is not linked yet
                if (Geometry.Type.POLYGON.equals(mType) && mSelectedPath.lastVertex.getNextSegment() == null) {
                    linkVertices(mSelectedPath.lastVertex, mSelectedPath.firstVertex);
                }
                updateArea();
            } else if (mSelectedPoint instanceof Vertex) {
                // Only the first move of a drag stores the origin; notifyMovementEnd uses it for
                // the undo entry.
                if (!mMovementInitiated) {
                    mMovementInitiated = true;
                    mPointOfOrigin = mSelectedPoint.getLocation();
                }
                moveVertex((Vertex) mSelectedPoint, mp);
            }
            if (mSketchListener != null) {
                mSketchListener.onGeometryChanged();
            }
        }
    }

    /**
     * Ends a vertex drag: records a MOVE entry whose copy holds the location from before the drag,
     * so undo moves the vertex back, and reports the move to analytics. The drag state is reset
     * even when nothing is recorded.
     */
    public void notifyMovementEnd() {
        if (!mSketchingHistorySuspended && mSelectedPoint instanceof Vertex && mPointOfOrigin != null) {
            // The copy keeps the vertex identifier, which undo uses to find the live vertex.
            Vertex aVertex = new Vertex(this, (Vertex) mSelectedPoint);
            aVertex.setLocation(mPointOfOrigin);
            mSketchingHistory.add(new SketchingHistory(this, VERTEX_ACTION.MOVE, aVertex));
            Analytics.getInstance().track(AnalyticsCategory.COLLECT, AnalyticsAction.MOVE_VERTEX);
        }
        mMovementInitiated = false;
        mPointOfOrigin = null;
    }

    /**
     * Reverts the newest history entry and returns whether there was one. Each entry's copy
     * carries a vertex identifier, and the live vertex is found through mVertices, since graphic
     * ids change when graphics are re-created.
     */
    public boolean undo() {
        boolean undoPerformed;
        if (mSketchingHistory.size() == 0) {
            undoPerformed = false;
        } else {
            // we call undo methods internally which will add sketching history items
            // we need to suspend it for the duration of the undo operation
            mSketchingHistorySuspended = true;
            SketchingHistory history = mSketchingHistory.remove(mSketchingHistory.size() - 1);
            int pathIndex = history.getPathIndex();
            Vertex[] vertexCopies = history.getVertex();
            Vertex vertexCopy = vertexCopies[0]; // works for everything but clear which handles separately
            switch (history.getAction()) {
                case ADD:
                    if (mType != Geometry.Type.POINT) {
                        // The ADD entry's path index selects the path the vertex went into before
                        // it is removed.
                        mSelectedPath = mPathArray.get(pathIndex);
                    }
                    removeVertex((Vertex) mVertices.get(vertexCopies[0].getVertexIdentifier()));
                    break;
                case DELETE:
                    // Neighbours of the deleted vertex are looked up by the identifiers its copy
                    // kept; a neighbour that is gone by now yields null.
                    Vertex p1 = vertexCopy.getPreviousVertex() == null ? null : (Vertex) mVertices.get(vertexCopy.getPreviousVertex().getVertexIdentifier());
                    Vertex p2 = vertexCopy.getNextVertex() == null ? null : (Vertex) mVertices.get(vertexCopy.getNextVertex().getVertexIdentifier());
                    if (mType != Geometry.Type.POINT) {
                        if (vertexCopy.getPreviousVertex() == null && vertexCopy.getNextVertex() == null) { // restoring the path that has been removed
                            // The index popped here matches the one pushed when removeVertex
                            // dropped the emptied path; an empty Path is put back there so
                            // pathIndex points to it.
                            Integer pathIndexInteger = (Integer) mRemovedPathStack.poll();
                            Path oldpath = new Path(this);
                            mPathArray.add(pathIndexInteger, oldpath);
                        }
                        mSelectedPath = mPathArray.get(pathIndex);
                    }

                    // The copy itself is reinserted, keeping the original identifier so older
                    // entries still find it.
                    insertVertexBetween(vertexCopy, p1, p2);
                    break;
                case MOVE:
                    // Moves the live vertex back to the location the copy stored.
                    moveVertex((Vertex) mVertices.get(vertexCopies[0].getVertexIdentifier()), vertexCopies[0].getLocation());
                    break;
                case CLEAR:
                    undoClear(vertexCopies);
                    break;
                default:
                    break;
            }
            // History is turned back on only after the step has completed.
            mSketchingHistorySuspended = false;
            undoPerformed = true;
        }
        return undoPerformed;
    }

    /**
     * Removes every graphic and empties all state, returning false when there are no vertices.
     * Unless history is suspended, the first and last vertex of each path go into a CLEAR entry as
     * live objects; their links are left intact for undoClear to walk. In POINT mode the single
     * vertex fills both slots.
     */
    public boolean clear() {
        boolean clearPerformed;
        if (mVertices.size() == 0) {
            clearPerformed = false;
        } else {
            if (!mSketchingHistorySuspended) {
                Vertex[] vertexes;
                if (mType != Geometry.Type.POINT) {
                    vertexes = new Vertex[mPathArray.size() * 2];
                    int index = 0;
                    for (Path path : mPathArray) {
                        vertexes[2 * index] = path.firstVertex;
                        vertexes[2 * index + 1] = path.lastVertex;
                        index++;
                    }
                } else {
                    Vertex pointVertex = (Vertex) mVertices.valueAt(0);
                    vertexes = new Vertex[]{ pointVertex, pointVertex };
                }
                mSketchingHistory.add(new SketchingHistory(this, VERTEX_ACTION.CLEAR, vertexes));
            }
            // removeAll takes the fill graphic too, so its id is reset below.
            removeAll();
            mSketchPoints.clear();
            mVertices.clear();
            mSketchPoints.clear();
            mPathArray.clear();
            mSelectedPath = null;
            mSelectedPoint = null;
            mAreaGraphic = -1;
            mAreaGraphicHidden = false;
            clearPerformed = true;
        }
        return clearPerformed;
    }

    public Symbol getSymbolVertex() {
        return mSymbolVertex;
    }

    /**
     * Redraws every vertex, the selected one included, with the new symbol; vertices added later
     * get it through makeGraphic.
     */
    public void setSymbolVertex(Symbol symbolVertex) {
        mSymbolVertex = symbolVertex;
        for (int i = 0; i < mVertices.size(); i++) {
            updateGraphic(((Vertex) mVertices.valueAt(i)).getUid(), symbolVertex);
        }
    }

    public Symbol getSymbolVertexActive() {
        return mSymbolVertexActive;
    }

    /**
     * Takes effect from the next selection on; the currently selected graphic keeps its symbol.
     */
    public void setSymbolVertexActive(Symbol symbolVertexActive) {
        mSymbolVertexActive = symbolVertexActive;
    }

    /**
     * NONE, or any value not listed, leaves the current mode unchanged.
     */
    public void setSketchMode(SketchingMode mode) {
        if (mode == SketchingMode.POLYGON) {
            mType = Geometry.Type.POLYGON;
        } else if (mode == SketchingMode.POLYLINE) {
            mType = Geometry.Type.POLYLINE;
        } else if (mode == SketchingMode.POINT) {
            mType = Geometry.Type.POINT;
        }
    }

    /**
     * UNKNOWN, the state before any mode is set, maps to NONE.
     */
    public SketchingMode getSketchingMode() {
        SketchingMode sketchingMode;
        switch (mType) {
            case POINT:
                sketchingMode = SketchingMode.POINT;
                break;
            case POLYGON:
                sketchingMode = SketchingMode.POLYGON;
                break;
            case POLYLINE:
                sketchingMode = SketchingMode.POLYLINE;
                break;
            default:
                sketchingMode = SketchingMode.NONE;
                break;
        }
        return sketchingMode;
    }

    /**
     * True while any entry can be undone; undoing all of them, or reset, makes it false.
     */
    public boolean isModified() {
        return !mSketchingHistory.isEmpty();
    }

    public void setSketchListener(SketchListener listener) {
        mSketchListener = listener;
    }

    /**
     * Line graphic of a segment between two points, drawn below midpoints and vertices; its uid is
     * the graphic id the layer assigned.
     */
    static class Line {
    	private Point mStartPoint;
        private Point mEndPoint;
        private int mUid;
    	final SketchLayer sketchLayer;
    
        public Line(SketchLayer sketchLayer, Point mStartPoint, Point mEndPoint) {
    		this.sketchLayer = sketchLayer;
    		this.mStartPoint = mStartPoint;
            this.mEndPoint = mEndPoint;
        }
	
    	public int getUid() {
    		return mUid;
    	}

    	public void setUid(int uid) {
    		mUid = uid;
    	}

    	private Polyline makeLine() {
    		Polyline line = new Polyline();
    		line.startPath(mStartPoint);
    		line.lineTo(mEndPoint);
    		return line;
    	}
    
        public Graphic makeGraphic() {
    		// lines are drawn below midpoints and vertexes
    		return new Graphic(makeLine(), sketchLayer.mSimpleLineSymbol, 1);
    	}
	
    	/**
    	 * A null end keeps its old point; the graphic gets a freshly built polyline each time.
    	 */
    	public void move(Point startPoint, Point endPoint) {
    		if (startPoint != null)
    			mStartPoint = startPoint;
    		if (endPoint != null)
    			mEndPoint = endPoint;
    		sketchLayer.updateGraphic(mUid, makeLine());
    	}
    
    }

    /**
     * Selectable point halfway along a segment; moving it while selected inserts a vertex there.
     */
    static class MidPoint extends SketchPoint {
    	final SketchLayer sketchLayer;
	
    	public MidPoint(SketchLayer sketchLayer, Point p) {
    		super(sketchLayer, p);
    		this.sketchLayer = sketchLayer;
    	}

    	@Override
    	public Graphic makeGraphic() {
    		// midpoints are drawn between lines and vertexes
    		return new Graphic(getLocation(), sketchLayer.mSymbolMidpoint, 2);
    	}
	
    }

    /**
     * Segments split the polygon into paths, which can be traversed using the
     * starting vertex.
     */
    final static class Path {
	
    	/**
    	 * Only the first and last vertex are stored and the vertices between are reached through
    	 * the chain; in a closed polygon ring the last vertex links on to the first.
    	 */
    	final SketchLayer sketchLayer;
	
        public Vertex firstVertex;
    
        public Vertex lastVertex;

        public Path(SketchLayer sketchLayer) {
    		this.sketchLayer = sketchLayer;
    	}
    
        public Path(SketchLayer sketchLayer, Vertex first, Vertex last) {
        	this.sketchLayer = sketchLayer;
            firstVertex = first;
            lastVertex = last;
        }
    }

    /**
     * Joins two vertices with a Line and a MidPoint and sets the links between them: start's next
     * vertex and segment, end's previous vertex and segment, and the midpoint's two neighbours.
     */
    static class Segment {
    	final SketchLayer sketchLayer;
	
    	private Line mLine;
    	private MidPoint mMidPoint;
	
    	public Segment(SketchLayer sketchLayer, Vertex start, Vertex end) {
    		this.sketchLayer = sketchLayer;
    		Point ps = start.getLocation();
            Point pe = end.getLocation();
            mLine = new Line(sketchLayer, ps, pe);
            mMidPoint = new MidPoint(sketchLayer, makeMidPoint(ps, pe));
            updateReferences(start, end);
        }
	
    	public Line getLine() {
    		return mLine;
    	}
	
    	public MidPoint getMidPoint() {
    		return mMidPoint;
    	}
	
    	/**
    	 * Re-points the segment to new ends, moving line and midpoint graphics and rewriting the
    	 * links; links from the old ends to this segment are left as they were.
    	 */
    	public void move(Vertex start, Vertex end) {
    		Point ps = start.getLocation();
            Point pe = end.getLocation();
            mLine.move(ps, pe);
            mMidPoint.move(makeMidPoint(ps, pe));
            updateReferences(start, end);
    	}
	
    	/**
    	 * Plain average of the coordinates; example: (0,0) and (4,2) give (2,1).
    	 */
    	private Point makeMidPoint(Point ps, Point pe) {
    		double x = (ps.getX() + pe.getX()) / 2;
    		double y = (ps.getY() + pe.getY()) / 2;
    		return new Point(x, y);
    	}
	
    	private void updateReferences(Vertex startVertex, Vertex endVertex) {
    		mMidPoint.setPreviousVertex(startVertex);
            mMidPoint.setNextVertex(endVertex);
            startVertex.setNextSegment(this);
            startVertex.setNextVertex(endVertex);
            endVertex.setPreviousSegment(this);
            endVertex.setPreviousVertex(startVertex);
        }
	
    }

    /**
     * Base for each sketch element that has a graphic; mUid is that graphic's id, set after the
     * layer adds it.
     */
    abstract static class SketchGraphic {
    	private int mUid;
    	final SketchLayer sketchLayer;
	
    	public SketchGraphic(SketchLayer sketchLayer) {
    		this.sketchLayer = sketchLayer;
    	}
	
    	public int getUid() {
    		return mUid;
    	}

    	public void setUid(int uid) {
    		mUid = uid;
    	}
	
    	public abstract Graphic makeGraphic();

    }

    /**
     * Notifies about sketch events on the layer.
     *
     */
    public interface SketchListener {

    	/**
    	 * Indicates that the geometry has been modified.
    	 */
    	void onGeometryChanged();
    }

    /**
     * Point-shaped sketch element with links to the vertices before and after it; for a midpoint
     * these are its segment's ends.
     */
    abstract static class SketchPoint extends SketchGraphic {
    	private Point mLocation;
    	private Vertex mPreviousVertex;
    	private Vertex mNextVertex;
    	final SketchLayer sketchLayer;
	
    	public SketchPoint(SketchLayer sketchLayer, Point mp) {
    		super(sketchLayer);
    		this.sketchLayer = sketchLayer;
    		this.mLocation = mp;
    	}

    	public Vertex getPreviousVertex() {
    		return mPreviousVertex;
    	}

    	public void setPreviousVertex(Vertex previous) {
    		this.mPreviousVertex = previous;
    	}

    	public Vertex getNextVertex() {
    		return mNextVertex;
    	}

    	public void setNextVertex(Vertex next) {
    		this.mNextVertex = next;
    	}
	
    	public Point getLocation() {
    		return mLocation;
    	}

    	public void setLocation(Point point) {
    		this.mLocation = point;
    	}
	
    	/**
    	 * Updates the stored location and the graphic's geometry; links and segments are not
    	 * touched, which moveVertex handles.
    	 */
    	public void move(Point point) {
    		setLocation(point);
    		sketchLayer.updateGraphic(getUid(), point);
    	}
    }

    /**
     * Undo item for a vertex add, move, delete or clear operation.
     *
     */
    static class SketchingHistory {
        /**
         * A CLEAR entry keeps the passed array of live path-end vertices; any other action keeps a
         * snapshot of the first vertex taken at construction, holding its identifier, uid,
         * location and neighbour references at that moment. mPathIndex stays 0 unless set.
         */
        private Vertex[] mVertexCopy;
        private VERTEX_ACTION mAction;
        private int mPathIndex;
    	final SketchLayer sketchLayer;

        public SketchingHistory(SketchLayer sketchLayer, VERTEX_ACTION action, Vertex... vertexes) {
            this.sketchLayer = sketchLayer;
    		mVertexCopy = VERTEX_ACTION.CLEAR.equals(action)? vertexes: new Vertex[]{new Vertex(sketchLayer, vertexes[0])};
            mAction = action;
        }

        public Vertex[] getVertex() {
            return mVertexCopy;
        }
    
        public void setPathIndex(int pathIndex) {
            mPathIndex = pathIndex;
        }
    
        public int getPathIndex() {
            return mPathIndex;
        }
    
        public VERTEX_ACTION getAction() {
            return mAction;
        }
    }

    /**
     * Drawing mode.
     */
    public enum SketchingMode {
    	/**
    	 * In POINT mode, only one point is allowed, no sketching of line/polygon
    	 */
    	POINT, POLYLINE, POLYGON, NONE
    }

    /**
     * History action kinds; undo reverts ADD by removing, DELETE by reinserting, MOVE by moving
     * back and CLEAR by rebuilding.
     */
    enum VERTEX_ACTION {
    	ADD, MOVE, DELETE, CLEAR
    }

    /**
     * Path vertex with links to its neighbouring segments and a vertex identifier that stays fixed
     * while its graphic id may change.
     */
    static class Vertex extends SketchPoint {
    	private Segment mPreviousSegment;
    	private Segment mNextSegment;
    	private int mVertexIdentifier;
    	final SketchLayer sketchLayer;

    	public Vertex(SketchLayer sketchLayer, int vertexIdentifier, Point p) {
    		super(sketchLayer, p);
    		this.sketchLayer = sketchLayer;
    		setVertexIdentifier(vertexIdentifier);
    	}

    	/**
    	 * Snapshot constructor: copies identifier, uid, location and the neighbour and segment
    	 * references, sharing those objects with the source.
    	 */
    	public Vertex(SketchLayer sketchLayer, Vertex vertex) {
    		super(sketchLayer, vertex.getLocation());
    		this.sketchLayer = sketchLayer;
    		mVertexIdentifier = vertex.getVertexIdentifier();
    		setUid(vertex.getUid());
    		mPreviousSegment = vertex.getPreviousSegment();
    		mNextSegment = vertex.getNextSegment();
    		setNextVertex(vertex.getNextVertex());
    		setPreviousVertex(vertex.getPreviousVertex());
    	}

    	public int getVertexIdentifier() {
    		return mVertexIdentifier;
    	}

    	public void setVertexIdentifier(int identifier) {
    		mVertexIdentifier = identifier;
    	}

    	public Segment getPreviousSegment() {
    		return mPreviousSegment;
    	}

    	public void setPreviousSegment(Segment previousSegment) {
    		mPreviousSegment = previousSegment;
    	}

    	public Segment getNextSegment() {
    		return mNextSegment;
    	}

    	public void setNextSegment(Segment nextSegment) {
    		mNextSegment = nextSegment;
    	}

    	@Override
    	public Graphic makeGraphic() {
    		// vertexes are drawn on top of lines and midpoints
    		return new Graphic(getLocation(), sketchLayer.mSymbolVertex, 3);
    	}

    	/**
    	 * Hash and equality use only the vertex identifier, so a snapshot equals the vertex it was
    	 * taken from; example: identifier 5 hashes to 31 + 5 = 36.
    	 */
    	@Override
    	public int hashCode() {
    		final int prime = 31;
    		int result = 1;
    		result = prime * result + mVertexIdentifier;
    		return result;
    	}

    	@Override
    	public boolean equals(Object obj) {
    		if (this == obj) {
    			return true;
    		}
    		if (obj == null) {
    			return false;
    		}
    		if (getClass() != obj.getClass()) {
    			return false;
    		}
    		Vertex other = (Vertex) obj;
    		return mVertexIdentifier == other.mVertexIdentifier;
    	}
    }
}
