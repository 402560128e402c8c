package com.esri.core.analysis;

/**
 * An analysis function backed by a native implementation.
 */
public interface Function {

  /**
   * Get the name of the function.
   * 
   * @return The name of the function.
   */
  String getName();

  /**
   * Get the id of the function used internally by the Runtime.
   * 
   * @return The id of the function.
   */
  long getId();

  /**
   * Dispose the internal data structures.
   */
  void dispose();

}
