package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.analysis.Viewshed;
import com.esri.core.analysis.ViewshedUtil;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.map.AnalysisLayerInternal;
import com.esri.core.internal.map.RasterLayerInternal;
import com.esri.core.io.UserCredentials;
import com.esri.core.raster.FileRasterSource;
import com.esri.core.raster.FunctionRasterSource;
import com.esri.core.raster.RasterSource;
import com.esri.core.renderer.ColormapRenderer;
import com.esri.core.renderer.RasterRenderer;

/**
 * 
 * This class encapsulates a raster source object and a raster renderer that
 * will be used to render rasters on the map.
 * 
 */
public class RasterLayer extends Layer {

	/**
	 * Instant raster source for this layer
	 */
	private RasterSource mSource;

	/**
	 * Instance raster renderer for this layer
	 */
	private RasterRenderer mRenderer;

	/**
	 * This flag specifies whether the layer renders an analysis. The 
	 * {@link FunctionRasterSource} is always associated with an analysis.
	 */
	private boolean mIsAnalysisLayer = false;

	/**
	 * Constructor
	 * 
	 * @param rasterSource
	 *            The source object of this layer
	 */
	public RasterLayer(RasterSource rasterSource) {
		super(false);
		this.mSource = rasterSource;
		initLayer();
	}

	@Override
	protected long create() {

		// Create C++ object of this class and return its handle
		return RasterLayerInternal.createLayer(this);
	}

	/**
	 * File sources get a raster layer handle and function sources get an analysis handle. An
	 * existing handle is reused. Any other source, including null, leaves the handle at 0 and sets
	 * the error status.
	 */
	@Override
	protected void initLayer() {
		
		try {
			if (mSource instanceof FileRasterSource) {
				if (nativeHandle == 0)
					// Initiate the layer
					nativeHandle = create();
				FileRasterSource fileRasterSource = (FileRasterSource) mSource;

				// Send source id to JNI
				RasterLayerInternal.bindFileSource(nativeHandle, fileRasterSource.getId());
			} else if (mSource instanceof FunctionRasterSource) {
				// This flag is set once and never cleared. It makes the brightness, contrast,
				// gamma and renderer methods take the analysis branch.
				mIsAnalysisLayer = true;
				if (nativeHandle == 0)
				// Initiate the layer
					nativeHandle = AnalysisLayerInternal.createLayer();
				FunctionRasterSource functionRasterSource = (FunctionRasterSource) mSource;

				// Send source id to JNI
				AnalysisLayerInternal.setAnalysisFunction(nativeHandle, functionRasterSource.getId());
			}

			if (nativeHandle != 0) {
				SpatialReference defaultSpatialReference = null;
				if (!mIsAnalysisLayer) {
					defaultSpatialReference = SpatialReference
							.create(RasterLayerInternal.getSpatialReference(nativeHandle));
				} else {
					// Only WGS84 SR is supported for analysis layers
					if(AnalysisLayerInternal.checkSpatialReference(nativeHandle, SpatialReference.WKID_WGS84)){
						defaultSpatialReference = SpatialReference
					.create(SpatialReference.WKID_WGS84);
					}
				}
				setDefaultSpatialReference(defaultSpatialReference);
				// Load full extent
				setFullExtent(getFullExtent());
				changeStatus(STATUS.INITIALIZED);
			} else {
				Log.e("ArcGIS", "Could not access the raster source.");
				changeStatus(STATUS.fromInt(-1009));
			}
		} catch (Exception exception) {
			Log.e("ArcGIS", "Could not access the raster source.", exception);
			changeStatus(STATUS.fromInt(-1009));
		}
	}

	/**
	 * Calling this method triggers native layer initialization
	 * 
	 * @param credentials
	 *            credentials passed on to the base layer
	 */
	@Override
	public void reinitializeLayer(UserCredentials credentials) {

		super.reinitializeLayer(credentials);
	}	
	

	/**
	 * Get brightness for the layer. 
	 * 
	 * @return Brightness of the layer.
	 * <p>Note: When the layer is loaded from {@link FunctionRasterSource} it will return {@link Float#NaN}.
	 */
	public float getBrightness() {
		// Analysis layers only log a warning and return NaN; the native getter is not called.
		if (mIsAnalysisLayer) {
			Log.w("ArcGIS", "Method getBrightness() is not yet supported for FunctionRasterSource.");
			return Float.NaN;
		} else {
			return RasterLayerInternal.getBrightness(nativeHandle);
		}
	}

	/**
	 * Set brightness of the layer.
	 * 
	 * @param brightness
	 *            New brightness for the layer.
	 *   <p>Note: When the layer is loaded from {@link FunctionRasterSource}, calling this method will not have any effect.
	 */
	public void setBrightness(float brightness) {
		if (mIsAnalysisLayer) {
			Log.w("ArcGIS", "Method setBrightness(float) is not yet supported for FunctionRasterSource.");
		} else {
			RasterLayerInternal.setBrightness(nativeHandle, brightness);
		}
	}

	/**
	 * Get contrast of the layer.
	 * <p>Note: When the layer is loaded from {@link FunctionRasterSource} it will return {@link Float#NaN}.
	 * 
	 * @return Contrast of the layer.
	 */
	public float getContrast() {
		if (mIsAnalysisLayer) {
			Log.w("ArcGIS", "Method getContrast() is not yet supported for FunctionRasterSource.");
			return Float.NaN;
		} else {
			return RasterLayerInternal.getContrast(nativeHandle);
		}
	}

	/**
	 * Set contrast of the layer.
	 * 
	 * @param contrast
	 *            New contrast for the layer.
	 *   <p>Note: When the layer is loaded from {@link FunctionRasterSource}, calling this method will not have any effect.
	 */
	public void setContrast(float contrast) {
		if (mIsAnalysisLayer) {
			Log.w("ArcGIS", "Method setContrast(float) is not yet supported for FunctionRasterSource.");
		} else {
			RasterLayerInternal.setContrast(nativeHandle, contrast);
		}
	}

	/**
	 * Get gamma for the layer. 
	 * <p>Note: When the layer is loaded from {@link FunctionRasterSource} it will return {@link Float#NaN}.
	 * 
	 * @return Gamma of the layer.
	 */
	public float getGamma() {
		if (mIsAnalysisLayer) {
			Log.w("ArcGIS", "Method getGamma() is not yet supported for FunctionRasterSource.");
			return Float.NaN;
		} else {
			return RasterLayerInternal.getGamma(nativeHandle);
		}
	}

	/**
	 * Set gamma of the layer.
	 * 
	 * @param gamma
	 *            New gamma for the layer.
	 *   <p>Note: When the layer is loaded from {@link FunctionRasterSource}, calling this method will not have any effect.
	 */
	public void setGamma(float gamma) {
		if (mIsAnalysisLayer) {
			Log.w("ArcGIS", "Method setGamma(float) is not yet supported for FunctionRasterSource.");
		} else {
			RasterLayerInternal.setGamma(nativeHandle, gamma);
		}
	}

	/**
	 * Set renderer for the layer. 
	 * <p><b>Note:</b> FunctionRasterSource-specific restrictions
	 * <p> When the layer is loaded with {@link FunctionRasterSource}, calling this
	 * method will not have any effect, unless the renderer is an instance of
	 * {@link ColormapRenderer}; it is then applied to the last function of the
	 * source, which must be a {@link Viewshed}.
	 * @param renderer New renderer for this layer.
	 */
	public void setRenderer(RasterRenderer renderer) {
		// Only a ColormapRenderer is accepted here. The last function of the source is cast to
		// Viewshed, so any other function type throws ClassCastException. A rejected renderer
		// leaves getRenderer returning the previous one.
		if (mIsAnalysisLayer) {
			if (renderer instanceof ColormapRenderer) {
				ViewshedUtil.setViewshedColormapRenderer((Viewshed)((FunctionRasterSource) mSource).getFunctions().getLast(), (ColormapRenderer) renderer);
				this.mRenderer = renderer;
			} else {
				Log.w("ArcGIS", "Method setRenderer(RasterRenderer) is not yet supported for FunctionRasterSource.");
			}
		} else {
			RasterLayerInternal.setRenderer(nativeHandle, renderer);
			// The renderer is stored only after the native call returns, so an exception keeps the
			// old value.
			this.mRenderer = renderer;
		}
	}

	/**
	 * Get the current renderer for this layer
	 * 
	 * @return the current renderer
	 */
	public RasterRenderer getRenderer() {
		return this.mRenderer;
	}

	@Override
	public Envelope getFullExtent() {
		return super.getFullExtent();
	}

	/**
	 * Gets the raster source for the layer.
	 * @return Raster source for the layer.
	 */
	public RasterSource getRasterSource() {
		return mSource;
	}
}
