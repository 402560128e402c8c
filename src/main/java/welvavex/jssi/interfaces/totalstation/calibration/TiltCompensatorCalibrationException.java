package welvavex.jssi.interfaces.totalstation.calibration;

import welvavex.jssi.interfaces.calibration.CalibrationException;

/**
 * Exception thrown when an error occurred during a calibration of the tilt compensator.
 *
 *
 *
 */
public class TiltCompensatorCalibrationException extends CalibrationException {
    private static final long serialVersionUID = 1L;

    /**
     * The three flags are independent. A single failure may set none, one or several of them.
     */
    private boolean _servoTurnFailed = false;

    private boolean _isTiltOutOfRange = false;

    private boolean _isTiltNotStable = false;

    /**
     * Initializes a new instance of the TiltCompensatorCalibrationException class.
     *
     * @param servoTurnFailed Servo turn failed ?
     * @param isTiltOutOfRange Is tilt out of range ?
     * @param isTiltNotStable Is tilt not stable ?
     */
    public TiltCompensatorCalibrationException(boolean servoTurnFailed, boolean isTiltOutOfRange,
                                               boolean isTiltNotStable, String message, int errorCode) {
        // The message and error code are held by CalibrationException. This class only adds the
        // three failure flags.
        super(message, errorCode);
        _servoTurnFailed = servoTurnFailed;
        _isTiltOutOfRange = isTiltOutOfRange;
        _isTiltNotStable = isTiltNotStable;
    }

    /**
     * Gets a value indicating whether a servo turn failed during the calibration.
     *
     * @return Servo turn failed during the calibration.
     */
    public boolean getServoTurnFailed() {
        return _servoTurnFailed;
    }

    /**
     * Gets a value indicating whether there is an error occurred because the tilt was out of range.
     *
     * @return Error occurred because the tilt was out of range.
     */
    public boolean getIsTiltOutOfRange() {
        return _isTiltOutOfRange;
    }

    /**
     * Gets a value indicating whether there is an error occurred because the tilt was not stable.
     *
     * @return Error occurred because the tilt was not stable.
     */
    public boolean getIsTiltNotStable() {
        return _isTiltNotStable;
    }
}
