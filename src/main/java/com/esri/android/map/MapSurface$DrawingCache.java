/*
 * Holds one off-screen snapshot request shared by a waiting caller and the GL thread.
 * createDrawingCache records the region, sets status to 0 and makes a fresh one-count latch. The
 * render thread then fills drawingBitmap and counts the latch down, and the caller resets status
 * afterwards.
 */
package com.esri.android.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

class MapSurface$DrawingCache {

	Bitmap drawingBitmap;
	AtomicBoolean redrawRequested = new AtomicBoolean(false);
	CountDownLatch latch = null;
	/**
	 * -1: no cache requested; 0: cache requested; 1: ready.
	 */
	short status = -1;
	float cacheX = 0;
	float cacheY = 0;
	int cacheWidth = 0;
	int cacheHeight = 0;
	private static final BitmapFactory.Options op = new BitmapFactory.Options();

	MapSurface$DrawingCache() {

		op.inPurgeable = true;
	}

	public boolean isReady() {
		return status == 1;
	}

	void createDrawingCache(final float leftPos, final float topPos,
			final int mapWidth, final int mapHeight) {
		this.cacheX = leftPos;
		this.cacheY = topPos;
		this.cacheWidth = mapWidth;
		this.cacheHeight = mapHeight;
		status = 0;
		latch = new CountDownLatch(1);
	}

	public Bitmap getBitmap() {

		return drawingBitmap;
	}
}
