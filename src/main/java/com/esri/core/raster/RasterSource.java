package com.esri.core.raster;

import java.io.Serializable;

/**
 * RasterSource represents the source of the
 * raster image product.
 * 
 */
public abstract class RasterSource implements Serializable {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * In the shown subclasses, 0 means no native object backs the source.
	 */
	public abstract long getId();

	public abstract void dispose();
}
