package com.esri.core.analysis;

import com.esri.android.map.Layer;
import com.esri.core.geometry.Point;
import com.esri.core.internal.util.FileUtil;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.renderer.UniqueValueRenderer;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Generates a line of sight analysis for a given observer and target location.
 * 
 */
public class LineOfSight implements Function {

  static {
    // Libraries load only on an Android runtime. Elsewhere a native call throws
    // UnsatisfiedLinkError unless the libraries are loaded some other way.
    if (System.getProperty("java.runtime.name").contains("Android")) {
      System.loadLibrary("RSSupport");
      System.loadLibrary("rs.main");
      System.loadLibrary("render_script_analysis");
    }
  }

  /**
   * 0 means no native object, either never created or already disposed. Every native call below is
   * guarded by this check.
   */
  private long mNativeHandle = 0;

  private final String mName = "Line of Sight";
  
  native long nativeCreate(String path, String dataLocalPath);
  native double[] nativeGetObserver(long id);
  native void nativeSetObserver(long id, double x, double y);
  native double nativeGetObserverZOffset(long id);
  native void nativeSetObserverZOffset(long id, double z);
  
  native double[] nativeGetTarget(long id);
  native void nativeSetTarget(long id, double x, double y);
  native double nativeGetTargetZOffset(long id);
  native void nativeSetTargetZOffset(long id, double z);
  
  native void nativeSetSightRenderers(long id, String visibleFeatureRenderer, String notVisibleFeatureRenderer);
  
  native void nativeClose(long id);

  /**
   * Creates a function that represents a line of sight analysis on a surface
   * raster.
   * 
   * @param mountainElevation Item path to input mountain elevation raster
   * 
   * @throws java.io.FileNotFoundException The file does not exist.
   * @exception java.lang.IllegalArgumentException The path cannot be null or
   * empty.
   * 
   */
  public LineOfSight(String mountainElevation) throws FileNotFoundException {
    System.out.println("The LineOfSight class is marked as Beta functionality at the 10.2.4 release. Please send us your feedback on this functionality through the public forums. Please see license information.");

    // Path checks run before any native call, so an empty or missing path never reaches native
    // code.
    if (StringUtil.isEmpty(mountainElevation))
      throw new IllegalArgumentException("The path to the raster data cannot be null or empty string.");
    if (!new File(mountainElevation).exists())
      throw new FileNotFoundException("Could not find file located at: " + mountainElevation);

    // The temp folder is passed as native scratch space. Any failure is rethrown unchecked, so no
    // instance is returned.
    try {
      mNativeHandle = nativeCreate(mountainElevation, FileUtil.getDefaultTempFolder().getAbsolutePath());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public String getName() {
    return mName;
  }

  public long getId() {
    return mNativeHandle;
  }

  /**
   * Returns the observer location, or null if it is not available.
   * 
   */
  public Point getObserver() {
    // Null after dispose, or when native code returns anything other than exactly x, y and z.
    if (mNativeHandle != 0) {
      double[] xyz = nativeGetObserver(getId());
      if (xyz != null && xyz.length == 3)
        return new Point(xyz[0], xyz[1], xyz[2]);
    }
    return null;
  }
  
  /**
   * Set the observer location to look the target location from.
   * 
   * @param observer point with a spatial reference
   */
  public void setObserver(Point observer) {
    // Only x and y are passed on; the point's z and spatial reference are dropped. A null or empty
    // point, or a call after dispose, is silently ignored.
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
  
  /**
   * Returns the target location, or null if it is not available.
   * 
   */
  public Point getTarget() {
    if (mNativeHandle != 0) {
      double[] xyz = nativeGetTarget(getId());
      if (xyz != null && xyz.length == 3)
        return new Point(xyz[0], xyz[1], xyz[2]);
    }
    return null;
  }
  
  /**
   * Set the target location to be looked from the observer location.
   * 
   * @param target point with a spatial reference
   */
  public void setTarget(Point target) {
    // Same rules as setObserver: x and y only, and null, empty or disposed means no call.
    if (mNativeHandle != 0)
      if (null != target && !target.isEmpty())
        nativeSetTarget(getId(), target.getX(), target.getY());
  }
  
  /**
   * Get the z-offset value for the target position.
   * 
   * @return the offset value, or -1 if the function is disposed
   */
  public double getTargetZOffset() {
    if (mNativeHandle != 0) {
      return nativeGetTargetZOffset(getId());
    }
    return -1;
  }
  
  /**
   * Set the z-offset value for the target.
   * 
   * @param offset - offset value
   */
  public void setTargetZOffset(double offset) {
    if (mNativeHandle != 0)
      nativeSetTargetZOffset(getId(), offset);
  }
  
  /**
   * Set feature renderers for seen and hidden features 
   * 
   */
  public void setSightRenderers(UniqueValueRenderer seenRenderer, UniqueValueRenderer hiddenRenderer) {
 // A renderer that fails checkRenderer is sent as null for its side. After dispose nothing is
 // sent. Failures from toJson are rethrown unchecked.
 try {
            String seenRendererJson = null;
            String hiddenRendererJson = null;
            
            if (mNativeHandle != 0) {
            
              if(checkRenderer(seenRenderer)) {
                	seenRendererJson = seenRenderer.toJson();
                }
                
                if(checkRenderer(hiddenRenderer)) {
                	hiddenRendererJson = hiddenRenderer.toJson();
                }

                nativeSetSightRenderers(getId(), seenRendererJson, hiddenRendererJson);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
  }
  
  // A usable renderer has unique values and uses the "visibility" field
    private boolean checkRenderer(UniqueValueRenderer renderer) {
        if(renderer == null) return false;
        
        if(renderer.getUniqueValueInfos() == null || renderer.getUniqueValueInfos().size() == 0) return false;
        
				// The field name match is case-sensitive.
				if(!("visibility".equals(renderer.getField1())))return false;
        
        return true;
    }
    
    /**
     * Return a Layer that displays visible/invisible features
     * 
     * @return a layer with results of the line of sight
     */
    public Layer getOutputLayer() {
      // Each call makes a new layer bound to this function. If the function is already disposed,
      // that layer goes to an error status.
      return new LineOfSightLayer(this);
    }
    

  /**
   * Dispose the internal data structures.
   */
  @Override
  public void dispose() {
    // Zeroing the handle makes dispose idempotent, so finalize after an explicit dispose never
    // closes twice. Later calls become no-ops.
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
