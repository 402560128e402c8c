/*
 * Service interface for running measurements. A caller lists or checks the supported measurement
 * types and, for each type, the supported parameter types, then fetches a parameter. It calls
 * measure with MeasurementSettings to get a TSObservationContainer, or starts the same work
 * through beginMeasure with an AsyncCallback. Both forms have a cancel counterpart. Registered
 * listeners receive measurement state changes.
 */
package welvavex.jssi.interfaces.totalstation.observations;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiMeasurement extends ISsiInterface
{
	MeasurementState GetMeasurementState();

	Collection listSupportedMeasurementTypes();

	boolean isMeasurementTypeSupported(final MeasurementType measurementType);

	/**
	 * This takes a measurement type, so the parameter list is asked for one measurement type at a
	 * time.
	 */
	Collection listSupportedMeasurementParameters(final MeasurementType measurementType);

	boolean isMeasurementParameterSupported(final MeasurementType measurementType,
			final MeasurementParameterType measurementParameterType);

	IMeasurementParameter getMeasurementParameter(final MeasurementParameterType measurementParameterType);

	TSObservationContainer measure(final MeasurementSettings measurementSettings);

	void cancelMeasure();

	void beginMeasure(final MeasurementSettings measurementSettings, final AsyncCallback asyncCallback);

	void beginCancelMeasure(final AsyncCallback asyncCallback);

	/**
	 * Add a <code>IMeasurementStateChangedListener</code>.
	 * 
	 * @param measurementStateChangedEventListener
	 *            a <code>IMeasurementStateChangedListener</code> which should
	 *            be registered.
	 */
	void addMeasurementStateChangedListener(final IMeasurementStateChangedListener measurementStateChangedEventListener);
	
	
	/**
	 * Remove a <code>IMeasurementStateChangedListener</code>.
	 * 
	 * @param measurementStateChangedEventListener
	 *            a <code>IMeasurementStateChangedListener</code> which should
	 *            be unregistered.
	 */
	void removeMeasurementStateChangedListener(final IMeasurementStateChangedListener measurementStateChangedEventListener);

}
