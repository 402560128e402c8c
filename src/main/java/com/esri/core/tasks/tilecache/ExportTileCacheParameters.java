/*
 * Holds the settings for exporting a tile cache and turns them into request parameters, into a
 * JSON string, and back again. Levels are kept in one of two forms, chosen by mUsingRange: a
 * min/max range (set by the first constructor or the level-of-detail setters) or an explicit array
 * (set by the second constructor or setLevels). generateLevels and getLevelsFromJSON convert
 * between these forms and a single string such as "3-7" or "1,2,5". generateRequestParams sends an
 * envelope area of interest as the export extent, and sends a polygon both as its envelope and as
 * a WGS84 feature. equals and hashCode cover every setting except mUsingRange.
 */
package com.esri.core.tasks.tilecache;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MapGeometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ExportTileCacheParameters extends TaskParameters
{	
	private static final long serialVersionUID = 1L;
	
	static final private String TILE_PACKAGE_FIELD = "tilePackage";
	static final private String LEVELS_FIELD= "levels";
	static final private String EXPORT_BY_FIELD = "exportBy";
	static final private String EXPORT_EXTENT_FIELD = "exportExtent";
	static final private String AREA_OF_INTEREST_FIELD = "areaOfInterest";
	static final private String RECOMPRESS_FIELD = "optimizeTilesForSize";
	static final private String RECOMPRESSION_QUALITY_FIELD = "compressionQuality";
	static final private String CREATE_ITEM_FIELD = "createItem";
	
	private boolean mCreateAsTilePackage;
	private double[] mLevels;
	private ExportBy mExportBy = ExportBy.ID;
	/**
	 * NaN until a range is set; Double.compare in equals treats two NaN values as equal.
	 */
	private double mMinRange = Double.NaN;
	private double mMaxRange = Double.NaN;
	/**
	 * Selects which level form generateLevels writes: true for mMinRange/mMaxRange, false for
	 * mLevels. The range setters turn it on and setLevels turns it off.
	 */
	private boolean mUsingRange = false;
	private Geometry mAreaOfInterest;
	/**
	 * Reference the area of interest is expressed in; used for JSON output and as the source
	 * reference when projecting to WGS84.
	 */
	private SpatialReference mAreaOfInterestSR;
	private boolean mRecompressTileCache;
	private int mRecompressionQuality;
	private boolean mCreateItem = false;
	

	public enum ExportBy	{
		/**
		 * The only export mode; its value is the string sent as exportBy.
		 */
		ID("levelId");
		
		private String _value;
		
		private ExportBy(String value)	{
			_value = value;
		}
		
		public String getValue()	{
			return _value;
		}
		
		public static ExportBy fromString(String value)	{
			// Any other string, including null, maps to null rather than throwing.
			return "levelId".equals(value) ? ID : null;
		}
		
		@Override
		public String toString()	{
			return _value;
		}
	}
	
	/**
	 * Used only by fromJson, which then fills the fields directly.
	 */
	private ExportTileCacheParameters()	{
	}

	/**
	 * The integer levels are stored as doubles in the range fields and mLevels stays null, so
	 * levels 2 and 6 are sent as "2-6".
	 */
	public ExportTileCacheParameters(boolean createAsTilePackage, int minLOD, int maxLOD, Geometry extent, SpatialReference extentSR)   {
		mCreateAsTilePackage = createAsTilePackage;
		mMinRange = minLOD;
		mMaxRange = maxLOD;
		mUsingRange = true;
		mExportBy = ExportBy.ID;
		mAreaOfInterest = extent;
		mAreaOfInterestSR = extentSR;
	}
	
	/**
	 * Leaves mUsingRange false, so generateLevels iterates this array and needs it non-null.
	 */
	public ExportTileCacheParameters(boolean createAsTilePackage, double[] levels, ExportBy exportBy, Geometry extent, SpatialReference extentSR) {
		mCreateAsTilePackage = createAsTilePackage;
		mLevels = levels;
		mExportBy = exportBy;
		mAreaOfInterest = extent;
		mAreaOfInterestSR = extentSR;
	}

	public boolean getRecompressTileCache() {
		return mRecompressTileCache;
	}
	
	public void setRecompressTileCache(boolean recompress) {
		mRecompressTileCache = recompress;
	}
	
	public int getRecompressionQuality() {
		return mRecompressionQuality;
	}
	
	public void setRecompressionQuality(int quality) {
		// Bounds are inclusive, so 0 and 100 are both accepted.
		if (quality < 0 || quality > 100)
			throw new IllegalArgumentException("Recompression quality must be in range 0-100");
		mRecompressionQuality = quality;
	}
	
	public int getMinLevelOfDetail() {
		// Math.ceil leaves a whole-number double unchanged, but a fractional value read from JSON,
		// such as 2.4, reads back as 3. While no range is set, the NaN casts to 0.
		return (int)Math.ceil(mMinRange);
	}
	
	public void setMinLevelOfDetail(int level) {
		// Switches to range mode; a levels array set earlier is ignored by generateLevels but is
		// kept and still counts in equals.
		mExportBy = ExportBy.ID;
		mUsingRange = true;
		mMinRange = (double)level;
	}
	
	public int getMaxLevelOfDetail() {
		return (int)Math.ceil(mMaxRange);
	}
	
	public void setMaxLevelOfDetail(int level) {
		mExportBy = ExportBy.ID;
		mUsingRange = true;
		mMaxRange = (double)level;
	}
	
	public double[] getLevels() {
		return mLevels;
	}
	
	public void setLevels(double[] levels) {
		// Switches to list mode; the stored range values stay and still count in equals and
		// hashCode.
		mUsingRange = false;
		mLevels = levels;	
	}
	
	public boolean isOutputToGeoWarehouse() {
		return mCreateItem;
	}
	
	public void setOutputToGeoWarehouse(boolean outputToGw) {
		mCreateItem = outputToGw;
	}
	
	/**
	 * @return The request parameters for this object
	 */
	@Override
	public Map<String, String> generateRequestParams()	{
		// Tile package, levels, exportBy, recompress and createItem are always present; the
		// remaining fields depend on the settings.
		Map<String, String> params = new HashMap<String, String>();
		params.put(TILE_PACKAGE_FIELD, mCreateAsTilePackage ? "true" : "false");
		params.put(LEVELS_FIELD, generateLevels());
		params.put(EXPORT_BY_FIELD, mExportBy.getValue());
		params.put(RECOMPRESS_FIELD, mRecompressTileCache ? "true" : "false");
		params.put(CREATE_ITEM_FIELD, mCreateItem ? "true" : "false");
		// Quality is sent only when recompression is on.
		if (mRecompressTileCache)
			params.put(RECOMPRESSION_QUALITY_FIELD, Integer.toString(mRecompressionQuality));

		// Geometry types other than Envelope or Polygon, including null, add neither an export
		// extent nor an area of interest.
		if(mAreaOfInterest instanceof Envelope)	{
			params.put(EXPORT_EXTENT_FIELD, GeometryEngine.geometryToJson(mAreaOfInterestSR,mAreaOfInterest));
		} else if (mAreaOfInterest instanceof Polygon)	{
			// Send the polygon's envelope as the export extent, in the area of interest's spatial reference.
			Envelope exportExtent = new Envelope();
			mAreaOfInterest.queryEnvelope(exportExtent);
			params.put(EXPORT_EXTENT_FIELD, GeometryEngine.geometryToJson(mAreaOfInterestSR,exportExtent));
			
			// Now send the actual polygon in WGS84.
			SpatialReference wkt = SpatialReference.create(SpatialReference.WKID_WGS84);
			Polygon wkp = (Polygon) GeometryEngine.project(mAreaOfInterest, mAreaOfInterestSR, wkt);
			// Wraps the projected polygon as a single feature that carries only a geometry, e.g. {
			// "features": [{"geometry":{...}}]}.
			String json = String.format("{ \"features\": [{\"geometry\":%s}]}",GeometryEngine.geometryToJson(wkt,wkp));
			params.put(AREA_OF_INTEREST_FIELD,json);
		}
		
		return params;
	}
	
	@Override
	public boolean	validate()	{
		// Make sure the area of interest provided is an area
		return Geometry.isArea(mAreaOfInterest.getType().value());	
	}

	/**
	 * Creates an ExportTileCacheParameters object from the given JSON
	 * 
	 * @param parser
	 *            A parser for the object
	 * @return The object represented by the JSON
	 */
	public static ExportTileCacheParameters fromJson(JsonParser parser) throws JsonParseException	{
		try {
		
		ExportTileCacheParameters exportTileCacheParams = null;
		if (!JsonUtil.isObjectStart(parser))	{
			return exportTileCacheParams;
		}
		
		exportTileCacheParams = new ExportTileCacheParameters();
		
		// Each pass reads a field name and then advances to its value; unknown fields have their
		// nested content skipped, so the loop stays aligned on field names.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String field = parser.getCurrentName();
			parser.nextToken();
	
			if (field.equals(TILE_PACKAGE_FIELD)) {
				exportTileCacheParams.mCreateAsTilePackage = parser.getBooleanValue();
			} else if (field.equals(LEVELS_FIELD)) {
				// Levels arrive as a string such as "3-7" or "1,2,5".
				exportTileCacheParams.getLevelsFromJSON(parser.getText());
			} else if (field.equals(EXPORT_BY_FIELD)) {
				exportTileCacheParams.mExportBy = ExportBy.fromString(parser.getText());
			} else if (field.equals(AREA_OF_INTEREST_FIELD)) {
				MapGeometry areaOfInterest;
				// The value is read as text and parsed again as a separate geometry JSON document,
				// matching toJson, which writes it as a string field.
				areaOfInterest = GeometryEngine.jsonToGeometry(JsonUtil.getJsonParser(parser.getText()));
				if (areaOfInterest != null)	{
					exportTileCacheParams.mAreaOfInterest = areaOfInterest.getGeometry();
					exportTileCacheParams.mAreaOfInterestSR = areaOfInterest.getSpatialReference();
				}
			} else if (field.equals(RECOMPRESS_FIELD)) {
				exportTileCacheParams.mRecompressTileCache = parser.getBooleanValue();
			} else if (field.equals(RECOMPRESSION_QUALITY_FIELD)) {
				exportTileCacheParams.mRecompressionQuality = parser.getIntValue();
			} else if (field.equals(CREATE_ITEM_FIELD)) {
				exportTileCacheParams.mCreateItem = parser.getBooleanValue();
			} else {
				parser.skipChildren();
			}
		}
		
		return exportTileCacheParams;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	public String toJson() {
		try {
		StringWriter writer = new StringWriter();
		JsonGenerator generator = JsonUtil.getJsonGenerator(writer);
		generator.writeStartObject();
		generator.writeBooleanField(TILE_PACKAGE_FIELD, mCreateAsTilePackage);
		generator.writeStringField(LEVELS_FIELD, generateLevels());
		generator.writeStringField(EXPORT_BY_FIELD, mExportBy.getValue());
		// Unlike generateRequestParams, this writes the area of interest whatever its geometry
		// type, as a JSON string inside the object.
		generator.writeStringField(AREA_OF_INTEREST_FIELD, GeometryEngine.geometryToJson(mAreaOfInterestSR, mAreaOfInterest));
		generator.writeBooleanField(RECOMPRESS_FIELD, mRecompressTileCache);
		// Quality is written even when recompression is off, so fromJson restores it as it was.
		generator.writeNumberField(RECOMPRESSION_QUALITY_FIELD, mRecompressionQuality);
		generator.writeBooleanField(CREATE_ITEM_FIELD, mCreateItem);
		generator.writeEndObject();
		generator.close();
		return writer.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The geometry is hashed by its point coordinates, not by object identity.
		result = prime * result + ((mAreaOfInterest == null) ?
				0 : generateGeometryHashcode(mAreaOfInterest));
		// The spatial reference contributes only its ID, matching equals, which compares IDs.
		result = prime * result
				+ ((mAreaOfInterestSR == null) ? 0 : mAreaOfInterestSR.getID());
		result = prime * result
				+ (mCreateAsTilePackage ? 1231 : 1237);
		result = prime * result
				+ ((mLevels == null) ? 0 : Arrays.hashCode(mLevels));
		result = prime * result
				+ ((mExportBy == null) ? 0 : mExportBy.hashCode());
		result = prime * result
				+ (mRecompressTileCache ? 1231 : 1237);
		result = prime * result
				+ mRecompressionQuality;
		result = prime * result
				+ Double.valueOf(mMinRange).hashCode();
		result = prime * result
				+ Double.valueOf(mMaxRange).hashCode();
		result = prime * result
				+ (mCreateItem ? 1231 : 1237);		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		ExportTileCacheParameters other = (ExportTileCacheParameters) obj;
		if (mAreaOfInterest == null) {
			if (other.mAreaOfInterest != null) {
				return false;
			}
		} else if (!(GeometryEngine.equals(this.mAreaOfInterest, other.mAreaOfInterest, this.mAreaOfInterestSR))) {
			return false;
		}
		
		if (mAreaOfInterestSR == null) {
			if (other.mAreaOfInterestSR != null) {
				return false;
			}
		} else if (other.mAreaOfInterestSR == null || mAreaOfInterestSR.getID() != other.mAreaOfInterestSR.getID()) {
			return false;
		}
		
		if (mCreateAsTilePackage != other.mCreateAsTilePackage) {
			return false;
		}
		
		if (mLevels == null) {
			if (other.mLevels != null) {
				return false;
			}
		} else if (!Arrays.equals(mLevels, other.mLevels)) {
			return false;
		}
		
		if (mExportBy == null) {
			if (other.mExportBy != null) {
				return false;
			}
		} else if (!mExportBy.equals(other.mExportBy)) {
			return false;
		}
		
		if (mRecompressTileCache != other.mRecompressTileCache) {
			return false;
		}
		
		if (mRecompressionQuality != other.mRecompressionQuality)
			return false;
		
		// Double.compare treats NaN as equal to NaN, so two objects that never set a range match
		// here.
		if (Double.compare(mMinRange, other.mMinRange) != 0)
			return false;
		
		if (Double.compare(mMaxRange, other.mMaxRange) != 0)
			return false;
		
		if (mCreateItem != other.mCreateItem)
			return false;
		
		return true;
	}

	private String generateLevels()	{
		String levels;
		int count = 0;
		if (mUsingRange)	{
			// A range of 2.0 to 6.0 gives "2-6".
			levels = String.format("%d-%d", (int)Math.ceil(mMinRange), (int)Math.ceil(mMaxRange));
		}
		else	{
			StringBuilder builder = new StringBuilder();
			for(double level : mLevels)	{
				// A comma goes before every entry but the first. With ID export each level is
				// truncated to an int, so {1.0, 2.0, 5.0} gives "1,2,5".
				builder.append(count++ > 0 ? "," : "")
				.append(mExportBy == ExportBy.ID ? Integer.valueOf((int)level).toString() : Double.valueOf(level).toString());
			}			
			levels = builder.toString();
		}
		
		return levels;
	}
	
	private void getLevelsFromJSON(String jsonLevels)	{
		// The format of JSON will either be a range or a list
		if (jsonLevels.contains("-"))	{
			String[] range = jsonLevels.split("-");
			if (range.length != 2)
				throw new IllegalArgumentException("Currently only support a single range for tile cache levels");
			
			mUsingRange = true;
			mMinRange = Double.valueOf(range[0]);
			mMaxRange = Double.valueOf(range[1]);
		}
		else	{
			// A list such as "1,2,5" becomes {1.0, 2.0, 5.0}, and mUsingRange keeps its current
			// value.
			String[] list =  jsonLevels.split(",");
			mLevels = new double[list.length];
			
			for (int i = 0; i < list.length; i++)	{
				mLevels[i] = Double.valueOf(list[i]);
			}
		}
	}
	
    /**
     * Folds each point's coordinates into a running value with multiplier 31. Multipaths and
     * multipoints use all their vertices and envelopes use their four corners; any other geometry
     * is cast to Point.
     */
    private int generateGeometryHashcode(Geometry geom) {
    	int result = 1;
	   	if (geom != null) {
	    	if (geom instanceof MultiPath) 	{
	    		MultiPath multipath = (MultiPath) geom;
	    		for (int i = 0; i < multipath.getPointCount(); i++) {
	    			result = generatePointHashCode(31, result, multipath.getPoint(i));
	    		}
	    	} else if (geom instanceof MultiPoint) {
	    		MultiPoint points = (MultiPoint) geom;
	    		for (int i = 0; i < points.getPointCount(); ++i) { 
	    			result = generatePointHashCode(31, result, points.getPoint(i));
	    		}
	    	} else if (geom instanceof Envelope) {
	    		Envelope env = (Envelope) geom;
	    		result = generatePointHashCode(31, result, env.getUpperLeft());
	    		result = generatePointHashCode(31, result, env.getUpperRight());
	    		result = generatePointHashCode(31, result, env.getLowerLeft());
	    		result = generatePointHashCode(31, result, env.getLowerRight());    		
	    	} else {
	    		result = generatePointHashCode(31, result, (Point) geom);
	    	}
	    }
    	
    	return result;
    }
    
    private int generatePointHashCode(int multiplier, int startingValue, Point point) {
    	// The X and Y hashes are added, so swapping a point's coordinates gives the same
    	// contribution.
    	return multiplier * startingValue + Double.valueOf(point.getX()).hashCode() + Double.valueOf(point.getY()).hashCode();
    }
}
