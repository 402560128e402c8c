package com.esri.core.geodatabase;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Feature;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Iterates the row ids that pass the native check, reading each feature only when next is called.
 */
class GeopackageFeatureTable$GpkgFeatureTableIterator implements Iterator {
    final GeopackageFeatureTable table;
    AtomicInteger mIndex;
    GeopackageFeatureTable mTable;
    SpatialReference mOutSR;
    private long[] mIds;

    public GeopackageFeatureTable$GpkgFeatureTableIterator(final GeopackageFeatureTable outerTable, GeopackageFeatureTable table, long[] tableRowIds,
        SpatialReference outSR) {
      this.table = outerTable;
      mIndex = new AtomicInteger(0);
      if (table == null) {
        throw new RuntimeException("table cannot be null");
      } else if (tableRowIds == null) {
        throw new RuntimeException("oids cannot be null");
      }

      // Ids are checked once at construction, so size reflects only the ids that came back.
      mIds = outerTable.nativeCheckIDs(outerTable.getHandle(), table.mTableIndex, tableRowIds);
      mTable = table;
      mOutSR = outSR;
    }

    public int size() {
      return mIds.length;
    }

    @Override
    public boolean hasNext() {
      return mIndex.get() < size();
    }

    @Override
    public Feature next() {
      try {
        // The index advances only after a successful read. A null feature can be returned for a
        // row with no data.
        Feature feature = mTable.getFeature(mIds[mIndex.get()], mOutSR);
        mIndex.incrementAndGet();
        return feature;
      } catch (ArrayIndexOutOfBoundsException e) {
        // Reading past the end surfaces as the standard Iterator exception.
        throw new NoSuchElementException();
      }
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }
