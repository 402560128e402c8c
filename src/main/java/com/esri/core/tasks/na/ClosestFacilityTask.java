package com.esri.core.tasks.na;

import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.na.ClosestFacilityTaskInternal;
import com.esri.core.internal.tasks.na.ClosestFacilityTaskParametersInternal;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParseException;

/**
 * ClosestFacilityTask performs closest facility routing and other types of
 * analysis on a closest facility network analysis service published with
 * ArcGIS Server.
 */
public class ClosestFacilityTask {
	String _url;

	UserCredentials credentials = null;
	/**
	 * Handle returned by LocalRouteTask.createAttributeHelper. 0 means none has been created yet.
	 * It is released in finalize.
	 */
	private long mAttributeHelper = 0;
	private NetworkDescription mDescription = null;

	/**
	 * Initializes a new instance of the ClosestFacilityTask.
	 * 
	 * @param url
	 *            - The ArcGIS Server REST resource URL of a Closest Facility
	 *            task.
	 */
	public ClosestFacilityTask(String url) {
		_url = url;
	}

	/**
	 * Initializes a new instance of the ClosestFacilityTask.
	 * 
     * @param url
     *            - The ArcGIS Server REST resource URL of a Closest Facility
     *            task.
	 * @param userCredentials
	 *            - The credentials of the user that will access the service.
	 */
	public ClosestFacilityTask(String url, UserCredentials userCredentials) {
		_url = url;
		// The result of getCopy is kept rather than the caller's object.
		credentials = (userCredentials != null) ? userCredentials.getCopy() : null;
	}
	
	/**
	 * Gets the default parameters to be used when invoking this task.
	 * 
	 * @return A {@link ClosestFacilityParameters} object
	 *         containing the default values.
	 */
	public ClosestFacilityParameters getDefaultParameters() throws JsonParseException {
		// An internal task with null parameters is used only to fetch the service defaults.
		ClosestFacilityTaskInternal task = new ClosestFacilityTaskInternal(null, _url, credentials);

		ClosestFacilityParameters defaultValues = new ClosestFacilityParameters();
		// The freshly built internal parameters are replaced by the server's defaults.
		defaultValues._params = task.getDefaultParameters();

		return defaultValues;
	}

	/**
	 * Calculates the best route for each closest facility scenario.
	 * Synchronous - this may take a long time to execute.
	 * @param params The input parameters.
	 * 
	 * @return A {@link ClosestFacilityResult} object containing the
	 *         output of the Closest Facility analysis.
	 * @throws JsonParseException
	 */
	public ClosestFacilityResult solve(ClosestFacilityParameters params) throws JsonParseException {
		ClosestFacilityTaskParametersInternal internalParams = params.getParams();
		ClosestFacilityTaskInternal task = new ClosestFacilityTaskInternal(internalParams, _url, credentials);

		// This must run before augmentAttributes, because it creates mAttributeHelper on first
		// use.
		initializeHelper();

		// These are output arrays that augmentAttributes fills. Slot 0 becomes the new impedance
		// name; slots 1 and 2, with the factors, go to updateConvenience. Factors of 1.0 leave
		// values unchanged when nothing is converted.
		String[] convertedAttribute = new String[3];
		double[] conversionFactors = { 1.0, 1.0, 1.0 };

		String[] newAccumulateAttributes = LocalRouteTask.augmentAttributes(mAttributeHelper,
				params.getImpedanceAttributeName(), params.getAccumulateAttributeNames(), convertedAttribute,
				conversionFactors);
		// The caller's params object is changed, and only when both a converted impedance and a
		// new accumulate list come back.
		if (convertedAttribute[0] != null && newAccumulateAttributes != null) {
			params.setImpedanceAttributeName(convertedAttribute[0]);
			params.setAccumulateAttributeNames(newAccumulateAttributes);
		}

		ClosestFacilityResult result = task.execute();
		List<Route> routes = result.getRoutes();
		// The unit conversion is applied to every returned Route after the solve.
		for (Route route: routes)
			route.updateConvenience(convertedAttribute[1], convertedAttribute[2], conversionFactors[0], conversionFactors[1], conversionFactors[2]);
		
		return result;
	}

    /**
     * Asynchronously calculates the best route for each closest facility scenario.
     * @param params The input parameters.
     * @param listener The listener will be called once a solution is found.
     * 
     * @return A {@link java.util.concurrent.Future} object containing the
     *         output of the Closest Facility analysis.
     */
	public Future<ClosestFacilityResult> solve(final ClosestFacilityParameters params,
			final CallbackListener<ClosestFacilityResult> listener) {
		// This runs on the shared TaskExecutor. On failure the listener gets onError and the
		// Future yields null. An interrupted thread skips onCallback.
		return TaskExecutor.service.submit(new Callable<ClosestFacilityResult>() {
			@Override
			public ClosestFacilityResult call() {
				ClosestFacilityResult result = null;
				try {
					result = solve(params);
					if (!Thread.currentThread().isInterrupted() && listener != null)
						listener.onCallback(result);
				} catch (Exception e) {
					if (listener != null)
						listener.onError(e);
				}
				return result;
			}
		});
	}

	@Override
	protected void finalize() throws Throwable {
		// This runs even when no helper was ever created and the handle is still 0.
		LocalRouteTask.releaseAttributeHelper(mAttributeHelper);
		mAttributeHelper = 0;
		
		super.finalize();
	}

	private synchronized void initializeHelper() {
		// The description and helper are built once per task instance; later solves reuse them.
		if (mDescription == null) {
			ClosestFacilityTaskInternal internalTask = new ClosestFacilityTaskInternal(null, _url, credentials);
			mDescription = internalTask.getNetworkDescription();

			List attributes = mDescription.getCostAttributes();
			String[] attributeNames = new String[attributes.size()];
			String[] attributeUnits = new String[attributes.size()];
			for (int index = 0; index < attributes.size(); index++) {
				attributeNames[index] = ((CostAttribute) attributes.get(index)).getName();
				// The enum constant name, such as "MINUTES", is passed, not the service string
				// "esriNAUMinutes".
				attributeUnits[index] = ((CostAttribute) attributes.get(index)).getUnits().name();
			}

			mAttributeHelper = LocalRouteTask.createAttributeHelper(0, attributeNames, attributeUnits,
					mDescription.mDefaultImpedance, (String[]) mDescription.mDefaultAccumulates.toArray(new String[mDescription.mDefaultAccumulates.size()]),
					mDescription.mDefaultDirectionsTimeAttribute);
		}
	}
}
