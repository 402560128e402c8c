/*
 * Static Android helpers used across screens: keyboard and dialog handling, device-form checks,
 * toasts, drawable and typeface lookup, HTML display, and formatting a geometry's location, area
 * or length as a localized string. formatGeometryInfo is the largest part. It picks metric or
 * imperial output through usesMetricUnits, measures area after projecting to a fixed spatial
 * reference and length geodesically, then switches to a larger unit past a threshold. Toasts go
 * through CenteredToast on the UI thread, and touch-area growth goes through TouchAreaExpander
 * posted to the view. The only mutable shared state is the typeface cache, guarded by
 * getTypeface's class-level lock.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.core.geometry.AreaUnit;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.tasks.na.RouteManeuverType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"deprecation", "unused"})
public class UiUtils {

    final static public String TAG = UiUtils.class.getSimpleName();
    // Maps an asset path to its loaded Typeface. Entries are never removed, so each font file is
    // created at most once per process.
    private static final Map typefaceCache = new HashMap();

    // A null view is ignored. Otherwise the view supplies only its context and the window token
    // whose keyboard is hidden.
    public static void hideKeyboard(final View view) {
        if (null == view) {
            return;
        }

        final InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the input method may
    // decline to show the keyboard.
    public static void showKeyboard(final Context context, final View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showDialogAndKeyboard(final Context context, final Dialog dialog, final View view) {
        // Clearing these window flags lets the dialog's window take input-method focus. The flags
        // must be cleared before the keyboard is requested next, or the keyboard may not appear
        // over the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        showKeyboard(context, view);
    }

    public static boolean isTabletLandscape(final Context context) {
        return context.getResources().getBoolean(R.bool.tablet_land);
    }

    public static boolean isSmallestWidthAbove600dp(final Context context) {
        return context.getResources().getBoolean(R.bool.is_smallest_width_larger_than_600dp);
    }

    // True only on the thread that runs the main looper; a thread without a looper gets null and
    // so false.
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int dpToPx(final int dp) {
        // Uses the system display density rather than a context's, and the added 0.5 rounds to the
        // nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void expandTouchArea(final View view, final int pixels, final boolean top, final boolean left, final boolean right, final boolean bottom) {
        // Posting defers the work to the view's message queue, so the hit rect is read after the
        // view has been laid out rather than while its bounds are still empty.
        view.post(new TouchAreaExpander(view, top, pixels, left, right, bottom));
    }

    /**
     * Shows a dialog safely, ignoring BadTokenExceptions.
     */
    public static void showDialogSafely(final Activity activity, final Dialog dialog) {
        // A finishing activity is skipped because its window may already be gone. Any
        // BadTokenException that still occurs is swallowed, and the dialog is then simply not
        // shown.
        if (!activity.isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException ex) {
            }
        }
    }

    public static Drawable getManeuverIcon(final Context context, final RouteManeuverType man) {
        return getManeuverIconForPrefix(context, context.getString(R.string.routing_icon_prefix), man);
    }

    private static Drawable getManeuverIconForPrefix(final Context context, final String prefix, final RouteManeuverType man) {
        // The drawable name is the prefix followed by the maneuver's toString, and the builder is
        // sized to exactly that length.
        return getDrawableByName(context, new StringBuilder(prefix.length() + man.toString().length()).append(prefix).append(man).toString());
    }

    public static Drawable getDrawableByName(final Context context, final String iconName) {
        try {
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
            // NotFoundException, which leads to the fallback below.
            int resourceId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            return context.getResources().getDrawable(resourceId);
        } catch (Resources.NotFoundException e) {
            Log.w("ArcGISApp", "getDrawable, cound not find drawable: " + iconName);
        }
        // A missing icon becomes a transparent drawable, so callers get an empty image instead of
        // an exception.
        return context.getResources().getDrawable(R.drawable.transparent);
    }

    public static boolean isActivityTablet(Activity activity) {
        boolean isTwoPane = false;
        try {
            // Reads the same resource as isSmallestWidthAbove600dp, but a missing resource reads
            // as false instead of throwing.
            isTwoPane = activity.getResources().getBoolean(R.bool.is_smallest_width_larger_than_600dp);
        } catch (Resources.NotFoundException e) {
            // ok, not two-pane
        }
        return isTwoPane;
    }

    public static boolean usesMetricUnits(final Context ctx) {
        // The context is only checked for null. With a context, the answer is the app's stored
        // unit setting. Without one, the default locale's country decides, and only the three
        // countries listed are treated as non-metric.
        if (ctx == null) {
            String country = Locale.getDefault().getCountry();
            return !("US".equals(country) || "LR".equals(country) || "MM".equals(country)); // these countries don't use metric units
        } else {
            AppStorage appStorage = ArcGISApp.getInstance().getStorage();
            return DistanceUnit.METRIC.equals(appStorage.getUnit());
        }
    }

    // Areas get a message for envelopes and polygons, and lengths for lines and polylines. A null
    // type or any other type falls back to missing_location.
    private static int getEmptyGeometryMessageRes(final Geometry.Type type) {
        int messageRes = R.string.missing_location;

        if (type != null) {
            switch (type) {
                case ENVELOPE:
                case POLYGON:
                    messageRes = R.string.no_valid_area;
                    break;
                case LINE:
                case POLYLINE:
                    messageRes = R.string.no_valid_length;
                    break;
            }
        }

        return messageRes;
    }

    // The geometry's own type picks one of three outputs: the default branch formats a point's
    // coordinates, multipoints, polygons and envelopes give an area, and lines and polylines give
    // a length. The type argument is used only when the geometry is null or empty, to pick the
    // message. geomSR must describe the geometry's coordinates.
    public static String formatGeometryInfo(final Context context, Geometry geometry, final Geometry.Type type, SpatialReference geomSR) {
        String infoString = null;

        if (geometry != null && !geometry.isEmpty()) {

            double dValue = 0;
            final boolean useMetricUnits = usesMetricUnits(context);

            switch (geometry.getType()) {
                default: {
                    Point point = (Point) geometry;
                    double x = point.getX();
                    double y = point.getY();
                    String fmt;
                    if (Unit.UnitType.ANGULAR == geomSR.getUnit().getUnitType()) {
                        // it's a geographic coordinate system
                        fmt = context.getString(R.string.geometry_info_long_lat);
                    } else if (geomSR.isAnyWebMercator()) {
                        // convert to geographic coordinate system
                        fmt = context.getString(R.string.geometry_info_long_lat);
                        SpatialReference geogSR = SpatialReference.create(SpatialReference.WKID_WGS84);
                        point = (Point) GeometryEngine.project(point, geomSR, geogSR);
                        x = point.getX();
                        y = point.getY();
                    } else {
                        // it's probably a projected coordinate system
                        fmt = context.getString(R.string.geometry_info_x_y);
                    }
                    // In both geographic cases x is longitude and y latitude, and they are passed
                    // to the template in that order.
                    infoString = String.format(fmt, x, y);
                    break;
                }

                case MULTIPOINT:
                case POLYGON:
                case ENVELOPE: {
                    final String unitsFmt;
                    dValue = 0;
                    // Simplify is applied before projecting, and if projecting throws, the message
                    // below is chosen from the simplified geometry's type.
                    geometry = GeometryEngine.simplify(geometry, geomSR);
                    try {
                        // The area is measured in this fixed spatial reference and treated as
                        // square meters from here on. A projection failure yields the missing-area
                        // style message instead of a number.
                        geometry = GeometryEngine.project(geometry, geomSR, SpatialReference.create(54034));
                    } catch (final Exception e) {
                        Log.i("ArcGISApp", "projection", e);
                        infoString = context.getString(getEmptyGeometryMessageRes(geometry.getType()));
                        break;
                    }
                    // Math.abs because a ring's planar area can come out negative depending on its
                    // orientation.
                    dValue = Math.abs(geometry.calculateArea2D());

                    // Metric example: 50,000 m² is below 10,000,000 but at least 2,500, so
                    // hectares are chosen, and the conversion below turns it into 5.00 ha.
                    int unit = AreaUnit.Code.SQUARE_METER;

                    if (useMetricUnits) {
                        if (dValue >= (1000 * 1000 * 10)) {
                            unit = AreaUnit.Code.SQUARE_KILOMETER;
                            unitsFmt = "%1$.2f " + context.getString(R.string.square_kilometers_abbrev);
                        } else if (dValue >= (100 * 25)) {
                            unit = AreaUnit.Code.HECTARE;
                            unitsFmt = "%1$.2f " + context.getString(R.string.hectares_abbrev);
                        } else {
                            unitsFmt = "%1$.2f " + context.getString(R.string.square_meters_abbrev);
                        }
                    } else {
                        // Imperial thresholds are also in square meters: from 3.96E06 m² up square
                        // miles are used, from 990 m² (1760 * 0.5625) acres, the fourth area_units entry.
                        if (dValue >= 3.96E06) {
                            unit = AreaUnit.Code.SQUARE_MILE_STATUTE;
                            unitsFmt = "%1$.2f " + context.getString(R.string.square_miles_abbrev);
                        } else if (dValue >= (1760 * 0.5625)) {
                            unit = AreaUnit.Code.ACRE;
                            String[] units = context.getResources().getStringArray(R.array.area_units);
                            unitsFmt = "%1$.2f " + units[3].toLowerCase();
                        } else {
                            unit = AreaUnit.Code.SQUARE_FOOT_US;
                            unitsFmt = "%1$.2f " + context.getString(R.string.square_feet_abbrev);
                        }
                    }

                    // Since dValue is in square meters, if it's in a different unit we need to convert it.
                    if (AreaUnit.Code.SQUARE_METER != unit) {
                        Unit sourceUnit = Unit.create(AreaUnit.Code.SQUARE_METER);
                        Unit targetUnit = Unit.create(unit);
                        dValue = Unit.convertUnits(dValue, sourceUnit, targetUnit);
                    }

                    // The area label and the unit format are joined into one template, and %1$
                    // makes dValue its first and only argument.
                    infoString = String.format(context.getString(R.string.geometry_info_area) + unitsFmt, dValue);
                    break;
                }

                case POLYLINE:
                case LINE: {
                    final String unitsFmt;
                    if (!geometry.isEmpty()) {
                        // angular coordinates are projected to Web Mercator before measuring
                        if (geomSR.getUnit().getUnitType().equals(Unit.UnitType.ANGULAR)) {
                            SpatialReference mercatorSR = SpatialReference.create(SpatialReference.WKID_WGS84_WEB_MERCATOR);
                            geometry = GeometryEngine.project(geometry, geomSR, mercatorSR);
                            geomSR = mercatorSR;
                        }

                        final int targetUnit = useMetricUnits ? LinearUnit.Code.METER : LinearUnit.Code.FOOT;
                        final LinearUnit linearUnit = (LinearUnit) Unit.create(targetUnit);

                        // dValue is in meters for metric output and in feet otherwise, and the
                        // thresholds below are compared in that same unit.
                        dValue = GeometryEngine.geodesicLength(geometry, geomSR, linearUnit);

                        LinearUnit geomSRUnit = null;

                        if (useMetricUnits) {
                            // Example: 2,500 m reaches the 1,000 threshold and is converted to
                            // 2.50 km.
                            if (dValue >= 1000) {
                                // kilometers
                                geomSRUnit = (LinearUnit) Unit.create(LinearUnit.Code.KILOMETER);
                                unitsFmt = "%1$.2f " + context.getString(R.string.kilometers_abbrev);
                            } else {
                                unitsFmt = "%1$.2f " + context.getString(R.string.meters_abbrev);
                            }
                        } else {
                            // 1760 * 0.3 is 528 feet. For example, 5,280 ft passes it and is
                            // converted to about 1.00 mile.
                            if (dValue >= (1760 * 0.3)) {
                                // miles
                                geomSRUnit = (LinearUnit) Unit.create(LinearUnit.Code.MILE_US);
                                unitsFmt = "%1$.2f " + context.getString(R.string.miles_abbrev);
                            } else {
                                unitsFmt = "%1$.2f " + context.getString(R.string.feet_abbrev);
                            }
                        }

                        // A null unit means the measured value is printed as it is, in meters or
                        // feet.
                        if (geomSRUnit != null) {
                            dValue = Unit.convertUnits(dValue, linearUnit, geomSRUnit);
                        }
                    } else {
                        unitsFmt = "%1$.2f ";
                    }

                    infoString = String.format(context.getString(R.string.geometry_info_length) + unitsFmt, dValue);
                    break;
                }
            }
        } else {
            // With no usable geometry, the caller's type picks the message, since there is nothing
            // to measure.
            infoString = context.getString(getEmptyGeometryMessageRes(type));
        }

        return infoString;
    }

    public static String formatGeometryInfoAuto(final Context context, final Geometry geometry, final SpatialReference sr) {
        // A null geometry passes UNKNOWN, which leads to the missing_location message.
        Geometry.Type type = Geometry.Type.UNKNOWN;
        if (geometry != null) {
            type = geometry.getType();
        }
        return formatGeometryInfo(context, geometry, type, sr);
    }

    public static final void showConnectionChange(final Activity activity, boolean connected) {
        // A restored connection shows a short toast, and a lost connection shows a long one.
        showToastResource(activity, connected ? R.string.network_connection_restored : R.string.no_network_connectivity, connected ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }

    public static final void showToast(final Activity activity, final String msg, final int duration) {
        if (activity != null) {
            // runOnUiThread lets callers use this from any thread, and on the UI thread the toast
            // is shown immediately. A null activity drops the message.
            activity.runOnUiThread(new CenteredToast(activity, msg, duration));
        }
    }

    public static final void showToastResource(final Activity activity, final int messageID, final int duration) {
        // The string is resolved on the calling thread before the call is delegated.
        showToast(activity, activity.getString(messageID), duration);
    }

    public static void setDialogFullWidth(final Activity activity, final Dialog dialog) {
        // Both width and height are MATCH_PARENT, so on phones the dialog fills the window in both
        // directions.
        setDialogLayout(activity, dialog, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    public static void setDialogWidthFullHeightWrap(final Activity activity, final Dialog dialog) {
        setDialogLayout(activity, dialog, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * Set the dialog size for phone layout.
     */
    public static void setDialogLayout(final Activity activity, final Dialog dialog, final int width, final int height) {
        // Tablets, as judged by isActivityTablet, keep the dialog's own size, and a null activity
        // or dialog makes this a no-op.
        if (activity != null && dialog != null && !isActivityTablet(activity)) {
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Set the default action bar logo.
     */
    public static void setActionBarLogo(Activity activity) {
        activity.getActionBar().setIcon(R.drawable.ic_action_bar_logo);
    }

    public static void setDialogHeaderTitle(View rootView, String title) {
        // rootView must contain dialog_header_title_textview; otherwise the lookup returns null
        // and setText throws.
        TextView headerTitleTv = (TextView) rootView.findViewById(R.id.dialog_header_title_textview);
        headerTitleTv.setText(title);
    }

    public static void hideDialogHeader(View rootView) {
        TextView headerTitleTv = (TextView) rootView.findViewById(R.id.dialog_header_title_textview);
        // The title's parent is treated as the header container, so the whole header is hidden,
        // not only the text.
        View headerLayoutV = (View) headerTitleTv.getParent();
        headerLayoutV.setVisibility(View.GONE);
    }

    /*
     * Loads the provided html text into the given WebView with some additional settings and changes.
     *
     * @param webview The webview object the html is to be loaded too.
     * @param htmlText The actual html text to load into the provided webview.
     */
    public static final void loadHtmlText(final WebView webview, final String htmlText) {
        if (null != webview) {
            // Shows text at 87 percent zoom, with scrollbars drawn over the content instead of
            // taking space beside it.
            webview.getSettings().setTextZoom(87);
            webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webview.setClickable(true);

            String loadData;

            // Empty input, and the literal text null in any letter case, load a single line break
            // instead.
            if (TextUtils.isEmpty(htmlText) || htmlText.equalsIgnoreCase("null")) {
                loadData = "<br/>";
            } else {
                loadData = htmlText;
            }

            webview.loadDataWithBaseURL(null, loadData, "text/html", "utf-8", null);
        }
    }

    // Synchronized on the class, so two threads asking for the same path cannot both create and
    // store a typeface.
    public synchronized static Typeface getTypeface(final Context context, final String assetPath) {
        if (!typefaceCache.containsKey(assetPath)) {
            Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
            // A null typeface is passed to Preconditions.checkNotNull before anything is cached.
            Preconditions.checkNotNull(t, String.format("Could not get typeface '%s'.", assetPath));
            typefaceCache.put(assetPath, t);
        }

        return (Typeface) typefaceCache.get(assetPath);
    }
}
