/*
 * Fetches the bytes at a URL on a worker thread and hands them to the map surface under that same
 * URL, or reports the URL as failed on any exception.
 */
package com.esri.android.map;

import com.esri.core.internal.io.handler.ByteArrayHandler;

class MapSurface$ResourceDownloader implements Runnable {

	final MapSurface surface;
	private MapSurface mSurface;
	private String mUrl;
	
	public MapSurface$ResourceDownloader( final MapSurface surface, MapSurface mapSurf, String uri){
		this.surface = surface;
		mSurface = mapSurf;
		mUrl = uri;
	}

	@Override
	public void run() {
		try {
			byte[] resource = ByteArrayHandler.request(mUrl, null);
			mSurface.setResource(mUrl,resource);
		} catch (final Exception e) {

			mSurface.resourceError(mUrl);
		}
	}
}
