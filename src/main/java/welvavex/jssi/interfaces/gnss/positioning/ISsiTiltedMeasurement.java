/*
 * Tilted-measurement counterpart of the positioning service. Listeners register the same way as
 * there. Positioning starts from a plain double rate rather than a PositioningSettings object. A
 * tilt sensor calibration state is also exposed: it is fetched through beginGetCalibrationState
 * with an AsyncCallback and read with getTiltSensorCalibrationState.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;

public interface ISsiTiltedMeasurement extends ISsiInterface
{
	public void addPositionListener( IPositionListener positionListener );

	public void addStreamingStateChangedListener(
			IStreamingStateChangedListener streamingListener );

	public void beginGetCalibrationState(
			AsyncCallback callback );

	public void beginStartPositioning( double positionRate,
			AsyncCallback callback );

	public void beginStopPositioning( AsyncCallback callback );

	public StreamingState getStreamingState();

	public TiltSensorCalibrationState getTiltSensorCalibrationState();

	public void removePositionListener( IPositionListener positionListener );

	public void removeStreamingStateChangedListener(
			IStreamingStateChangedListener streamingListener );

	public void startPositioning( double positionRate );

	public void stopPositioning();
}
