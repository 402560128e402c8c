/*
 * Contract for servo turning. Callers pick a TurnToParameterType, check isTurnToParameterSupported
 * and which TurnToFeatureType values apply to that parameter, then call turnTo. turnTo takes
 * either a bare ITurnToParameter or a TurnToSettings that bundles the parameter with its features.
 * Turning and cancelling each come in a blocking form and a begin form that reports to an
 * AsyncCallback. Changes in the turn state reach ITurnToStateChangedListener registrations, and
 * getTurnToState returns the current state.
 */
package welvavex.jssi.interfaces.totalstation.servo;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiServo extends ISsiInterface {

	public abstract ITurnToParameter getTurnToParameter(
			TurnToParameterType parameterType);

	public abstract TurnToState getTurnToState();

	public abstract ITurnToFeature getTurnToFeature(
			TurnToFeatureType featureType);

	public abstract boolean isTurnToFeatureSupported(
			TurnToParameterType parameterType, TurnToFeatureType featureType);

	public abstract boolean isTurnToParameterSupported(
			TurnToParameterType parameterType);

	@SuppressWarnings("rawtypes")
	public abstract Collection listSupportedTurnToFeatureTypes(
			TurnToParameterType parameterType);

	@SuppressWarnings("rawtypes")
	public abstract Collection listSupportedTurnToParameters();

	public abstract void turnTo(ITurnToParameter param);

	public abstract void turnTo(TurnToSettings settings);

	public abstract void addTurnToStateChangedListener(
			ITurnToStateChangedListener listener);

	public abstract void removeTurnToStateChangedListener(
			ITurnToStateChangedListener listener);

	public abstract void beginTurnTo(ITurnToParameter param,
			AsyncCallback callback);

	public abstract void beginTurnTo(TurnToSettings settings,
			AsyncCallback callback);

	public abstract void beginCancelTurnTo(AsyncCallback callback);

	public abstract void cancelTurnTo();
}
