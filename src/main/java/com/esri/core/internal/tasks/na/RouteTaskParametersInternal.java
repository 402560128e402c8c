package com.esri.core.internal.tasks.na;

import com.esri.core.geometry.Geometry.Type;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.na.AttributeParameterValue;
import com.esri.core.tasks.na.DirectionsLengthUnit;
import com.esri.core.tasks.na.DirectionsOutputType;
import com.esri.core.tasks.na.NAFeatures;
import com.esri.core.tasks.na.NAFeaturesAsFeature;
import com.esri.core.tasks.na.NAFeaturesAsLayer;
import com.esri.core.tasks.na.NAOutputLine;
import com.esri.core.tasks.na.UTurnRestriction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Route-specific options on top of the inherited network analysis parameters. A null Boolean, Long
 * or String means the option is left out of the request, so the service default applies.
 */
public class RouteTaskParametersInternal extends NATaskParametersInternal {

  private static final long serialVersionUID = 1L;
	
  private NAFeatures stops = null;
  
  /**
   * returnDirections, returnRoutes and returnStops are primitives, so they are sent on every
   * request.
   */
  private boolean returnDirections = true;
  
  private boolean returnRoutes = true;
  
  private boolean returnStops = false;
  
  private Boolean ignoreInvalidLocations = null;
  
  private Boolean findBestSequence = null;
  
  private Boolean preserveFirstStop = null;
  
  private Boolean preserveLastStop = null;
  
  private Boolean useTimeWindows = null;
  
  private Long startTime = null;
  
  private String directionsLanguage = null;
  
  /**
   * This field is sent unconditionally via toString(), so generateRequestParams needs it to be
   * non-null.
   */
  private DirectionsOutputType directionsOutputType = DirectionsOutputType.STANDARD;
  
  private String directionsStyleName = null;
  
  private DirectionsLengthUnit directionsLengthUnit = null;
  
  private String directionsTimeAttributeName = null;

	public RouteTaskParametersInternal() {
		super();
	}

	/**
	 * Gets the stops in the route task parameters input.
	 * 
	 * @return The {@link NAFeatures} specifying the stops.
	 */
	public NAFeatures getStops() {
		return this.stops;
	}

	/**
	 * Sets the stops to be used by the route task, which can be one of
	 * {@link NAFeaturesAsFeature} or {@link NAFeaturesAsLayer}.
	 * 
	 * @param stops
	 *            The stops.
	 */
	public void setStops(NAFeatures stops) {
		this.stops = stops;
	}

	/**
	 * Gets a boolean that indicates whether to return directions.
	 * 
	 * @return true to return directions.
	 */
	public boolean isReturnDirections() {
		return returnDirections;
	}

	/**
	 * Sets the option to return directions.
	 * 
	 * @param returnDirections
	 *            true to return directions.
	 */
	public void setReturnDirections(boolean returnDirections) {
		this.returnDirections = returnDirections;
	}

	/**
	 * Gets a boolean that indicates whether to return routes.
	 * 
	 * @return true to return routes.
	 */
	public boolean isReturnRoutes() {
		return returnRoutes;
	}

	/**
	 * Sets the option to return routes.
	 * 
	 * @param returnRoutes
	 *            true to return routes.
	 */
	public void setReturnRoutes(boolean returnRoutes) {
		this.returnRoutes = returnRoutes;
	}

	/**
	 * Gets a boolean that indicates whether to return stops.
	 * 
	 * @return true to return stops.
	 */
	public boolean isReturnStops() {
		return returnStops;
	}

	/**
	 * Sets the option to return stops.
	 * 
	 * @param returnStops
	 *            true to return stops, False to not return stops.
	 */
	public void setReturnStops(boolean returnStops) {
		this.returnStops = returnStops;
	}

	/**
	 * Gets a boolean that indicates whether to ignore invalid locations or
	 * not.
	 * 
	 * @return true to ignore invalid locations.
	 */
	public Boolean getIgnoreInvalidLocations() {
		return this.ignoreInvalidLocations;
	}

	/**
	 * Sets the option to ignore invalid locations.
	 * 
	 * @param ignoreInvalidLocations
	 *            true to ignore invalid locations.
	 */
	public void setIgnoreInvalidLocations(Boolean ignoreInvalidLocations) {
		this.ignoreInvalidLocations = ignoreInvalidLocations;
	}

	/**
	 * Gets a boolean that indicates whether to find the best sequence of
	 * stops or not.
	 * 
	 * @return true to find the best sequence of stops.
	 */
	public Boolean getFindBestSequence() {
		return this.findBestSequence;
	}

	/**
	 * Sets the option to find the best sequence of stops.
	 * 
	 * @param findBestSequence
	 *            true to find the best sequence of stops
	 */
	public void setFindBestSequence(Boolean findBestSequence) {
		this.findBestSequence = findBestSequence;
	}

	/**
	 * Gets a boolean that indicates whether to preserve the first stop.
	 * 
	 * @return true to preserve the first stop.
	 */
	public Boolean getPreserveFirstStop() {
		return this.preserveFirstStop;
	}

	/**
	 * Sets the option to preserve the first stop.
	 * 
	 * @param preserveFirstStop
	 *            true to preserve the first stop.
	 */
	public void setPreserveFirstStop(Boolean preserveFirstStop) {
		this.preserveFirstStop = preserveFirstStop;
	}

	/**
	 * Gets a boolean that indicates whether to preserve the last stop.
	 * 
	 * @return true to preserve the last stop.
	 */
	public Boolean getPreserveLastStop() {
		return this.preserveLastStop;
	}

	/**
	 * Sets the option to preserve the last stop.
	 * 
	 * @param preserveLastStop
	 *            true to preserve the last stop.
	 */
	public void setPreserveLastStop(Boolean preserveLastStop) {
		this.preserveLastStop = preserveLastStop;
	}

	/**
	 * Gets a boolean that indicates whether to use time windows or not.
	 * 
	 * @return true to use time windows.
	 */
	public Boolean getUseTimeWindows() {
		return this.useTimeWindows;
	}

	/**
	 * Sets the option to use time windows.
	 * 
	 * @param useTimeWindows
	 *            true to use time windows.
	 */
	public void setUseTimeWindows(Boolean useTimeWindows) {
		this.useTimeWindows = useTimeWindows;
	}

	/**
	 * Gets the start time of the network analysis.
	 * 
	 * @return start time as long.
	 */
	public Long getStartTime() {
		return this.startTime;
	}

	/**
	 * Sets the start time of the network analysis.
	 * 
	 * @param startTime
	 *            start time as long.
	 */
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Gets directions language to be used for directions.
	 * 
	 * @return directions language.
	 */
	public String getDirectionsLanguage() {
		return this.directionsLanguage;
	}

	/**
	 * Sets the language used to generate directions
	 * 
	 * @param directionsLanguage
	 *            The language used to generate directions
	 */
	public void setDirectionsLanguage(String directionsLanguage) {
		this.directionsLanguage = directionsLanguage;
	}

	/**
	 * Gets the type of directions output to be returned.
	 * 
	 * @return directions output type.
	 */
	public DirectionsOutputType getDirectionsOutputType() {
		return this.directionsOutputType;
	}

	/**
	 * Sets the type of directions output to be returned.
	 * 
	 * @param directionsOutputType
	 *            directions output type.
	 */
	public void setDirectionsOutputType(
			DirectionsOutputType directionsOutputType) {
		this.directionsOutputType = directionsOutputType;
	}

	/**
	 * Gets style of directions to be returned.
	 * 
	 * @return directions style name.
	 */
	public String getDirectionsStyleName() {
		return this.directionsStyleName;
	}

	/**
	 * Sets style of directions to be returned.
	 * 
	 * @param directionsStyleName
	 *            directions style name.
	 */
	public void setDirectionsStyleName(String directionsStyleName) {
		this.directionsStyleName = directionsStyleName;
	}

	/**
	 * Gets the length unit to use for the directions.
	 * 
	 * @return directions length units.
	 */
	public DirectionsLengthUnit getDirectionsLengthUnit() {
		return this.directionsLengthUnit;
	}

	/**
	 * Sets the length unit to use for the directions.
	 * 
	 * @param directionsLengthUnit
	 *            The length unit to use for the directions
	 */
	public void setDirectionsLengthUnit(
			DirectionsLengthUnit directionsLengthUnit) {
		this.directionsLengthUnit = directionsLengthUnit;
	}

	/**
	 * Gets the name of the time attribute used to determine travel time along the route
	 * 
	 * @return directions time attribute name
	 */
	public String getDirectionsTimeAttributeName() {
		return this.directionsTimeAttributeName;
	}

	/**
	 * Sets the name of the time attribute used to determine travel time along the route
	 * 
	 * @param directionsTimeAttributeName
	 *            The directions time attribute name.
	 */
	public void setDirectionsTimeAttributeName(
			String directionsTimeAttributeName) {
		this.directionsTimeAttributeName = directionsTimeAttributeName;
	}

	/**
	 * Gets the request parameters.
	 * 
	 * @return request parameters map
	 */
	@Override
	public Map generateRequestParams() {
		// This cast requires generateCommonRequestParams to return a LinkedHashMap. Insertion
		// order is kept, so common parameters come before the route ones.
		LinkedHashMap params = (LinkedHashMap) generateCommonRequestParams();

		// Stops are checked first, so null or invalid stops throw before any other route option is
		// added.
		if (stops != null && isValidStops())
			params.put("stops", stops.toJson());
		else
			throw new IllegalArgumentException(
					"Invalid stops. Need at least two stops in order to perform route solving");
		params.put("returnDirections", Boolean.toString(returnDirections));
		params.put("returnRoutes", Boolean.toString(returnRoutes));
		params.put("returnStops", Boolean.toString(returnStops));

		if (ignoreInvalidLocations != null)
			params.put("ignoreInvalidLocations",
					ignoreInvalidLocations.toString());

		// outputLines is inherited. fromJson fills it from the "outputLineType" key, but it is
		// sent here as "outputLines".
		if (outputLines != null)
			params.put("outputLines", outputLines.toString());

		if (findBestSequence != null)
			params.put("findBestSequence", findBestSequence.toString());

		if (preserveFirstStop != null)
			params.put("preserveFirstStop", preserveFirstStop.toString());

		if (preserveLastStop != null)
			params.put("preserveLastStop", preserveLastStop.toString());

		if (useTimeWindows != null)
			params.put("useTimeWindows", useTimeWindows.toString());

		if (startTime != null)
			params.put("startTime", startTime.toString());

		// An empty string is treated the same as null and the key is omitted. The same rule
		// applies to directionsStyleName and directionsTimeAttributeName below.
		if (directionsLanguage != null && directionsLanguage.length() > 0)
			params.put("directionsLanguage", directionsLanguage);

		params.put("directionsOutputType", directionsOutputType.toString());

		if (directionsStyleName != null && directionsStyleName.length() > 0)
			params.put("directionsStyleName", directionsStyleName);

		// The request key is the plural "directionsLengthUnits", which matches the key fromJson
		// reads.
		if (directionsLengthUnit != null)
			params.put("directionsLengthUnits", directionsLengthUnit.toString());

		// This is sent as "directionsTimeAttributeName", while fromJson reads it from
		// "directionsTimeAttribute".
		if (directionsTimeAttributeName != null
				&& directionsTimeAttributeName.length() > 0)
			params.put("directionsTimeAttributeName",
					directionsTimeAttributeName);

		return params;
	}

	/**
	 * Matching is by exact class name, so a subclass of NAFeaturesAsFeature or NAFeaturesAsLayer
	 * falls through and counts as invalid. Any other NAFeatures type is invalid too.
	 */
	private boolean isValidStops() {
		boolean isValid = false;
		if (stops.getClass().toString()
				.equals("class com.esri.core.tasks.na.NAFeaturesAsFeature")) {
			String urlOfStops = ((NAFeaturesAsFeature) stops).getURL();
			List<Graphic> features = ((NAFeaturesAsFeature) stops)
					.getFeatures();
			// A feature set needs either a non-empty URL or at least two features. For example, a
			// URL with one point feature is valid, while no URL and one feature is invalid.
			if ((urlOfStops != null && urlOfStops.length() != 0)
					|| (features != null && features.size() >= 2)) {
				isValid = true;
			}
			// This check can undo the one above. A single non-point graphic makes the stops
			// invalid even when a URL is set. Every graphic must have a geometry for getType() to
			// be called.
			if (features != null && !features.isEmpty()) {
				for (Graphic graphic : features) {
					if (graphic.getGeometry().getType() == Type.POINT) {
						continue;
					} else {
						isValid = false;
						break;
					}
				}
			}
		} else if (stops.getClass().toString()
				.equals("class com.esri.core.tasks.na.NAFeaturesAsLayer")) {
			// A layer reference is valid when its layer name has at least one character.
			String layerName = ((NAFeaturesAsLayer) stops).getLayerName();
			isValid = (layerName != null && layerName.length() >= 1);
		}

		return isValid;
	}

	/**
	 * Parses the payload to de-serialize the response.
	 * 
	 * @param parser
	 *            parses the payload of JSON response.
	 * @return a {@link RouteTaskParametersInternal}.
	 */
	public static RouteTaskParametersInternal fromJson(JsonParser parser)
			throws JsonParseException {
		try {
		// This returns null unless the parser is positioned at the start of a JSON object. Only
		// keys listed below are read, and every other field keeps its constructor default.
		RouteTaskParametersInternal retVal = null;
		if (JsonUtil.isObjectStart(parser)) {
			retVal = new RouteTaskParametersInternal();
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				// Each iteration starts on a field name. The following nextToken moves onto that
				// field's value.
				String field = parser.getCurrentName();

				parser.nextToken();

				// Each branch maps an explicit JSON null to a null field, so the option stays
				// unsent on the next request.
				if ("impedance".equals(field)) {
					retVal.impedanceAttributeName = parser
							.getCurrentToken() != JsonToken.VALUE_NULL ? parser
							.getText() : null;
				} else if ("restrictions".equals(field)) {
					retVal.restrictionAttributeNames = parser
							.getCurrentToken() != JsonToken.VALUE_NULL ? stringArrayFromJson(parser)
							: null;
				} else if ("ignoreInvalidLocations".equals(field)) {
					retVal.ignoreInvalidLocations = parser
							.getCurrentToken() != JsonToken.VALUE_NULL ? parser
							.getBooleanValue() : null;
				} else if ("restrictUTurns".equals(field)) {
					retVal.restrictUTurns = parser
							.getCurrentToken() != JsonToken.VALUE_NULL ? UTurnRestriction
							.get(parser.getText()) : null;
				} else if ("accumulateAttributeNames".equals(field)) {
					retVal.accumulateAttributeNames = parser
							.getCurrentToken() != JsonToken.VALUE_NULL ? stringArrayFromJson(parser)
							: null;
				} else if ("attributeParameterValues".equals(field)) {
					if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
						retVal.attributeParameterValues = null;
					} else {
						// A value that is not an array, or an empty array, leaves
						// attributeParameterValues null rather than an empty array.
						List<AttributeParameterValue> attpvs = new ArrayList<AttributeParameterValue>();
						JsonToken tk = parser.getCurrentToken();
						if (tk == JsonToken.START_ARRAY) {
							// Each element is parsed starting from its own first token.
							// AttributeParameterValue.fromJson has to leave the parser on that
							// element's last token, so the next nextToken sees either the next
							// element or END_ARRAY.
							while (parser.nextToken() != JsonToken.END_ARRAY) {
								AttributeParameterValue each = AttributeParameterValue
										.fromJson(parser);
								attpvs.add(each);
							}
						}
						AttributeParameterValue[] pvs = new AttributeParameterValue[attpvs.size()];

						retVal.attributeParameterValues = attpvs.isEmpty() ? null
								: attpvs.toArray(pvs);
					}
				} else if ("outputSpatialReference".equals(field)) {
					retVal.outSpatialReference = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null
							: SpatialReference.fromJson(parser);
				} else if ("useHierarchy".equals(field)) {
					retVal.useHierarchy = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null
							: parser.getBooleanValue();
				} else if ("findBestSequence".equals(field)) {
					retVal.findBestSequence = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null
							: parser.getBooleanValue();
				} else if ("startTime".equals(field)
						&& parser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
					retVal.startTime = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null
							: parser.getLongValue();
				} else if ("useTimeWindows".equals(field)) {
					retVal.useTimeWindows = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null
							: parser.getBooleanValue();
				} else if ("preserveFirstStop".equals(field)) {
					retVal.preserveFirstStop = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null
							: parser.getBooleanValue();
				} else if ("preserveLastStop".equals(field)) {
					retVal.preserveLastStop = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null
							: parser.getBooleanValue();
				} else if ("outputLineType".equals(field)) {
					// The JSON key is "outputLineType", but the value is stored in outputLines.
					retVal.outputLines = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null
							: NAOutputLine.get(parser.getText());
				} else if ("directionsLanguage".equals(field)) {
					retVal.directionsLanguage = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null
							: parser.getText();
				} else if ("directionsLengthUnits".equals(field)) {
					retVal.directionsLengthUnit = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null
							: DirectionsLengthUnit.get(parser.getText());
				} else if ("directionsTimeAttribute".equals(field)) {
					retVal.directionsTimeAttributeName = parser
							.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser
							.getText();
				} else {
					// skipChildren passes over a whole nested object or array. This leaves the
					// parser on its closing token, so the loop resumes at the next field name.
					// Scalars are left as they are.
					parser.skipChildren();
				}
			}
		}

		return retVal;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * This covers the inherited fields as well as the route fields. Arrays compared with
	 * Arrays.equals in equals are hashed by content so the two methods agree.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode already returns 0 for null, so both branches give the same value.
		result = prime
				* result
				+ ((Arrays.hashCode(accumulateAttributeNames) == 0) ? 0
						: Arrays.hashCode(accumulateAttributeNames));
		// attributeParameterValues uses the array's own hashCode and equals, which compare by
		// reference. Two instances holding separate arrays with equal contents therefore differ.
		result = prime
				* result
				+ ((attributeParameterValues == null) ? 0
						: attributeParameterValues.hashCode());
		result = prime * result
				+ ((pointBarriers == null) ? 0 : pointBarriers.hashCode());
		result = prime
				* result
				+ ((directionsLanguage == null) ? 0 : directionsLanguage
						.hashCode());
		result = prime
				* result
				+ ((directionsLengthUnit == null) ? 0 : directionsLengthUnit
						.hashCode());
		result = prime
				* result
				+ ((directionsOutputType == null) ? 0 : directionsOutputType
						.hashCode());
		result = prime
				* result
				+ ((directionsStyleName == null) ? 0 : directionsStyleName
						.hashCode());
		result = prime
				* result
				+ ((directionsTimeAttributeName == null) ? 0
						: directionsTimeAttributeName.hashCode());
		result = prime
				* result
				+ ((findBestSequence == null) ? 0 : findBestSequence.hashCode());
		result = prime
				* result
				+ ((ignoreInvalidLocations == null) ? 0
						: ignoreInvalidLocations.hashCode());
		result = prime
				* result
				+ ((impedanceAttributeName == null) ? 0
						: impedanceAttributeName.hashCode());
		result = prime
				* result
				+ ((outSpatialReference == null) ? 0 : outSpatialReference
						.hashCode());
		result = prime
				* result
				+ ((outputGeometryPrecision == null) ? 0
						: outputGeometryPrecision.hashCode());
		result = prime
				* result
				+ ((outputGeometryPrecisionUnits == null) ? 0
						: outputGeometryPrecisionUnits.hashCode());
		result = prime * result
				+ ((outputLines == null) ? 0 : outputLines.hashCode());
		result = prime * result
				+ ((polygonBarriers == null) ? 0 : polygonBarriers.hashCode());
		result = prime * result
				+ ((polylineBarriers == null) ? 0 : polylineBarriers.hashCode());
		result = prime
				* result
				+ ((preserveFirstStop == null) ? 0 : preserveFirstStop
						.hashCode());
		result = prime
				* result
				+ ((preserveLastStop == null) ? 0 : preserveLastStop.hashCode());
		result = prime
				* result
				+ ((restrictUTurns == null) ? 0 : restrictUTurns.hashCode());
		result = prime
				* result
				+ ((restrictionAttributeNames == null) ? 0
						: Arrays.hashCode(restrictionAttributeNames));
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, so primitives
		// hash the same as boxed Booleans would.
		result = prime * result + (returnPointBarriers ? 1231 : 1237);
		result = prime * result + (returnDirections ? 1231 : 1237);
		result = prime * result + (returnPolygonBarriers ? 1231 : 1237);
		result = prime * result + (returnPolylineBarriers ? 1231 : 1237);
		result = prime * result + (returnRoutes ? 1231 : 1237);
		result = prime * result + (returnStops ? 1231 : 1237);
		result = prime * result + (returnZ ? 1231 : 1237);
		result = prime * result
				+ ((startTime == null) ? 0 : startTime.hashCode());
		result = prime * result + ((stops == null) ? 0 : stops.hashCode());
		result = prime * result
				+ ((useHierarchy == null) ? 0 : useHierarchy.hashCode());
		result = prime * result
				+ ((useTimeWindows == null) ? 0 : useTimeWindows.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so an instance of a subclass is never equal to one of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		RouteTaskParametersInternal other = (RouteTaskParametersInternal) obj;
		if (!Arrays.equals(accumulateAttributeNames,
				other.accumulateAttributeNames))
			return false;
		if (attributeParameterValues == null) {
			if (other.attributeParameterValues != null)
				return false;
		} else if (!attributeParameterValues
				.equals(other.attributeParameterValues))
			return false;
		if (pointBarriers == null) {
			if (other.pointBarriers != null)
				return false;
		} else if (!pointBarriers.equals(other.pointBarriers))
			return false;
		if (directionsLanguage == null) {
			if (other.directionsLanguage != null)
				return false;
		} else if (!directionsLanguage.equals(other.directionsLanguage))
			return false;
		// Enum-typed fields are compared by identity, which is exact for enum constants and also
		// lets null match null.
		if (directionsLengthUnit != other.directionsLengthUnit)
			return false;
		if (directionsOutputType != other.directionsOutputType)
			return false;
		if (directionsStyleName == null) {
			if (other.directionsStyleName != null)
				return false;
		} else if (!directionsStyleName.equals(other.directionsStyleName))
			return false;
		if (directionsTimeAttributeName == null) {
			if (other.directionsTimeAttributeName != null)
				return false;
		} else if (!directionsTimeAttributeName
				.equals(other.directionsTimeAttributeName))
			return false;
		if (findBestSequence == null) {
			if (other.findBestSequence != null)
				return false;
		} else if (!findBestSequence.equals(other.findBestSequence))
			return false;
		if (ignoreInvalidLocations == null) {
			if (other.ignoreInvalidLocations != null)
				return false;
		} else if (!ignoreInvalidLocations.equals(other.ignoreInvalidLocations))
			return false;
		if (impedanceAttributeName == null) {
			if (other.impedanceAttributeName != null)
				return false;
		} else if (!impedanceAttributeName.equals(other.impedanceAttributeName))
			return false;
		if (outSpatialReference == null) {
			if (other.outSpatialReference != null)
				return false;
		} else if (!outSpatialReference.equals(other.outSpatialReference))
			return false;
		if (outputGeometryPrecision == null) {
			if (other.outputGeometryPrecision != null)
				return false;
		} else if (!outputGeometryPrecision
				.equals(other.outputGeometryPrecision))
			return false;
		if (outputGeometryPrecisionUnits != other.outputGeometryPrecisionUnits)
			return false;
		if (outputLines != other.outputLines)
			return false;
		if (polygonBarriers == null) {
			if (other.polygonBarriers != null)
				return false;
		} else if (!polygonBarriers.equals(other.polygonBarriers))
			return false;
		if (polylineBarriers == null) {
			if (other.polylineBarriers != null)
				return false;
		} else if (!polylineBarriers.equals(other.polylineBarriers))
			return false;
		if (preserveFirstStop == null) {
			if (other.preserveFirstStop != null)
				return false;
		} else if (!preserveFirstStop.equals(other.preserveFirstStop))
			return false;
		if (preserveLastStop == null) {
			if (other.preserveLastStop != null)
				return false;
		} else if (!preserveLastStop.equals(other.preserveLastStop))
			return false;
		if (restrictUTurns != other.restrictUTurns)
			return false;
		// Restriction names are compared by content, and two null arrays count as equal.
		if (!Arrays.equals(restrictionAttributeNames,
				other.restrictionAttributeNames))
			return false;
		if (returnPointBarriers != other.returnPointBarriers)
			return false;
		if (returnDirections != other.returnDirections)
			return false;
		if (returnPolygonBarriers != other.returnPolygonBarriers)
			return false;
		if (returnPolylineBarriers != other.returnPolylineBarriers)
			return false;
		if (returnRoutes != other.returnRoutes)
			return false;
		if (returnStops != other.returnStops)
			return false;
		if (returnZ != other.returnZ)
			return false;
		if (startTime == null) {
			if (other.startTime != null)
				return false;
		} else if (!startTime.equals(other.startTime))
			return false;
		if (stops == null) {
			if (other.stops != null)
				return false;
		} else if (!stops.equals(other.stops))
			return false;
		if (useHierarchy == null) {
			if (other.useHierarchy != null)
				return false;
		} else if (!useHierarchy.equals(other.useHierarchy))
			return false;
		if (useTimeWindows == null) {
			if (other.useTimeWindows != null)
				return false;
		} else if (!useTimeWindows.equals(other.useTimeWindows))
			return false;
		return true;
	}

}
