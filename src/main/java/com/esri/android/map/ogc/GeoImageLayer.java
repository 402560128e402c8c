/*
 * Draws a set of georeferenced images as one dynamic map layer. The first added image fixes the
 * layer's spatial reference, full extent and only supported reference; each image with a URL is
 * then downloaded on the pool executor, rotated if needed, and stored with its bitmap in a
 * synchronized insertion-ordered map. getImage paints every stored image that matches the layer's
 * spatial reference and overlaps the requested extent onto an output bitmap shared per layer size,
 * then returns it as PNG bytes. Rendering takes locks in the order bitmapMap, the output bitmap,
 * then imageMap.
 */
package com.esri.android.map.ogc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.ByteArrayHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class GeoImageLayer extends DynamicLayer {
	
	
	/**
	 * Set only after initialization succeeds, so a failed attempt is retried by the next addImage.
	 */
	private boolean defaultSRSet = false;

	List imageList = null;
	
	/**
	 * Filled only when a download finishes, so draw order follows completion order rather than add
	 * order.
	 */
	final Map imageMap = Collections.synchronizedMap(new LinkedHashMap());
	
	/**
	 * Static, so layers of equal size reuse one output bitmap, keyed as "WxH".
	 */
	static final Map bitmapMap = new HashMap();
	
	Bitmap mBitmap = null;
	public GeoImageLayer(){
		super((String)null);
	}
	
	protected void setUrl(String serviceUrl) {
		
	}
	
	/**
	 * Images with a null URL still initialize the layer but are never listed or fetched; a queued
	 * image shows up in getImages only after its download succeeds.
	 */
	public void addImage(final GeoImage image) {
		if (!defaultSRSet) {
			try {
				setDefaultSpatialReference(image.getSr());
				setFullExtent(image.getExtent());
				this.supportedSRs = new SpatialReference[1];
				this.supportedSRs[0] = image.getSr();
				initLayer();
				
				this.defaultSRSet = true;
			} catch (Exception e) {
				Log.w("ArcGIS", "Fails to initialize image layer!");
			}
		}
		
		if (image.getURL() != null) {
			if (imageList == null)
			 imageList = new ArrayList();
			
			imageList.add(image);
			
			Runnable command = new Runnable() {

				@Override
				public void run() {
					fetchAndConvertImage(image);
				}
				
			};
			getPoolExecutor().submit(command);
		}
	}
	
	/**
	 * Runs on a worker thread; any failure logs a warning and leaves the image out of imageMap.
	 */
	void fetchAndConvertImage(GeoImage geoImage) {
		try {
			byte[] imageData = ByteArrayHandler.request(geoImage.getURL(), null);
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0,
							 imageData.length);
			if (bitmap != null) {
				geoImage.height = bitmap.getHeight();
				geoImage.width = bitmap.getWidth();
			}
			else
				throw new Exception("the image data could not be decoded.");
			
			// Example: a 100x50 image rotated 90 degrees gives rotated bounds 50x100, so the new
			// bitmap is 50 wide and 100 high.
			if (geoImage.getRotation() != 0) {
				Bitmap newBitmap = null;
				Matrix imageMatrix = new Matrix();
				imageMatrix.setRotate(-geoImage.getRotation(), geoImage.getWidth() * 0.5f,
						geoImage.getHeight() * 0.5f);
				RectF bounds = new RectF(0, 0, geoImage.getWidth(), geoImage.getHeight());
				imageMatrix.mapRect(bounds);
				geoImage.convertedWidth = Math.round(bounds.width());
				geoImage.convertedHeight = Math.round(bounds.height());
				newBitmap = Bitmap.createBitmap(geoImage.convertedWidth, geoImage.convertedHeight,
						Bitmap.Config.ARGB_8888);
				// Keep the image centered at the the rotation center.
				Canvas rotatedCanvas = new Canvas(newBitmap);
				imageMatrix.reset();
				// The translation is applied after the rotation, moving the rotated bounds to
				// start at pixel (0,0); for the 100x50 example rotated about (50,25) the bounds
				// span x 25..75 and y -25..75, so the shift is (-25, 25).
				imageMatrix.setTranslate(-bounds.left, -bounds.top);
				imageMatrix.preRotate(-geoImage.getRotation(), geoImage.getWidth() * 0.5f,
						geoImage.getHeight() * 0.5f);
				rotatedCanvas.drawBitmap(bitmap, imageMatrix, null);
				Envelope extent = geoImage.getExtent();
				RectF extentRectF = new RectF((float)extent.getXMin(), (float)extent.getYMin(),
						(float)extent.getXMax(), (float)extent.getYMax());
				imageMatrix.reset();
				// The extent turns the opposite way to the pixels, because map y grows up while
				// pixel y grows down.
				imageMatrix.setRotate(geoImage.getRotation(), (float)extent.getCenterX(), (float)extent.getCenterY());
				imageMatrix.mapRect(extentRectF);
				geoImage.convertedExtent = new Envelope(extentRectF.left, extentRectF.top,
						extentRectF.right, extentRectF.bottom);
				//Remove the temporary bitmap
				imageMap.put(geoImage, newBitmap);
				// Only the rotated copy is kept in the map, so the decoded original is released.
				bitmap.recycle();
			}else {
				geoImage.convertedWidth = geoImage.width;
				geoImage.convertedHeight = geoImage.height;
				geoImage.convertedExtent = geoImage.getExtent();
				imageMap.put(geoImage, bitmap);
			}
			
		} catch (Exception e) {
			Log.w("ArcGIS", "Fails to fetch the image!", e);
		}
	}
	
	/**
	 * Returns null rather than an empty array when no image has been fetched yet.
	 */
	public GeoImage[] getImages() {
		GeoImage[] result = null;
		if (imageMap != null) {
			if (imageMap.size()> 0) {
				result = (GeoImage[])imageMap.keySet().toArray(new GeoImage[0]);
			}
		}
		return result;
	}

	/**
	 * imageList and the layer's spatial reference stay as they are, and a download still running
	 * puts its image back when it finishes.
	 */
	public void removeAllImages() {
		imageMap.clear();
	}
	
	public void removeImage(GeoImage image) {
		imageMap.remove(image);
	}
	
	/**
	 * The output is sized to the layer, not to viewWidth and viewHeight; null is returned when the
	 * thread is interrupted or PNG compression fails, and each interrupted() check also clears the
	 * flag.
	 */
	protected byte[] getImage(int viewWidth, int viewHeight, Envelope extent)
			throws IOException {
		
		byte[] result = null;
		boolean exceptionToBeCaught = false;
		
		if (imageMap == null) {
			return result;
		}
		
		// For example, 800 by 600 gives "800x600".
		final String bitmapKey = "" + getWidth() + "x" + getHeight();
		
		Canvas canvas = null;

		// Check to see if your thread was interrupted. If it was, return.
		if (Thread.interrupted()) {
			return result;
		}

		synchronized (bitmapMap) {
			if (Thread.interrupted()) {
				exceptionToBeCaught = true;
			}
			if (!exceptionToBeCaught) {
				Bitmap bitmap = (Bitmap) bitmapMap.get(bitmapKey);
				if (bitmap == null) {
					mBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
							Bitmap.Config.ARGB_8888);
					bitmapMap.put(bitmapKey, mBitmap);
				} else
					mBitmap = bitmap;
				canvas = new Canvas(mBitmap);
			}
		}

		// Check to see if the thread was interrupted
		if (exceptionToBeCaught) {
			return result;
		}

		// now i will draw the image on the canvas we created.
		synchronized (mBitmap) {
			if (Thread.interrupted()) {
				exceptionToBeCaught = true;
			}
			if (!exceptionToBeCaught) {
				// Clears to transparent so images from the previous request do not remain.
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);

				// Iterating a synchronized map requires holding its lock; downloads that finish
				// meanwhile wait to insert.
				synchronized (imageMap) {
				Set<Map.Entry<GeoImage, Bitmap>> entries = imageMap.entrySet();
				for (Map.Entry<GeoImage, Bitmap> entry : entries) {
					GeoImage image = entry.getKey();
					final Bitmap bitmap = entry.getValue();

					if (image.getSr().getLatestID() != getSpatialReference()
							.getLatestID())
						continue;

					Envelope imageExtent = image.convertedExtent;
					// Copied because intersect overwrites the envelope with the overlap, which
					// would otherwise corrupt convertedExtent.
					Envelope intersectionArea = (Envelope) imageExtent.copy();
					if (!intersectionArea.intersect(extent))
						continue;

					// Source and destination rectangles cover the same map area, so drawBitmap
					// scales the image part onto the matching view pixels.
					canvas.drawBitmap(
							bitmap,
							getIntersectionArea(intersectionArea, imageExtent,
									bitmap.getWidth(), bitmap.getHeight()),
							getIntersectionArea(intersectionArea, extent,
									viewWidth, viewHeight), null);
				}
				}
			}

			// Check to see if your thread was interrupted as the bitmap was
			// drawn.
			// If it was, return.
			if (exceptionToBeCaught) {
				return result;
			}

			// compress the image and return in the form of bytes
			if (Thread.interrupted()) {
				exceptionToBeCaught = true;
			}
			if (!exceptionToBeCaught) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				boolean imageGencompleted = mBitmap.compress(
						Bitmap.CompressFormat.PNG, 100, bos);

				if (imageGencompleted == true) {
					result = bos.toByteArray();
					bos.close();
				}
			}
			// Check to see if your thread was interrupted immediately following
			// the encoding of the bitmap.
			// If it was, return.
			if (exceptionToBeCaught) {
				return result;
			}
		}

		return result;
	}
	
	/**
	 * Converts a map envelope to pixels inside a frame of the given extent and size, flipping y
	 * because pixel rows count down from the extent's top. Example: extent x 0..100, y 0..50, size
	 * 200x100, envelope x 25..50, y 10..40 gives left 50, right 100, top 20, bottom 80.
	 */
	private Rect getIntersectionArea(Envelope intersectionEnvelope, Envelope imageExtent, int imageWidth, int imageHeight) {
		
		
		int left = (int) Math.round((intersectionEnvelope.getXMin() - imageExtent
				.getXMin())
				/ imageExtent.getWidth() * imageWidth);
		int right = (int) Math.round((intersectionEnvelope.getXMax() - imageExtent
				.getXMin())
				/ imageExtent.getWidth() * imageWidth);

		int top = (int) Math.round((imageExtent.getYMax() - intersectionEnvelope
				.getYMax())
				/ imageExtent.getHeight() * imageHeight);
		int bottom = imageHeight
				- (int) Math.round((intersectionEnvelope.getYMin() - imageExtent
						.getYMin()) / imageExtent.getHeight() * imageHeight);

		return new Rect(left, top, right, bottom);
	}
}
