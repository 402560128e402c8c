package com.esri.core.geodatabase;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.FeatureResult;

import java.util.Iterator;
import java.util.List;

/**
 * Lazy result: holds only ids, and features are read through a new iterator each time.
 */
class GeopackageFeatureTable$GpkgFeatureTableResult extends FeatureResult {
    final GeopackageFeatureTable table;
    long[] mOids = null;
    SpatialReference mOutSR = null;
    GeopackageFeatureTable mTable = null;

    GeopackageFeatureTable$GpkgFeatureTableResult(final GeopackageFeatureTable outerTable, GeopackageFeatureTable table, final long[] array, SpatialReference outSr, String displayField, String objectIdField, List fields) {
      this.table = outerTable;
      // A null id array becomes empty, so featureCount is 0 and iteration ends at once.
      mOids = array == null ? new long[0] : array;
      mOutSR = outSr;
      mTable = table;

      setDisplayFieldName(displayField);
      setObjectIdFieldName(objectIdField);
      setFields(fields);
    }

    @Override
    public Iterator iterator() {
      return new GeopackageFeatureTable.GpkgFeatureTableIterator(this.table, mTable, mOids, mOutSR);
    }

    @Override
    public long featureCount() {
      // Counts the ids given, which can exceed what the iterator yields after the native id check.
      return mOids.length;
    }
  }
