/*
 * Holds the service-area solve options and converts them in both directions. generateRequestParams
 * adds every set option to the common network-analysis parameters as string request values, and
 * fromJson fills a new instance from a service description. Null fields, and the SERVER_DEFAULT
 * and UNKNOWN enum values, are left out of the request so the service applies its own defaults.
 * returnFacilities is the one option that is always sent. fromJson also writes inherited fields
 * directly, such as impedance, restrictions, U-turn handling and output line type.
 */
package com.esri.core.internal.tasks.na;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.tasks.na.AttributeParameterValue;
import com.esri.core.tasks.na.NAFeatures;
import com.esri.core.tasks.na.NAOutputLine;
import com.esri.core.tasks.na.NAOutputPolygon;
import com.esri.core.tasks.na.NATravelDirection;
import com.esri.core.tasks.na.UTurnRestriction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ServiceAreaTaskParametersInternal extends NATaskParametersInternal {

	private static final long serialVersionUID = 1L;
	/**
	 * Sent as the output of NAFeatures.toJson under the "facilities" key; null omits the key.
	 */
	private NAFeatures facilities = null;
	/**
	 * Sent as one value built by ArrayUtil.arrayJoin with a comma separator, not one key per
	 * break; null omits it.
	 */
	private Double[] defaultBreaks = null;
	private String[] excludeSourcesFromPolygons = null;
	private Boolean mergeSimilarPolygonRanges = null;
	/**
	 * SERVER_DEFAULT, like null, leaves outputPolygons out of the request.
	 */
	private NAOutputPolygon outputPolygons = NAOutputPolygon.SERVER_DEFAULT;
	/**
	 * This and the other nullable Boolean options are tri-state: null omits the key, otherwise the
	 * string "true" or "false" is sent.
	 */
	private Boolean overlapLines = null;
	private Boolean overlapPolygons = null;
	private Boolean splitLinesAtBreaks = null;
	private Boolean splitPolygonsAtBreaks = null;
	private Boolean trimOuterPolygon = null;
	private Double trimPolygonDistance = null;
	/**
	 * UNKNOWN marks the unit as unset and is never sent; fromJson can also store null here, which
	 * generateRequestParams skips as well.
	 */
	private Unit.EsriUnit trimPolygonDistanceUnits = Unit.EsriUnit.UNKNOWN;
	/**
	 * Primitive, so unlike the other options it has no unset state and always appears in the
	 * request.
	 */
	private boolean returnFacilities = false;
	/**
	 * Sent as the decimal text of the Long; null omits the key.
	 */
	private Long timeOfDay = null;
	/**
	 * Both SERVER_DEFAULT and null are left out of the request.
	 */
	private NATravelDirection travelDirection = NATravelDirection.SERVER_DEFAULT;
	
	public NAFeatures getFacilities() {
		return facilities;
	}
	
	public void setFacilities(NAFeatures facilities) {
		this.facilities = facilities;
	}

	public Double[] getDefaultBreaks() {
		return defaultBreaks;
	}

	public void setDefaultBreaks(Double[] defaultBreaks) {
		this.defaultBreaks = defaultBreaks;
	}

	public String[] getExcludeSourcesFromPolygons() {
		return excludeSourcesFromPolygons;
	}

	public void setExcludeSourcesFromPolygons(String[] excludeSourcesFromPolygons) {
		this.excludeSourcesFromPolygons = excludeSourcesFromPolygons;
	}

	public Boolean getMergeSimilarPolygonRanges() {
		return mergeSimilarPolygonRanges;
	}

	public void setMergeSimilarPolygonRanges(Boolean mergeSimilarPolygonRanges) {
		this.mergeSimilarPolygonRanges = mergeSimilarPolygonRanges;
	}

	public NAOutputPolygon getOutputPolygons() {
		return outputPolygons;
	}

	public void setOutputPolygons(NAOutputPolygon outputPolygons) {
		this.outputPolygons = outputPolygons;
	}

	public Boolean getOverlapLines() {
		return overlapLines;
	}

	public void setOverlapLines(Boolean overlapLines) {
		this.overlapLines = overlapLines;
	}

	public Boolean getOverlapPolygons() {
		return overlapPolygons;
	}

	public void setOverlapPolygons(Boolean overlapPolygons) {
		this.overlapPolygons = overlapPolygons;
	}

	public Boolean getSplitLinesAtBreaks() {
		return splitLinesAtBreaks;
	}

	public void setSplitLinesAtBreaks(Boolean splitLinesAtBreaks) {
		this.splitLinesAtBreaks = splitLinesAtBreaks;
	}

	public Boolean getSplitPolygonsAtBreaks() {
		return splitPolygonsAtBreaks;
	}

	public void setSplitPolygonsAtBreaks(Boolean splitPolygonsAtBreaks) {
		this.splitPolygonsAtBreaks = splitPolygonsAtBreaks;
	}

	public Boolean getTrimOuterPolygon() {
		return trimOuterPolygon;
	}

	public void setTrimOuterPolygon(Boolean trimOuterPolygon) {
		this.trimOuterPolygon = trimOuterPolygon;
	}

	public Double getTrimPolygonDistance() {
		return trimPolygonDistance;
	}

	public void setTrimPolygonDistance(Double trimPolygonDistance) {
		this.trimPolygonDistance = trimPolygonDistance;
	}

	public Unit.EsriUnit getTrimPolygonDistanceUnits() {
		return trimPolygonDistanceUnits;
	}

	public void setTrimPolygonDistanceUnits(Unit.EsriUnit trimPolygonDistanceUnits) {
		this.trimPolygonDistanceUnits = trimPolygonDistanceUnits;
	}
	
	public boolean isReturnFacilities() {
		return returnFacilities;
	}
	
	public void setReturnFacilities(boolean returnFacilities) {
		this.returnFacilities = returnFacilities;
	}

	public Long getTimeOfDay() {
		return timeOfDay;
	}

	public void setTimeOfDay(Long timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public NATravelDirection getTravelDirection() {
		return travelDirection;
	}

	public void setTravelDirection(NATravelDirection travelDirection) {
		this.travelDirection = travelDirection;
	}
	
	

	/**
	 * Adds keys after the inherited common parameters, so they follow them in insertion order. The
	 * LinkedHashMap cast requires generateCommonRequestParams to return that type; any other Map
	 * type throws ClassCastException here.
	 */
	@Override
	public Map generateRequestParams() {
		Map params = (LinkedHashMap) generateCommonRequestParams();
		// Checked before any service-area key is added, so a STRAIGHT setting fails the whole call
		// with IllegalArgumentException rather than being dropped from the request.
		if (outputLines == NAOutputLine.STRAIGHT)
			throw new IllegalArgumentException("Service Area Task does not support straight output lines.");
		
		if (outputLines != null)
			params.put("outputLines", outputLines.toString());
		
		if (facilities != null)
			params.put("facilities", facilities.toJson());
		
		if (defaultBreaks != null)
			params.put("defaultBreaks", ArrayUtil.arrayJoin(defaultBreaks, ","));
		
		if (excludeSourcesFromPolygons != null)
			params.put("excludeSourcesFromPolygons", ArrayUtil.arrayJoin(excludeSourcesFromPolygons, ","));
		
		if (mergeSimilarPolygonRanges != null)
			params.put("mergeSimilarPolygonRanges", mergeSimilarPolygonRanges.toString());
		
		if (outputPolygons != null && outputPolygons != NAOutputPolygon.SERVER_DEFAULT)
			params.put("outputPolygons", outputPolygons.toString());
		
		if (overlapLines != null)
			params.put("overlapLines", overlapLines.toString());
		
		if (overlapPolygons != null)
			params.put("overlapPolygons", overlapPolygons.toString());
		
		if (splitLinesAtBreaks != null)
			params.put("splitLinesAtBreaks", splitLinesAtBreaks.toString());
		
		if (splitPolygonsAtBreaks != null)
			params.put("splitPolygonsAtBreaks", splitPolygonsAtBreaks.toString());
		
		if (trimOuterPolygon != null)
			params.put("trimOuterPolygon", trimOuterPolygon.toString());
		
		if (trimPolygonDistance != null)
			params.put("trimPolygonDistance", trimPolygonDistance.toString());
		
		if (trimPolygonDistanceUnits != null && trimPolygonDistanceUnits != Unit.EsriUnit.UNKNOWN)
			params.put("trimPolygonDistanceUnits", trimPolygonDistanceUnits.toString());
		
		// Written unconditionally, so a freshly built instance still sends returnFacilities=false.
		params.put("returnFacilities", Boolean.toString(returnFacilities));
		
		if (timeOfDay != null)
			params.put("timeOfDay", timeOfDay.toString());
		
		if (travelDirection != null && travelDirection != NATravelDirection.SERVER_DEFAULT)
			params.put("travelDirection", travelDirection.toString());
		
		return params;
	}
	
	/**
	 * Returns null when JsonUtil.isObjectStart reports that the parser is not at the start of an
	 * object. Otherwise it reads fields until the object's END_OBJECT. Keys that match no branch
	 * are passed to skipChildren, so a nested object or array under an unknown key is consumed
	 * whole and does not derail the loop.
	 */
	public static ServiceAreaTaskParametersInternal fromJson(JsonParser jr) throws JsonParseException, IOException {
		ServiceAreaTaskParametersInternal r = null;
		
		if (JsonUtil.isObjectStart(jr)) {
			r = new ServiceAreaTaskParametersInternal();
			
			// Each pass starts on a field name. The nextToken call below moves onto that field's
			// value, and every branch reads the value while the parser sits there.
			while (jr.nextToken() != JsonToken.END_OBJECT) {
				String name = jr.getCurrentName();
				jr.nextToken();
				
				// A JSON null value clears the field instead of being parsed. Both
				// "outputLineType" and "outputLines" write the inherited outputLines field, so if
				// a description has both keys, the one that comes later wins.
				if ("impedance".equals(name))
					r.impedanceAttributeName = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : jr.getText();
				else if ("restrictions".equals(name))
					r.restrictionAttributeNames = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : stringArrayFromJson(jr);
				else if ("restrictUTurns".equals(name))
					r.restrictUTurns = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : UTurnRestriction.get(jr.getText());
				else if ("accumulateAttributeNames".equals(name))
					r.accumulateAttributeNames = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : stringArrayFromJson(jr);
				else if ("attributeParameterValues".equals(name)) {
					// An explicit null and an empty array both leave the field null; a zero-length
					// array is never stored.
					if (jr.getCurrentToken() == JsonToken.VALUE_NULL)
						r.attributeParameterValues = null;
					else {
						List<AttributeParameterValue> values = new ArrayList<AttributeParameterValue>();
						if (jr.getCurrentToken() == JsonToken.START_ARRAY) {
							// The parser is positioned on each element when it is handed to
							// AttributeParameterValue.fromJson, and the loop ends at the array's
							// END_ARRAY.
							while (jr.nextToken() != JsonToken.END_ARRAY) {
								values.add(AttributeParameterValue.fromJson(jr));
							}
						}
						// The list is copied into an array sized to match. For example, three
						// parsed values give a three-element array.
						AttributeParameterValue[] array = new AttributeParameterValue[values.size()];
						r.attributeParameterValues = values.isEmpty() ? null : values.toArray(array);
					}
				} else if ("outputSpatialReference".equals(name))
					r.outSpatialReference = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : SpatialReference.fromJson(jr);
				else if ("useHierarchy".equals(name))
					r.useHierarchy = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : jr.getBooleanValue();
				else if ("outputLineType".equals(name))
					r.outputLines = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : NAOutputLine.get(jr.getText());
				else if ("defaultBreaks".equals(name))
					r.defaultBreaks = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : doubleArrayFromJson(jr);
				else if ("excludeSourcesFromPolygons".equals(name))
					r.excludeSourcesFromPolygons = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : stringArrayFromJson(jr);
				else if ("mergeSimilarPolygonRanges".equals(name))
					r.mergeSimilarPolygonRanges = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : jr.getBooleanValue();
				else if ("outputLines".equals(name))
					r.outputLines = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : NAOutputLine.get(jr.getText());
				else if ("outputPolygons".equals(name))
					r.outputPolygons = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : NAOutputPolygon.get(jr.getText());
				else if ("overlapLines".equals(name))
					r.overlapLines = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : jr.getBooleanValue();
				else if ("overlapPolygons".equals(name))
					r.overlapPolygons = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : jr.getBooleanValue();
				else if ("splitLinesAtBreaks".equals(name))
					r.splitLinesAtBreaks = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : jr.getBooleanValue();
				else if ("splitPolygonsAtBreaks".equals(name))
					r.splitPolygonsAtBreaks = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : jr.getBooleanValue();
				else if ("trimOuterPolygon".equals(name))
					r.trimOuterPolygon = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : jr.getBooleanValue();
				else if ("trimPolygonDistance".equals(name))
					r.trimPolygonDistance = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : jr.getDoubleValue();
				else if ("trimPolygonDistanceUnits".equals(name))
					r.trimPolygonDistanceUnits = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : Unit.EsriUnit.get(jr.getText());
				else if ("travelDirection".equals(name))
					r.travelDirection = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : NATravelDirection.get(jr.getText());
				else if ("timeOfDay".equals(name))
					r.timeOfDay = jr.getCurrentToken() == JsonToken.VALUE_NULL ? null : jr.getLongValue();
				else
					jr.skipChildren();
			}
		}
		
		// r is null only when the input did not begin with an object. Any field absent from the
		// description keeps its declared default, such as SERVER_DEFAULT for travelDirection.
		return r;
	}
}
