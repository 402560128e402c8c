/*
 * Exposes a single shapefile as a read-only FeatureTable backed by a native geodatabase handle.
 * The constructor opens the shapefile, and every read goes through getHandle, which yields 0 when
 * no geodatabase is held. Most methods test for 0 and return an empty value. Queries run on the
 * shared TaskExecutor pool: the native layer returns matching object ids, a
 * ShapefileFeatureTableResult wraps them, and its iterator fetches each feature lazily through
 * getFeature, decoding shape bytes and attribute JSON per row. Editing methods throw
 * UnsupportedOperationException.
 */
package com.esri.core.geodatabase;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Geometry.Type;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.query.QueryResultParser;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.util.LocalGDBUtil;
import com.esri.core.internal.util.NativeLoaderFactory;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Field;
import com.esri.core.table.FeatureTable;
import com.esri.core.table.TableException;
import com.esri.core.tasks.query.QueryParameters;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.MappingJsonFactory;

final public class ShapefileFeatureTable extends FeatureTable {

	private static final String SHAPEFILE_EDITING_IS_NOT_SUPPORTED = "Shapefile editing is not supported";
	private final Geodatabase mGeodatabase;
	private SpatialReference mSR;
	static {
		// Loads the native library once for the class, before any native method below can be
		// called.
		NativeLoaderFactory.getLoader().initialize();
	}

	public ShapefileFeatureTable(String path) throws FileNotFoundException {
		if (path == null) {
			throw new NullPointerException("Path cannot be null.");
		}

		// The geodatabase must be opened first, because nativeGetSpatialReference needs the handle
		// it provides.
		mGeodatabase = Geodatabase.openFromShapefile(path);

		// The native layer reports the spatial reference as an integer. SpatialReference.create
		// turns it into the object used for decoding projections and geometry JSON.
		this.mSR = SpatialReference.create(nativeGetSpatialReference(getHandle()));
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#addFeature(com.esri.core.map.Feature)
	 */
	@Override
	public long addFeature(Feature feature) {
		throw new UnsupportedOperationException(SHAPEFILE_EDITING_IS_NOT_SUPPORTED);
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#addFeatures(java.util.List)
	 */
	@Override
	public long[] addFeatures(List<? extends Feature> features) {
		throw new UnsupportedOperationException(SHAPEFILE_EDITING_IS_NOT_SUPPORTED);
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#deleteFeature(long)
	 */
	@Override
	public void deleteFeature(long oid) {
		throw new UnsupportedOperationException(SHAPEFILE_EDITING_IS_NOT_SUPPORTED);
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#deleteFeatures(long[])
	 */
	@Override
	public void deleteFeatures(long[] oids) {
		throw new UnsupportedOperationException(SHAPEFILE_EDITING_IS_NOT_SUPPORTED);
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#getFeature(long)
	 */
	@Override
	public Feature getFeature(long id) {

		return getFeature(id, null);
	}

	/**
	 * Returns null when the handle is 0, or when the row has neither attributes nor a geometry.
	 * The shape bytes are decoded with type UNKNOWN, so the bytes decide the type. The geometry is
	 * projected from the table's spatial reference only when projectTo is given.
	 */
	public Feature getFeature(long id, SpatialReference projectTo) {
		ShapefileFeature fr = null;
		// Get the geometry as ArcGIS shape.
		if (getHandle() != 0) {
			byte[] shape = this.nativeGetGeometry(getHandle(), id);
			Geometry geom = null;
			if (shape != null) {
				geom = GeometryEngine.geometryFromEsriShape(shape, Type.UNKNOWN);

				if (projectTo != null) {
					geom = GeometryEngine.project(geom, this.getSpatialReference(), projectTo);
				}
			}

			// Get the attributes from native layer.
			String jsonString = this.nativeGetAttributes(getHandle(), id);

			Map<String, Object> attributes = JsonUtil.jniJsonToMap(jsonString);

			// Create shapefile feature.
			if (!attributes.isEmpty() || geom != null) {
				fr = new ShapefileFeature(id, attributes, geom, this);
			}
		}
		return fr;
	}
	
	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#getFeatures(long[])
	 */
	@Override
	public FeatureResult getFeatures(long[] oids) {
		// Ids are not read here. The result holds them, and each feature is fetched one at a time
		// while iterating.
		return ((getHandle() != 0)) ? new ShapefileFeatureTableResult(this, this, oids, null, this.getDisplayField(), this.getObjectIdField(), this.getFields()) : null;
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#getNumberOfFeatures()
	 */
	@Override
	public long getNumberOfFeatures() {
		// Returns -1 when no native handle is open, which is distinct from 0 for an empty table.
		return (getHandle() == 0) ? -1 : nativeGetRowCount(getHandle());
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#getField(java.lang.String)
	 */
	@Override
	public Field getField(String name) {
		// Compares names ignoring case and returns the first match, so "NAME" finds a field called
		// "Name". Returns null when nothing matches or the handle is 0.
		Field f = null;
		if (getHandle() != 0) {
			for (Field field : this.getFields()) {
				if (field.getName().equalsIgnoreCase(name)) {
					f = field;
					break;
				}
			}
		}
		return f;
	}

	private List<Field> fields;

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#getFields()
	 */
	@Override
	public List<Field> getFields() {
		// The field list is parsed from native JSON once and cached in fields. If the native call
		// returns null, nothing is cached and null is returned, so the next call tries again.
		// Parse failures become a RuntimeException that carries only the message.
		List<Field> result;
		if (getHandle() == 0) {
			result = Collections.emptyList();
		} else if (fields != null) {
			result = fields;
		} else {
			try {
				String info = nativeGetFields(getHandle());
				if (info != null) {
					fields = Field.fromJson(info);
				}

			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}
			result = fields;
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#getTableName()
	 */
	@Override
	public String getTableName() {
		// Uses the first layer name of the opened geodatabase as the table name.
		return this.mGeodatabase.getLayerNames().get(0);
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#getCopyright()
	 */
	@Override
	public String getCopyright() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#hasGeometry()
	 */
	@Override
	public boolean hasGeometry() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#isEditable()
	 */
	@Override
	public boolean isEditable() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#queryFeatures(com.esri.core.tasks.query.QueryParameters, com.esri.core.map.CallbackListener)
	 */
	@Override
	public Future<FeatureResult> queryFeatures(
			final QueryParameters parameters,
			final CallbackListener<FeatureResult> listener) {

		// Runs on the shared pool. A non-null, non-empty outStatistics array selects the aggregate
		// query; a null or zero-length array takes the id query path.
		return TaskExecutor.pool.submit(new Callable<FeatureResult>() {
			@Override
			public FeatureResult call() {
				if (parameters.getOutStatistics() != null
						&& parameters.getOutStatistics().length > 0) {
					return queryAggregateInternal(parameters, listener);
				} else {
					return queryIdsInternal(parameters, listener);
				}

			}
		});
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#queryIds(com.esri.core.tasks.query.QueryParameters, com.esri.core.map.CallbackListener)
	 */
	@Override
	public Future<long[]> queryIds(final QueryParameters parameters,
			final CallbackListener<long[]> listener) {

		// Queries table index 0 of the native handle. On failure with no listener, the error is
		// rethrown wrapped. With a listener, onError runs and the finally block then still calls
		// onCallback with null, so the listener receives both calls.
		return TaskExecutor.pool.submit(new Callable<long[]>() {
			@Override
			public long[] call() {
				long[] ret = null;
				try {
					ret = LocalGDBUtil.nativeQueryIdsTableIdx(getHandle(), 0,
							parameters.toJSON());
				} catch (Exception e) {
					if (listener == null)
						throw new RuntimeException(e);
					listener.onError(e);
				} finally {
					if (listener != null)
						listener.onCallback(ret);
				}
				return ret;
			}

		});

	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#updateFeature(long, com.esri.core.map.Feature)
	 */
	@Override
	public void updateFeature(long id, Feature feature) {
		throw new UnsupportedOperationException(SHAPEFILE_EDITING_IS_NOT_SUPPORTED);
	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#updateFeatures(long[], java.util.List)
	 */
	@Override
	public void updateFeatures(long[] oids, List<? extends Feature> features) {
		throw new UnsupportedOperationException(SHAPEFILE_EDITING_IS_NOT_SUPPORTED);
	}


	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#getExtent()
	 */
	@Override
	public Envelope getExtent() {
		Envelope e = null;
		if (getHandle() != 0) {
			// Passes the four native values to the Envelope constructor in the order returned. A
			// null array or any other length yields a null extent.
			double[] ext = nativeGetExtent(getHandle());
			if (ext != null && ext.length == 4) {
				e = new Envelope(ext[0], ext[1], ext[2], ext[3]);
			}
		}
		return e;

	}

	/* (non-Javadoc)
	 * @see com.esri.core.table.FeatureTable#getSpatialReference()
	 */
	@Override
	public SpatialReference getSpatialReference() {
		return mSR;
	}
	
	/**
	 * Dispose of the native memory representing the layer of this
	 * shapefile.
	 */
	public void dispose() {
		// The native memory belongs to the geodatabase, so disposing it releases the layer.
		// finalize calls this, so the memory is also freed at garbage collection when dispose was
		// never called.
		if (mGeodatabase != null) {
			mGeodatabase.dispose();
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() {
		dispose();
	}

	public Type getGeometryType() {
		// Returns UNKNOWN when no handle is open; otherwise the native type string is mapped
		// through JsonUtil.
		return (getHandle() == 0) ? Type.UNKNOWN : JsonUtil
				.toGeometryType(nativeGetGeometryType(getHandle()));
	}

	public String getObjectIdField() {
		return (getHandle() == 0) ? null : nativeGetRowIdFieldName(getHandle());
	}

	private String getDisplayField() {
		return null;
	}

	/**
	 * Builds a JSON array of the non-null features that serialize, with commas only between
	 * written entries. For features [a, null, b] it yields [A,B], and with asFeatureCollection the
	 * array is wrapped as { "features": [A,B]}.
	 */
	private String toJson(Feature[] features, boolean withGeometry, boolean asFeatureCollection) {
		StringBuilder sb = new StringBuilder();
		if (asFeatureCollection)
			sb.append("{ \"features\": ");
		
		sb.append('[');
		boolean first = true;
		for (Feature g : features) {
			if (g != null) {
				// build JSON
				if (first) {
					String sesriJson = graphicToJson(g, getSpatialReference(), withGeometry);
					if (sesriJson != null) {
						sb.append(sesriJson);
						first = false;
					}
				} else {
					String sesriJson = graphicToJson(g, getSpatialReference(), withGeometry);
					if (sesriJson != null) {
						sb.append(',');
						sb.append(sesriJson);
					}
				}
			}
		}
		sb.append(']');
		if (asFeatureCollection)
			sb.append("}");
		
		return sb.toString();
	}

	/**
	 * Writes one object. It has an attributes member only when the attribute map is non-empty, and
	 * a geometry member only when includeGeometry is set and a geometry exists; both are inserted
	 * as raw, already-serialized JSON. An IOException returns null, which toJson skips.
	 */
	private static String graphicToJson(Feature feature,
			SpatialReference spatialReference, boolean includeGeometry) {
		StringWriter writer = new StringWriter();
		MappingJsonFactory f = new MappingJsonFactory();
		JsonGenerator jsonGenerator;

		try {

			jsonGenerator = f.createJsonGenerator(writer);

			jsonGenerator.writeStartObject();

			if (!feature.getAttributes().isEmpty()) {
				Map<String, Object> attr = feature.getAttributes();
				jsonGenerator.writeFieldName("attributes");
				jsonGenerator.writeRawValue(JsonUtil.mapToJniJson(attr));
			}

			if (feature.getGeometry() != null && includeGeometry) {
				jsonGenerator.writeFieldName("geometry");
				jsonGenerator.writeRawValue(GeometryEngine.geometryToJson(
						spatialReference, feature.getGeometry()));
			}

			jsonGenerator.writeEndObject();
			jsonGenerator.close();

		} catch (IOException ioe) {
			return null;
		}

		return writer.getBuffer().toString();
	}
	
	public long getHandle() {
		// 0 stands for no open geodatabase, and the other methods test for it before any native
		// call.
		return (mGeodatabase != null) ? mGeodatabase.getHandle() : 0;
	}

	/**
	 * Follows the same error and listener rules as queryIds, but the native call returns an
	 * aggregate result string that is parsed into a FeatureResult.
	 */
	final FeatureResult queryAggregateInternal(QueryParameters parameters,
			CallbackListener<FeatureResult> listener) {
		FeatureResult fr = null;
		try {
			String ret = LocalGDBUtil.nativeQueryAggregateTableIdx(getHandle(),
					0, parameters.toJSON());
			fr = QueryResultParser.parseAggregateResult(ret);
		} catch (Exception e) {
			if (listener == null)
				throw new RuntimeException(e);
			listener.onError(e);
		} finally {
			if (listener != null)
				listener.onCallback(fr);
		}
		return fr;
	}

	final FeatureResult queryIdsInternal(QueryParameters parameters,
			CallbackListener<FeatureResult> listener) {
		FeatureResult fr = null;
		try {
			// delegate QueryProcessing to native layer.
			long[] oids = LocalGDBUtil.nativeQueryIdsTableIdx(getHandle(), 0,
					parameters.toJSON());

			// Unlike getFeatures, the result gets an empty display name and no field list. It uses
			// the parameters' out spatial reference, which may be null, in which case the features
			// are left unprojected.
			fr = new ShapefileFeatureTableResult(this, this, oids, parameters.getOutSpatialReference() != null ? parameters.getOutSpatialReference() : null, "", this.getObjectIdField(), null);

		} catch (Exception e) {
			if (listener == null)
				throw new RuntimeException(e);
			listener.onError(e);
		} finally {
			if (listener != null)
				listener.onCallback(fr);
		}
		return fr;
	}

	native void nativeDeleteRows(long handle, long[] rowIds);

	native long nativeGetRowCount(long handle);

	native String nativeGetRowIdFieldName(long handle);

	native String nativeGetFields(long handle);
	
	native int nativeGetSpatialReference(long handle);

	// Returns the geometry type of the table.
	native String nativeGetGeometryType(long handle);

	native byte[] nativeGetGeometry(long handle, long rowId);

	native String nativeGetAttributes(long handle, long rowId);
	
	native void nativeUpdateGeometry(long handle, long rowId, byte[] shape);
	
	native void nativeUpdateAttributes(long handle, long rowId, String attributes);
	
	native long[] nativeAddFeature(long handle, String json);
	
	native double[] nativeGetExtent(long handle);
	
	native long[] nativeCheckIDs(long handle, long[] ids);

	/**
	 * The class is used to iterate over the features of a local
	 * ShapefileFeatureTable query result.
	 */
	class ShapefileFeatureTableIterator implements Iterator<Feature> {
		ShapefileFeatureTable mTable;
		SpatialReference mOutSR;
		/**
		 * Cursor into mIds. It advances only after a feature has been fetched, so a failed fetch
		 * leaves the position unchanged.
		 */
		AtomicInteger mIndex = new AtomicInteger(0);
		private long[] mIds;

		/**
		 * Construct an iterator of a table according to the given list of IDs.
		 *
		 * @param table
		 *            de la table
		 * @param oids
		 *            the oids
		 * @param outSR
		 *            the out sr
		 */
		public ShapefileFeatureTableIterator(ShapefileFeatureTable table, ShapefileFeatureTable mTable,
				long[] oids, SpatialReference outSR) {

			if (mTable == null)
				throw new RuntimeException("table cannot be null");
			if (oids == null)
				throw new RuntimeException("oids cannot be null");

			// get the valid ids stored inside the oids[] array.
			this.mIds = table.nativeCheckIDs(table.getHandle(), oids);
			this.mTable = mTable;
			mOutSR = outSR;
		}

		/**
		 * Number of valid objectIds associated with this iterator.
		 *
		 * @return the size
		 */
		public int size() {
			return mIds.length;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.util.Iterator#hasNext()
		 */
		@Override
		public boolean hasNext() {
			return mIndex.get() < this.size();
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.util.Iterator#next()
		 */
		@Override
		public Feature next() {
			Feature ret = null;
			try {
				if (false) {
					throw (TableException) null;
				}
				// getFeature returns null for an id whose row has no attributes and no geometry,
				// so next can return null.
				ret = mTable.getFeature(mIds[mIndex.get()], mOutSR);
				mIndex.incrementAndGet();
			} catch (TableException e) {
				throw new RuntimeException(e);
			} catch (ArrayIndexOutOfBoundsException e) {
				// Reading past the last id raises ArrayIndexOutOfBoundsException, which is turned
				// into the NoSuchElementException that the Iterator contract expects.
				throw new NoSuchElementException();
			}
			return ret;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException(SHAPEFILE_EDITING_IS_NOT_SUPPORTED);
		}
	}

	/**
	 * The Class ShapefileFeatureTableResult.
	 */
	class ShapefileFeatureTableResult extends FeatureResult {
		long[] mOids = null;
		SpatialReference mOutSR = null;
		ShapefileFeatureTable mTable = null;

		/**
		 * Instantiates a new feature table result.
		 *
		 * @param shapefileFeatureTable
		 *            de la ShapefileFeatureTable
		 * @param ids
		 *            the ids
		 * @param outSR
		 *            the out sr
		 */
		ShapefileFeatureTableResult(ShapefileFeatureTable shapefileFeatureTable, ShapefileFeatureTable mTable,
				long[] ids, SpatialReference outSR, String displayName,
				String oidName, List<Field> fields
				) {
			// A null id array becomes empty, so featureCount is 0 and iteration yields nothing.
			this.mOids = (ids == null ? new long[0] : ids);
			this.mOutSR = outSR;
			this.mTable = mTable;
			setDisplayFieldName(displayName);
			setObjectIdFieldName(oidName);
			setFields(fields);
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.lang.Iterable#iterator()
		 */
		@Override
		public Iterator<Feature> iterator() {
			// Each call builds a new iterator that starts at index 0 and re-checks the ids
			// natively.
			return new ShapefileFeatureTableIterator(ShapefileFeatureTable.this,
					mTable, mOids, mOutSR);
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see com.esri.core.map.FeatureResult#featureCount()
		 */
		@Override
		public long featureCount() {
			// Counts the ids as given, before the native check the iterator applies, so the count
			// may differ from the number of features iterated.
			return this.mOids.length;
		}
	}
}
