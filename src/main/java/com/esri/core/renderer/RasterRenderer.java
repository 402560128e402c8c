package com.esri.core.renderer;

/**
 *  An interface for Raster Renderer.
 * 
 */
public interface RasterRenderer {

	/**
	 *   returns the Json representation of the Renderer.
	 * 
	 */
	public String toJson();
}
