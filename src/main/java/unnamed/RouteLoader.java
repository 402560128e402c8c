/*
 * Loads a network-analysis route from one of two sources, chosen by the static routeFromService
 * flag. When the flag is false, the constructor reads a bundled JSON asset once; when it is true,
 * the route comes from a RouteResult later passed to setRouteResult. Either way, updateRoute takes
 * the first route, derives routePath, records its first and last vertices, and builds a randomly
 * jittered copy of the path. The flag is static and read at call time, so it affects every
 * instance and must be set before construction or setRouteResult.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.tasks.na.Route;
import com.esri.core.tasks.na.RouteDirection;
import com.esri.core.tasks.na.RouteResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.codehaus.jackson.JsonParser;

public class RouteLoader {

    public final AtomicBoolean active = new AtomicBoolean(true);

    public Route route;

    public Polyline routePath;
    public Point startPoint, endPoint;
    Polyline extendedPath;

    public static boolean enabled;
    public static boolean routeFromService = true;

    SpatialReference webMercator = SpatialReference.create(SpatialReference.WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE);
    SpatialReference wgs84 = SpatialReference.create(SpatialReference.WKID_WGS84);
    private RouteResult routeResult;

    public RouteLoader(final Context context) {

        // With routeFromService true, nothing is loaded here and route, routePath and the end
        // points stay null until setRouteResult runs.
        if (!routeFromService) {
            InputStream input = null;

            try {
                AssetManager assetManager = context.getResources().getAssets();
                input = assetManager.open("unknown.txt");

                final JsonParser parser = JsonUtils.createParser(input);
                routeResult = RouteResult.fromJson(parser);
                parser.close();

                route = routeResult.getRoutes().get(0);
                updateRoute();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void updateRoute() {
        this.route = routeResult.getRoutes().get(0);
        this.routePath = (Polyline) route.getRouteGraphic().getGeometry();

        // Without a route graphic geometry, every direction's vertices are concatenated into one
        // part, and shared endpoints between consecutive directions are appended twice.
        if (routePath == null) {
            routePath = new Polyline();
            boolean noPath = true;
            for (RouteDirection d : route.getRoutingDirections()) {
                final Polyline line = (Polyline) d.getGeometry();
                final int pointCount = line.getPointCount();
                for (int i = 0; i < pointCount; i++) {
                    final Point pt = line.getPoint(i);
                    if (noPath) {
                        routePath.startPath(pt);
                        noPath = false;
                    } else {
                        routePath.lineTo(pt);
                    }
                }
            }
        }

        // routePath must hold at least one vertex, since both indices read from it.
        startPoint = routePath.getPoint(0);
        endPoint = routePath.getPoint(routePath.getPointCount() - 1);
        extendedPath = buildJitteredPath();
    }

    public RouteResult setRouteResult(final RouteResult routeResult) {
        // When routeFromService is false, the argument is ignored and the asset-loaded result is
        // returned.
        if (routeFromService) {
            this.routeResult = routeResult;
            updateRoute();

        }
        return this.routeResult;
    }


    /**
     * Math.random() is in [0,1), so the offset is never negative: val 100 with magnitude 10 yields
     * 100 up to just under 110.
     */
    private static final double randomOffset(final double val, final double magnitude) {
        return val + (Math.random() * magnitude);
    }

    private static final double nudge(final double a) {
        return a + (Math.random() * 5);
    }


    /**
     * Builds a randomly offset copy of the route path, adding a midpoint between each pair of vertices.
     * The start point is offset in place.
     */
    Polyline buildJitteredPath() {
        final Polyline line = new Polyline();

        final Point a = startPoint;
        a.setX(randomOffset(a.getX(), 10));
        a.setY(randomOffset(a.getY(), 10));

        line.startPath(a);

        for (int i = 0; i < routePath.getPointCount() - 1; i++) {
            final Point p1 = routePath.getPoint(i);
            final Point p2 = routePath.getPoint(i + 1);

            p1.setX(nudge(p1.getX()));
            p1.setY(nudge(p1.getY()));

            // p2 is nudged before the midpoint is taken, e.g. p1 (2,3) and p2 (11,4) give
            // (6.5,3.5).
            p2.setX(nudge(p2.getX()));
            p2.setY(nudge(p2.getY()));

            line.lineTo(p1);
            line.lineTo((p1.getX() + p2.getX()) / 2.0, (p1.getY() + p2.getY()) / 2.0);

        }
        // The loop emits each segment's start and midpoint but never the last vertex, so endPoint
        // closes the line.
        line.lineTo(endPoint);
        return line;
    }
}
