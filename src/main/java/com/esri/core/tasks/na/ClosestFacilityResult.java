/*
 * Builds a closest facility result from a JSON object and hands out its parts. The parser reads
 * every top-level field once: it fills facilities, incidents, barriers and messages directly, and
 * collects directions and route graphics into two temporary collections. Only after the whole
 * object is read does it pair each route graphic with its directions entry, so the two fields may
 * arrive in either order.
 */
package com.esri.core.tasks.na;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * ClosestFacilityResult represents the result of the Closest Facilities task.
 * 
 * @see ClosestFacilityTask
 */
public class ClosestFacilityResult extends NAResult {
	/**
	 * Holds Route objects, each pairing a route graphic with its directions, if any; it stays
	 * empty until fromJson fills it.
	 */
	private List routes = new ArrayList();
	private FeatureSet facilities = null;
	private FeatureSet incidents = null;

	/**
	 * Gets routes between facilities and incidents calculated by the Closest
	 * Facility task.
	 * @return A shallow copy of the closest facility routes.
	 */
	public List getRoutes() {
		// Callers get a new list holding the same Route objects, so adding or removing entries
		// leaves this result unchanged.
		return new ArrayList(routes);
	}

	/**
	 * Gets a feature set containing the facility points considered in
	 * the analysis.
	 * @return A shallow copy of the facilities.
	 */
	public FeatureSet getFacilities() {
		// Stays null when the JSON had no facilities field; otherwise the stored graphics and
		// spatial reference are wrapped in a new FeatureSet.
		if (facilities == null)
			return null;
		FeatureSet copyFacilities = new FeatureSet();
		copyFacilities.setGraphics(facilities.getGraphics());
		copyFacilities.setSpatialReference(facilities.getSpatialReference());

		return copyFacilities;
	}

	/**
	 * Gets a feature set containing the incident points considered in
	 * the analysis.
	 * @return A shallow copy of the incidents.
	 */
	public FeatureSet getIncidents() {
		// Stays null when the JSON had no incidents field; otherwise it is wrapped the same way as
		// the facilities.
		if (incidents == null)
			return null;
		FeatureSet copyIncidents = new FeatureSet();
		copyIncidents.setGraphics(incidents.getGraphics());
		copyIncidents.setSpatialReference(incidents.getSpatialReference());

		return copyIncidents;
	}

	public static ClosestFacilityResult fromJson(JsonParser parser) throws JsonParseException {
		try {
		if (!JsonUtil.isObjectStart(parser))
			return null;

		ClosestFacilityResult result = new ClosestFacilityResult();
		
		List<Graphic> routesArray = new ArrayList<Graphic>();
		HashMap<Integer, Route> routeDirections = new HashMap<Integer, Route>();

		// Each pass reads one field name, then advances to its value; fields not listed below are
		// skipped with skipChildren, so their nested content is never read as top-level fields.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();

			parser.nextToken();

			/* output arrays */
			if ("directions".equals(name)) {
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						// One Route per directions element, filled from its routeId, routeName,
						// summary totals, envelope and direction features.
						Route routeDirection = new Route();
						while (parser.nextToken() != JsonToken.END_OBJECT) {
							String dirName = parser.getCurrentName();
							parser.nextToken();
							if ("routeId".equals(dirName))
								routeDirection.routeID = parser.getIntValue();
							else if ("routeName".equals(dirName))
								routeDirection.routeName = parser.getText();
							else if ("summary".equals(dirName)) {
								if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
									while (parser.nextToken() != JsonToken.END_OBJECT) {
										String summaryName =  parser.getCurrentName();
										parser.nextToken();
										if ("totalLength".equals(summaryName))
											routeDirection.totalLength = parser.getDoubleValue();
										else if ("totalTime".equals(summaryName))
											routeDirection.totalTime = parser.getDoubleValue();
										else if ("totalDriveTime".equals(summaryName))
											routeDirection.totalDriveTime = parser.getDoubleValue();
										else if ("envelope".equals(summaryName)) {
											if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
												routeDirection.envelope = (Envelope) GeometryEngine.jsonToGeometry(parser).getGeometry();
											}
										}
									}
								}
							} else if ("features".equals(dirName)) {
								if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
									while (parser.nextToken() != JsonToken.END_ARRAY) {
										routeDirection.routingDirections.add(RouteDirection.fromJson(parser));
									}
								}
							}
						}
						// Keyed by routeId, so a later entry with the same id replaces the earlier
						// one.
						routeDirections.put(routeDirection.routeID, routeDirection);
					}
				}
			} else if ("routes".equals(name)) {
				// Route graphics are only buffered here, because the directions they belong to may
				// not have been read yet.
				FeatureSet routeFeatureSet = FeatureSet.fromJson(parser, false, -1);
				Graphic[] routeGraphics = routeFeatureSet.getGraphics();
				for (Graphic graphic : routeGraphics)
					routesArray.add(graphic);
			}

			// Output geometry
			else if ("facilities".equals(name))
				result.facilities = FeatureSet.fromJson(parser, false, -1);

			else if ("incidents".equals(name))
				result.incidents = FeatureSet.fromJson(parser, false, -1);

			// Parameter arrays
			else if ("barriers".equals(name))
				result.pointBarriers = FeatureSet.fromJson(parser, false, -1);
			else if ("polylineBarriers".equals(name))
				result.polylineBarriers = FeatureSet.fromJson(parser, false, -1);
			else if ("polygonBarriers".equals(name))
				result.polygonBarriers = FeatureSet.fromJson(parser, false, -1);

			// Other
			else if ("messages".equals(name)) {
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					result.messages = new ArrayList<NAMessage>();

					while (parser.nextToken() != JsonToken.END_ARRAY) {
						result.messages.add(NAMessage.fromJson(parser));
					}
				}
			}

			else
				parser.skipChildren();
		}
		
		// With directions, each graphic is attached to the Route whose routeId equals its ObjectID
		// attribute. For example, directions with ids 1 and 2 and graphics with ObjectID 1 and 2
		// give two Routes, each with its graphic set.
		if (!routeDirections.isEmpty()) {
			for (Graphic graphic : routesArray) {
				Route direction = routeDirections.get((Integer) graphic.getAttributeValue("ObjectID"));
				direction.route = graphic;
			}
			
			// The order follows HashMap iteration, not the order of the JSON input.
			result.routes.addAll(routeDirections.values());
		}
		else {
			// Without directions, each graphic becomes its own Route in input order, carrying only
			// the graphic.
			for (Graphic graphic : routesArray) {
				Route direction = new Route();
				direction.route = graphic;
				result.routes.add(direction);
			}
		}
		
		return result;
		} catch (Throwable ex) {
			// Any failure while parsing is passed to JsonUtil.sneakyThrow and the value it returns
			// is thrown.
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Combines the superclass hash with the same three fields that equals compares, so equal
	 * results hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((facilities == null) ? 0 : facilities.hashCode());
		result = prime * result + ((incidents == null) ? 0 : incidents.hashCode());
		result = prime * result + ((routes == null) ? 0 : routes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClosestFacilityResult other = (ClosestFacilityResult) obj;
		if (facilities == null) {
			if (other.facilities != null)
				return false;
		} else if (!facilities.equals(other.facilities))
			return false;
		if (incidents == null) {
			if (other.incidents != null)
				return false;
		}
		else if (!incidents.equals(other.incidents))
			return false;
		if (routes == null) {
			if (other.routes != null)
				return false;
		} else if (!routes.equals(other.routes))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Only the facilities appear in the text; routes and incidents are left out.
		return "ClosestFacilityResult [Facilities=" + facilities + "]";
	}

}
