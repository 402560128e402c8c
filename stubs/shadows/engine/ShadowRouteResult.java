package engine;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.na.RouteDirection;
import com.esri.core.tasks.na.RouteParameters;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import engine.ShadowLocalRouteTask.Edge;
import engine.ShadowLocalRouteTask.Network;

/**
 * Stands in for the native engine's local route result: what a solve of ShadowLocalRouteTask found
 * (the route's line and extent, its directions and the totals of each cost attribute), read by the
 * result's handle. Nothing is violated or waited for.
 */
@Implements(className = "com.esri.core.tasks.na.RouteResult")
public class ShadowRouteResult {

	static final class Solved {
		byte[] route, envelope;
		final List<RouteDirection> directions = new ArrayList<RouteDirection>();
		final Map<String, Double> totals = new HashMap<String, Double>();
		long start, end;
	}

	/** The route through the located stops' nodes, in order, in the out spatial reference. */
	static Solved solve(Network n, List<String> nodes, Graphic[] stops, RouteParameters parameters, SpatialReference out) {
		Solved s = new Solved();
		String impedance = parameters.getImpedanceAttributeName() != null ? parameters.getImpedanceAttributeName()
				: n.impedance;
		String time = null;
		for (Map.Entry<String, String> a : n.units.entrySet())
			if (time == null && ShadowLocalRouteTask.factors(a.getValue())[0] > 0)
				time = a.getKey();
		s.start = parameters.getStartTime() != null ? parameters.getStartTime().getTime() : 0;
		double minutes = 0;
		Polyline line = new Polyline();
		line.startPath(ShadowLocalRouteTask.project(ShadowLocalRouteTask.xy(nodes.get(0)), n.sr, out));
		boolean directions = parameters.isReturnDirections() && n.directions != null;
		if (directions)
			s.directions.add(direction(n, "depart", "DEPART", stops[0], null, s.start));
		for (int i = 1; i < nodes.size(); i++) {
			String at = nodes.get(i - 1);
			RouteDirection step = null;
			String stepName = null;
			for (Edge e : ShadowLocalRouteTask.path(n, at, nodes.get(i), impedance)) {
				at = ShadowLocalRouteTask.key(e.from).equals(at) ? ShadowLocalRouteTask.key(e.to) : ShadowLocalRouteTask.key(e.from);
				line.lineTo(ShadowLocalRouteTask.project(ShadowLocalRouteTask.xy(at), n.sr, out));
				for (Map.Entry<String, Double> c : e.costs.entrySet())
					s.totals.merge(c.getKey(), c.getValue(), Double::sum);
				double edgeMinutes = time == null ? 0 : e.costs.get(time) * ShadowLocalRouteTask.factors(n.units.get(time))[0];
				minutes += edgeMinutes;
				if (!directions)
					continue;
				if (step == null || !String.valueOf(e.name).equals(stepName)) {
					stepName = String.valueOf(e.name);
					step = direction(n, "go", "STRAIGHT", null, e.name, s.start + Math.round(minutes * 60000));
					s.directions.add(step);
				}
				Handles.invoke(step, "setTime", step.getMinutes() + (time == null ? 0 : e.costs.get(time)));
				Handles.invoke(step, "setLength", step.getLength() + length(n, e));
			}
			if (directions)
				s.directions.add(direction(n, "arrive", "STOP", stops[i], null, s.start + Math.round(minutes * 60000)));
		}
		s.end = s.start + Math.round(minutes * 60000);
		s.route = GeometryEngine.geometryToEsriShape(line);
		Envelope box = new Envelope();
		line.queryEnvelope(box);
		s.envelope = GeometryEngine.geometryToEsriShape(box);
		return s;
	}

	private static double length(Network n, Edge e) {
		for (Map.Entry<String, String> a : n.units.entrySet())
			if (ShadowLocalRouteTask.factors(a.getValue())[1] > 0)
				return e.costs.get(a.getKey());
		return 0;
	}

	private static RouteDirection direction(Network n, String pattern, String maneuver, Graphic stop, String street,
			long eta) {
		RouteDirection d = Handles.create(RouteDirection.class);
		String name = stop != null ? String.valueOf(stop.getAttributeValue("Name")) : street;
		Handles.invoke(d, "setText", MessageFormat.format(n.directions.path(pattern).asText(), name));
		Handles.invoke(d, "setRoutingManeuver", maneuver);
		Handles.invoke(d, "setEta", eta);
		return d;
	}

	private static Solved solved(long handle) {
		return Handles.get(handle);
	}

	@Implementation
	protected byte[] getRoute(long handle) {
		return solved(handle).route;
	}

	@Implementation
	protected byte[] getEnvelope(long handle) {
		return solved(handle).envelope;
	}

	@Implementation
	protected RouteDirection[] getDirections(long handle) {
		return solved(handle).directions.toArray(new RouteDirection[0]);
	}

	@Implementation
	protected double[] getTotalCosts(long handle, String[] names) {
		double[] costs = new double[names.length];
		for (int i = 0; i < names.length; i++)
			costs[i] = solved(handle).totals.getOrDefault(names[i], 0.0);
		return costs;
	}

	@Implementation
	protected double getTotalViolation(long handle) {
		// Always zero in this stub, whereas the engine's route result reports the total violation
		// its solve found.
		return 0;
	}

	@Implementation
	protected double getTotalWait(long handle) {
		// Always zero here as well, while the engine reports the total wait time of the solved
		// route.
		return 0;
	}

	@Implementation
	protected long getLocalStartTime(long handle) {
		return solved(handle).start;
	}

	@Implementation
	protected long getLocalEndTime(long handle) {
		return solved(handle).end;
	}

	@Implementation
	protected void dispose(long handle) {
		Handles.remove(handle);
	}
}
