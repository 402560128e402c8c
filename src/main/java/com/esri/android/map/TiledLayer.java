package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.popup.PopupLayer;
import com.esri.core.map.Feature;

/**
 * An abstract layer type that represents a tiled map layer.
 */
public abstract class TiledLayer extends Layer
		implements

			PopupLayer {

	/**
	 * bufferExpansionFactor is the mChoice of client to enlarge/shrink buffer
	 * area give the default buffer size
	 */
	protected float bufferExpansionFactor = 1;
	/**
	 * This threshold is static and not final, so a change affects every tiled layer.
	 */
	static float BASE_NATIVE_DISPLAY_THRESHOLD = 192.0f;

	/**
	 * Create a TiledLayer with the given URL.
	 * 
	 * @param url
	 *            A string that contains the URL of the tiled layer service.
	 * @param flag
	 *            Passed on to the base layer constructor.
	 */
	public TiledLayer(String url, boolean flag) {
		super(flag);
		setUrl(url);
	}

	/**
	 * @param flag
	 *            Passed on to the base layer constructor.
	 */
	public TiledLayer(boolean flag) {
		super(flag);
	}

	/**
	 * Tiled layer popups never allow editing, deletion or geometry updates.
	 */
	@Override
	public boolean isPopupEditable(Feature graphic) {
		return false;
	}

	@Override
	public boolean isPopupDeletable(Feature graphic) {
		return false;
	}

	@Override
	public boolean isPopupAllowGeometryUpdate(Feature graphic) {
		return false;
	}

	/**
	 * Gets the brightness for the layer.
	 * 
	 * @return the brightness, or {@link Float#NaN} if the native layer does not exist
	 */
	public float getBrightness() {
		// The getters return NaN and the setters do nothing while no native layer exists.
		if (nativeHandle != 0)
			return nativeGetBrightness(nativeHandle);
		return Float.NaN;
	}

	/**
	 * Sets the brightness for the layer. Has no effect if the native layer
	 * does not exist.
	 * 
	 * @param brightness
	 *            The desired brightness for the layer.
	 */
	public void setBrightness(float brightness) {
		if (nativeHandle != 0)
			nativeSetBrightness(nativeHandle, brightness);
	}

	/**
	 * Gets the contrast for the layer.
	 * 
	 * @return the contrast, or {@link Float#NaN} if the native layer does not exist
	 */
	public float getContrast() {
		if (nativeHandle != 0)
			return nativeGetContrast(nativeHandle);
		return Float.NaN;
	}

	/**
	 * Sets the contrast for the layer. Has no effect if the native layer
	 * does not exist.
	 * 
	 * @param contrast
	 *            The desired contrast for the layer.
	 */
	public void setContrast(float contrast) {
		if (nativeHandle != 0)
			nativeSetContrast(nativeHandle, contrast);
	}

	/**
	 * Gets the gamma value for the layer.
	 * 
	 * @return the gamma, or {@link Float#NaN} if the native layer does not exist
	 */
	public float getGamma() {
		if (nativeHandle != 0)
			return nativeGetGamma(nativeHandle);
		return Float.NaN;
	}

	/**
	 * Sets the gamma for the layer. Has no effect if the native layer does
	 * not exist.
	 * 
	 * @param gamma
	 *            The desired gamma for the layer.
	 */
	public void setGamma(float gamma) {
		if (nativeHandle != 0)
			nativeSetGamma(nativeHandle, gamma);
	}

	/**
	 * Deletes all tiles currently loaded in the tile cache.
	 */
	public void clearTiles() {
			if (nativeHandle == 0)
			return;
			clearTiles(nativeHandle);
	}

	/**
	 * Gets the current level of detail.
	 * 
	 * @return the current level, or -1 if the layer is not attached
	 */
	public int getCurrentLevel() {
		// A level needs both the native layer and an attached surface; otherwise it returns -1.
		if (nativeHandle != 0 && surface != null) {
			return nativeComputeLOD(nativeHandle, surface.mNativeMapHandle);
		}
		return -1;
	}

	/**
	 * Sets whether tiles are rendered at the native resolution of the device.
	 * When false, the render resolution is capped at
	 * BASE_NATIVE_DISPLAY_THRESHOLD pixels per inch.
	 * 
	 * @param renderNative
	 *            <code>true</code> to render at the device resolution
	 */
	@Override
	public void setRenderNativeResolution(boolean renderNative) {
		super.setRenderNativeResolution(renderNative);
		// A dpi of 0 leaves the render resolution unchanged. When not rendering natively,
		// resolution is capped: a 320-dpi device renders at 192, while a 160-dpi device stays at
		// 160.
		if (getDpi() != 0) {
			float appDpi = getDpi();
			if (renderNative) {
				setRenderPixelsPerInch(appDpi);
			} else {
				if (appDpi >= BASE_NATIVE_DISPLAY_THRESHOLD) {
					setRenderPixelsPerInch(BASE_NATIVE_DISPLAY_THRESHOLD);
				} else {
					setRenderPixelsPerInch(appDpi);
				}
			}
		}
	}

	/**
	 * Get the MapSurface estimates number of tiles to load around the
	 * currently visible extent.
	 * 
	 * @return the number of tiles to buffer around currently visible extent
	 */
	public float getBufferExpansionFactor() {
		return bufferExpansionFactor;
	}

	/**
	 * Set MapSurface estimates number of tiles to load around the currently
	 * visible extent. Values outside 1 to 2 are reset to the nearest bound.
	 * 
	 * @param bufferFactor
	 *            is the mChoice of client to enlarge/shrink buffer area give
	 *            the default buffer size
	 */
	public void setBufferExpansionFactor(float bufferFactor) {
		// Values are clamped to 1..2; for example, 3 becomes 2 and 0.5 becomes 1. NaN fails every
		// comparison here and ends up as 1.
		if (bufferFactor >= 1f && bufferFactor <= 2f) {
			this.bufferExpansionFactor = bufferFactor;
		} else {
			this.bufferExpansionFactor = bufferFactor > 2f ? 2f : 1f;
			Log.w("ArcGIS", "buffer factor is not valid, it is reset as "
					+ this.bufferExpansionFactor);
		}

		// This is called whether or not nativeHandle is 0, and the field keeps the clamped value
		// either way.
		nativeSetBufferExpansionFactor(nativeHandle, this.bufferExpansionFactor);
	}

	/**
	 * @return true if it is enabled MapSurface caches tiles off-screen.
	 */
	public boolean isBufferEnabled() {
		return nativeIsBufferEnabled(nativeHandle);
	}

	/**
	 * Enable MapSurface caches tiles off-screen.
	 * 
	 * @param bufferEnabled
	 *            true to cache tiles off-screen
	 */
	public void setBufferEnabled(boolean bufferEnabled) {
		nativeSetBufferEnabled(nativeHandle, bufferEnabled);
	}

	native int nativeComputeLOD(long handle, long handle2);

	native void nativeSetBufferEnabled(long handle, boolean bufferEnabled);

	native void nativeSetBufferExpansionFactor(long handle,
			float bufferExpansionFactor);

	native boolean nativeIsBufferEnabled(long handle);

	native float nativeGetBrightness(long handle);

	native void nativeSetBrightness(long handle, float brightness);

	native float nativeGetContrast(long handle);

	native void nativeSetContrast(long handle, float contrast);

	native float nativeGetGamma(long handle);

	native void nativeSetGamma(long handle, float gamma);

	native void clearTiles(long handle);

}
