/*
 * Builds a route result either from a native solver handle or from a JSON response, and keeps the
 * outcome as a list of Route objects plus optional stop and barrier feature sets. The native path
 * reads geometry, directions, cost totals, times and solve conditions through the native
 * accessors, folds them into one Route, and releases the handle once it is done. The JSON path
 * walks the response once, collects direction blocks by route ID and route features separately,
 * then pairs them by ID after parsing. The messages and barrier sets assigned here are declared
 * outside this class, since the class declares only routes and stops. After construction,
 * updateConvenience pushes unit settings down to every route, and getRoutes and getStops hand out
 * fresh containers.
 */
package com.esri.core.tasks.na;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Result of a {@code RouteTask#solve(RouteParameters)}.
 */
public class RouteResult extends NAResult {
	/**
	 * Raw list of Route objects; the native constructor adds exactly one, while fromJson adds one
	 * per direction block or, without directions, one per route feature.
	 */
	private List routes = new ArrayList();
	/**
	 * Stays null unless stops were requested and present (native path) or a "stops" field appeared
	 * in the JSON.
	 */
	private FeatureSet stops = null;
	/**
	 * Route and envelope come back as Esri shape byte buffers, which the constructor decodes with
	 * GeometryEngine.
	 */
	private native byte[] getRoute(long nativeHandle);

	private native byte[] getEnvelope(long nativeHandle);

	private native RouteDirection[] getDirections(long nativeHandle);

	private native double[] getTotalCosts(long nativeHandle, String[] attributeNames);

	private native double getTotalViolation(long nativeHandle);

	private native double getTotalWait(long nativeHandle);

	private native long getLocalStartTime(long nativeHandle);

	private native long getLocalEndTime(long nativeHandle);
	
	private native SolveCondition[] getConditions(long nativeHandle);

	/**
	 * Frees the native result; the constructor calls it last, so no native accessor may be used
	 * with the handle afterwards.
	 */
	private native void dispose(long nativeHandle);

	/**
	 * Empty instance that fromJson fills field by field.
	 */
	RouteResult() {
	}

	RouteResult(long nativeHandle, RouteParameters params) {
		// Every native read sits inside this try so the finally block releases the handle even
		// when decoding or a cast throws.
		try {
		Route routingResult = new Route();

		Map routeAttributes = new LinkedHashMap();

		Geometry envelope = GeometryEngine.geometryFromEsriShape(getEnvelope(nativeHandle), Geometry.Type.ENVELOPE);
		Geometry routeGeometry = GeometryEngine.geometryFromEsriShape(getRoute(nativeHandle), Geometry.Type.POLYLINE);
		RouteDirection[] routeDirections = getDirections(nativeHandle);

		
		//  check and fill solve conditions
		SolveCondition[] conditions = getConditions(nativeHandle);
		// The messages list is created only when at least one condition exists; null conditions
		// and null message arrays are skipped, and each message gets the fixed code 50.
		if (conditions != null && conditions.length > 0) {
			messages = new ArrayList();
			for (SolveCondition condition : conditions) {
				if (condition == null)
					continue;

				String[] conditionMessages = condition
						.getMessagesForCondition(params);
				if (conditionMessages == null)
					continue;

				for (String mess : conditionMessages) {
					messages.add(new NAMessage(50, mess));
				}
			}
		}
		
		
		
		// The impedance name is appended after the accumulate names, so cost index i maps to name
		// i. For example, accumulate ["Miles"] with impedance "Minutes" yields the keys
		// Total_Miles and Total_Minutes.
		List allCostsAttributes = new ArrayList(
				Arrays.asList(params.getAccumulateAttributeNames()));

		allCostsAttributes.add(params.getImpedanceAttributeName());

		String[] allCostAttributesArray = (String[]) allCostsAttributes
				.toArray(new String[allCostsAttributes.size()]);

		double[] totalCosts = getTotalCosts(nativeHandle,
				allCostAttributesArray);
		for (int i = 0; i < totalCosts.length; i++) {
			routeAttributes.put("Total_" + allCostAttributesArray[i],
					totalCosts[i]);
		}

		double viol = getTotalViolation(nativeHandle);
		double wait = getTotalWait(nativeHandle);

		// Violation and wait totals are keyed by the impedance name, e.g. TotalViolation_Minutes,
		// and are also copied onto the Route fields below.
		routeAttributes.put(
				"TotalViolation_" + params.getImpedanceAttributeName(), viol);
		routeAttributes.put("TotalWait_" + params.getImpedanceAttributeName(),
				wait);

		routingResult.totalWaitTime = wait;
		routingResult.totalViolationTime = viol;

		routeAttributes.put("StartTime", getLocalStartTime(nativeHandle));
		routeAttributes.put("EndTime", getLocalEndTime(nativeHandle));

		// Drive time and length are summed from the directions rather than read natively;
		// directions of 2.5 and 4 minutes give a drive time of 6.5.
		double driveTime = 0;
		double totalLength = 0;
		for (RouteDirection rd : routeDirections) {
			driveTime += rd.getMinutes();
			totalLength += rd.getLength();
		}

		routingResult.totalLength = totalLength;
		routingResult.totalDriveTime = driveTime;
		routingResult.envelope = (Envelope) envelope;
		// totalStopTime is not assigned in this constructor, so it adds whatever value the Route
		// already holds; drive 6.5 plus wait 1.0 gives 7.5 plus that value.
		routingResult.totalTime = routingResult.totalDriveTime
				+ routingResult.totalStopTime + routingResult.totalWaitTime;

		routingResult.route = new Graphic(routeGeometry, null, routeAttributes);

		routingResult.routingDirections = Arrays.asList(routeDirections);

		// Stops and each barrier kind are cloned from the parameters only when requested, and a
		// set is stored only if the clone returns graphics. A request with nothing to clone leaves
		// the field null.
		if (params.isReturnStops()) {
			FeatureSet stops = new FeatureSet();
			Graphic[] graphics = ((LocalRouteParameters) params).cloneStops();
			if (graphics != null) {
				stops.setGraphics(graphics);
				stops.setSpatialReference(params.getOutSpatialReference());
				this.stops = stops;
			}
		}

		if (params.isReturnPointBarriers()) {
			FeatureSet pointBarriers = new FeatureSet();
			Graphic[] graphics = ((LocalRouteParameters) params)
					.clonePointBarriers();

			if (graphics != null) {
				pointBarriers.setGraphics(graphics);
				pointBarriers.setSpatialReference(params
						.getOutSpatialReference());
				this.pointBarriers = pointBarriers;
			}
		}

		if (params.isReturnPolylineBarriers()) {
			FeatureSet polylineBarriers = new FeatureSet();
			Graphic[] graphics = ((LocalRouteParameters) params)
					.clonePolylineBarriers();

			if (graphics != null) {
				polylineBarriers.setGraphics(graphics);
				polylineBarriers.setSpatialReference(params
						.getOutSpatialReference());
				this.polylineBarriers = polylineBarriers;
			}
		}

		if (params.isReturnPolygonBarriers()) {
			FeatureSet polygonBarriers = new FeatureSet();
			Graphic[] graphics = ((LocalRouteParameters) params)
					.clonePolygonBarriers();

			if (graphics != null) {
				polygonBarriers.setGraphics(graphics);
				polygonBarriers.setSpatialReference(params
						.getOutSpatialReference());
				this.polygonBarriers = polygonBarriers;
			}
		}

		// for local route task the following is true - a single route is always
		// returned
		routes.add(routingResult);
		} finally {
			dispose(nativeHandle);
		}
	}

	/**
	 * Gets a list of Route objects.
	 * 
	 * @return a list of routes.
	 */
	public List<Route> getRoutes() {
		// A copy of the list, so callers cannot add or remove routes here; the Route objects
		// themselves are shared.
		return new ArrayList(routes);
	}

	/**
	 * Gets the stops or null if RouteParameters.returnStops is set to
	 * {@code false}.
	 * 
	 * @return stops
	 */
	public FeatureSet getStops() {
		// Builds a new FeatureSet from the stored graphics and spatial reference instead of
		// returning the stored instance.
		FeatureSet result = null;

		if (stops == null) {
			result = null;
		} else {
			result = new FeatureSet();
			result.setGraphics(stops.getGraphics());
			result.setSpatialReference(stops.getSpatialReference());
		}

		return result;
	}

	/**
	 * Deserialize route task response from json to java object.
	 * 
	 * @param parser
	 *            the json parser positioned at the response.
	 * @return deserialized simple route result.
	 * @throws JsonParseException
	 *             json parse exception
	 */
	public static RouteResult fromJson(JsonParser parser)
			throws JsonParseException {
		// Any Throwable, including parser I/O failures, is rethrown through JsonUtil.sneakyThrow
		// instead of being wrapped.
		try {

		if (!JsonUtil.isObjectStart(parser))
			return null;

		RouteResult rs = new RouteResult();
		HashMap routeId2DirectionsMap = new HashMap();

		ArrayList tmpResultFeatures = new ArrayList();

		// Each branch must leave the parser on the last token of its field's value so the next
		// nextToken reaches the following field name; unrecognised fields are skipped whole with
		// skipChildren.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			parser.nextToken();
			// the whole Json is parsed to find the below specific tags

			if ("directions".equals(name)) {
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					// array of dir directions for routes
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						// Each array element is one object describing one route, with its ID,
						// name, summary and direction features.
						Route r = new Route();
						// each direction
						while (parser.nextToken() != JsonToken.END_OBJECT) {
							String nameDr = parser.getCurrentName();
							parser.nextToken();
							if ("routeId".equals(nameDr)) {
								r.routeID = parser.getIntValue();
							} else if ("routeName".equals(nameDr)) {
								r.routeName = parser.getText();
							} else if ("summary".equals(nameDr)) {
								if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
									// analyze total length, total time, drive
									// time and envelope
									while (parser.nextToken() != JsonToken.END_OBJECT) {
										String nameSm = parser
												.getCurrentName();
										parser.nextToken();
										if ("totalLength".equals(nameSm)) {
											r.totalLength = parser
													.getDoubleValue();
										} else if ("totalTime"
												.equals(nameSm)) {
											r.totalTime = parser
													.getDoubleValue();
										} else if ("totalDriveTime"
												.equals(nameSm)) {
											r.totalDriveTime = parser
													.getDoubleValue();
										} else if ("envelope"
												.equals(nameSm)
												&& parser
														.getCurrentToken() == JsonToken.START_OBJECT) {
											// The envelope is read only when its value is an
											// object; other token types are passed over by the
											// summary loop.
											Geometry env = GeometryEngine
													.jsonToGeometry(parser)
													.getGeometry();
											r.envelope = (Envelope) env;
										}
									}
								}
							} else if ("features".equals(nameDr)) {
								if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
									while (parser.nextToken() != JsonToken.END_ARRAY) {
										r.routingDirections
												.add(RouteDirection
														.fromJson(parser));
									}
								}
							}
						}
						// Entries are keyed by routeId, so a repeated ID replaces the earlier
						// Route.
						routeId2DirectionsMap.put(r.routeID, r);
					}
				}
			} else if ("routes".equals(name)) {
				// Route features are held aside because the "directions" field may come before or
				// after "routes"; pairing waits until the whole object is read.
				FeatureSet resultFeatures = FeatureSet.fromJson(parser,
						false, -1);
				for (Graphic g : resultFeatures.getGraphics())
					tmpResultFeatures.add(g);
			} else if ("stops".equals(name)) {
				rs.stops = FeatureSet.fromJson(parser, false, -1);
			} else if ("barriers".equals(name)) {
				rs.pointBarriers = FeatureSet.fromJson(parser, false, -1);
			} else if ("polylineBarriers".equals(name)) {
				rs.polylineBarriers = FeatureSet
						.fromJson(parser, false, -1);
			} else if ("polygonBarriers".equals(name)) {
				rs.polygonBarriers = FeatureSet.fromJson(parser, false, -1);
			} else if ("messages".equals(name)) {
				if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
					rs.messages = new ArrayList();
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						rs.messages.add(NAMessage.fromJson(parser));
					}
				}
			} else
				parser.skipChildren();
		}

		// With directions present, each feature's ObjectID attribute selects the Route built for
		// that routeId; for example, a feature with ObjectID 2 becomes the graphic of the Route
		// from routeId 2. Routes are then added in HashMap value order, not response order.
		if (!routeId2DirectionsMap.isEmpty()) {
			int rid = -1;
			for (Object resF : tmpResultFeatures) {
				Graphic routeGraphic = (Graphic) resF;
				Integer objId = (Integer) routeGraphic
						.getAttributeValue("ObjectID");
				rid = objId.intValue();

				Route r = (Route) routeId2DirectionsMap.get(rid);
				r.route = routeGraphic;
			}
			Collection routes = routeId2DirectionsMap.values();
			rs.routes.addAll(routes);
		} else {
			// Without directions, each feature becomes its own Route carrying only the graphic.
			for (Object resF : tmpResultFeatures) {
				Graphic routeGraphic = (Graphic) resF;
				Route r = new Route();
				r.route = routeGraphic;
				rs.routes.add(r);
			}
		}

		return rs;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Only routes and stops take part, matching equals; messages and barriers are ignored.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((routes == null) ? 0 : routes.hashCode());
		result = prime * result + ((stops == null) ? 0 : stops.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RouteResult other = (RouteResult) obj;
		if (routes == null) {
			if (other.routes != null)
				return false;
		} else if (!routes.equals(other.routes))
			return false;
		if (stops == null) {
			if (other.stops != null)
				return false;
		} else if (!stops.equals(other.stops))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints at most the first three routes to keep the string short.
		return "RouteResult [routes=" + (routes != null ? routes.subList(0, Math.min(routes.size(), 3)) : null) + ", stops="
				+ stops + "]";
	}

	/**
	 * Forwards the unit names and conversion ratios unchanged to every stored route.
	 */
	void updateConvenience(String lengthMeasurementUnitName,
			String timeMeasurementUnitName, double toTimeUnitMeasurementRatio,
			double toDistUnitMeasurementRatio, double fromTimeMeasurementRatio) {

		for (Object raw : routes) {
			Route rr = (Route) raw;
			rr.updateConvenience(lengthMeasurementUnitName,
					timeMeasurementUnitName, toTimeUnitMeasurementRatio,
					toDistUnitMeasurementRatio, fromTimeMeasurementRatio);
		}

	}

}
