package com.esri.core.analysis;

import com.esri.core.geometry.Point;
import com.esri.core.internal.util.FileUtil;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.raster.FunctionRasterSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;

/**
 * Generates a viewshed analysis on a surface raster for an observer location.
 * 
 */
public class Viewshed implements Function {

  static {
    // Libraries load only on an Android runtime. Elsewhere a native call throws
    // UnsatisfiedLinkError unless they are loaded another way.
    if (System.getProperty("java.runtime.name").contains("Android")) {
      System.loadLibrary("RSSupport");
      System.loadLibrary("rs.main");
      System.loadLibrary("render_script_analysis");
    }
  }

  /**
   * 0 means never created or already disposed. All native calls are guarded by this check.
   */
  private long mNativeHandle = 0;

  private final String mName = "Viewshed";
  
  native long nativeCreate(String path, String tempPath);
  native double[] nativeGetObserver(long id);
  native void nativeSetObserver(long id, double x, double y);
  native double nativeGetObserverZOffset(long id);
  native void nativeSetObserverZOffset(long id, double z);
  
  native void nativeSetVisibleColor(long id, int color);
  native void nativeSetNonVisibleColor(long id, int color);
  native void nativeSetNoDataColor(long id, int color);
  
  native void nativeClose(long id);

  /**
   * Creates a function that represents a viewshed analysis on a surface raster.
   * 
   * @param mountainElevation Item path to input mountain elevation raster
   * 
   * @throws java.io.FileNotFoundException The file does not exist.
   * @exception java.lang.IllegalArgumentException The path cannot be null or
   * empty.
   * 
   */
  public Viewshed(String mountainElevation) throws FileNotFoundException {
    System.out.println("The Viewshed class is marked as Beta functionality at the 10.2.4 release. Please send us your feedback on this functionality through the public forums. Please see license information.");

    if (StringUtil.isEmpty(mountainElevation))
      throw new IllegalArgumentException("The path to the raster data cannot be null or empty string.");
    if (!new File(mountainElevation).exists())
      throw new FileNotFoundException("Could not find file located at: " + mountainElevation);

    try {
      // The temp folder is native scratch space. Any failure is rethrown unchecked, so no instance
      // is returned.
      mNativeHandle = nativeCreate(mountainElevation, FileUtil.getDefaultTempFolder().getAbsolutePath());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public String getName() {
    return mName;
  }

  /**
   * Return a FunctionRasterSource that can be used to get visualized raster
   * data
   * 
   * @return a raster source
   */
  public FunctionRasterSource getOutputFunctionRasterSource() {
    // Each call builds a new source whose function list holds only this viewshed.
    FunctionRasterSource frs = new FunctionRasterSource();
    LinkedList<Function> functions = new LinkedList<Function>();
    functions.add(this);
    frs.setFunctions(functions);
    return frs;
  }


  /**
   * Returns the observer location, or null if it is not available.
   * 
   */
  public Point getObserver() {
    // Null after dispose, or when native code does not return exactly x, y and z.
    if (mNativeHandle != 0) {
      double[] xyz = nativeGetObserver(getId());
      if (xyz != null && xyz.length == 3)
        return new Point(xyz[0], xyz[1], xyz[2]);
    }
    return null;
  }
  
  /**
   * Set the observer location to start the viewshed calculations from.
   * 
   * @param observer point with a spatial reference
   */
  public void setObserver(Point observer) {
    // Only x and y are passed on. A null or empty point, or a call after dispose, is ignored.
    if (mNativeHandle != 0)
      if (null != observer && !observer.isEmpty())
        nativeSetObserver(getId(), observer.getX(), observer.getY());
  }
  
  /**
   * Get the z-offset value for the observer position.
   * 
   * @return the offset value, or -1 if the function is disposed
   */
  public double getObserverZOffset() {
    // After dispose this returns -1, which cannot be told apart from a real offset of -1.
    if (mNativeHandle != 0) {
      return nativeGetObserverZOffset(getId());
    }
    return -1;
  }

  /**
   * Set the z-offset value for the observer point.
   * 
   * @param offset - offset value
   */
  public void setObserverZOffset(double offset) {
    if (mNativeHandle != 0)
      nativeSetObserverZOffset(getId(), offset);
  }

  @Override
  public long getId() {  
	  return mNativeHandle;
  }

  /**
   * Dispose the internal data structures.
   */
  @Override
  public void dispose() {
    // Zeroing the handle makes repeat calls, including the one from finalize, no-ops.
    if (mNativeHandle != 0) {
      nativeClose(mNativeHandle);
      mNativeHandle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    dispose();
  }
}
