package com.esri.core.tasks.query;

/**
 * Specifies the valid values for specifying Ascending and Descending sort order
 * when querying the ArcGIS Feature Service
 * 
 */

public enum Order {
  /**
   * sorted in ascending order
   */
  ASC,
  /**
   * sorted in descending order
   */
  DESC;
}
