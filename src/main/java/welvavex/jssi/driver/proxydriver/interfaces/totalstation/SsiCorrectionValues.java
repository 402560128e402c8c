/*
 * Reads instrument correction values from a wrapped proxy and returns them as public
 * instrument-error objects. getError picks a branch by which public error interface the requested
 * class is assignable to, asks the proxy for the matching correction type, converts the generic
 * result with a static ICollimationErrorProxy helper, copies its angles into a reflectively
 * constructed public object and casts that object to the requested class. Branches are tested in a
 * fixed order, so a class assignable to several of these interfaces takes the first match. A class
 * that matches no branch, or a null converted proxy result, gives null.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.CorrectionValueTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ICollimationErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IGreenHighPowerLaserCollimationErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IOpticalCollimationErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiCorrectionValuesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltOffsetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrackerCollimationErrorProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITrunnionAxisErrorProxy;
import welvavex.jssi.interfaces.totalstation.correction.IGreenHighPowerLaserCollimationError;
import welvavex.jssi.interfaces.totalstation.correction.IInstrumentError;
import welvavex.jssi.interfaces.totalstation.correction.IOpticalCollimationError;
import welvavex.jssi.interfaces.totalstation.correction.ISsiCorrectionValues;
import welvavex.jssi.interfaces.totalstation.correction.ITiltOffset;
import welvavex.jssi.interfaces.totalstation.correction.ITrackerCollimationError;
import welvavex.jssi.interfaces.totalstation.correction.ITrunnionAxisError;
import welvavex.jssi.internal.SecureLoader;

/**
 * manages the correction values of the instrument
 */
public class SsiCorrectionValues extends SsiInterfaceBase implements ISsiCorrectionValues {

    /** returns the requested error type or null if this is not supported by the instrument */
    @Override
    public IInstrumentError getError(Class type) {
        try {
            // Remains null when no branch matches or the converted proxy result is null.
            IInstrumentError error = null;
            // isAssignableFrom means passing the interface itself or any subtype of it selects
            // this branch; for example IOpticalCollimationError.class matches here.
            if (IOpticalCollimationError.class.isAssignableFrom(type)) {
                // optical collimation
                IOpticalCollimationErrorProxy retVal = ICollimationErrorProxy.getOpticalCollimationError(((ISsiCorrectionValuesProxy) interfaceProxy).getError(CorrectionValueTypeProxy.IT_OpticalCollimation));
                // A null converted result means no optical collimation value is available, and the
                // method returns null.
                if (retVal != null) {
                    double horizontalAngle = retVal.getHorizontalAngle();
                    double verticalAngle = retVal.getVerticalAngle();
                    Object value;
                    try {
                        // The constructor takes the horizontal angle first and the vertical angle
                        // second.
                        value = ((Class) ByteStringDecoder.loadClass('\0', 24, 24))
                                .getDeclaredConstructor(double.class, double.class).newInstance(horizontalAngle, verticalAngle);
                    } catch (Throwable e) {
                        // Reflective construction wraps constructor failures, so the underlying
                        // cause is rethrown when present, otherwise the throwable itself.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // type.cast throws ClassCastException if the constructed object is not an
                    // instance of the requested class, for example a subtype it does not
                    // implement; that exception is rethrown unchecked below.
                    error = (IInstrumentError) type.cast(value);
                }
            } else if (ITrackerCollimationError.class.isAssignableFrom(type)) {
                // tracker collimation
                ITrackerCollimationErrorProxy retVal = ICollimationErrorProxy.getTrackerCollimationError(((ISsiCorrectionValuesProxy) interfaceProxy).getError(CorrectionValueTypeProxy.IT_TrackerCollimation));
                // Same pattern as the optical branch, but for the tracker correction type and its
                // own result class.
                if (retVal != null) {
                    double horizontalAngle = retVal.getHorizontalAngle();
                    double verticalAngle = retVal.getVerticalAngle();
                    Object value;
                    try {
                        // Again horizontal then vertical angle, matching the two-double
                        // constructor.
                        value = ((Class) ByteStringDecoder.loadClass('\0', 0, 24))
                                .getDeclaredConstructor(double.class, double.class).newInstance(horizontalAngle, verticalAngle);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    error = (IInstrumentError) type.cast(value);
                }
            } else if (IGreenHighPowerLaserCollimationError.class.isAssignableFrom(type)) {
                // green high power laser collimation
                IGreenHighPowerLaserCollimationErrorProxy retVal = ICollimationErrorProxy.getGreenHighPowerLaserCollimationError(((ISsiCorrectionValuesProxy) interfaceProxy).getError(CorrectionValueTypeProxy.IT_GreenHighPowerLaserCollimationError));
                // A null converted result leaves the error null for this laser collimation type.
                if (retVal != null) {
                    double horizontalAngle = retVal.getHorizontalAngle();
                    double verticalAngle = retVal.getVerticalAngle();
                    Object value;
                    try {
                        // The constructed class differs from the other collimation branches but
                        // takes the same two angles in the same order.
                        value = ((Class) ByteStringDecoder.loadClass('\u466b', 48, 24))
                                .getDeclaredConstructor(double.class, double.class).newInstance(horizontalAngle, verticalAngle);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    error = (IInstrumentError) type.cast(value);
                }
            } else if (ITrunnionAxisError.class.isAssignableFrom(type)) {
                // trunnion axis error
                ITrunnionAxisErrorProxy retVal = ICollimationErrorProxy.getTrunnionAxisError(((ISsiCorrectionValuesProxy) interfaceProxy).getError(CorrectionValueTypeProxy.IT_TrunnionAxisError));
                // This error carries a single angle, so a one-argument double constructor is used
                // instead of the two-angle form.
                if (retVal != null) {
                    double angle = retVal.getAngle();
                    Object value;
                    try {
                        value = ((Class) SecureLoader.loadClass(24, '\0', 368))
                                .getDeclaredConstructor(double.class).newInstance(angle);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Same cast check as the other branches: the constructed object must be an
                    // instance of the requested class.
                    error = (IInstrumentError) type.cast(value);
                }
            } else if (ITiltOffset.class.isAssignableFrom(type)) {
                // tilt offset
                ITiltOffsetProxy retVal = ICollimationErrorProxy.getTiltOffset(((ISsiCorrectionValuesProxy) interfaceProxy).getError(CorrectionValueTypeProxy.IT_TiltOffset));
                if (retVal != null) {
                    // The tilt offset passes its trunnion component first and its sighting
                    // component second to the constructor.
                    double trunnion = retVal.getTrunnion();
                    double sighting = retVal.getSighting();
                    Object value;
                    try {
                        value = ((Class) SecureLoader.loadClass(24, '\u3b28', 392))
                                .getDeclaredConstructor(double.class, double.class).newInstance(trunnion, sighting);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    error = (IInstrumentError) type.cast(value);
                }
            }

            // Either the built error object, or null if no branch matched or the proxy returned
            // nothing.
            return error;
        } catch (Throwable t) {
            // Failures from the proxy, class loading, construction or the cast leave unchanged
            // through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /** rethrows any throwable without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the unchecked cast lets checked throwables pass without a throws
        // clause.
        throw (T) thrown;
    }
}
