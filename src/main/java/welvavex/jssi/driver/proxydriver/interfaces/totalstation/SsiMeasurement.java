/*
 * Adapts a wrapped measurement proxy to the public ISsiMeasurement interface. Three MappingTables,
 * built in the static initializer, translate public enum values into proxy values with
 * mapKeyToValue and back with mapValueToKey. Calls are forwarded to the inherited interfaceProxy,
 * and proxy results such as parameter and observation vectors are copied into public-side objects.
 * Several steps reach classes and methods by reflection through loader helpers. Those steps unwrap
 * the cause of any reflective failure and rethrow it unchecked through rethrow. The begin methods
 * build a task object around this instance and start it.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAngleAccuracyObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAngleObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IAnglePrecisionObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementParameterDistancePrecisionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IMeasurementParameterVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IObservationVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiMeasurementProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITSObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITimeObservationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementSettingsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.MeasurementTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TSObservationContainerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TSObservationTypeProxy;
import welvavex.jssi.drivercommon.interfaces.totalstation.observations.ResourceLoader;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.observations.IMeasurementParameter;
import welvavex.jssi.interfaces.totalstation.observations.IMeasurementParameterDistancePrecision;
import welvavex.jssi.interfaces.totalstation.observations.IMeasurementStateChangedListener;
import welvavex.jssi.interfaces.totalstation.observations.ISsiMeasurement;
import welvavex.jssi.interfaces.totalstation.observations.MeasurementParameterType;
import welvavex.jssi.interfaces.totalstation.observations.MeasurementSettings;
import welvavex.jssi.interfaces.totalstation.observations.MeasurementState;
import welvavex.jssi.interfaces.totalstation.observations.MeasurementType;
import welvavex.jssi.interfaces.totalstation.observations.TSObservationContainer;
import welvavex.jssi.internal.SecureLoader;
import welvavex.jssi.internal.TeaCipher;

public class SsiMeasurement extends SsiInterfaceBase implements ISsiMeasurement {

    // Key parts used to decipher the obfuscated strings
    private static char key0;
    private static char key1;
    private static char key2;
    private static char key3;
    /**
     * Shared by every call to decode: the static block sets them to 0 and 1, and decode rewrites
     * both modulo 128 on entry and on each loop pass.
     */
    private static int roundCounter;
    private static int roundSeed;

    /**
     * Keys are public MeasurementType values and values are MeasurementTypeProxy values, so
     * requests go through mapKeyToValue and proxy results come back through mapValueToKey.
     */
    private static final MappingTable measurementTypeTable;
    /**
     * Maps public MeasurementState keys to the proxy's state values; it is static, so every
     * instance and every caller of getMeasurementStateTable shares it.
     */
    private static final MappingTable measurementStateTable;
    /**
     * Maps public MeasurementParameterType keys to MeasurementParameterTypeProxy values for
     * parameter lookups and support checks.
     */
    private static final MappingTable measurementParameterTypeTable;

    /**
     * Serves both as the lock for listener registration and as the receiver of the reflective
     * listener call, so it must be non-null before either listener method runs, or the
     * synchronized statement throws NullPointerException.
     */
    private Object proxyObject;

    /**
     * Returns the shared static table itself rather than a copy, so anything a caller changes in
     * it is seen by GetMeasurementState in every instance.
     */
    public static MappingTable getMeasurementStateTable() {
        return measurementStateTable;
    }

    /**
     * Returns the inherited interfaceProxy of the given instance; a null argument throws
     * NullPointerException.
     */
    public static ISsiInterfaceProxy getProxy(SsiMeasurement ssiInterface) {
        return ssiInterface.interfaceProxy;
    }

    /**
     * Returns exactly the same field as getProxy, for the same instance.
     */
    public static ISsiInterfaceProxy getInterfaceProxy(SsiMeasurement ssiInterface) {
        return ssiInterface.interfaceProxy;
    }

    // Deciphers the string two chars at a time; the first deciphered char holds the length
    private static String decode(String encoded) {
        int step = roundSeed + 77;
        roundCounter = step % 128;
        if (step % 2 != 0) {
        }
        // The loop reads index + 1 on every pass, so the input must have an even length; an odd
        // length throws ArrayIndexOutOfBoundsException on the last pass.
        char[] source = encoded.toCharArray();
        char[] decoded = new char[source.length];
        char[] pair = new char[2];
        int index = 0;
        while (index < source.length) {
            int next = roundCounter + 87;
            roundSeed = next % 128;
            if (next % 2 == 0) {
            }
            pair[0] = source[index];
            pair[1] = source[index + 1];
            // The deciphered pair is read back from the same array, so decrypt works in place on
            // pair using all four key parts set by initKeys.
            TeaCipher.decrypt(pair, key0, key1, key2, key3);
            decoded[index] = pair[0];
            decoded[index + 1] = pair[1];
            index += 2;
        }
        // The first deciphered char is a count, not text; for example, six input chars that
        // decipher to a first char of 5 yield the five chars at positions 1 to 5. A count above
        // decoded.length - 1 makes the String constructor throw IndexOutOfBoundsException.
        char length = decoded[0];
        return new String(decoded, 1, length);
    }

    @Override
    public void addMeasurementStateChangedListener(final IMeasurementStateChangedListener listener) {
        // The call runs while holding the lock on proxyObject, so concurrent add and remove calls
        // on the same proxyObject run one after another.
        try {
            Object obj = proxyObject;
            synchronized (obj)
            {
                try {
                    ((Class) ByteStringDecoder.loadClass('\u0c69', 14438, 44))
                            .getMethod("", Object.class)
                            .invoke(proxyObject, listener);
                } catch (Throwable e) {
                    // Method.invoke wraps an exception thrown by the target method in
                    // InvocationTargetException, so the cause is rethrown to surface the original
                    // error; a failure with no cause, such as a failed lookup, propagates as it
                    // is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            // rethrow passes the original throwable on unchanged, including checked ones, without
            // wrapping it.
            throw rethrow(thrown);
        }
    }

    @Override
    public void removeMeasurementStateChangedListener(final IMeasurementStateChangedListener listener) {
        // Uses the same lock, reflective class lookup, method lookup and cause unwrapping as
        // addMeasurementStateChangedListener.
        try {
            Object obj = proxyObject;
            synchronized (obj)
            {
                try {
                    ((Class) ByteStringDecoder.loadClass('\u0c69', 14438, 44))
                            .getMethod("", Object.class)
                            .invoke(proxyObject, listener);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public MeasurementState GetMeasurementState() {
        // The proxy reports its own state value, which mapValueToKey turns back into the public
        // MeasurementState key.
        return (MeasurementState) measurementStateTable.mapValueToKey(((ISsiMeasurementProxy) interfaceProxy).getMeasurementState());
    }

    @Override
    public boolean isMeasurementTypeSupported(MeasurementType measurementType) {
        // Translates the public type into its proxy value first, since the proxy only understands
        // MeasurementTypeProxy values.
        return ((ISsiMeasurementProxy) interfaceProxy).isMeasurementTypeSupported((MeasurementTypeProxy) measurementTypeTable.mapKeyToValue(measurementType));
    }

    @Override
    public Collection listSupportedMeasurementTypes() {
        // Each proxy type is translated back in the proxy's order; an empty vector gives an empty
        // list.
        ArrayList result = new ArrayList();
        MeasurementTypeVector list = ((ISsiMeasurementProxy) interfaceProxy).listSupportedMeasurementTypes();
        for (int i = 0; i < list.size(); i++) {
            MeasurementTypeProxy item = list.get(i);
            result.add(measurementTypeTable.mapValueToKey(item));
        }
        return result;
    }

    @Override
    public boolean isMeasurementParameterSupported(MeasurementType measurementType, MeasurementParameterType measurementParameterType) {
        // Both public arguments are translated through their own tables before the proxy is asked.
        MeasurementTypeProxy measurementTypeProxy = (MeasurementTypeProxy) measurementTypeTable.mapKeyToValue(measurementType);
        MeasurementParameterTypeProxy measurementParamTypeProxy = (MeasurementParameterTypeProxy) measurementParameterTypeTable.mapKeyToValue(measurementParameterType);
        return ((ISsiMeasurementProxy) interfaceProxy).isMeasurementParameterSupported(measurementTypeProxy, measurementParamTypeProxy);
    }

    @Override
    public Collection listSupportedMeasurementParameters(MeasurementType measurementType) {
        // The public type is mapped first; every parameter the proxy returns is then converted by
        // toMeasurementParameterDistancePrecision.
        IMeasurementParameterVector measurementParameterVector =
                ((ISsiMeasurementProxy) interfaceProxy).listSupportedMeasurementParameters((MeasurementTypeProxy) measurementTypeTable.mapKeyToValue(measurementType));
        ArrayList resultList = new ArrayList();
        for (int i = 0; i < measurementParameterVector.size(); i++) {
            IMeasurementParameterProxy param = measurementParameterVector.get(i);
            // Any parameter in the vector that is not a DistancePrecision parameter makes the
            // conversion throw, and that aborts the whole listing.
            resultList.add(toMeasurementParameterDistancePrecision(param));
        }
        return resultList;
    }


    @Override
    public IMeasurementParameter getMeasurementParameter(MeasurementParameterType measurementParameterType) {
        // Fetches the proxy's current parameter for the mapped type and converts it, so only a
        // DistancePrecision result can be returned.
        IMeasurementParameterProxy measurementParamproxy = ((ISsiMeasurementProxy) interfaceProxy).getMeasurementParameter(
                (MeasurementParameterTypeProxy) measurementParameterTypeTable.mapKeyToValue(measurementParameterType));
        return toMeasurementParameterDistancePrecision(measurementParamproxy);
    }


    @Override
    public TSObservationContainer measure(MeasurementSettings measureSettings) {
        try {
            ISsiMeasurementProxy measurementProxy = (ISsiMeasurementProxy) interfaceProxy;
            // A null settings object throws NullPointerException here, before anything is sent to
            // the proxy.
            Collection<IMeasurementParameter> measurementParametersToSet = measureSettings.getMeasurementParameters();

            MeasurementTypeProxy measurementTypeProxy = (MeasurementTypeProxy) measurementTypeTable.mapKeyToValue(measureSettings.getMeasurementType());
            // Starts empty and collects one proxy parameter per user parameter; with no user
            // parameters the proxy is asked to measure with an empty vector.
            IMeasurementParameterVector measurementParameterVector = new IMeasurementParameterVector();
            for (final IMeasurementParameter userParam : measurementParametersToSet) {
                MeasurementParameterType measurementParamType = userParam.getMeasurementParameterType();
                if (MeasurementParameterType.DistancePrecision == measurementParamType) {

                    // Starts from the device's current DistancePrecision parameter rather than
                    // building a new one, so only its standard deviation is overwritten and the
                    // device's limits stay as they were.
                    IMeasurementParameterDistancePrecisionProxy distancePrecisionProxy = IMeasurementParameterProxy.getMeasurementParameterDistancePrecision(
                            measurementProxy.getMeasurementParameter(
                                    (MeasurementParameterTypeProxy) measurementParameterTypeTable.mapKeyToValue(measurementParamType)));

                    double standardDeviation;
                    try {
                        // Reads the user's standard deviation through a reflective
                        // getStandardDeviation call, unboxing the returned Double; a null return
                        // would throw NullPointerException.
                        standardDeviation = (Double) ((Class) ResourceLoader.loadClass('\0', 64, 328))
                                .getMethod("getStandardDeviation").invoke(userParam);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    distancePrecisionProxy.setStandardDeviation(standardDeviation);

                    // The same proxy object fetched from the device is added, so two
                    // DistancePrecision entries in the settings would add that parameter twice.
                    measurementParameterVector.add(distancePrecisionProxy);

                } else {
                    // Any parameter type other than DistancePrecision ends the call with an
                    // exception, before measure is sent to the proxy.
                    throw new InvalidParameterException(decode("").intern(), -1);
                }
            }
            MeasurementSettingsProxy measureSettingsProxy = new MeasurementSettingsProxy(measurementTypeProxy, measurementParameterVector);
            // The proxy runs the measurement and returns a container, which is copied into the
            // public type by toObservationContainer.
            return toObservationContainer(measurementProxy.measure(measureSettingsProxy));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void beginMeasure(final MeasurementSettings settings, final AsyncCallback callback) {
        // Creates the asynchronous measure task and starts it
        try {
            Object task;
            try {
                // The task class is built through a declared constructor that takes this instance,
                // the callback and the settings in that order.
                task = ((Class) Deviser.loadClass(209, 72, '\u570f'))
                        .getDeclaredConstructor(SsiMeasurement.class, AsyncCallback.class, MeasurementSettings.class)
                        .newInstance(this, callback, settings);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Looks the task class up again and calls its start method; beginMeasure returns once
            // start returns.
            try {
                ((Class) Deviser.loadClass(209, 72, '\u570f')).getMethod("start").invoke(task);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwarded straight to the proxy, with no translation and no exception unwrapping.
     */
    @Override
    public void cancelMeasure() {
        ((ISsiMeasurementProxy) interfaceProxy).cancelMeasure();
    }

    @Override
    public void beginCancelMeasure(final AsyncCallback callback) {
        // Creates the asynchronous cancel task and starts it
        try {
            Object task;
            try {
                // The constructor takes no settings, so null is passed in the third slot, typed as
                // Void.
                task = ((Class) Deviser.loadClass(137, 72, '\u85ee'))
                        .getDeclaredConstructor(SsiMeasurement.class, AsyncCallback.class, Void.class)
                        .newInstance(this, callback, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Starts the cancel task the same way beginMeasure starts the measure task.
            try {
                ((Class) Deviser.loadClass(137, 72, '\u85ee')).getMethod("start").invoke(task);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Public and static, so callers outside this instance can convert a proxy container without a
     * SsiMeasurement object.
     */
    public static TSObservationContainer toObservationContainer(TSObservationContainerProxy observationContainerProxy) {
        try {
            IObservationVector observations = observationContainerProxy.getObservations();
            // Converted observations are collected here in the proxy's order, to be wrapped into
            // the result at the end.
            List observationsCopy = new ArrayList();
            for (int i = 0; i < observations.size(); i++) {
                ITSObservationProxy temp = observations.get(i);
                TSObservationTypeProxy typeProxy = temp.getObservationType();
                // Dispatches on the proxy's observation type. An observation whose type matches
                // none of the branches is left out of the result without an error.
                if (TSObservationTypeProxy.OT_AngleObservation == typeProxy) {
                    IAngleObservationProxy anglesTemp = ITSObservationProxy.getAngleObservation(temp);
                    // Both angles come from the same getAngles result and go to a reflectively
                    // built two-argument observation, horizontal first.
                    double horizontal = anglesTemp.getAngles().getHorizontalAngle();
                    double vertical = anglesTemp.getAngles().getVerticalAngle();
                    Object observation;
                    try {
                        observation = ((Class) SecureLoader.loadClass(64, '\0', 192))
                                .getDeclaredConstructor(double.class, double.class)
                                .newInstance(horizontal, vertical);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    observationsCopy.add(observation);
                } else if (TSObservationTypeProxy.OT_AngleObservationPrecision == typeProxy) {
                    IAnglePrecisionObservationProxy angleTemp = ITSObservationProxy.getAnglePrecisionObservation(temp);
                    double horizontal = angleTemp.getHorizontalAnglePrecision();
                    double vertical = angleTemp.getVerticalAnglePrecision();
                    Object observation;
                    try {
                        observation = ((Class) SecureLoader.loadClass(64, '\u10b0', 128))
                                .getDeclaredConstructor(double.class, double.class)
                                .newInstance(horizontal, vertical);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    observationsCopy.add(observation);
                } else if (TSObservationTypeProxy.OT_DistanceObservation == typeProxy) {
                    // Only the slope distance is carried over into the single-argument
                    // observation.
                    double dist = ITSObservationProxy.getDistanceObservation(temp).getSlopeDistance();
                    Object observation;
                    try {
                        observation = ((Class) SecureLoader.loadClass(64, '\0', 0))
                                .getDeclaredConstructor(double.class)
                                .newInstance(dist);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    observationsCopy.add(observation);
                } else if (TSObservationTypeProxy.OT_DistanceObservationPrecision == typeProxy) {
                    double dist = ITSObservationProxy.getDistancePrecisionObservation(temp).getSlopeDistancePrecision();
                    Object observation;
                    try {
                        observation = ((Class) ResourceLoader.loadClass('\0', 64, 392))
                                .getDeclaredConstructor(double.class)
                                .newInstance(dist);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    observationsCopy.add(observation);
                } else if (TSObservationTypeProxy.OT_TiltObservation == typeProxy) {
                    ITiltObservationProxy tiltTemp = ITSObservationProxy.getTiltObservation(temp);
                    // The trunnion value goes into the constructor ahead of the sighting value.
                    double trunnion = tiltTemp.getTrunnion();
                    double sighting = tiltTemp.getSighting();
                    Object observation;
                    try {
                        observation = ((Class) ResourceLoader.loadClass('\0', 64, 264))
                                .getDeclaredConstructor(double.class, double.class)
                                .newInstance(trunnion, sighting);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    observationsCopy.add(observation);
                } else if (TSObservationTypeProxy.OT_TimeObservation == typeProxy) {
                    ITimeObservationProxy timeTemp = ITSObservationProxy.getTimeObservation(temp);
                    // The proxy reports whole seconds, so 60 becomes new Date(60000), one minute
                    // after the epoch.
                    Date date = new Date(timeTemp.getTimeUtc() * 1000L); // 1000 -> 1 Secs(sec to msec)
                    Object observation;
                    try {
                        observation = ((Class) ResourceLoader.loadClass('\0', 64, 200))
                                .getDeclaredConstructor(Date.class)
                                .newInstance(date);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    observationsCopy.add(observation);
                } else if (TSObservationTypeProxy.OT_AngleObservationAccuracy == typeProxy) {
                    IAngleAccuracyObservationProxy angleTemp = ITSObservationProxy.getAngleAccuracyObservation(temp);
                    // Horizontal accuracy is passed ahead of vertical accuracy, matching the order
                    // used in the angle and precision branches.
                    double horizontal = angleTemp.getHorizontalAngleAccuracy();
                    double vertical = angleTemp.getVerticalAngleAccuracy();
                    Object observation;
                    try {
                        observation = ((Class) SecureLoader.loadClass(64, '\0', 256))
                                .getDeclaredConstructor(double.class, double.class)
                                .newInstance(horizontal, vertical);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    observationsCopy.add(observation);
                } else if (TSObservationTypeProxy.OT_DistanceObservationAccuracy == typeProxy) {
                    double dist = ITSObservationProxy.getDistanceAccuracyObservation(temp).getSlopeDistanceAccuracy();
                    Object observation;
                    try {
                        observation = ((Class) SecureLoader.loadClass(64, '\0', 64))
                                .getDeclaredConstructor(double.class)
                                .newInstance(dist);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    observationsCopy.add(observation);
                }
            }

            // Wraps the converted list; an empty proxy vector yields an empty container.
            return new TSObservationContainer(observationsCopy);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static IMeasurementParameterDistancePrecision toMeasurementParameterDistancePrecision(IMeasurementParameterProxy measurementParameterProxy) {
        try {
            IMeasurementParameterDistancePrecision distancePrecision;
            // Only the DistancePrecision parameter type can be converted; every other type throws
            // below.
            MeasurementParameterTypeProxy measurementParameterTypeProxy = measurementParameterProxy.getMeasurementParameterType();

            if (MeasurementParameterTypeProxy.MPT_DistancePrecision == measurementParameterTypeProxy) {
                // Reads the current value and both limits from the proxy before the public object
                // is built.
                IMeasurementParameterDistancePrecisionProxy distancePrecisionProxy = IMeasurementParameterProxy.getMeasurementParameterDistancePrecision(measurementParameterProxy);
                double standardDeviation = distancePrecisionProxy.getStandardDeviation();
                double standardDeviationMinLimit = distancePrecisionProxy.getStandardDeviationMinLimit();
                double standardDeviationMaxLimit = distancePrecisionProxy.getStandardDeviationMaxLimit();
                try {
                    // Builds the public parameter reflectively, with the current value first, then
                    // the minimum limit, then the maximum limit.
                    distancePrecision = (IMeasurementParameterDistancePrecision) ((Class) ResourceLoader.loadClass('\0', 64, 328))
                            .getDeclaredConstructor(double.class, double.class, double.class)
                            .newInstance(standardDeviation, standardDeviationMinLimit, standardDeviationMaxLimit);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } else {
                // Rejects every other parameter type, which makes
                // listSupportedMeasurementParameters and getMeasurementParameter throw as well.
                throw new InvalidParameterException(decode("").intern(), -1);
            }
            return distancePrecision;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the four key parts that decode passes to the cipher; it must run before any call to
     * decode, which the static block ensures by calling it first.
     */
    static void initKeys() {
        key1 = '\u0667';
        key2 = '\u0b17';
        key0 = '\ua56a';
        key3 = '\u4629';
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged even
        // if it is checked. The method never returns; its RuntimeException return type only lets
        // callers write throw rethrow(x) so the compiler sees the path ending.
        throw (T) thrown;
    }

    static {
        try {
            // Sets the key parts first, ahead of anything else in the class that could call
            // decode.
            initKeys();
            roundCounter = 0;
            roundSeed = 1;

            MappingTable typeTable;
            try {
                // Each table is built reflectively through a public no-argument constructor and
                // cast to MappingTable.
                typeTable = (MappingTable) ((Class) Deviser.loadClass(425, 72, '\0')).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Assigned only after construction succeeds; the fields are final, so this block is
            // their only assignment.
            measurementTypeTable = typeTable;

            MappingTable stateTable;
            try {
                stateTable = (MappingTable) ((Class) Deviser.loadClass(353, 72, '\ud525')).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            measurementStateTable = stateTable;

            MappingTable parameterTypeTable;
            try {
                parameterTypeTable = (MappingTable) ((Class) Deviser.loadClass(281, 72, '\0')).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            measurementParameterTypeTable = parameterTypeTable;
        } catch (Throwable thrown) {
            // A failure other than an Error surfaces as ExceptionInInitializerError, and later
            // uses of the class then fail with NoClassDefFoundError.
            throw rethrow(thrown);
        }
    }
}
