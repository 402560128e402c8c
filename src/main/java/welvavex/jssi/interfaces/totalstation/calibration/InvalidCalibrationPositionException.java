package welvavex.jssi.interfaces.totalstation.calibration;

import welvavex.jssi.interfaces.calibration.CalibrationException;
import welvavex.jssi.interfaces.totalstation.observations.TSObservationContainer;

/**
 * Exception of an invalid position during a calibration process.
 *
 *
 *
 *
 */
public class InvalidCalibrationPositionException extends CalibrationException {
    private static final long serialVersionUID = 1L;
    /**
     * Keeps whatever the caller passes, including null, so callers of getPosition must allow for a
     * missing position.
     */
    private TSObservationContainer _position = null;
    /**
     * The five flags are set independently. One rejected position may report several reasons at
     * once, or none, leaving only the message and error code.
     */
    private boolean _isVerticalAngleOutOfRange = false;
    private boolean _isDistanceOutOfRange = false;
    private boolean _isTargetTooSmall = false;
    private boolean _isTargetEnvironmentDisturbed = false;
    private boolean _isInternalAccuracyOutOfRange = false;

    /**
     * Initializes a new instance of the InvalidCalibrationPositionException class.
     *
     * @param position The position.
     */
    public InvalidCalibrationPositionException(TSObservationContainer position, boolean isVerticalAngleOutOfRange,
                                              boolean isDistanceOutOfRange, boolean isTargetTooSmall, boolean isTargetEnvironmentDisturbed,
                                              boolean isInternalAccuracyOutOfRange, String message, int errorCode) {
        // The message and error code go to CalibrationException. Java requires that call to come
        // before the flags are assigned.
        super(message, errorCode);
        _position = position;
        _isVerticalAngleOutOfRange = isVerticalAngleOutOfRange;
        _isDistanceOutOfRange = isDistanceOutOfRange;
        _isTargetTooSmall = isTargetTooSmall;
        _isTargetEnvironmentDisturbed = isTargetEnvironmentDisturbed;
        _isInternalAccuracyOutOfRange = isInternalAccuracyOutOfRange;
    }

    /**
     * Gets the position.
     *
     * @return The position.
     */
    public TSObservationContainer getPosition() {
        return _position;
    }

    /**
     * Returns, whether the vertical angle is out of range.
     *
     * @return Whether the vertical angle is out of range.
     */
    public boolean getIsVerticalAngleOutOfRange() {
        return _isVerticalAngleOutOfRange;
    }

    /**
     * Returns, whether the distance is out of range.
     *
     * @return Whether the distance is out of range.
     */
    public boolean getIsDistanceOutOfRange() {
        return _isDistanceOutOfRange;
    }

    /**
     * Returns, whether the target is too small.
     *
     * @return Whether the target is too small.
     */
    public boolean getIsTargetTooSmall() {
        return _isTargetTooSmall;
    }

    /**
     * Returns, whether the target environment is disturbed.
     *
     * @return Whether the target environment is disturbed.
     */
    public boolean getIsTargetEnvironmentDisturbed() {
        return _isTargetEnvironmentDisturbed;
    }

    /**
     * Returns, whether the internal accuracy is out of range.
     *
     * @return Whether the internal accuracy is out of range.
     */
    public boolean getIsInternalAccuracyOutOfRange() {
        return _isInternalAccuracyOutOfRange;
    }
}
