package com.esri.arcgis.app.maptools;

/**
 * An interface to indicate that the results can be filtered with a text.
 *
 */
public interface FilterableResults {
}
