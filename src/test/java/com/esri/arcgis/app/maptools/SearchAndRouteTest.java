/*
 * Runs the search and route tools on the same map as MeasureAndBookmarkTest, reusing its static
 * openMap, await and find and its static server and controller, so both classes share one sign-in
 * flow and one teardown. tool() fetches a tool without opening the menu, and each test calls the
 * tool's own entry points directly.
 */
package com.esri.arcgis.app.maptools;

import static com.esri.arcgis.app.maptools.MeasureAndBookmarkTest.await;
import static com.esri.arcgis.app.maptools.MeasureAndBookmarkTest.find;
import static com.esri.arcgis.app.maptools.MeasureAndBookmarkTest.openMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.core.geometry.Point;
import com.esri.core.tasks.na.RouteDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Place search and directions on a map of the server stand-in, through its gazetteer and road graph. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h560dp-land")
public class SearchAndRouteTest {

    @After
    public void closeMap() {
        // closeMap is an instance method, so a throwaway instance runs it on the shared static
        // controller.
        new MeasureAndBookmarkTest().closeMap();
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server the shared openMap started and nulls it, so a later class starts its
        // own.
        MeasureAndBookmarkTest.stopServer();
    }

    @Test
    public void aPlaceSearchFindsAGazetteerEntry() throws Exception {
        CollectorMapActivity map = openMap("Millbrook Survey");
        SearchTool search = tool(map, SearchTool.class);
        MenuItem item = search.getMenuItem();
        // The query is typed into the search item's action view, so the item has to be expanded
        // first.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("Millbrook Library", true);
        // the gazetteer's address of the place, which the query does not hold
        await(() -> find(map.getWindow().getDecorView(), "Millbrook Library, 14 Mill Street") != null);
        assertTrue(find(map.getWindow().getDecorView(), "Millbrook Library, 14 Mill Street").isShown());
        // the places header gives its count: the gazetteer's one place
        assertEquals("Places (1 result)", ((TextView) find(map.getWindow().getDecorView(), "Places")).getText().toString());
    }

    @Test
    public void directionsBetweenTwoPointsFollowTheRoadGraph() throws Exception {
        CollectorMapActivity map = openMap("Millbrook Survey");
        RouteTool route = tool(map, RouteTool.class);
        // Calls the routing entry point directly with two Web Mercator points, without going
        // through the menu.
        route.doRouting(new Point(1112081.7, 6445236.8), new Point(1114419.4, 6447315.0), true);
        // mRoute is set when routing finishes on another thread; waiting on it keeps the steps
        // below from being read too early.
        await(() -> route.mRoute != null);
        List<String> steps = new ArrayList<String>();
        for (Object step : route.mRoute.getRoutingDirections()) {
            steps.add(((RouteDirection) step).getText());
        }
        // the shortest way from A1 to D3 over the stand-in's roads: Old Way, Market Street, North Road
        assertEquals(Arrays.asList("Start at Current location", "Go on Old Way", "Bear left on Market Street",
                "Turn right on North Road", "Arrive at Destination"), steps);
        // The expected total is the sum of the three road lengths, 2.505 km, within 5 m.
        assertEquals(0.835 + 0.668 + 1.002, route.mRoute.getTotalKilometers(), 0.005);
        await(() -> find(map.getWindow().getDecorView(), "Go on Old Way") != null);
        assertTrue(find(map.getWindow().getDecorView(), "Go on Old Way").isShown());
        // the panel shows the route's length and its steps' lengths to 0.1 km: 2.5044, 0.8349 and 0.6679 km
        assertEquals("2.5 km", ((TextView) map.findViewById(R.id.route_overview_distance_value_textview)).getText().toString());
        // Each step's length is in the subtext view of the row that holds the step's text.
        assertEquals("0.8 km", ((TextView) ((View) find(map.getWindow().getDecorView(), "Go on Old Way").getParent())
                .findViewById(R.id.map_results_cell_subtext_textview)).getText().toString());
        assertEquals("0.7 km", ((TextView) ((View) find(map.getWindow().getDecorView(), "Bear left on Market Street").getParent())
                .findViewById(R.id.map_results_cell_subtext_textview)).getText().toString());
    }

    /**
     * Unlike startTool, it does not fire the menu item, so the tool's UI is not opened.
     */
    static <T extends MapTool> T tool(CollectorMapActivity map, Class<T> type) {
        for (Object tool : map.getWorkspace().getMapTools()) {
            if (type.isInstance(tool)) {
                return type.cast(tool);
            }
        }
        throw new AssertionError(type);
    }
}
