/*
 * Hosts a native map engine in a GLSurfaceView and acts as its renderer, holding the engine's map
 * and device handles. Almost every method first checks that mNativeMapHandle is non-zero, and most
 * navigation and conversion calls also need isLoaded(), which turns true once
 * spatialReferenceInitialized runs. Navigation calls save the current extent in mLastExtent;
 * requestRender(boolean) later compares it with the new extent and refreshes feature layers.
 * Frames are drawn on the GL thread under a native lock, and snapshot requests reach that thread
 * through mDrawingCache and a latch. The release runnable zeroes the handle first, so later calls
 * do nothing.
 */
package com.esri.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.RuntimeHelper;
import com.esri.core.internal.tasks.MapTaskExecutor;
import com.esri.core.symbol.Symbol;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView that renders the native map.
 */
class MapSurface extends GLSurfaceView implements GLSurfaceView.Renderer {

  static {
    // Runs once when the class is loaded, before any instance exists and so before any native
    // method on it is called.
    RuntimeHelper.initialize();
  }
  
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	/**
	 * Device models compared against Build.MODEL; on a listed model nativeMapCreate is told to
	 * turn vertex buffer objects off.
	 */
	private static final HashSet sPoorVBODevices;
	static {
		sPoorVBODevices = new HashSet();
		sPoorVBODevices.add("PC36100");
		sPoorVBODevices.add("Nexus One");
	}

	/**
	 * Receives the messages posted by changeStatus and is also handed to every layer added through
	 * addLayer.
	 */
	final transient Handler mStatusHandler;
	/**
	 * The layers added to the map.
	 */
	final List<Layer> mLayers = Collections
			.synchronizedList(new ArrayList<Layer>());
	/**
	 * Flips to true exactly once, inside release; compareAndSet there keeps the teardown body from
	 * running twice.
	 */
	final AtomicBoolean mRecycled = new AtomicBoolean(false);
	/**
	 * 0 until spatialReferenceInitialized sets it to 1, and reset to 0 by release; isLoaded()
	 * tests for 1.
	 */
	final AtomicInteger mLoaded = new AtomicInteger(0);
	/**
	 * Keeps 120 only in edit mode, where initialize is skipped; otherwise it is replaced by the
	 * measured display density.
	 */
	private float mDeviceDPI = 120;

	/**
	 * Its pool runs the resource downloads started by requestResourceDownload; release shuts it
	 * down.
	 */
	final transient MapTaskExecutor mExecutor = new MapTaskExecutor();

	/**
	 * Held weakly and only cancelled and cleared by release.
	 */
	WeakReference mWebMapTaskRef;
	/**
	 * The default cache directory.
	 */
	final String mCacheDir;
	/**
	 * A native pointer.
	 */
	volatile long mNativeMapHandle;

	volatile MapSurface$ContextFactory mContextFactory;

	/**
	 * Created once in initialize and passed to render and pause calls; unlike the map handle,
	 * unPause never recreates it.
	 */
	volatile long mNativeDeviceHandle;

	/**
	 * Filled lazily by getSpatialReference; once non-null it is never queried from native code
	 * again.
	 */
	SpatialReference mSurfaceSR = null;

	/**
	 * Written by the caller of createDrawingCache and read by onDrawFrame on the GL thread.
	 */
	final MapSurface$DrawingCache mDrawingCache = new MapSurface$DrawingCache();

	/**
	 * -1: paused; 1: resumed through unPause().
	 */
	final AtomicInteger mPauseStatus = new AtomicInteger(0);

	/**
	 * Holds the last animation flag returned by native navigation or passed to
	 * requestRender(boolean).
	 */
	private volatile boolean mIsAnimating = false;

	/**
	 * Notified from onSurfaceChanged only after the native map has been set up with the new size.
	 */
	MapSurface.SizeChangedListener mSizeChangedListener = null;

	/**
	 * Stored even without a native map, so isWrapAroundEnabled can still answer.
	 */
	boolean mIsWrapAroundEnabled = false;

	/**
	 * Extent taken just before the latest navigation call; stays null until the first such call,
	 * so requestRender skips its extent check until then.
	 */
	private Envelope mLastExtent = null;

	private MapAnimationListener mMapAnimationListener;

	/**
	 * Last value sent to nativeSetInteracting, used to skip repeated calls with the same value.
	 */
	private boolean isInteracting = false;
	/**
	 * In edit mode no native map is created and no cache directory is resolved.
	 */
	@SuppressWarnings("deprecation")
	public MapSurface(final Context context, final Handler statusHandler) {
		super(context);

		this.mStatusHandler = statusHandler;

		if (isInEditMode()) {
			mCacheDir = null;
		} else {
			File extDir = RuntimeHelper.getExternalCacheDir(context);
			// A missing external cache directory leaves mCacheDir null, and that null is what
			// nativeMapCreate receives.
			this.mCacheDir = extDir != null ? extDir.getAbsolutePath() : null;

			initialize(context);
		}
	}

	/**
	 * The config chooser and context factory must be set before setRenderer, since GLSurfaceView
	 * rejects them once a renderer exists.
	 */
	private void initialize(final Context context) {
	    
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The density is the geometric mean of both axes; for example xdpi 240 and ydpi 160 give
		// sqrt(38400), about 196.
		mDeviceDPI = (float) Math.sqrt(dm.xdpi * dm.ydpi);

		// Set the default EGL context factory.
		mContextFactory = new MapSurface$ContextFactory(this);
		setEGLContextFactory(mContextFactory);
		// Accepts only configs with exactly 5/6/5 red/green/blue bits and no alpha; depth and
		// stencil minimums of 0 match anything.
		setEGLConfigChooser(new MapSurface$ConfigChooser(5, 6, 5, 0, 0, 0));
		setRenderer(this);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Frames are drawn only when requestRender is called, not continuously.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// The map is created with a size of 100 by 100; onSurfaceChanged later passes the real
		// size to nativeMapSetup. VBOs are requested only above SDK 8 on models not in
		// sPoorVBODevices.
		mNativeMapHandle = nativeMapCreate(mCacheDir, 100, 100, mDeviceDPI,
				Build.VERSION.SDK_INT > 8 && !sPoorVBODevices.contains(Build.MODEL));
		mNativeDeviceHandle = nativeDeviceCreate();
	}

	/**
	 * Requests a frame and records the flag. On each non-animating call after a navigation call,
	 * it reports the animation as finished and refreshes feature layers if the extent moved.
	 * mLastExtent then takes the new extent, so each refresh happens once per change.
	 */
	private void requestRender(boolean isAnimating) {
		super.requestRender();
		mIsAnimating = isAnimating;
		if (mLastExtent != null && !isAnimating) {

			if (mMapAnimationListener != null) {
				mMapAnimationListener.onAnimationFinished();
			}
			Envelope newExtent = getExtentAsEnvelope();
			if (!mLastExtent.equals(newExtent)) {
				mLastExtent = newExtent;
				updateLayers();
			}
		}
		if(mMapAnimationListener != null) {
			mMapAnimationListener.onAnimating(isAnimating);
		}
	}

	/**
	 * The download runs on the executor pool, so setResource or resourceError is later called on a
	 * pool thread, not the caller's.
	 */
	private void requestResourceDownload(final String id) {
		mExecutor.pool.submit(new MapSurface$ResourceDownloader(this, this, id));
	}

	void resourceError(final String id) {
		// After release has zeroed the handle, a late download result is dropped here.
		if (mNativeMapHandle != 0) {
			nativeResourceError(mNativeMapHandle, id);
		}
	}

	void setResource(final String id, final byte[] data) {
		if (mNativeMapHandle != 0) {
			nativeSetResource(mNativeMapHandle, id, data);
		}
	}

	/**
	 * Refreshes the feature layers after the extent has changed.
	 */
	public void updateLayers() {
		// Iterating a synchronizedList requires holding its lock, or a concurrent add or remove
		// could break the loop.
		synchronized (mLayers) {
			for (Layer layer : mLayers) {
				if (layer instanceof ArcGISFeatureLayer) {
					((ArcGISFeatureLayer) layer).refresh();
				}
			}
		}
	}

	/**
	 * Started on a new thread by the context factory's destroyContext. The handle is zeroed first,
	 * so other methods skip their native calls. The pending web map task is cancelled, the
	 * executor shut down, the map paused with the saved handle, and the layers recycled and
	 * cleared. The native map is released last.
	 */
	Runnable release = new Runnable() {
		public void run() {

			mLoaded.set(0);
			if (mRecycled.compareAndSet(false, true)) {
				synchronized (this) {
					// The saved copy is needed because the field is zeroed on the next line, yet
					// the pause and release below still need the real handle.
					long nativeHandle = mNativeMapHandle;
					mNativeMapHandle = 0;
					/*
					 * Cancel the task and release the reference map to avoid
					 * memory leaking.
					 */
					if (mWebMapTaskRef != null) {
						try {
							WebMapTask task = (WebMapTask) mWebMapTaskRef.get();
							if (task != null) {
								task.cancel(true);
							}
							mWebMapTaskRef = null;
						} catch (NullPointerException e) {
							// ignore the exception
						}
					}
					mExecutor.shutdown();
					try {
						// pauseInner is given the saved handle directly, since pause() would read
						// the zeroed field and do nothing.
						pauseInner(true, nativeHandle);
					} catch (final Exception e) {
						Log.w("ArcGIS", "Can not release the context.", e);
					}
					synchronized (mLayers) {
						try {
							for (Layer layer : mLayers) {
								layer.recycle();
							}
						} catch (final Exception e) {
							Log.w("ArcGIS", "Can not release layers.", e);
						} finally {
							// In finally, so the list is emptied even if a layer's recycle throws
							// partway through.
							mLayers.clear();
						}
					}
					// Released only after every layer has been recycled against it.
					if (nativeHandle != 0) {
						nativeMapRelease(nativeHandle);
					}
				}
			}
		}
	};
	
	/**
	 * Only delegates to the superclass and swallows any Throwable; the native map is not released
	 * here.
	 */
	@Override
	public void finalize() {
		try {
			super.finalize();
		} catch (Throwable t) {

		}
	}

	/**
	 * Only the first call posts INITIALIZED, because getAndSet returns 1 on later calls. It then
	 * fills the spatial reference cache now that isLoaded() is true.
	 */
	private void spatialReferenceInitialized() {
		if (mLoaded.getAndSet(1) != 1) {
			changeStatus(STATUS.INITIALIZED);
		}
		getSpatialReference();
	}

	boolean isLoaded() {
		// compareAndSet(1, 1) leaves the value as it is and just reports whether it equals 1.
		return mLoaded.compareAndSet(1, 1);
	}
	
	boolean isAnimating() {
		return mIsAnimating;
	}

	/**
	 * Same pattern as the other navigation methods: save the extent, forward the change, and store
	 * the native animating flag. The result only says whether the call reached native code.
	 */
	boolean pan(final float deltaX, final float deltaY, final boolean animate) {

		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0 && isLoaded()) {
			mIsAnimating = nativeMapPan(mNativeMapHandle, deltaX, deltaY, animate);
			hasHandle = true;
		}
		
		return hasHandle;
	}

	boolean setScale(final double scale, final boolean animate) {

		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0 && isLoaded()) {
			mIsAnimating = nativeMapSetScale(mNativeMapHandle, scale, animate);
			hasHandle = true;
		}
		return hasHandle;
	}

	/**
	 * Unlike the other navigation calls, a null anchor also makes this return false.
	 */
	boolean setScaleAt(final double scale, final Point anchor) {
		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0 && isLoaded() && anchor != null) {
			mIsAnimating = nativeMapSetScaleAt(mNativeMapHandle, scale, anchor.getX(),
					anchor.getY());
			hasHandle = true;
		}
		return hasHandle;
	}

	/**
	 * NaN tells callers the map is missing or not yet loaded.
	 */
	double getScale() {
		if (mNativeMapHandle != 0 && isLoaded()) {
			return nativeMapGetScale(mNativeMapHandle);
		}
		return Double.NaN;
	}

	/**
	 * This form has no animate argument; the native zoom decides by itself and reports through its
	 * return value.
	 */
	public boolean zoomByFactor(final double zoomFactor) {

		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0 && isLoaded()) {
			mIsAnimating = nativeMapZoom(mNativeMapHandle, zoomFactor);
			hasHandle = true;
		}
		return hasHandle;
	}

	public boolean zoomByFactor(final double zoomFactor, final float anchorX,
			final float anchorY, final boolean animate) {

		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0 && isLoaded()) {
			mIsAnimating = nativeMapZoomAt(mNativeMapHandle, zoomFactor, anchorX, anchorY,
					animate);
			hasHandle = true;
		}
		return hasHandle;
	}

	/**
	 * @param pause
	 *            If true, pause the rendering. Otherwise, continue the rendering.
	 */
	public void pause(final boolean pause) {
		pauseInner(pause, mNativeMapHandle);

	}

	/**
	 * Synchronized on the surface, sharing a lock with unPause and lock(). Pausing moves any state
	 * to -1 and calls native code unless it was already -1. Resuming calls native code only when
	 * the state is 1, moving it to 0; other states stay as they are.
	 */
	synchronized void pauseInner(final boolean pause, final long nativeHandle) {

		if (nativeHandle != 0) {
			if (pause) {
				// do not pause multiple times
				if (mPauseStatus.getAndSet(-1) != -1) {
					nativeMapPause(nativeHandle, true, mNativeDeviceHandle);
				}
			} else {
				if (mPauseStatus.compareAndSet(1, 0)) {
					nativeMapPause(nativeHandle, false, mNativeDeviceHandle);
				}
			}
		}
	}

	/**
	 * Called from the context factory on each new GL context. A released map is rebuilt at the
	 * view's current size, and the native unpause runs only when the pause state is 0, which then
	 * becomes 1.
	 */
	public synchronized void unPause() {
		if (mNativeMapHandle == 0) {
			mNativeMapHandle = nativeMapCreate(mCacheDir, getWidth(),
					getHeight(), mDeviceDPI, Build.VERSION.SDK_INT > 8 && !sPoorVBODevices.contains(Build.MODEL));
		}
		if (mNativeMapHandle != 0 && mPauseStatus.compareAndSet(0, 1)) {
			nativeMapUnPause(mNativeMapHandle, mNativeDeviceHandle);
		}
	}

	/**
	 * eglGetError returns and clears one error per call, so the loop logs every queued error in
	 * hex until EGL_SUCCESS comes back.
	 */
	static void checkEglError(final String prompt, final EGL10 egl) {
		int error;
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e("ArcGIS", String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {

		// Do nothing.
	}

	/**
	 * Runs on the GL thread whenever the surface size changes, giving the native map its real
	 * pixel size.
	 */
	public void onSurfaceChanged(final GL10 gl, final int width,
			final int height) {

		if (mNativeMapHandle != 0) {
			nativeMapSetup(mNativeMapHandle, width, height);
			if (mSizeChangedListener != null) {
				mSizeChangedListener.onMapSurfaceSizeChanged();
			}
		}
	}

	/**
	 * Status -1 or 1 draws to the screen. Status 0 renders the requested region into drawingBitmap
	 * and then counts the latch down to wake createDrawingCache. If the requested width or height
	 * is not positive, the latch is never counted down and the caller waits out its 30 second
	 * timeout.
	 */
	public void onDrawFrame(final GL10 gl) {

		if (mNativeMapHandle != 0) {
			switch (mDrawingCache.status) {
			case -1:
			case 1:
				// lock() returns 0 when there is no map, and unlock ignores 0; nativeMapRender
				// gets the lock handle, not the map handle.
				long lockHandle = lock();
				try {
					nativeMapRender(lockHandle, mNativeDeviceHandle);
				} finally {
					unlock(lockHandle);
				}
				break;
			case 0:
				if (mDrawingCache.cacheWidth > 0
						&& mDrawingCache.cacheHeight > 0) {
					synchronized (mDrawingCache) {
						lockHandle = lock();
						try {
							// The existing bitmap is reused only when its size matches the request
							// exactly; any other size allocates a new one.
							if (mDrawingCache.drawingBitmap != null
									&& mDrawingCache.cacheWidth == mDrawingCache.drawingBitmap
											.getWidth()
									&& mDrawingCache.cacheHeight == mDrawingCache.drawingBitmap
											.getHeight()) {
								nativeMapRenderToFile(mNativeMapHandle,
										mDrawingCache.cacheX,
										mDrawingCache.cacheY,
										mDrawingCache.drawingBitmap,
										mNativeDeviceHandle);
							} else {
								// The new bitmap is rendered before the old one is recycled, so
								// drawingBitmap never points at a recycled bitmap between the two
								// steps.
								Bitmap drawingCache = Bitmap.createBitmap(
										mDrawingCache.cacheWidth,
										mDrawingCache.cacheHeight,
										Bitmap.Config.ARGB_8888);
								nativeMapRenderToFile(mNativeMapHandle,
										mDrawingCache.cacheX,
										mDrawingCache.cacheY, drawingCache,
										mNativeDeviceHandle);
								try {
									if (mDrawingCache.drawingBitmap != null
											&& !mDrawingCache.drawingBitmap
													.isRecycled()) {
										mDrawingCache.drawingBitmap.recycle();
									}
								} catch (Exception e) {

								} finally {
									// Cleared in finally so a failed recycle cannot leave the old
									// bitmap in the field; the new one is stored right after.
									mDrawingCache.drawingBitmap = null;
								}
								mDrawingCache.drawingBitmap = drawingCache;
							}
						} finally {
							unlock(lockHandle);
						}
					}
					// Counted down after the monitor is released, so the woken caller can read the
					// bitmap without waiting on the lock.
					mDrawingCache.latch.countDown();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Posts the status change of the view to the status handler.
	 */
	void changeStatus(final STATUS status) {

		// The status travels as an int under the key "status", and obj carries this surface so the
		// handler can tell which map it came from.
		final Message statusMessage = mStatusHandler.obtainMessage();
		final Bundle statusData = new Bundle();
		statusData.putInt("status", status.getValue());
		statusMessage.setData(statusData);
		statusMessage.obj = this;
		mStatusHandler.sendMessage(statusMessage);
	}

	/**
	 * @param index
	 *            The insert index of the layer in the list. If the index is
	 *            less than 0, then the layer be added from the top.
	 * @return The index of the layer in the map.
	 */
	int addLayer(final Layer layer, final int index) {

		// Both the map and the layer need native handles, or -1 is returned and nothing changes.
		// The rendering DPI is set before the native add, and a negative native index throws. A
		// non-negative index is used as is for mLayers.add(index, layer), so it must not exceed
		// the list's current size.
		int layerIndex = -1;
		if (mNativeMapHandle != 0 && layer.nativeHandle != 0) {
			if (layer instanceof TiledLayer) {
				initLayerRenderingResolution(layer,
						TiledLayer.BASE_NATIVE_DISPLAY_THRESHOLD);
			} else if (layer instanceof DynamicLayer) {
				initLayerRenderingResolution(layer,
						DynamicLayer.BASE_NATIVE_DISPLAY_THRESHOLD);
			}
			layerIndex = nativeMapAddLayer(mNativeMapHandle, layer.nativeHandle,
					index);
			if (layerIndex < 0) {
				throw new RuntimeException("Failed to add the layer: " + layer);
			}
			layer.mapStatusHanlder = mStatusHandler;
			layer.surface = this;
			if (layer instanceof GroupLayer) {
			    initGroupLayer((GroupLayer) layer);
			}
			if(index < 0) {
			    mLayers.add(layer);
			} else {
			    mLayers.add(index, layer);
			}
		} else {
			Log.e("ArcGIS", "The map or layer has been destroyed or recycled.");
		}
		return layerIndex;
	}
	
	/**
	 * Walks nested group layers recursively. Only non-group leaves get the handler, surface and
	 * DPI; nested group layers themselves are not wired.
	 */
	private void initGroupLayer(final GroupLayer groupLayer) {
	    Layer[] layers = groupLayer.getLayers();
	    if(layers != null && layers.length > 0) {
    	    for(Layer layer : layers) {
    	        if(layer instanceof GroupLayer) {
    	            initGroupLayer((GroupLayer) layer);
    	        } else {
    	            layer.mapStatusHanlder = mStatusHandler;
    	            layer.surface = this;
    	            if (layer instanceof TiledLayer) {
    	                initLayerRenderingResolution(layer,
    	                        TiledLayer.BASE_NATIVE_DISPLAY_THRESHOLD);
    	            } else if (layer instanceof DynamicLayer) {
    	                initLayerRenderingResolution(layer,
    	                        DynamicLayer.BASE_NATIVE_DISPLAY_THRESHOLD);
    	            }
    	        }
    	    }
	    }
	}
	
	/**
	 * Native-resolution layers use the device DPI; others are capped at the given threshold. For
	 * example, with a threshold of 240 a 320 dpi device renders at 240, while a 160 dpi device
	 * stays at 160.
	 */
	private void initLayerRenderingResolution(final Layer layer, float maxDPI) {
		if (layer.isRenderNativeResolution()) {
			layer.setRenderPixelsPerInch(mDeviceDPI);
		} else {
			if (mDeviceDPI >= maxDPI) {
				layer.setRenderPixelsPerInch(maxDPI);
			} else {
				layer.setRenderPixelsPerInch(mDeviceDPI);
			}
		}
	}

	public void removeLayer(final int index) {

		if (mNativeMapHandle != 0 && isLoaded()) {
			// The index must be valid for mLayers or get throws, and the same index is passed to
			// native code, so both lists must stay in the same order.
			final Layer l = mLayers.get(index);
			if (l != null) {
				nativeMapRemoveLayerAtIndex(mNativeMapHandle, l.nativeHandle,
						index);

				l.mapStatusHanlder = null;
				l.surface = null;
				mLayers.remove(index);
			}
		}
	}

	public double getResolution() {

		if (mNativeMapHandle != 0 && isLoaded()) {
			return nativeMapGetResolution(mNativeMapHandle);
		}
		return Double.NaN;
	}

	Point getCenter() {
		if (mNativeMapHandle != 0 && isLoaded()) {
			final double[] centerXY = nativeMapGetMapAnchor(mNativeMapHandle);
			if (centerXY != null && centerXY.length == 2) {
				return new Point(centerXY[0], centerXY[1]);
			}
		}
		return null;
	}

	/**
	 * Unlike pan or setScale, this does not require isLoaded(); an empty or null point returns
	 * false.
	 */
	boolean centerAt(final Point center, final boolean animate) {
		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0 && center != null && !center.isEmpty()) {
			mIsAnimating = nativeMapSetMapAnchor(mNativeMapHandle, center.getX(),
					center.getY(), animate);
			hasHandle = true;
		}
		return hasHandle;
	}

	Envelope getMaxExtent() {
		if (mNativeMapHandle != 0) {
			// The four values are xmin, ymin, xmax, ymax, the same order setMaxExtent sends.
			final double[] coords = nativeMapGetMaxExtent(mNativeMapHandle);
			if (coords != null && coords.length == 4) {
				return new Envelope(coords[0], coords[1], coords[2], coords[3]);
			}
		}
		return null;
	}

	void setMaxExtent(final Envelope env) {
		if (mNativeMapHandle != 0 && env != null && !env.isEmpty()) {
			nativeMapSetMaxExtent(mNativeMapHandle, env.getXMin(),
					env.getYMin(), env.getXMax(), env.getYMax());
		}
	}

	void setBackground(final int startColor, final int endColor,
			final float gradientOffset, final float angle) {

		if (mNativeMapHandle != 0) {
			// Each color is split into 0 to 255 channels in red, green, blue, alpha order for the
			// native gradient.
			final int[] startRGBA = new int[] { Color.red(startColor),
					Color.green(startColor), Color.blue(startColor),
					Color.alpha(startColor) };
			final int[] endRGBA = new int[] { Color.red(endColor),
					Color.green(endColor), Color.blue(endColor),
					Color.alpha(endColor) };
			nativeSetBackground(mNativeMapHandle, startRGBA, endRGBA,
					gradientOffset, angle);
		}
	}

	boolean setSpatialReference(final SpatialReference mapRef, final Envelope maxExt) {
		boolean hasHandle = false;
		if (mNativeMapHandle != 0) {
			// Both mapRef and maxExt are dereferenced whenever a map exists, so neither may be
			// null then.
			hasHandle = nativeSetSpatialReference(mNativeMapHandle, mapRef.getID(),
					mapRef.getText(), maxExt.getXMin(), maxExt.getYMin(),
					maxExt.getXMax(), maxExt.getYMax());

		}
		return hasHandle;
	}

	boolean setExtent(final Point center, final double resolution, final boolean animate) {
		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0 && isLoaded()) {
			// The anchor is moved first and the resolution second; only the resolution call's
			// animating result is kept.
			nativeMapSetMapAnchor(mNativeMapHandle, center.getX(), center.getY(),
					animate);
			mIsAnimating = nativeMapSetResolution(mNativeMapHandle, resolution, animate);
			hasHandle = true;
		}
		return hasHandle;
	}

	/**
	 * Needs only a map handle, not isLoaded(), unlike setScale.
	 */
	boolean setResolution(final double resolution, boolean animate) {

		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0) {
			mIsAnimating = nativeMapSetResolution(mNativeMapHandle, resolution, animate);
			hasHandle = true;
		}
		return hasHandle;
	}

	boolean setResolutionAt(final double resolution, final float anchorX,
			final float anchorY, final boolean animate) {

		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0) {
			mIsAnimating = nativeMapSetResolutionAt(mNativeMapHandle, resolution, anchorX,
					anchorY, animate);
			hasHandle = true;
		}
		return hasHandle;
	}

	/**
	 * Before the map is loaded, the geometry's envelope is sent straight to native code if it has
	 * positive width and height. Once loaded, a Point is centred, and an Envelope, MultiPath or
	 * MultiPoint with at least two points is fitted to the view. Any other geometry, or a path
	 * with a single point, returns false.
	 */
	public boolean setExtent(final Geometry geom, int pad, final boolean animate) {
		boolean hasHandle = false;

		if (geom != null && !geom.isEmpty()) {
			mLastExtent = getExtentAsEnvelope();
			
			if (mNativeMapHandle != 0) {
				if (!isLoaded()) {
					final Envelope outEnv = new Envelope();
					geom.queryEnvelope(outEnv);
					if (!outEnv.isEmpty() && outEnv.getWidth() > 0
							&& outEnv.getHeight() > 0) {
						nativeMapSetExtent(mNativeMapHandle,
								outEnv.getXMin(), outEnv.getYMin(),
								outEnv.getXMax(), outEnv.getYMax());
					}
				} else {
					// An envelope contributes its four corners.
					Point[] pts = null;
					if (geom instanceof Envelope) {
						final Envelope env = (Envelope) geom;
						pts = new Point[] { env.getUpperLeft(),
								env.getUpperRight(), env.getLowerLeft(),
								env.getLowerRight() };
					} else if (geom instanceof MultiPath) {
						final MultiPath path = (MultiPath) geom;
						pts = new Point[path.getPointCount()];
						for (int i = 0; i < pts.length; i++) {
							pts[i] = path.getPoint(i);
						}
					} else if (geom instanceof MultiPoint) {
						final MultiPoint mPts = (MultiPoint) geom;
						pts = new Point[mPts.getPointCount()];
						for (int i = 0; i < pts.length; i++) {
							pts[i] = mPts.getPoint(i);
						}
					} else if (geom instanceof Point) {
						return centerAt((Point) geom, animate);
					}

					if (pts != null && pts.length > 1) {
						hasHandle = true;
						// The current resolution is scaled by how large the points' screen box is
						// compared with the view, so a usable positive value is required.
						final double localResolution = getResolution();
						if (Double.isNaN(localResolution) || localResolution <= 0) {
							hasHandle = false;
						} else {
							// screen bounding box of the points
							final Point min = toScreenPoint((Point) pts[0].copy());
							if (min != null && !min.isEmpty()) {
								final Point max = (Point) min.copy();

								// The first point seeds both corners and is visited again here;
								// any point that cannot be projected makes the whole call fail.
								for (int i = 0; i < pts.length; i++) {
									final Point p = toScreenPoint(pts[i]);
									if (p != null && !p.isEmpty()) {
										if (p.getX() < min.getX()) {
											min.setX(p.getX());
										} else if (p.getX() > max.getX()) {
											max.setX(p.getX());
										}
										if (p.getY() < min.getY()) {
											min.setY(p.getY());
										} else if (p.getY() > max.getY()) {
											max.setY(p.getY());
										}
									} else {
										hasHandle = false;
										break;
									}
								}

								if (hasHandle) {
									final double x = (max.getX() - min.getX())
											/ 2 + min.getX();
									final double y = (max.getY() - min.getY())
											/ 2 + min.getY();
									// The centre of the screen box is converted back to map
									// coordinates to become the new anchor.
									final Point screenCenter = toMapPoint(new Point(x,
											y));
									if (screenCenter != null
											&& !screenCenter.isEmpty()) {
										int w = getWidth();
										int h = getHeight();
										// Padding is dropped when it is not positive or when it is
										// at least as large as either view dimension.
										if(pad <= 0 || w <= pad || h <= pad) {
											pad = 0;
										}
										// For example, a box 800 by 300 pixels in a 400 by 600
										// view with no padding gives rx 2 and ry 0.5. The larger
										// ratio wins, so the resolution doubles and the whole box
										// fits.
										double rx = (max.getX() - min.getX()) / (w - pad);
										double ry = (max.getY() - min.getY()) / (h - pad);
										hasHandle = setExtent(screenCenter,
											((rx > ry ? rx : ry)) * localResolution,
											animate);
									} else {
										hasHandle = false;
									}
								}
							} else {
								hasHandle = false;
							}
						}
					}
				}
			}
		}

		return hasHandle;
	}

	/**
	 * Builds a closed rectangle from xmin, ymin, xmax, ymax, going (xmin,ymin), (xmax,ymin),
	 * (xmax,ymax), (xmin,ymax). A missing map, a wrong array length or any NaN coordinate gives
	 * null.
	 */
	public Polygon getExtent() {
		Polygon extent = null;
		if (mNativeMapHandle != 0) {
			final double[] coords = nativeQueryExtent(mNativeMapHandle);

			if (coords != null
					&& coords.length == 4
					&& !(Double.isNaN(coords[0]) || Double.isNaN(coords[1])
							|| Double.isNaN(coords[2]) || Double
							.isNaN(coords[3]))) {
				extent = new Polygon();
				extent.startPath(new Point(coords[0], coords[1]));
				extent.lineTo(new Point(coords[2], coords[1]));
				extent.lineTo(new Point(coords[2], coords[3]));
				extent.lineTo(new Point(coords[0], coords[3]));
				extent.closeAllPaths();
			}
		}
		return extent;
	}
	
	/**
	 * Same query and checks as getExtent, returned as an Envelope for the mLastExtent snapshots.
	 */
	private Envelope getExtentAsEnvelope() {
        Envelope extent = null;
        if (mNativeMapHandle != 0) {
            final double[] coords = nativeQueryExtent(mNativeMapHandle);

            if (coords != null
                    && coords.length == 4
                    && !(Double.isNaN(coords[0]) || Double.isNaN(coords[1])
                            || Double.isNaN(coords[2]) || Double
                            .isNaN(coords[3]))) {
                extent = new Envelope(coords[0], coords[1], coords[2], coords[3]);
            }
        }
        return extent;
    }

	/**
	 * Returns screen pixels as floats; null when the map is missing, not loaded, or the point is
	 * null.
	 */
	Point toScreenPoint(final Point mapPoint) {
		if (mNativeMapHandle != 0 && isLoaded() && mapPoint != null) {
			final float[] coords = nativeMapToScreenPoint(mNativeMapHandle,
					mapPoint.getX(), mapPoint.getY());
			if (coords != null && coords.length == 2) {
				return new Point(coords[0], coords[1]);
			}
		}
		return null;
	}

	Point toMapPoint(final Point screenPoint) {
		if (mNativeMapHandle != 0 && isLoaded() && screenPoint != null) {
			final double[] coords = nativeMapToMapPoint(mNativeMapHandle,
					(float) screenPoint.getX(), (float) screenPoint.getY());
			if (coords != null && coords.length == 2) {
				return new Point(coords[0], coords[1]);
			}
		}
		return null;
	}
	
	Point toMapPoint(final float screenPointX, final float screenPointY) {
		if (mNativeMapHandle != 0 && isLoaded()) {
			final double[] coords = nativeMapToMapPoint(mNativeMapHandle,
					screenPointX, screenPointY);
			if (coords != null && coords.length == 2) {
				return new Point(coords[0], coords[1]);
			}
		}
		return null;
	}

	/**
	 * Native code returns a pair: an ID string and a text form. A parseable positive ID wins;
	 * otherwise non-empty text is used. If neither works the cache stays null and is queried again
	 * on the next call.
	 */
	public SpatialReference getSpatialReference() {
		if (mSurfaceSR == null && mNativeMapHandle != 0 && isLoaded()) {
			final String[] refInfo = nativeMapGetSpatialReference(mNativeMapHandle);
			if (refInfo != null && refInfo.length == 2) {
				if (refInfo[0] != null) {
					// the id of the spatial reference is available
					try {
						int wkid = Integer.parseInt(refInfo[0]);
						if (wkid > 0) {
							mSurfaceSR = SpatialReference.create(wkid);
							return mSurfaceSR;
						}
					} catch (NumberFormatException e) {
						// ignore the conversion
					}
				}
				if (refInfo[1] != null && refInfo[1].length() > 0) {
					mSurfaceSR = SpatialReference.create(refInfo[1]);
				}
			}
		}
		return mSurfaceSR;
	}

	void removeAll() {
		if (mNativeMapHandle != 0 && isLoaded()) {
			synchronized (mLayers) {
				// Native indices are passed counting down from the last one, e.g. with three
				// layers the list's order sends 2, 1, 0. Layers with a zero handle don't use up an
				// index, and the removed layers keep their surface and handler fields.
				int cnt = mLayers.size();
				for (Layer layer : mLayers) {
					if (layer.nativeHandle != 0) {
						nativeMapRemoveLayerAtIndex(mNativeMapHandle,
								layer.nativeHandle, --cnt);
					}

				}

				mLayers.clear();
			}
		}
	}
	

	Layer[] getLayers() {
        // Returns a new array, so changes to it do not touch mLayers.
        return mLayers.toArray(new Layer[mLayers.size()]);
    }

	boolean setRotationAngle(final double angle, final float pivotX, final float pivotY, final boolean animate) {
		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0 && isLoaded()) {
			mIsAnimating = nativeMapSetOrientationAt(mNativeMapHandle, angle, pivotX, pivotY, animate);
			hasHandle = true;
		}
		return hasHandle;
	}
	
	boolean setRotationAngle(final double angle, final boolean animate) {
		boolean hasHandle = false;
		mLastExtent = getExtentAsEnvelope();
		if (mNativeMapHandle != 0 && isLoaded()) {
			mIsAnimating = nativeMapSetOrientation(mNativeMapHandle, angle, animate);
			hasHandle = true;
		}
		return hasHandle;
	}
	
	/**
	 * Returns 0 rather than NaN when the map is missing or not loaded.
	 */
	double getRotationAngle() {
		double angle = 0;
		if(mNativeMapHandle != 0 && isLoaded()) {
			angle = nativeMapGetOrientation(mNativeMapHandle);
		}
		return angle;
	}

	double getMinResolution() {
		if (mNativeMapHandle != 0) {
			return nativeGetMinResolution(mNativeMapHandle);
		} else {
			return Double.NaN;
		}
	}

	void setMinResolution(final double minResolution) {
		if (mNativeMapHandle != 0) {
			nativeSetMinResolution(mNativeMapHandle, minResolution);
		}
	}

	double getMaxResolution() {
		if (mNativeMapHandle != 0) {
			return nativeGetMaxResolution(mNativeMapHandle);
		} else {
			return Double.NaN;
		}
	}

	void setMaxResolution(final double maxResolution) {
		if (mNativeMapHandle != 0) {
			nativeSetMaxResolution(mNativeMapHandle, maxResolution);
		}
	}

	float getDpi() {
		return mDeviceDPI;
	}

	/**
	 * Clearing the flag lets the next createDrawingCache force another redraw.
	 */
	private void forceRedraw() {
		nativeForceRedraw(mNativeMapHandle);
		mDrawingCache.redrawRequested.set(false);
	}

	/**
	 * Posts a request, forces one redraw if none is pending, and waits up to 30 seconds for
	 * onDrawFrame. The result is whatever drawingBitmap holds then: possibly null, or an older
	 * bitmap after a timeout. It is the shared bitmap, which a later request of another size
	 * recycles. Status returns to -1 in finally, even after interruption.
	 */
	Bitmap createDrawingCache(final float cacheX, final float cacheY,
			final int cacheWidth, final int cacheHeight) {

		Bitmap result = null;
		if (mNativeMapHandle != 0) {
			mDrawingCache.createDrawingCache(cacheX, cacheY, cacheWidth,
					cacheHeight);
			if (mDrawingCache.redrawRequested.compareAndSet(false, true)) {
				forceRedraw();
			}
			try {
				mDrawingCache.latch
						.await(30, TimeUnit.SECONDS);
				result = mDrawingCache.getBitmap();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				mDrawingCache.status = -1;
			}
		}
		return result;
	}

	Bitmap createSymbolImage(final Symbol symbol, final Geometry geom,
			final int width, final int height, final int bgColor) {
		Bitmap img = null;
		if (mNativeMapHandle != 0 && symbol != null && geom != null) {
			img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			try {
				// The color is rebuilt with red and blue swapped: 0xFF112233 (red 0x11, blue 0x33)
				// becomes 0xFF332211. Any failure is logged and rethrown as
				// IllegalArgumentException.
				nativeCreateGraphicImage(mNativeMapHandle, symbol.toJson(),
						Color.argb(Color.alpha(bgColor), Color.blue(bgColor),
								Color.green(bgColor), Color.red(bgColor)), img,
						GeometryEngine.geometryToEsriShape(geom));
			} catch (final Exception e) {
				Log.e("ArcGIS", "Can not create the swatch for the symbol.", e);
				throw new IllegalArgumentException(e);
			}
		}
		return img;
	}
	
	Bitmap[] createSymbolImages(final Symbol[] symbols, final Geometry[] geoms,
			final int width, final int height, final int bgColor) {
		// Returns an empty array when there is no map, either array is null, or the lengths
		// differ. All bitmaps are allocated before the single native call fills them.
		Bitmap[] bitmaps = new Bitmap[0];
		if (mNativeMapHandle != 0 && symbols != null && geoms != null && symbols.length == geoms.length) {
		    bitmaps = new Bitmap[symbols.length];
			String[] json = new String[symbols.length];
			Object[] geometries = new Object[symbols.length];
			try {
				for (int i = 0; i < symbols.length; i++) {
					json[i] = symbols[i].toJson();
					geometries[i] = GeometryEngine.geometryToEsriShape(geoms[i]);	
					bitmaps[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				}

				nativeCreateGraphicImages(mNativeMapHandle, json.length, json, geometries, width, height,
						Color.argb(Color.alpha(bgColor), Color.blue(bgColor),
								Color.green(bgColor), Color.red(bgColor)), bitmaps);
			} catch (final Exception e) {
				Log.e("ArcGIS", "Can not create the swatch for the symbol.", e);
				throw new IllegalArgumentException(e);
			}
		}
		return bitmaps;
	}

	long getGPSLayerHandle() {
		// 0 means there is no native map to ask.
		return mNativeMapHandle != 0 ? nativeGetGPSLayer(mNativeMapHandle) : 0;
	}

	
	/**
	 * Synchronized on the surface, the same monitor as pauseInner and unPause; the returned handle
	 * must be given back to unlock.
	 */
	protected synchronized long lock() {
	
		return mNativeMapHandle != 0 ? nativeLock(mNativeMapHandle) : 0;
	}

	
	void unlock(long handle) {
	    
		if (handle != 0) {
			nativeUnlock(handle);
		}
	}
	
	public void setWrapAround(boolean enable) {
	    mIsWrapAroundEnabled = enable;
	    // The flag is stored first, so a later check reflects the request even with no native map.
	    if(mNativeMapHandle != 0){
	        if (enable) 
	            nativeEnableWrapAround(mNativeMapHandle);
	        else
	            nativeDisableWrapAround(mNativeMapHandle);
	    }
	}
	
	public boolean isWrapAroundEnabled() {
	    // With the flag set and a map present, the native answer is returned; otherwise the stored
	    // flag is.
	    return mIsWrapAroundEnabled && mNativeMapHandle != 0 ? 
	            nativeIsWrapAroundEnabled(mNativeMapHandle) : mIsWrapAroundEnabled;
	}
	
	
	public void initializeMagnifier(final Bitmap border, final Bitmap mask) {
		if(mNativeMapHandle != 0) {
			nativeInitMagnifier(mNativeMapHandle, border, mask);
		}
	}
	
	public void displayMagnifierAt(final float screenX, final float screenY) {
		 if(mNativeMapHandle != 0) {
			 nativeDisplayMagnifierAt(mNativeMapHandle, screenX, screenY);
		 }
	}
	
	public void setMagnifierVisibility(final boolean enable) {
		 if(mNativeMapHandle != 0) {
			 nativeToggleMagnifier(mNativeMapHandle, enable);
		 }
	}
	
	public void setInteracting(final boolean interacting) {
	    if(mNativeMapHandle != 0) {
	        // The cached value changes only when the native call is made, so a call made with no
	        // map is sent again on the next call.
	        if(interacting != isInteracting) {
	            isInteracting = interacting;
	            nativeSetInteracting(mNativeMapHandle, interacting);
	        }
	    }
	}
	
	public void setSelectionColorWidth(final int width) {
	    if(mNativeMapHandle != 0) {
	        nativeSetSelectionColorWidth(mNativeMapHandle, width);
	    }
	}
	
	public void setMaxScale(double scale) {
	    if(mNativeMapHandle != 0) {
	        nativeSetMaxScale(mNativeMapHandle, scale);
	    }
	}
	
	public double getMaxScale() {
	    // Returns 0 rather than NaN when there is no map, unlike the resolution getters;
	    // getMinScale does the same.
	    return mNativeMapHandle != 0 ? nativeGetMaxScale(mNativeMapHandle) : 0; 
	}
	
	public void setMinScale(double scale) {
        if(mNativeMapHandle != 0) {
            nativeSetMinScale(mNativeMapHandle, scale);
        }
    }
    
    public double getMinScale() {
        return mNativeMapHandle != 0 ? nativeGetMinScale(mNativeMapHandle) : 0; 
    }
	
	/**
	 * Native entry points. Every mapHandle argument is mNativeMapHandle, except nativeMapRender,
	 * which is given the handle returned by nativeLock.
	 */
	private native long nativeMapCreate(final String cacheDir,
			final int width, final int height, final float dpi,
			final boolean vboEnabled);

	private native long nativeDeviceCreate();

	/**
	 * The returned handle is what nativeUnlock and nativeMapRender receive.
	 */
	native long nativeLock(long mapHandle);
	
	native long nativeUnlock(long handle);	

	final native void nativeMapRelease(final long mapHandle);

	private native boolean nativeMapRenderToFile(final long mapHandle,
			final float cacheX, final float cacheY, final Bitmap result,
			final long deviceHandle);

	private native void nativeMapRender(final long mapHandle,
			final long deviceHandle);

	private native void nativeMapSetup(final long mapHandle, final int width,
			final int height);

	private native void nativeMapPause(final long mapHandle,
			final boolean pause, final long deviceHandle);

	private native void nativeMapUnPause(final long mapHandle,
			final long deviceHandle);

	native void nativeSetResource(final long mapHandle,
			final String id, final byte[] buffer);

	native void nativeResourceError(final long mapHandle,
			final String id);

	native int nativeMapGetLayerCount(final long mapHandle);

	native int nativeMapAddLayer(final long mapHandle, final long layerHandle,
			final int index);

	native void nativeMapRemoveLayerAtIndex(final long mapHandle,
			final long layerHandle, final int index);

	private native boolean nativeMapPan(final long mapHandle, final float dx,
			final float dy, final boolean animate);

	private native boolean nativeMapZoomAt(final long mapHandle,
			final double zoomFactor, final float anchorx, final float anchory,
			final boolean animate);

	private native boolean nativeMapZoom(final long mapHandle,
			final double zoomfactor);

	native double[] nativeMapGetMapAnchor(final long mapHandle);

	native float[] nativeMapToScreenPoint(final long mapHandle,
			final double mapX, final double mapY);

	native double[] nativeMapToMapPoint(final long mapHandle,
			final float screenX, final float screenY);

	native void nativeMapSetMaxExtent(final long mapHandle, final double xmin,
			final double ymin, final double xmax, final double ymax);

	native double[] nativeMapGetMaxExtent(final long mapHandle);

	native boolean nativeSetSpatialReference(final long mapHandle,
			final int wkid, final String wkt, final double xmin,
			final double ymin, final double xmax, final double ymax);

	native void nativeMapSetExtent(final long mapHandle, final double xmin,
			final double ymin, final double xmax, final double ymax);

	native double[] nativeQueryExtent(final long mapHandle);

	native boolean nativeMapSetMapAnchor(final long mapHandle, final double x,
			final double y, final boolean animate);

	private native double nativeMapGetScale(final long mapHandle);

	private native double nativeMapGetResolution(final long mapHandle);

	native String[] nativeMapGetSpatialReference(final long mapHandle);

	native void nativeSetBackground(final long mapHandle, final int[] from,
			final int[] to, final float gradientOffset, final float angle);

	native void nativeSetAnimating(final long mapHandle, final boolean animating);

	private native boolean nativeMapSetScale(final long mapHandle, final double scale,
			final boolean animate);

	private native boolean nativeMapSetResolution(final long mapHandle,
			final double resolution, final boolean animate);

	private native boolean nativeMapSetResolutionAt(final long mapHandle,
			final double resolution, final float anchorx, final float anchory,
			final boolean animate);

	private native boolean nativeMapSetScaleAt(final long mapHandle, final double scale,
			final double mapx, final double mapy);

	native double nativeGetMinResolution(final long mapHandle);

	native void nativeSetMinResolution(final long mapHandle,
			final double resolution);

	native void nativeForceRedraw(long mapHandle);

	native long nativeGetGPSLayer(long mapHandle);

	native double nativeGetMaxResolution(long mapHandle);

	native void nativeSetMaxResolution(long mapHandle, double resolution);

	native void nativeCreateGraphicImage(long mapHandle, String json,
			int bgColor, Bitmap image, byte[] geoJson);
	
	native void nativeCreateGraphicImages(long mapHandle, int count, String[] json,
			Object[] geoJson, int renderWidth, int renderHeight, int bgColor, Bitmap[] image);

	native void nativeEnableWrapAround(final long mapHandle);
	
	native void nativeDisableWrapAround(final long mapHandle);
	
	native boolean nativeIsWrapAroundEnabled(final long mapHandle);
	
	native void nativeInitMagnifier(final long mapHandle, final Bitmap border, final Bitmap mask);
	
	native void nativeDisplayMagnifierAt(final long mapHandle, final float screenX, final float screenY);
	
	native void nativeToggleMagnifier(final long mapHandle, final boolean enable);

	native double nativeMapGetOrientation(final long mapHandle);

	native boolean nativeMapSetOrientation(final long mapHandle, final double angleDeg, final boolean animate);
	
	native boolean nativeMapSetOrientationAt(final long mapHandle, final double angleDeg, final float screenX, final float screenY, final boolean animate);
	
	native void nativeSetInteracting(final long mapHandle, final boolean interacting);
	
	native void nativeSetSelectionColorWidth(final long mapHandle, final int width);
	
	native void nativeSetMaxScale(final long mapHandle, final double scale);
	
	native double nativeGetMaxScale(final long mapHandle);
	
	native void nativeSetMinScale(final long mapHandle, final double scale);
	
	native double nativeGetMinScale(final long mapHandle);

    /**
     * Sets the listener notified about animation changes of the map surface.
     * 
     * @param listener
     */
    void setMapAnimationListener(MapAnimationListener listener){
    	// The listener gets onAnimating on every requestRender(boolean) call. It gets
    	// onAnimationFinished on each non-animating one once a navigation call has saved an
    	// extent.
    	mMapAnimationListener = listener;
    }
    
    

	/**
	 * Its method is called from onSurfaceChanged after the native map has been given its new size.
	 */
	interface SizeChangedListener {

		/**
		 * Called to notify that the size of the map surface has changed. 
		 */
		void onMapSurfaceSizeChanged();
	}
}
