package com.esri.android.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.popup.PopupLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.WrapAroundUtil;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * A DynamicLayer represents a map Layer whose image is requested on demand
 * for the current extent of the map.
 */
public abstract class DynamicLayer extends Layer implements PopupLayer {
    private static final long serialVersionUID = 1L;
    /**
     * The dpi cap used when native resolution is not requested.
     */
    static float BASE_NATIVE_DISPLAY_THRESHOLD = 213.0f;
    /**
     * These fields hold the latest requested extent. ImageCallback reads them to tell whether its
     * result is stale.
     */
    double maxY;
    double maxX;
    double minY;
    double minX;
    ImageCallback imageCallback;
    // boolean to determine whether the requested extent crosses the dateline
    private boolean isCrossesDateline;
    private double centralMeridan;
    public SpatialReference[] supportedSRs = null;

    Future pending = null;
    private int requestSerial;

    private synchronized void clearPending(int serial) {
        if (serial == requestSerial)
            pending = null;
    }

    @Override
    public boolean isPopupEditable(Feature feature) {
        return false;
    }

    @Override
    public boolean isPopupDeletable(Feature feature) {
        return false;
    }

    @Override
    public boolean isPopupAllowGeometryUpdate(Feature feature) {
        return false;
    }

    public DynamicLayer(String url) {
        setUrl(url);
    }

    protected synchronized void getImageAsych(final int width, final int height,
                                 final Envelope env, final CallbackListener listener) {
        final String url = getUrl();
        // Only one request is kept in flight. Cancelling with interruption lets the superseded
        // worker stop early, and its callback sees the interrupt flag and discards its image.
        if (pending != null)
            pending.cancel(true);
        final int serial = ++requestSerial;
        try {
            pending = getPoolExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    PendingTasksListener pendingListener = new PendingTasksListener(
                            DynamicLayer.this, url, listener);
                    pendingListener.serial = serial;
                    try {
                        // The state is always 1 here, so every image that is fetched reaches the
                        // callback, including a null one.
                        pendingListener.onCompletion((short) 1,
                                getImage(width, height, env));
                    } catch (Throwable t) {
                        pendingListener.onError(t);
                    }
                }

            });
        } catch (RejectedExecutionException ex) {
            // executor does not accept the task; the request is skipped
        }
    }

    /**
     * Concrete DynamicLayers should return a byte array representing the image
     * for this layer, given what it needs to draw itself.
     *
     * @param width  Current drawn width of the Layer's corresponding MapView.
     * @param height Current drawn height of the Layer's corresponding MapView.
     * @param env    The current Envelope of the Layer's corresponding MapView.
     * @return a byte array representing an image for this layer or null if it
     * has no new images
     * @throws IOException if the image could not be retrieved
     */
    protected abstract byte[] getImage(int width, int height, Envelope env)
            throws IOException;

    ImageFilter mFilter;

    /**
     * Set Image filter to be applied to image before before being set on the
     * {@link DynamicLayer}. Note: use nulls to remove filter
     *
     * @param filter the filter to apply, or null to remove it
     */
    public void setImageFilter(ImageFilter filter) {
        this.mFilter = filter;
    }

    class PendingTasksListener implements TaskListener {
        final com.esri.android.map.DynamicLayer layer;

        public PendingTasksListener(com.esri.android.map.DynamicLayer layer,
                                    String url, CallbackListener listener) {
            this.layer = layer;
            this.callback = listener;
        }

        private final CallbackListener callback;
        int serial;

        @Override
        public void onError(Throwable t) {
            callback.onError(t);
            // The pending reference, if it still belongs to this request, is cleared whether the
            // request succeeds or fails, so a later cancel does not act on a finished task.
            layer.clearPending(serial);
        }

        @Override
        public void onCompletion(short state, Object results) {
            if (state == 1)
                callback.onCallback(results);
            layer.clearPending(serial);
        }

    }

    /**
     * Cancel any pending tasks and recycle this layer.
     */
    @Override
    public void recycle() {
        cancelPendingTasks();
        super.recycle();
    }

    /**
     * Cancel any pending tasks
     */
    public synchronized void cancelPendingTasks() {
        try {
            if (pending != null) {
                pending.cancel(true);
            }
            // Cleared even when there was nothing to cancel.
            pending = null;
        } catch (NullPointerException npex) {

        }
    }

    /**
     * create and return native object handle for this layer
     *
     * @return native object handle for this layer
     */
    @Override
    public long create() {
        return nativeCreateLayer();
    }

    native long nativeCreateLayer();

    /**
     * Initializes the native layer with the spatial reference and full extent
     * and updates the layer status.
     */
    @Override
    protected void initLayer() {
        SpatialReference mapSpatialReference = getDefaultSpatialReference();
        if (mapSpatialReference != null) {
            int spWkid = mapSpatialReference.getID();
            String spWkt = mapSpatialReference.getText();
            Envelope fullEnvelope = getFullExtent();
            boolean bAllowWrapAround = false;
            // Wrap-around is taken from the surface only for WGS84 or Web Mercator maps; otherwise
            // it stays off.
            if (surface != null
                    && (mapSpatialReference.isWGS84() || mapSpatialReference
                    .isAnyWebMercator())) {
                bAllowWrapAround = surface.mIsWrapAroundEnabled;
            }
            int[] ownersr = null;
            String[] ownersrt = null;

            // The two arrays run in parallel: an entry with a non-negative ID is passed as a WKID,
            // otherwise as WKT. The unused slot stays 0 or null, and an entry that throws keeps
            // both defaults.
            if (supportedSRs != null && supportedSRs.length > 0) {
                ownersr = new int[supportedSRs.length];
                ownersrt = new String[supportedSRs.length];
                for (int i = 0; i < supportedSRs.length; i++) {
                    SpatialReference sr = supportedSRs[i];
                    try {
                        if (sr.getID() > -1)
                            ownersr[i] = sr.getID();
                        else
                            ownersrt[i] = sr.getText();
                    } catch (Exception e) {

                    }
                }
            }
            // A null or empty full extent fails initialization without calling into native code,
            // and sets the same error status as a failed native init or a missing spatial
            // reference.
            if (!(fullEnvelope == null || fullEnvelope.isEmpty())
                    && nativeInitialize(nativeHandle, spWkid, spWkt,
                    fullEnvelope.getXMin(), fullEnvelope.getYMin(),
                    fullEnvelope.getXMax(), fullEnvelope.getYMax(), ownersr,
                    ownersrt, bAllowWrapAround)) {
                changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
            } else
                changeStatus(OnStatusChangedListener.STATUS
                        .fromInt(-1002));
        } else {
            changeStatus(OnStatusChangedListener.STATUS
                    .fromInt(-1002));
        }

    }

    native boolean nativeInitialize(long handle, int spWkid, String spWkt,
                                    double minx, double miny, double maxx, double maxy,
                                    int[] suppSr, String[] suppSrWkt, boolean bAllowWrapAround);

    // hands the fetched image for the given extent to the native layer
    native void nativeSetImage(long handle, double minX, double minY,
                               double maxX, double maxY, byte[] bytes, int contentLength);

    /**
     * Get the brightness of the specified DynamicLayer.
     *
     * @return float float value for brightness
     */
    public float getBrightness() {
        // NaN means there is no native layer yet, or it has been released, so no value can be
        // read.
        if (nativeHandle != 0)
            return nativeGetBrightness(nativeHandle);
        return Float.NaN;
    }

    native float nativeGetBrightness(long handle);

    /**
     * Set the brightness of the DynamicLayer.
     *
     * @param brightness float value
     */
    public void setBrightness(float brightness) {
        // Calls made before the native layer exists are ignored, not stored for later.
        if (nativeHandle != 0)
            nativeSetBrightness(nativeHandle, brightness);
    }

    native void nativeSetBrightness(long handle, float brightness);

    /**
     * Get the contrast of the specified DynamicLayer.
     *
     * @return float float value for contrast
     */
    public float getContrast() {
        if (nativeHandle != 0)
            return nativeGetContrast(nativeHandle);
        return Float.NaN;
    }

    native float nativeGetContrast(long handle);

    /**
     * Set the contrast of the DynamicLayer.
     *
     * @param contrast float value
     */
    public void setContrast(float contrast) {
        if (nativeHandle != 0)

            nativeSetContrast(nativeHandle, contrast);
    }

    native void nativeSetContrast(long handle, float contrast);

    /**
     * Get the gamma of the specified DynamicLayer.
     *
     * @return float float value for gamma
     */
    public float getGamma() {
        if (nativeHandle != 0)
            return nativeGetGamma(nativeHandle);
        return Float.NaN;
    }

    native float nativeGetGamma(long handle);

    /**
     * Set the gamma of the DynamicLayer.
     *
     * @param gamma float value
     */
    public void setGamma(float gamma) {
        if (nativeHandle != 0)
            nativeSetGamma(nativeHandle, gamma);
    }

    native void nativeSetGamma(long handle, float gamma);

    /**
     * Requests a new image be created via the getImage() method. Called
     * whenever the MapView this Layer has been added to finishes drawing an
     * image but requires this Layer to draw a new one.
     *
     * @param width  Current width of the MapView.
     * @param height Current height of the MapView.
     * @param minx   the minimum envelope x coordinates
     * @param miny   the minimum envelope y coordinates
     * @param maxx   the maximum envelope x coordinates
     * @param maxy   the maximum envelope y coordinates
     */
    protected void requestImage(int width, int height, double minx,
                                double miny, double maxx, double maxy) {
        /*
         * keep track of the current envelope so when async fetching
		 * finishes, we can compare with the latest update. this is important
		 * since if the zoom level progressed to the next level, we will get
		 * the images for the latest one and not use results of the
		 * current/previous one
		 */
        this.minX = minx;
        // These fields are written before the task is submitted so that any callback compares
        // against this newest extent, never a stale one.
        this.minY = miny;
        this.maxX = maxx;
        this.maxY = maxy;
        imageCallback = new ImageCallback(this, minX, minY, maxX, maxY);
        getImageAsych(width, height,
                adjustedEnvelopeForWrapAround(minx, miny, maxx, maxy),
                imageCallback);

    }

    class ImageCallback implements CallbackListener {
        final com.esri.android.map.DynamicLayer layer;
        private double minx;
        double maxx;
        double miny;
        double maxy;

        @Override
        public void onCallback(Object objects) {
            onCallback((byte[]) objects);
        }

        ImageCallback(com.esri.android.map.DynamicLayer layer, double minx,
                      double miny, double maxx, double maxy) {
            this.layer = layer;
            this.minx = minx;
            this.miny = miny;
            this.maxx = maxx;
            this.maxy = maxy;
        }

        public void onCallback(byte[] result) {
            // A result is applied only if this callback's extent still equals the layer's latest
            // requested extent and the worker was not interrupted; an older request finishing
            // after a pan or zoom is dropped.
            if (!Thread.currentThread().isInterrupted() && minx == layer.minX
                    && maxx == layer.maxX && miny == layer.minY
                    && maxy == layer.maxY) {

                byte[] filteredImage = null;
                if (layer.mFilter != null && result != null) {
                    BitmapFactory.Options myOptions = new BitmapFactory.Options();
                    // The image is decoded as mutable ARGB_8888 so that the filter gets a writable
                    // bitmap with an alpha channel.
                    myOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    myOptions.inMutable = true;
                    Bitmap myBitmap = BitmapFactory.decodeByteArray(result, 0,
                            result.length, myOptions);
                    Bitmap srcDstBm = layer.mFilter.applyFilter(myBitmap);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The filtered bitmap is re-encoded as PNG, which is lossless and ignores the
                    // quality argument, so the native layer gets encoded bytes again rather than
                    // raw pixels.
                    srcDstBm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    filteredImage = stream.toByteArray();

                    try {
                        stream.close();
                    } catch (IOException ioex) {
                    }

                } else
                    filteredImage = result;

                // A null image is passed with length 0.
                int size = (filteredImage != null) ? filteredImage.length : 0;

                // The native handle is 0 once the layer has been removed, so images that arrive
                // late are ignored.
                if (layer.nativeHandle != 0)// scenario in which layer gets
                // removed when images are pending
                {
                    layer.nativeSetImage(layer.getID(), minx, miny, maxx, maxy,
                            filteredImage, size);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Interruptions are the normal outcome of a superseded request being cancelled, so
            // only other failures are logged.
            if (!(e instanceof InterruptedException)
                    && !(e instanceof InterruptedIOException)) {
                Log.e("ArcGIS", "ImageCallback.onError", e);
            }
        }

    }

    /**
     * Request to refresh the Layer's corresponding MapView with a new Image
     * retrieved for this Layer.
     */
    public void refresh() {
        if (nativeHandle != 0)
            nativeRefresh(nativeHandle);
    }

    native void nativeRefresh(long handle);

    /**
     * Returns whether wrap around has been enabled on the map surface.
     *
     * @return true if wrap around is enabled, false otherwise
     */
    public boolean isWrapAroundEnabled() {
        // With no surface attached, wrap-around counts as disabled.
        if (surface == null)
            return false;
        else
            return surface.isWrapAroundEnabled();
    }

    /**
     * Returns true if the last requested extent crosses the dateline
     *
     * @return true if the extent crosses the dateline
     */
    public boolean isCrossDateline() {
        // This is only updated when an envelope is normalized, and stays false when wrap-around is
        // off.
        return isCrossesDateline;
    }

    /**
     * Returns the central meridan of the layer
     *
     * @return the central meridan recorded for an extent crossing the dateline
     */
    public double getCenterMeridan() {
        return centralMeridan;
    }

    /**
     * Normalizes the envelope to -180< lon < 180 for WGS84 OR WGSWebMercator
     * when wrap around is enabled
     *
     * @return if envelope crosses dateline then side dependent on central
     * meridan is translated to overlap on the other side and central
     * meridan is recorded
     */
    Envelope adjustedEnvelopeForWrapAround(double minx, double miny,
                                           double maxx, double maxy) {
        Envelope env = new Envelope(minx, miny, maxx, maxy);
        // Wrap-around is only applied for WGS84 and Web Mercator; any other spatial reference gets
        // the envelope unchanged.
        if (isWrapAroundEnabled()) {
            if (getSpatialReference().isWGS84())
                env = getNormalizedEnvelope(env, WrapAroundUtil.WGS84_HALF_BOUNDS,
                        false);
            else if (getSpatialReference().isAnyWebMercator())
                env = getNormalizedEnvelope(env,
                        WrapAroundUtil.WGS84WM_HALF_BOUNDS, true);
        }
        return env;
    }

    private Envelope getNormalizedEnvelope(Envelope env, double limitVal,
                                           boolean isWebMercator) {
        // check whether the envelope lies outside the domain, if so the
        // dateline crossing needs to be recorded
        double minX = env.getXMin();
        double maxX = env.getXMax();
        // In-range flags are taken before normalizing because normalize changes env in place;
        // afterwards they could not tell whether the extent was outside the domain.
        boolean isXMinInRange = (minX >= -limitVal && minX <= limitVal);
        boolean isXMaxInRange = (maxX >= -limitVal && maxX <= limitVal);
        // Reset on every call so that a flag from an earlier extent does not survive a request
        // that no longer crosses.
        isCrossesDateline = false;
        // normalize the envelope within domain
        WrapAroundUtil.normalize(env, -limitVal, limitVal,
                getSpatialReference());
        // if the envelope crosses the dateline, record it
        if (!isXMinInRange || !isXMaxInRange) {
            // The center is taken after normalizing but before the offset below, so it still marks
            // where the view actually sits.
            Point cntr = env.getCenter();
            isCrossesDateline = WrapAroundUtil.isCrossesDateLine(env.getXMin(),
                    env.getXMax(), getSpatialReference());
            if (isCrossesDateline) {
                // we record the central meridan and normalized envelope which
                // brings the layer to
                // a valid envelope needed for other tasks afterwards
                env.offset(env.getCenterX() * -1.0, 0);
                if (isWebMercator) {
                    SpatialReference wgs84 = SpatialReference
                            .create(SpatialReference.WKID_WGS84);
                    // Web Mercator centers are in metres, so the center is projected to WGS84 and
                    // the central meridian is always kept in degrees.
                    Point pt = (Point) GeometryEngine.project(cntr,
                            getSpatialReference(), wgs84);
                    centralMeridan = pt.getX();
                } else {
                    centralMeridan = cntr.getX();
                }
            }
        }
        return env;
    }

    /**
     * Sets whether the dynamic layer should render at the native resolution or
     * use the threshold value for all devices.
     * <p>
     * For devices with screen resolution at or above
     * {@value DynamicLayer#BASE_NATIVE_DISPLAY_THRESHOLD} dpi, by default
     * dynamic layers render at dpi
     * {@value DynamicLayer#BASE_NATIVE_DISPLAY_THRESHOLD} which results in
     * reduced quality images, but is performant. To setting this to
     * <code>true</code> will render the layer at the native density of the
     * screen. Note: This may result in a performance degradation so make sure
     * you provide the necessary hints to the user.
     *
     * @param renderInNativeResolution true to render at the screen density
     */
    @Override
    public void setRenderNativeResolution(boolean renderInNativeResolution) {
        super.setRenderNativeResolution(renderInNativeResolution);
        if (getDpi() != 0) {
            float screenDpi = surface.getDpi();
            if (renderInNativeResolution) {
                setRenderPixelsPerInch(screenDpi);
            } else {
                // When native resolution is off, density is capped at the threshold. For example,
                // a 320 dpi screen renders at 213 and a 160 dpi screen at 160.
                if (screenDpi >= BASE_NATIVE_DISPLAY_THRESHOLD) {
                    setRenderPixelsPerInch(
                            DynamicLayer.BASE_NATIVE_DISPLAY_THRESHOLD);
                } else {
                    setRenderPixelsPerInch(screenDpi);
                }
            }
        }
    }
}
