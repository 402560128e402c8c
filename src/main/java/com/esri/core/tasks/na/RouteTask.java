package com.esri.core.tasks.na;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParseException;

/**
 * RouteTask contains capabilities for providing driving directions. It provides
 * the ability to create two types of routing tasks:
 * <ul>
 * <li>
 * A RouteTask for use with an online routing service.</li>
 * <li>
 * A local RouteTask (LocalRouteTask) that routes against a transportation
 * network contained in a .geodatabase file.</li>
 * </ul>
 */
public abstract class RouteTask {
	/**
	 * Package-private, so instances come from the factory methods below.
	 */
	RouteTask() {
	}

	/**
	 * Static method for creating a RouteTask for use with an online routing
	 * service.
	 * 
	 * @param routeServiceURI
	 *            the transportation service network URL.
	 * @param credentials
	 *            the user credentials for secure server.
	 * @return created route task reference.
	 */
	public static RouteTask createOnlineRouteTask(String routeServiceURI,
			UserCredentials credentials) {
		return new OnlineRouteTask(routeServiceURI, credentials);
	}

	/**
	 * Creates a RouteTask from a .geodatabase file (local transportation
	 * network).
	 * 
	 * @param offlineLocatorGeodatabase
	 *            the geodatabase containing the transportation network.
	 * @param networkDataset
	 *            the network dataset to route against.
	 * @return created route task reference.
	 */
	public static RouteTask createLocalRouteTask(
			String offlineLocatorGeodatabase, String networkDataset) {

		return new LocalRouteTask(offlineLocatorGeodatabase, networkDataset);
	}

	/**
	 * Does nothing in this class.
	 */
	public void dispose() {

	}

	/**
	 * Executes the RouteTask operation based on parameters provided by
	 * RouteParameters and invokes a user-supplied callback upon completion.
	 * 
	 * @param parameters
	 *            the input parameters object.
	 * @param listener
	 *            user-supplied callback object that will be invoked upon
	 *            finishing the route task. Either onError or onCallback methods
	 *            of the listener object will be invoked (depends on
	 *            success/failure of the call.)
	 * @see RouteParameters
	 */
	public Future solve(final RouteParameters parameters,
			final CallbackListener listener) {

		// local tasks run on the single-threaded executor
		return (this instanceof LocalRouteTask ? TaskExecutor.single
				: TaskExecutor.service).submit(new SolveParametersCallable(this,
				parameters, listener));
	}

	/**
	 * Retrieves the default route task parameters from the service associated
	 * with this {@code RouteTask}. You may change the default parameters and
	 * run the {@code RouteTask.solve()} method synchronously or asynchronously.
	 * 
	 * @return A {@code RouteParameters java} object that consists of the
	 *         default parameters of the service associated with the
	 *         {@code RouteTask}.
	 * @throws JsonParseException
	 *             - if an error occurred when parsing the response of the
	 *             service.
	 */
	public abstract RouteParameters retrieveDefaultRouteTaskParameters()
			throws JsonParseException;

	/**
	 * Executes the RouteTask operation based on parameters provided by
	 * RouteParameters.
	 * <p>
	 * This is the synchronous version of
	 * {@code RouteTask#solve(RouteParameters, CallbackListener)}.
	 * 
	 * @param rparams
	 *            the input parameters for the RouteTask operation.
	 * @return the route result.
	 * @throws JsonParseException
	 *             - if an error occurred when parsing the response of the
	 *             service.
	 * 
	 */
	public abstract RouteResult solve(RouteParameters rparams)
			throws JsonParseException;

	public abstract NetworkDescription getNetworkDescription();

	/**
	 * Finds the Route given a list of stops and spatial reference.
	 * <p>
	 * This is the synchronous version of
	 * {@code RouteTask#solve(List, SpatialReference, CallbackListener)}.
	 * 
	 * @param lstops
	 *            list of {@code StopGraphic}.
	 * @param spatialReference
	 *            a service spatial reference.
	 * @return the first route of the result, or null if there is none.
	 * @throws JsonParseException
	 *             - if an error occurred when parsing the response of the
	 *             service.
	 */
	Route solve(List lstops, SpatialReference spatialReference)
			throws JsonParseException {
		// Starts from the service defaults. The spatial reference is applied to both the stops and
		// the output only when it is non-null. Stops and barriers are not returned, while routes
		// and directions always are.
		RouteParameters params = retrieveDefaultRouteTaskParameters();
		NAFeaturesAsFeature stops = new NAFeaturesAsFeature(lstops);
		if (spatialReference != null) {
			stops.setSpatialReference(spatialReference);
			params.setOutSpatialReference(spatialReference);
		}
		params.setStops(stops);
		params.setReturnStops(false);
		params.setReturnPointBarriers(false);
		params.setReturnPolygonBarriers(false);
		params.setReturnPolylineBarriers(false);

		params.setReturnRoutes(true);
		params.setReturnDirections(true);

		RouteResult rr = solve(params);
		List routes = rr.getRoutes();
		// Only the first route is returned, or null when the solve produced none.
		Route route = routes.size() > 0 ? (Route) routes.get(0) : null;
		return route;
	}

	/**
	 * Executes the RouteTask operation based on a list of stop
	 * locations and invokes a user-supplied callback upon completion.
	 * 
	 * @param stops
	 *            The list of stops for which route analysis should be
	 *            performed.
	 * @param spatialReference
	 *            the spatial reference used for representing results geometry
	 *            coordinates.
	 * @param listener
	 *            user-supplied callback object that will be invoked upon
	 *            finishing the route task. Either onError or onCallback methods
	 *            of the listener object will be invoked (depends on
	 *            success/failure of the call.)
	 */
	Future solve(final List stops,
			final SpatialReference spatialReference,
			final CallbackListener listener) {

		// local tasks run on the single-threaded executor
		return (this instanceof LocalRouteTask ? TaskExecutor.single
				: TaskExecutor.service).submit(new SolveStopsCallable(this, stops,
				spatialReference, listener));
	}

	/**
	 * Finds the Route between two stops.
	 * <p>
	 * This is the synchronous version of
	 * {@code RouteTask#solve(Point, Point, SpatialReference, CallbackListener)}.
	 * 
	 * @param p1
	 *            geographic coordinates p1.
	 * @param p2
	 *            geographic coordinates p2.
	 * @param spatialReference
	 *            a service spatial reference.
	 * @return route
	 * @throws JsonParseException
	 *             - if an error occurred when parsing the response of the
	 *             service.
	 */
	Route solve(Point p1, Point p2,
			SpatialReference spatialReference) throws JsonParseException {
		// The stops are solved in order: p1 first, then p2.
		List stops = new ArrayList();
		stops.add(new StopGraphic(p1));
		stops.add(new StopGraphic(p2));
		return solve(stops, spatialReference);
	}

	/**
	 * Executes the RouteTask operation between two stop locations and invokes
	 * a user-supplied callback upon completion.
	 * 
	 * @param p1
	 *            geographic coordinates p1.
	 * @param p2
	 *            geographic coordinates p2.
	 * @param spatialReference
	 *            a service spatial reference.
	 * @param listener
	 *            user-supplied callback object that will be invoked upon
	 *            finishing the route task. Either onError or onCallback methods
	 *            of the listener object will be invoked (depends on
	 *            success/failure of the call.)
	 */
	Future solve(final Point p1, final Point p2,
			final SpatialReference spatialReference,
			final CallbackListener listener) {
		List stops = new ArrayList();
		stops.add(new StopGraphic(p1));
		stops.add(new StopGraphic(p2));
		return solve(stops, spatialReference, listener);
	}

	/**
	 * Finds the Route between two stops given in WGS84 coordinates.
	 * <p>
	 * This is the synchronous version of
	 * {@code RouteTask#solve(double, double, double, double, CallbackListener)}.
	 * 
	 * @param lat1
	 *            geographic coordinates lat1.
	 * @param lon1
	 *            geographic coordinates lon1.
	 * @param lat2
	 *            geographic coordinates lat2.
	 * @param lon2
	 *            geographic coordinates lon2.
	 * @return the first route of the result, or null if there is none.
	 * @throws JsonParseException
	 *             - if an error occurred when parsing the response of the
	 *             service.
	 */
	Route solve(double lat1, double lon1, double lat2, double lon2)
			throws JsonParseException {
		// Point takes x then y, so longitude goes first. For lat1 = 34.05 and lon1 = -118.24, the
		// point is (-118.24, 34.05) in WGS84.
		return solve(new Point(lon1, lat1), new Point(lon2, lat2), SpatialReference
				.create(SpatialReference.WKID_WGS84));
	}

	/**
	 * Executes the RouteTask operation between two stops given in WGS84
	 * coordinates and invokes a user-supplied callback upon completion.
	 * 
	 * @param lat1
	 *            geographic coordinates lat1.
	 * @param lon1
	 *            geographic coordinates lon1.
	 * @param lat2
	 *            geographic coordinates lat2.
	 * @param lon2
	 *            geographic coordinates lon2.
	 * @param listener
	 *            user-supplied callback object that will be invoked upon
	 *            finishing the route task. Either onError or onCallback methods
	 *            of the listener object will be invoked (depends on
	 *            success/failure of the call.)
	 */
	Future solve(double lat1, double lon1, double lat2,
			double lon2, CallbackListener listener) {
		return solve(new Point(lon1, lat1), new Point(lon2, lat2), SpatialReference
				.create(SpatialReference.WKID_WGS84), listener);
	}

	/**
	 * Callable that runs the synchronous solve for RouteTask.solve(RouteParameters, CallbackListener).
	 */
	static class SolveParametersCallable implements Callable {
		final RouteTask routeTask;
		final RouteParameters parameters;
		final CallbackListener callback;

		SolveParametersCallable(RouteTask task, RouteParameters parameters, CallbackListener listener) {
			this.routeTask = task;
			this.parameters = parameters;
			this.callback = listener;
		}

		public RouteResult call() {
			RouteResult result = null;
			try {
				result = this.routeTask.solve(this.parameters);

				// caller may have cancelled
				if (Thread.currentThread().isInterrupted()) {
					return result;
				}

				if (this.callback != null){
					this.callback.onCallback(result);
					return result;
				}
			} catch (Exception e) {
				// Without a listener the exception is swallowed and null is returned.
				if (this.callback != null){
					this.callback.onError(e);
					return result;
				}
			}
			return result;
		}
	}

	/**
	 * Callable that runs the stop-list solve. The result can be null when no route was found, and
	 * onCallback then receives null.
	 */
	static class SolveStopsCallable implements Callable {
		final RouteTask routeTask;
		final List stops;
		final SpatialReference spatialReference;
		final CallbackListener callback;

		SolveStopsCallable(RouteTask task, List stops, SpatialReference spatialReference, CallbackListener listener) {
			this.routeTask = task;
			this.stops = stops;
			this.spatialReference = spatialReference;
			this.callback = listener;
		}

		public Route call() {
			Route result = null;
			try {
				result = this.routeTask.solve(this.stops, this.spatialReference);

				// caller may have cancelled
				if (Thread.currentThread().isInterrupted()) {
					return result;
				}

				if (this.callback != null){
					this.callback.onCallback(result);
					return result;
				}
			} catch (Exception e) {
				// Without a listener the exception is swallowed and null is returned.
				if (this.callback != null){
					this.callback.onError(e);
					return result;
				}

			}
			return result;
		}
	}
}
