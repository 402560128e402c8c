package com.esri.android.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.CallbackListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

/**
 * Base class for tiled layers that fetch their tiles from a service. Sub classes implement the getTile()
 * method to retrieve a single tile.
 * 
 */

public abstract class TiledServiceLayer extends TiledLayer {

  public static final int WEB_MERCATOR_SPATIAL_REFERENCE_WKID = 102100;
  public static final int initWithDpi = 96;  
  // tiling scheme of this layer
  TileInfo tileInfo;
  /**
   * Keyed by getUrlToken(). Entries are removed on completion, on error, by cancelRequest and by
   * cancelPendingTasks, so a token can be requested again after any of these.
   */
  protected final ConcurrentHashMap<String, Future<?>> pending = new ConcurrentHashMap<String, Future<?>>();
  ImageFilter mFilter;
  public boolean isBingMap = false;
  
  /**
   * Create an instance of a Tiled layer. 
   */
  public TiledServiceLayer(boolean initialize) {
    super(initialize);
  }

  @Override
  public long create() {
    return nativeCreateLayer();
  }

  public TileInfo getTileInfo() {
    return this.tileInfo;
  }
  
  public void setTileInfo(TileInfo tileinfo) {
    this.tileInfo = tileinfo;
  }
  
  void setCachePath(String path) {
    if (this.nativeHandle != 0) {
        nativeSetCachePath(nativeHandle, path);
    }
 }

  /**
   * Construct this layer with the given id.
   * 
   * @param id The id for this layer
   */
  public TiledServiceLayer(String id) {
    super(id, true);
  }

  @Override
  protected void initLayer() {
    boolean result = false;
    SpatialReference spatialRef = getDefaultSpatialReference();
    if (spatialRef != null) {
      int wkid = spatialRef.getID();
      String wkt = spatialRef.getText();
      Envelope env = getFullExtent();
      if (env != null && !env.isEmpty()) {
        // Reached only with a spatial reference and a non-empty full extent, and tileInfo must be
        // set by then because it is dereferenced. Otherwise result stays false and the layer gets
        // an error status.
        result = nativeInitialize(getID(), wkid, wkt, tileInfo.getOrigin().getX(),
            tileInfo.getOrigin().getY(), env.getXMin(), env.getYMin(), env.getXMax(), env.getYMax(), tileInfo.getScales(),
            tileInfo.getResolutions(), tileInfo.getLevels(), tileInfo.getDPI(), tileInfo.getTileWidth(),
            tileInfo.getTileHeight());
      }
    }
    if (result) {
        changeStatus(STATUS.INITIALIZED);
    } else {
      // The failure status differs for Bing map layers and all other layers.
      if (isBingMap) {
        changeStatus(STATUS.fromInt(-1005));
      } else {
        changeStatus(STATUS.fromInt(-1001));
      }
    }
  }

  /**
   * Get the tile based on tile level, column and row. This is executed in a worker thread.
   * 
   * @param level
   * @param col
   * @param row
   * @return The image decoded as a byte array that is encoded in one of the supported formats, like png, jpg or
   *         gif. Return null if the tile cannot be formatted/retrieved.
   */
  protected abstract byte[] getTile(int level, int col, int row);

  protected void requestTile(final int level, final int col, final int row) {
    // the url hash code is part of the key that stores pending requests
    final String urlToken = getUrlToken(level, col, row);
    // A second request for a tile that is still pending is ignored.
    if (!pending.containsKey(urlToken)) {
      // The task is recorded before the pool gets it, so a worker that finishes at once still finds
      // its token to remove. If the pool rejects the task, the token is dropped again and a later
      // call can try again.
      try {
        FutureTask<?> future = new FutureTask<Object>(new Runnable() {
          @Override
          public void run() {
            // The url hash code is read when the task runs, not when it is queued.
            PendingTasksListener listener=new PendingTasksListener(TiledServiceLayer.this, urlToken, new TileCallBack(TiledServiceLayer.this,getUrlHashCode(), level, col, row));
            try {
              // Task id 1 is the success code checked in onCompletion. Any Throwable from getTile,
              // including OutOfMemoryError, goes to onError.
              listener.onCompletion((short)1, getTile(level, col, row));
            } catch (Throwable e) {
              listener.onError(e);
            }
          }
        }, null);
        pending.put(urlToken, future);
        getPoolExecutor().execute(future);
      } catch (RejectedExecutionException e) {        
        pending.remove(urlToken);
      }
    }
  }

  protected void cancelRequest(int level, int col, int row) {
    String token = getUrlToken(level, col, row);
    Future<?> f = pending.get(token);
    if (f != null) {
      try {
        f.cancel(true);
      } catch (NullPointerException e) {        
      }
    }
    // An empty tile is always set for this position, whether or not a request was pending.
    setTile(level, col, row, new byte[] {});
    pending.remove(token);
  }

  @Override
  public void recycle() {
	// Workers are interrupted before the base class releases the layer.
	cancelPendingTasks();
	super.recycle();
  }
  
  protected void cancelPendingTasks() {
    if (!pending.isEmpty()) {
      for (Map.Entry<String, Future<?>> entry : pending.entrySet()) {
        Future<?> f = entry.getValue();
        if (f != null) {
          try {
            f.cancel(true);
          } catch (Exception e) {     
          }
        }
      }
      // Cleared after cancelling. Listeners that finish later remove keys that are already gone.
      pending.clear();
      Log.i("ArcGIS.ThreadPool","cancelPendingTasks...");
    }
  }

  void setTile(int level, int col, int row, byte[] data) {
    // Does nothing once the native handle is 0. Null data is passed with length 0.
    if (nativeHandle != 0) {
      int len = data != null ? data.length : 0;
      nativeSetTile(getID(), level, col, row, data, len);
    }
  }

  /**
   * Example: url hash 12345, level 3, col 5, row 7 gives "12345,3.5.7". onCompletion checks the
   * part before the comma against the current url hash code.
   */
  String getUrlToken(int level, int col, int row) {
    return new StringBuilder().append(getUrlHashCode()).append(",").append(level).append(".").append(col)
        .append(".").append(row).toString();
  }

  /* JNI methods implemented in native code */
  native long /* Layer* */nativeCreateLayer();
  native boolean nativeInitialize(long /* TiledServiceLayer* */ptr, int wkid, String wkt, double origin_x, double origin_y,
      double fullxmin, double fullymin, double fullxmax, double fullymax, double[] scales, double[] resolutions,
      int levels, int dpi, int tilewidth, int tileheight);

  native void nativeSetTile(long /* TiledServiceLayer* */ layer, int level, int col, int row, byte[] data,
      int length);
  
  native void nativeSetCachePath(long /* TiledServiceLayer* */ layer, String path);
  
  public void setTileImageFilter(ImageFilter filter) {
	  mFilter = filter;
  }

  static class PendingTasksListener implements TaskListener {
	final TiledServiceLayer layer;
	private final String tileurl;
	private final CallbackListener callback;

	public PendingTasksListener(TiledServiceLayer layer, final String tileurl, CallbackListener callback) {
		super();
		this.layer = layer;
		this.tileurl = tileurl;
		this.callback=callback;
	}

	@Override
	public void onError(Throwable ex) {
		// The token is removed before the callback runs, so a retry from redirect() is not skipped
		// as a duplicate by requestTile.
		this.layer.pending.remove(this.tileurl);
		this.callback.onError(ex);
	}

	@Override
	public void onCompletion(short taskId, Object result) {
		// remove from pending map
		this.layer.pending.remove(this.tileurl);
		// A result whose token was built under a different url hash code is dropped and no
		// callback runs. Any task id other than 1 is reported as an error with null.
		if (this.tileurl.startsWith(String.valueOf(this.layer.getUrlHashCode()))) {
			if(taskId==1)
				this.callback.onCallback(result);
			else
				this.callback.onError(null);
		} 
	}
  }

  static class TileCallBack implements CallbackListener {
	final TiledServiceLayer layer;
	private int urlHashCode;
	private final int tileLevel;
	private final int realrow;
	private final int realcol;
	public TileCallBack(TiledServiceLayer layer, int urlHashCode, int tileLevel, int realcol, int realrow) {
		this.layer=layer;
		this.urlHashCode = urlHashCode;
		this.tileLevel = tileLevel;
		this.realrow = realrow;
		this.realcol = realcol;
	}
	
	@Override
	public void onError(Throwable e) {
	    // Interruptions, service errors and other failures all set an empty tile. An
	    // OutOfMemoryError instead requests the tile again without setting one.
	    if (e instanceof InterruptedException || e instanceof InterruptedIOException) {
	        layer.setTile(this.tileLevel, realcol, realrow, new byte[] {});
	    } else if(e instanceof EsriServiceException){
	        layer.setTile(tileLevel, realcol, realrow, new byte[] {});
	        final EsriServiceException ex = (EsriServiceException)e;
	        Log.w("ArcGIS.TileCache", "EsriServiceException:" + tileLevel + "," + realcol + "," + realrow + ":" + e.getMessage() + " Response Code=:" + ex.getCode());
	    } else if (e instanceof OutOfMemoryError) {
	        Log.e("ArcGIS.TileCache", "XXX out of memory:" + tileLevel + "," + realcol + "," + realrow, e);
	        redirect();
	    } else {
	        layer.setTile(tileLevel, realcol, realrow, new byte[] {});
	        Log.e("ArcGIS.TileCache", "Exception occur:" + tileLevel + "," + realcol + "," + realrow, e);
	    }
	}
	
	private void redirect() {
	   // Not retried on an interrupted thread, which is what a cancelled Future leaves behind.
	   if(!Thread.currentThread().isInterrupted()){
	       layer.requestTile(tileLevel, realcol, realrow);
	   }
	}

	@Override
	public void onCallback(Object result) {
		// On an interrupted thread the result is dropped and no tile is set.
		if(!Thread.currentThread().isInterrupted())
		{		   
		   try {
				byte[] data = ((byte[]) result);
				// Decoding to a mutable ARGB_8888 bitmap lets the filter change pixels in place.
				// The filtered image is always re-encoded as PNG, and PNG ignores the quality of
				// 100.
				if(layer.mFilter != null) {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
					opt.inMutable = true;
					Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
					Bitmap resultBm = layer.mFilter.applyFilter(bm);
					ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
					resultBm.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
					data = byteArrayOS.toByteArray();
					try {
						byteArrayOS.close();
					} catch (IOException e) {
						// do nothing
					}
				}
				// Without a filter, a null result from getTile reaches setTile as an empty tile of
				// length 0.
				layer.setTile(this.tileLevel, realcol, realrow, data);
			} catch (OutOfMemoryError e) {
				// Running out of memory while decoding or filtering queues the tile again instead
				// of setting one.
				redirect();
			}
		}
	}
  }

  /**
   * TileInfo contains the tiling scheme of a {@link TiledLayer}.
   */
  public static class TileInfo {		
	
	/**
	 * The origin in the map spatial reference used for tiling purpose, that is, the upper-left corner of the first
	 * tile where the tiles are indexed in row and column based on the tile size and resolutions at different levels.
	 */
	Point origin;
	/**
	 * Map scales
	 */
	double[] scale;

	/**
	 * Image resolutions in map units/pixel supported by the tile service
	 */
	double[] resolution;

	/**
	 * The width of each tile in pixels for tiling purpose.
	 */
	int tileWidth;

	/**
	 * The height of each tile in pixels for tiling purpose.
	 */
	int tileHeight;

	/**
	 * The number of levels of detail for this layer
	 */
	int levels;

	/**
	 * Dots per Inch
	 */
	int DPI;

	/**
	 * Create TileInfo object by parameters listed below
	 * 
	 * @param origin The origin in the map spatial reference used for tiling purpose.
	 * @param scale Map scale.
	 * @param resolution Image resolutions supported by the tile service.
	 * @param levels The number of levels of detail.
	 * @param DPI Dots per inch.
	 * @param tileWidth The width of each tile in pixels.
	 * @param tileHeight The height of each tile in pixels.
	 */
	public TileInfo(Point origin, double[] scale, double[] resolution, int levels, int DPI, int tileWidth,
			int tileHeight) {
		// The arrays are stored as given and the getters return the same arrays, so later changes
		// by the caller show through. Levels is not checked against the array lengths.
		super();
		this.origin = origin;
		this.scale = scale;
		this.resolution = resolution;
		this.levels = levels;
		this.DPI = DPI;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
	}

	/**
	 * Gets the origin in the map spatial reference used for tiling purpose.
	 * 
	 * @return origin Origin.
	 */
	public Point getOrigin() {
		return origin;
	}

	/**
	 * Gets map scales.
	 * @return Scales supported by the service.
	 */
	public double[] getScales() {
		return scale;
	}

	/**
	 * Gets image resolutions in map units/pixel supported by the tile service.
	 * 
	 * @return Resolution.
	 */
	public double[] getResolutions() {
		return resolution;
	}

	/** 
	 * Gets the dpi of the images in the tile service.
	 * 
	 * @return DPI The number of pixels per inch of one tile in the layer.
	 */
	public int getDPI() {
		return DPI;
	}

	/**
	 * Gets the number of levels in the tile service.
	 * 
	 * @return Levels The number of levels in the layer.
	 */
	public int getLevels() {
		return levels;
	}

	/**
	 * Gets the width of each tile in pixels.
	 * 
	 * @return Width Width of each tile.
	 */
	public int getTileWidth() {
		return tileWidth;
	}

	/**
	 * Gets the height of each tile in pixels.
	 * 
	 * @return Height Height of each tile.
	 */
	public int getTileHeight() {
		return tileHeight;
	}
  }
}
