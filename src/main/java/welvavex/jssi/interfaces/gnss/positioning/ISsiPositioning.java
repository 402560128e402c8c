/*
 * Positioning service contract. Callers register IPositionListener and
 * IStreamingStateChangedListener instances, build parameters with createPositioningParameter, and
 * collect them into PositioningSettings. They then start positioning either by blocking or with an
 * AsyncCallback, and stop it with the matching stop call. Results reach listeners as
 * PositioningObservationEvent objects, and getStreamingState reports the current streaming state.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;

public interface ISsiPositioning extends ISsiInterface
{
	public void addPositionListener( IPositionListener positionListener );

	public void addStreamingStateChangedListener(
			IStreamingStateChangedListener streamingListener );

	public void beginStartPositioning( PositioningSettings settings,
			AsyncCallback callback );

	public void beginStopPositioning( AsyncCallback callback );

	/**
	 * Returns a parameter object for the given type. isSupported and
	 * listSupportedPositioningParameterTypes tell which types the receiver accepts.
	 */
	public IPositioningParameter createPositioningParameter(
			PositioningParameterType positionParameterType );

	public StreamingState getStreamingState();

	/**
	 * Check if a parameter is supported by the receiver.
	 * @param positionParamaterType the positionParameter to check
	 * @return true if the parameter is supported, else false.
	 */
	public boolean isSupported(PositioningParameterType positionParamaterType);

	public Collection listSupportedPositioningParameterTypes();

	public void removePositionListener( IPositionListener positionListener );

	public void removeStreamingStateChangedListener(
			IStreamingStateChangedListener streamingListener );

	public void startPositioning( PositioningSettings settings );

	public void stopPositioning();

}
