/*
 * Adapts a lower-level servo proxy (the inherited interfaceProxy, cast to ISsiServoProxy) to the
 * public ISsiServo interface for a total station's automated turn-to. Enum values cross between
 * the two layers through three MappingTables built when the class loads: mapKeyToValue turns a
 * public type into its proxy counterpart, and mapValueToKey turns it back. Parameter and feature
 * objects are converted value by value. toProxy and the settings form of turnTo ask the proxy for
 * a fresh object of the right type and copy values into it, while fromProxy and getTurnToFeature
 * read proxy values and pass them to constructors of classes resolved by reflection. The begin*
 * methods build a task object from this instance, the callback and the argument, then call its
 * start method; listener changes are forwarded by reflection to listenerTarget.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation.servo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.totalstation.search.ResourceBootstrap;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiServoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureDualSpeedProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureServoFocusProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToFeatureSpeedProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurnToParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToFeatureTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToFeatureTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToFeatureVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToParameterVector;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TurnToSettingsProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SphericalAngles;
import welvavex.jssi.interfaces.totalstation.servo.ISsiServo;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeature;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeatureDualSpeed;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeatureServoFocus;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToFeatureSpeed;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToParameter;
import welvavex.jssi.interfaces.totalstation.servo.ITurnToStateChangedListener;
import welvavex.jssi.interfaces.totalstation.servo.TurnToFeatureType;
import welvavex.jssi.interfaces.totalstation.servo.TurnToParameterType;
import welvavex.jssi.interfaces.totalstation.servo.TurnToSettings;
import welvavex.jssi.interfaces.totalstation.servo.TurnToState;

/**
 * 
 * This class wraps the automated turn-to capability of a total station.
 *
 */
public class SsiServo extends SsiInterfaceBase implements ISsiServo {

    /**
     * Translates between TurnToParameterType and TurnToParameterTypeProxy in both directions;
     * isTurnToParameterSupported, listSupportedTurnToFeatureTypes, isTurnToFeatureSupported,
     * getTurnToParameter and fromProxy all depend on it being built before first use.
     */
    private static final MappingTable parameterTypeMap;
    static
    {
        MappingTable mappingTable = null;
        try {
            // The object returned by ResourceBootstrap.writeChar must be a Class whose no-argument
            // constructor yields a MappingTable; otherwise the cast or the reflective lookup fails
            // and class initialization stops.
            mappingTable = (MappingTable) ((Class) ResourceBootstrap.writeChar('\ue806', 361, 72)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Throwable throwable) {
            // A constructor that throws arrives wrapped in InvocationTargetException, so its cause
            // is rethrown to expose the real error; a throwable without a cause is rethrown as it
            // is. The JVM wraps any non-Error thrown from a static initializer in
            // ExceptionInInitializerError, and later uses of the class then fail.
            if (throwable.getCause() == null) {
                throw rethrowUnchecked(throwable);
            }
            throw rethrowUnchecked(throwable.getCause());
        }
        // Assigned only after construction succeeded; every failure path above throws, so the
        // final field is never read half-built.
        parameterTypeMap = mappingTable;
    }

    /**
     * Translates between TurnToFeatureType and TurnToFeatureTypeProxy for
     * listSupportedTurnToFeatureTypes, isTurnToFeatureSupported and getTurnToFeature; it is built
     * and guarded the same way as parameterTypeMap.
     */
    private static final MappingTable featureTypeMap;
    static {
        MappingTable mappingTable = null;
        try {
            mappingTable = (MappingTable) ((Class) ResourceBootstrap.writeChar('\u7bd8', 289, 72)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Throwable throwable) {
            if (throwable.getCause() == null) {
                throw rethrowUnchecked(throwable);
            }
            throw rethrowUnchecked(throwable.getCause());
        }
        featureTypeMap = mappingTable;
    }

    /**
     * Translates proxy turn-to states back to TurnToState for getTurnToState, and is handed out as
     * it is by getTurnToStateMap.
     */
    private static final MappingTable turnToStateMap;
    static {
        MappingTable mappingTable = null;
        try {
            // Static initializers run in textual order, so this table exists before the block near
            // the end of the class sets the key and counters.
            mappingTable = (MappingTable) ((Class) ResourceBootstrap.writeChar('\0', 217, 72)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Throwable throwable) {
            if (throwable.getCause() == null) {
                throw rethrowUnchecked(throwable);
            }
            throw rethrowUnchecked(throwable.getCause());
        }
        turnToStateMap = mappingTable;
    }
    /**
     * Receiver of the reflective call made by both addTurnToStateChangedListener and
     * removeTurnToStateChangedListener; nothing else in this class reads it.
     */
    private Object listenerTarget;

    /**
     * Produces a string one character shorter than its input: the first input character is a
     * per-string key, and each later character at index i is XORed with key times i and with
     * internalKey truncated to int, then cut back to a char. For a four-character input the result
     * has three characters, built from indices 1, 2 and 3.
     */
    private static String decodeMethodString(String paramString) {
        int counter = cursorBackup + 29;
        cursor = counter % 128;
        char[] arrayOfChar = paramString.toCharArray();
        char obfuscationKey = arrayOfChar[0];
        char[] decoded = new char[arrayOfChar.length - 1];
        for (int i = 1; i < arrayOfChar.length; ++i) {
            // The XOR chain is evaluated as int and then narrowed, so only the low 16 bits of the
            // combined value survive in each output character.
            decoded[i - 1] = (char) ((int) arrayOfChar[i] ^ ((int) obfuscationKey * i) ^ (int) internalKey);
        }
        return new String(decoded);
    }

    /**
     * Must run before decodeMethodString is used, because internalKey has no initializer and would
     * otherwise be zero; the last static block calls it.
     */
    static void initKey() {
        internalKey = -7401728296964434512L;
    }

    private static long internalKey;

    /**
     * Static accessor that hands code outside this class the inherited proxy of a given instance;
     * it returns the same field as getInterfaceProxy.
     */
    public static ISsiInterfaceProxy getServoProxy(SsiServo via)
    {
        return via.interfaceProxy;
    }

    /**
     * Exposes the shared state table itself, not a copy, so callers see exactly the mapping
     * getTurnToState uses.
     */
    public static MappingTable getTurnToStateMap()
    {
        return turnToStateMap;
    }
    
    /**
     * Static accessor for an instance's listenerTarget, the object that receives listener
     * registration calls.
     */
    public static Object getListenerTarget(SsiServo via)
    {
        return via.listenerTarget;
    }

    /**
     * Same field as getServoProxy, offered under a second name.
     */
    public static ISsiInterfaceProxy getInterfaceProxy(SsiServo via)
    {
        return via.interfaceProxy;
    }
    /**
     * Add an event listener to get notified for TurnToState events
     * 
     * @param listener
     *            The listener
     */    
    @Override
    public void addTurnToStateChangedListener(ITurnToStateChangedListener listener) {

        try {
            // Read into a local once, so the reflective call below receives the value the field
            // held when this call began.
            Object listenerTarget = this.listenerTarget;
            try {
                // Resolves the class that declares the registration method through
                // ByteStringDecoder.invokeTarget; the Method is then looked up on that class as a
                // public method taking one Object argument.
                Class cls_dlg = (Class) ByteStringDecoder.invokeTarget('\u0c69', 14438, 44);
                Method method_dlg_getMethod = cls_dlg.getMethod("", Object.class);
                Object[] dlg_paramValues = new Object[1];
                dlg_paramValues[0] = listener;
                // The listener is passed inside an Object[] because Method.invoke takes its
                // arguments as an array.
                method_dlg_getMethod.invoke(listenerTarget, dlg_paramValues);
            } catch (Throwable throwable) {
                // An exception thrown by the invoked method comes wrapped in
                // InvocationTargetException; rethrowing its cause lets the caller see the original
                // error instead of the reflection wrapper.
                if (throwable.getCause() == null) {
                    throw throwable;
                }
                throw throwable.getCause();
            }
        } catch (Throwable throwable) {
            // Rethrows checked exceptions from the reflective path without declaring them, so the
            // ISsiServo signature stays free of a throws clause.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#removeTurnToStateChangedListener(welvavex.jssi.interfaces.totalstation.servo.ITurnToStateChangedListener)
     */
    @Override
    public void removeTurnToStateChangedListener(ITurnToStateChangedListener listener) {
        try {
            Object listenerTarget = this.listenerTarget;
            try {
                // Resolves the declaring class and looks up the method with the same arguments as
                // addTurnToStateChangedListener, then invokes it on listenerTarget with the
                // listener.
                Class cls_dlg = (Class) ByteStringDecoder.invokeTarget('\u0c69', 14438, 44);
                Method method_dlg_getMethod = cls_dlg.getMethod("", Object.class);
                Object[] dlg_paramValues = new Object[1];
                dlg_paramValues[0] = listener;
                method_dlg_getMethod.invoke(listenerTarget, dlg_paramValues);
            } catch (Throwable throwable) {
                if (throwable.getCause() == null) {
                    throw throwable;
                }
                throw throwable.getCause();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * 
     * (non-Javadoc)
     * It gets current {@link TurnToState} of servo
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#getTurnToState()
     */
    @Override
    public TurnToState getTurnToState() {
        // The proxy reports its state as a proxy value; mapValueToKey converts it back to the
        // public TurnToState before the cast.
        return (TurnToState) turnToStateMap.mapValueToKey(((ISsiServoProxy) interfaceProxy).getTurnToState());
    }

    /**
     * 
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#isTurnToParameterSupported(welvavex.jssi.interfaces.totalstation.servo.TurnToParameterType)
     */    
    @Override
    public boolean isTurnToParameterSupported(TurnToParameterType parameterType) {
        // The public type is mapped to its proxy value first, because the proxy only accepts
        // TurnToParameterTypeProxy.
        return ((ISsiServoProxy) interfaceProxy).isTurnToParameterSupported((TurnToParameterTypeProxy) parameterTypeMap.mapKeyToValue(parameterType));
    }

    /**
     * 
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#listSupportedTurnToParameters()
     */    
    @Override
    public java.util.Collection listSupportedTurnToParameters() {
        // Builds a new list for each call; an empty vector from the proxy yields an empty list.
        ArrayList retList = new ArrayList();

        TurnToParameterVector turnToParamProxy = ((ISsiServoProxy) interfaceProxy).listSupportedTurnToParameters();
        // Indexed iteration keeps the proxy's order, and each element is converted by fromProxy
        // into a freshly constructed public parameter object.
        for (int paramcnt = 0; paramcnt < turnToParamProxy.size(); paramcnt++) {
            retList.add(fromProxy(turnToParamProxy.get(paramcnt)));
        }

        return retList;
    }

    /**
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#listSupportedTurnToFeatureTypes(welvavex.jssi.interfaces.totalstation.servo.TurnToParameterType)
     */
    @Override
    public java.util.Collection listSupportedTurnToFeatureTypes(TurnToParameterType parameterType) {
        ArrayList retList;
        TurnToFeatureTypeVector trimProxy;
        int typeCntMap;
        Object typeTempMap;
        retList = new ArrayList();
        // Maps the requested parameter type to its proxy value, then maps each returned feature
        // type back through featureTypeMap, preserving order.
        trimProxy = ((ISsiServoProxy) interfaceProxy).listSupportedTurnToFeatureTypes((TurnToParameterTypeProxy) parameterTypeMap.mapKeyToValue(parameterType));
        for (typeCntMap = 0; typeCntMap < trimProxy.size(); typeCntMap++) {
            typeTempMap = featureTypeMap.mapValueToKey(trimProxy.get(typeCntMap));
            retList.add(typeTempMap);
        }

        return retList;
    }

    /**
     * 
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#isTurnToFeatureSupported(welvavex.jssi.interfaces.totalstation.servo.TurnToParameterType, welvavex.jssi.interfaces.totalstation.servo.TurnToFeatureType)
     */
    @Override
    public boolean isTurnToFeatureSupported(TurnToParameterType parameterType, TurnToFeatureType featureType) {
        // Both arguments are mapped to their proxy values through their own tables before the
        // device proxy is asked.
        return ((ISsiServoProxy) interfaceProxy).isTurnToFeatureSupported(((TurnToParameterTypeProxy) parameterTypeMap.mapKeyToValue(parameterType)), ((TurnToFeatureTypeProxy) featureTypeMap.mapKeyToValue(featureType)));
    }

    /**
     * 
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#getTurnToParameter(welvavex.jssi.interfaces.totalstation.servo.TurnToParameterType)
     */
    @Override
    public ITurnToParameter getTurnToParameter(TurnToParameterType parameterType) {
		// Maps the public type to its proxy value; fromProxy then rebuilds a public parameter from
		// whatever type the proxy object reports.
		TurnToParameterTypeProxy temp = (TurnToParameterTypeProxy) parameterTypeMap
				.mapKeyToValue(parameterType);
		ITurnToParameterProxy temp2 = ((ISsiServoProxy) interfaceProxy).getTurnToParameter(temp);
		return fromProxy(temp2);
    }

    /**
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#getTurnToFeature(welvavex.jssi.interfaces.totalstation.servo.TurnToFeatureType)
     */
    @Override
    public ITurnToFeature getTurnToFeature(TurnToFeatureType featureType) {

        try {
            ITurnToFeature turnToFeature;
            Object[] primitiveArgs;
            ITurnToFeatureProxy turnToFeatureProxy = null;
            primitiveArgs = null;
            // The branch below is chosen from the type the returned proxy reports, not from the
            // featureType argument, so the result always matches what the proxy actually returned.
            turnToFeatureProxy = ((ISsiServoProxy) interfaceProxy).getTurnToFeature((TurnToFeatureTypeProxy) featureTypeMap.mapKeyToValue(featureType));
            // Speed is tested first; a DualSpeed or ServoFocus feature falls into the nested
            // checks, and any other type reaches the final else.
            if (TurnToFeatureType.Speed != featureTypeMap.mapValueToKey(turnToFeatureProxy.getType())) {
                if (TurnToFeatureType.DualSpeed == featureTypeMap.mapValueToKey(turnToFeatureProxy.getType())) {
                    int counter = cursor + 13;
                    cursorBackup = counter % 128;
                    // Three boxed values are needed because newInstance takes an Object[];
                    // reflection unboxes them into the three double parameters in the order
                    // maximum speed, horizontal speed, vertical speed, which must match the
                    // constructor's parameter order.
                    primitiveArgs = new Object[3];

                    double primitiveSpeedType2 = ITurnToFeatureProxy.getTurnToFeatureDualSpeed(turnToFeatureProxy).getMaximumSpeed();
                    double primitiveSpeedType3 = ITurnToFeatureProxy.getTurnToFeatureDualSpeed(turnToFeatureProxy).getHorizontalAngleSpeed();
                    double primitiveSpeedType5 = ITurnToFeatureProxy.getTurnToFeatureDualSpeed(turnToFeatureProxy).getVerticalAngleSpeed();

                    primitiveArgs[0] = Double.valueOf(primitiveSpeedType2);
                    primitiveArgs[1] = Double.valueOf(primitiveSpeedType3);
                    primitiveArgs[2] = Double.valueOf(primitiveSpeedType5);

                    try {
                        // Resolves the dual-speed feature class through ReflectiveLoader.dispatch
                        // and calls its (double, double, double) constructor; a throwing
                        // constructor is unwrapped to its cause below.
                        turnToFeature = (ITurnToFeature) ((Class) ReflectiveLoader.dispatch(651, '\000', 63)).getDeclaredConstructor(new Class[]{Double.TYPE, Double.TYPE, Double.TYPE}).newInstance(primitiveArgs);
                    } catch (Throwable throwable) {
                        if (throwable.getCause() == null) {
                            throw throwable;
                        }
                        throw throwable.getCause();
                    }

                } else if (TurnToFeatureType.ServoFocus == featureTypeMap.mapValueToKey(turnToFeatureProxy.getType())) {
                    // A servo-focus feature carries one value, the slope distance, passed to a
                    // constructor taking a single double.
                    primitiveArgs = new Object[1];

                    double primitiveSlopeType1 = ITurnToFeatureProxy.getTurnToFeatureServoFocus(turnToFeatureProxy).getSlopeDistance();

                    primitiveArgs[0] = Double.valueOf(primitiveSlopeType1);
                    try {
                        turnToFeature = (ITurnToFeature) ((Class) ReflectiveLoader.dispatch(588, '\000', 63)).getDeclaredConstructor(new Class[]{Double.TYPE}).newInstance(primitiveArgs);
                    } catch (Throwable throwable) {
                        if (throwable.getCause() == null) {
                            throw throwable;
                        }
                        throw throwable.getCause();
                    }
                } else {
                    // Any other reported type is rejected here by throwing, so the method never
                    // returns null or an unconverted proxy.
                    throw new InvalidParameterException(decodeMethodString("").intern(), -1);
                }
            } else {
                // A speed feature is rebuilt from two values in the order maximum speed, then
                // current speed, matching the (double, double) constructor resolved below.
                primitiveArgs = new Object[2];

                double primitiveSpeedType1 = ITurnToFeatureProxy.getTurnToFeatureSpeed(turnToFeatureProxy).getMaximumSpeed();
                double primitiveSpeedType4 = ITurnToFeatureProxy.getTurnToFeatureSpeed(turnToFeatureProxy).getSpeed();

                primitiveArgs[0] = Double.valueOf(primitiveSpeedType1);
                primitiveArgs[1] = Double.valueOf(primitiveSpeedType4);
                try {
                    turnToFeature = (ITurnToFeature) ((Class) ReflectiveLoader.dispatch(525, '\uFC21', 63)).getDeclaredConstructor(new Class[]{Double.TYPE, Double.TYPE}).newInstance(primitiveArgs);
                } catch (Throwable throwable) {
                    if (throwable.getCause() == null) {
                        throw throwable;
                    }
                    throw throwable.getCause();
                }
            }

            return turnToFeature;
        } catch (Throwable throwable) {

            // Every throwable from the branches above, including the unwrapped constructor causes,
            // leaves here unchecked.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#turnTo(welvavex.jssi.interfaces.totalstation.servo.ITurnToParameter)
     */
    @Override
    public void turnTo(ITurnToParameter parameter) {
        ((ISsiServoProxy) interfaceProxy).turnTo(toProxy(parameter));
    }

    /**
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#beginTurnTo(welvavex.jssi.interfaces.totalstation.servo.ITurnToParameter, welvavex.jssi.interfaces.AsyncCallback)
     */    
    @Override
    public void beginTurnTo(ITurnToParameter parameter, AsyncCallback callback) {
        // Builds a task object from this instance, the callback and the parameter, then starts it;
        // the method returns as soon as start returns and does not itself wait for the turn or the
        // callback.
        try {
            Object pollingTask = null;
            try {
                // The task class is resolved through ResourceBootstrap.writeChar and must declare
                // a constructor taking exactly (SsiServo, AsyncCallback, ITurnToParameter);
                // getDeclaredConstructor does not search superclasses.
                Class taskCls = (Class) ResourceBootstrap.writeChar('\0', 145, 72);
                Class[] paramCls2 = new Class[3];
                paramCls2[0] = SsiServo.class;
                paramCls2[1] = AsyncCallback.class;
                paramCls2[2] = ITurnToParameter.class;
                Constructor ctr3 = taskCls.getDeclaredConstructor(paramCls2);
                Object[] paramvalues2 = new Object[3];
                paramvalues2[0] = this;
                paramvalues2[1] = callback;
                paramvalues2[2] = parameter;
                // Passes this instance first, so the task can reach the proxy through the static
                // accessors above.
                pollingTask = ctr3.newInstance(paramvalues2);
            } catch (Throwable throwable) {
                if (throwable.getCause() == null) {
                    throw throwable;
                }
                throw throwable.getCause();
            }
            try {
                // The same class is resolved again with the same arguments to look up start, a
                // public method with no parameters.
                Class pollingTaskCls = (Class) ResourceBootstrap.writeChar('\0', 145, 72);
                String method = "start";
                Method method1 = pollingTaskCls.getMethod(method, new Class[0]);
                // A null argument array is accepted by Method.invoke for a method with no
                // parameters.
                method1.invoke(pollingTask, null);
            } catch (Throwable throwable) {
                if (throwable.getCause() == null) {
                    throw throwable;
                }
                throw throwable.getCause();
            }
        } catch (Throwable throwable) {
            // Errors from construction or start, unwrapped one level, reach the caller unchecked;
            // once start has been called, nothing here undoes it.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#turnTo(welvavex.jssi.interfaces.totalstation.servo.TurnToSettings)
     */
    @Override
    public void turnTo(TurnToSettings settings) {

        ISsiServoProxy servoProxy = ((ISsiServoProxy) interfaceProxy);
        // The parameter is converted before any feature, so an unsupported parameter type fails
        // before the device proxy is asked for features.
        ITurnToParameterProxy parmProxy = toProxy(settings.getParameter());
        Collection turnToFeatureCollection = settings.getFeatures();

        // Collects one proxy feature for each input feature, in the collection's iteration order;
        // an empty collection sends an empty vector.
        TurnToFeatureVector finaltrmFeatureProxy = new TurnToFeatureVector();
        // Each element must be an ITurnToFeature whose type matches the sub-interface it is cast
        // to below, otherwise a ClassCastException ends the call.
        for (ITurnToFeature featureiter : (Collection<ITurnToFeature>)turnToFeatureCollection) {
            ITurnToFeatureProxy somefeatureiter = null;
            // Dispatches on the public feature type; each branch fetches a fresh proxy feature of
            // that type from the device proxy and copies only the caller-settable values into it.
            if (TurnToFeatureType.Speed != featureiter.getType()) {
                if (TurnToFeatureType.DualSpeed != featureiter.getType()) {
                    if (TurnToFeatureType.ServoFocus != featureiter.getType()) {
                        // An unknown feature type aborts the whole call by throwing before
                        // servoProxy.turnTo, so the device receives no partial settings.
                        throw new InvalidParameterException(decodeMethodString("").intern(), -1);

                    } else {
                        int counter = cursorBackup + 25;
                        cursor = counter % 128;
                        ITurnToFeatureServoFocusProxy servoFocusFeatureProxyiter = ITurnToFeatureProxy.getTurnToFeatureServoFocus(((ISsiServoProxy) interfaceProxy).getTurnToFeature(TurnToFeatureTypeProxy.TTFT_ServoFocus));
                        // Only the slope distance is copied; every other value stays as
                        // getTurnToFeature returned it.
                        servoFocusFeatureProxyiter.setSlopeDistance(((ITurnToFeatureServoFocus) featureiter).getSlopeDistance());
                        somefeatureiter = servoFocusFeatureProxyiter;
                    }
                } else {
                    int counter = cursorBackup + 99;
                    cursor = counter % 128;
                    // Copies the horizontal and vertical speeds; the maximum speed on the proxy is
                    // left as the device proxy supplied it.
                    ITurnToFeatureDualSpeedProxy dualspeedproxyiter = ITurnToFeatureProxy.getTurnToFeatureDualSpeed(((ISsiServoProxy) interfaceProxy).getTurnToFeature(TurnToFeatureTypeProxy.TTFT_DualSpeed));
                    dualspeedproxyiter.setHorizontalAngleSpeed(((ITurnToFeatureDualSpeed) featureiter).getHorizontalAngleSpeed());
                    dualspeedproxyiter.setVerticalAngleSpeed(((ITurnToFeatureDualSpeed) featureiter).getVerticalAngleSpeed());
                    somefeatureiter = dualspeedproxyiter;
                }
            } else {
                int counter = cursor + 61;
                cursorBackup = counter % 128;
                // Copies only the requested speed; the maximum speed remains the one reported by
                // the proxy.
                ITurnToFeatureSpeedProxy speedproxyIter = ITurnToFeatureProxy.getTurnToFeatureSpeed(((ISsiServoProxy) interfaceProxy).getTurnToFeature(TurnToFeatureTypeProxy.TTFT_Speed));
                speedproxyIter.setSpeed(((ITurnToFeatureSpeed) featureiter).getSpeed());
                somefeatureiter = speedproxyIter;
            }
            finaltrmFeatureProxy.add(somefeatureiter);

        }

        // Bundles the converted parameter and the feature vector into one settings object, then
        // issues a single synchronous turnTo to the device proxy.
        TurnToSettingsProxy finalProxy = new TurnToSettingsProxy(parmProxy,finaltrmFeatureProxy);
        servoProxy.turnTo(finalProxy);

    }

    /**
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#beginTurnTo(welvavex.jssi.interfaces.totalstation.servo.TurnToSettings, welvavex.jssi.interfaces.AsyncCallback)
     */
    @Override
    public void beginTurnTo(TurnToSettings settings, AsyncCallback callback) {
        // Same build-and-start pattern as the parameter form of beginTurnTo, but with a task class
        // whose constructor takes TurnToSettings as its third argument.
        try {
            Object pollingTask = null;
            try {
                // Resolves the settings task class through ResourceBootstrap.writeChar; it is
                // resolved again below with the same arguments to find start.
                Class taskCls = (Class) ResourceBootstrap.writeChar('\0', 72, 73);
                Class[] paramCls2 = new Class[3];
                paramCls2[0] = SsiServo.class;
                paramCls2[1] = AsyncCallback.class;
                paramCls2[2] = TurnToSettings.class;
                Constructor ctr3 = taskCls.getDeclaredConstructor(paramCls2);
                Object[] paramvalues2 = new Object[3];
                paramvalues2[0] = this;
                paramvalues2[1] = callback;
                paramvalues2[2] = settings;
                pollingTask = ctr3.newInstance(paramvalues2);
            } catch (Throwable throwable) {
                if (throwable.getCause() == null) {
                    throw throwable;
                }
                throw throwable.getCause();
            }
            try {
                Class pollingTaskCls = (Class) ResourceBootstrap.writeChar('\0', 72, 73);
                String method = "start";
                Method method1 = pollingTaskCls.getMethod(method, new Class[0]);
                method1.invoke(pollingTask, null);
            } catch (Throwable throwable) {
                if (throwable.getCause() == null) {
                    throw throwable;
                }
                throw throwable.getCause();
            }
        } catch (Throwable throwable) {
            // Construction and start failures leave unchecked, after one level of unwrapping.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#cancelTurnTo()
     */
    @Override
    public void cancelTurnTo() {
        ((ISsiServoProxy) interfaceProxy).cancelTurnTo();
    }

    
    /**
     * (non-Javadoc)
     * @see welvavex.jssi.interfaces.totalstation.servo.ISsiServo#beginCancelTurnTo(welvavex.jssi.interfaces.AsyncCallback)
     */    
    @Override
    public void beginCancelTurnTo(AsyncCallback callback) {
        // Starts a task for the cancel request using the same three-argument constructor pattern
        // as the beginTurnTo methods.
        try {
            Object pollingTask = null;
            try {
                Class pollingTaskCls = (Class) ResourceBootstrap.writeChar('\u3325', 0, 72);
                Class[] paramCls2 = new Class[3];
                paramCls2[0] = SsiServo.class;
                paramCls2[1] = AsyncCallback.class;
                // The third constructor parameter is typed Void, and null is the only value that
                // fits it; this keeps the (servo, callback, argument) shape shared by the other
                // task classes.
                paramCls2[2] = Void.class;
                Constructor ctr3 = pollingTaskCls.getDeclaredConstructor(paramCls2);
                Object[] paramvalues2 = new Object[3];
                paramvalues2[0] = this;
                paramvalues2[1] = callback;
                paramvalues2[2] = null;
                pollingTask = ctr3.newInstance(paramvalues2);
            } catch (Throwable throwable) {
                if (throwable.getCause() == null) {
                    throw throwable;
                }
                throw throwable.getCause();
            }
            try {
                Class pollingTaskCls = (Class) ResourceBootstrap.writeChar('\u3325', 0, 72);
                String method = "start";
                Method method1 = pollingTaskCls.getMethod(method,new Class[0]);
                method1.invoke(pollingTask, null);
            } catch (Throwable throwable) {
                if (throwable.getCause() == null) {
                    throw throwable;
                }
                throw throwable.getCause();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);

        }
    }

    /**
     * Converts a public parameter into a proxy parameter. The value is read reflectively by method
     * name, the device proxy is asked for an empty parameter of the matching proxy type, and the
     * value is written into it. Any other parameter type throws.
     */
    private ITurnToParameterProxy toProxy(ITurnToParameter parameter) {
        try {

            ITurnToParameter ttParam = parameter;
            double primitiveAngle;
            ITurnToParameterProxy newttParamProxy = null;

            if (TurnToParameterType.HorizontalAngle == ttParam.getTurnToParameterType()) {
                int counter = cursorBackup + 85;
                cursor = counter % 128;
                try {
                    // Looks up getHorizontalAngle on the class resolved by
                    // ReflectiveLoader.dispatch and invokes it on the parameter; the (double) cast
                    // unboxes the returned Double, and a different return type causes a
                    // ClassCastException.
                    primitiveAngle = (double) ((Class) ReflectiveLoader.dispatch(399, '\u717A', 63)).getMethod("getHorizontalAngle", new Class[]{}).invoke(ttParam, null);
                } catch (Throwable throwable) {
                    if (throwable.getCause() == null) {
                        throw throwable;
                    }
                    throw throwable.getCause();
                }
                // The proxy object is obtained from the device proxy rather than constructed here,
                // and the angle is then written through its horizontal-angle view.
                newttParamProxy = ((ISsiServoProxy) interfaceProxy).getTurnToParameter(TurnToParameterTypeProxy.TTPT_HorizontalAngle);
                ITurnToParameterProxy.getTurnToParameterHorizontalAngle(newttParamProxy).setHorizontalAngle(primitiveAngle);
            } else if (TurnToParameterType.VerticalAngle == ttParam.getTurnToParameterType()) {
                int counter = cursor + 83;
                cursorBackup = counter % 128;
                try {
                    // Same as the horizontal branch, using getVerticalAngle and the vertical-angle
                    // view of the proxy parameter.
                    primitiveAngle = (double) ((Class) ReflectiveLoader.dispatch(336, '\u19C0', 63)).getMethod("getVerticalAngle", new Class[]{}).invoke(ttParam, null);
                } catch (Throwable throwable) {
                    if (throwable.getCause() == null) {
                        throw throwable;
                    }
                    throw throwable.getCause();
                }
                newttParamProxy = ((ISsiServoProxy) interfaceProxy).getTurnToParameter(TurnToParameterTypeProxy.TTPT_VerticalAngle);
                ITurnToParameterProxy.getTurnToParameterVerticalAngle(newttParamProxy).setVerticalAngle(primitiveAngle);

            } else if (TurnToParameterType.Angle == ttParam.getTurnToParameterType()) {
                SphericalAngles ttParamAngles;
                try {
                    // The SphericalAngles value is fetched reflectively; the horizontal component
                    // is taken from this read and the vertical one from the second read below.
                    ttParamAngles = (SphericalAngles) ((Class) ReflectiveLoader.dispatch(462, '\uEDF4', 63)).getMethod("getAngles", new Class[]{}).invoke(ttParam, null);
                } catch (Throwable throwable) {
                    if (throwable.getCause() == null) {
                        throw throwable;
                    }
                    throw throwable.getCause();
                }
                double primitiveAngleSphericalHorizontal = ttParamAngles.getHorizontalAngle();

                try {
                    ttParamAngles = (SphericalAngles) ((Class) ReflectiveLoader.dispatch(462, '\uEDF4', 63)).getMethod("getAngles", new Class[]{}).invoke(ttParam, null);
                } catch (Throwable throwable) {
                    if (throwable.getCause() == null) {
                        throw throwable;
                    }
                    throw throwable.getCause();
                }
                double primitiveAngleSphericalVertical = ttParamAngles.getVerticalAngle();
                // Argument order is horizontal, then vertical, matching the order in which
                // fromProxy reads the components back.
                SphericalAnglesProxy sphericalAnglesProxy = new SphericalAnglesProxy(primitiveAngleSphericalHorizontal, primitiveAngleSphericalVertical);

				newttParamProxy = ((ISsiServoProxy) interfaceProxy).getTurnToParameter(TurnToParameterTypeProxy.TTPT_Angle);
                ITurnToParameterProxy.getTurnToParameterAngle(newttParamProxy).setAngles(sphericalAnglesProxy);

            } else {
                // Throws for any parameter type other than the three handled above, so no null
                // proxy is returned.
                throw new InvalidParameterException(decodeMethodString("").intern(), -1);
            }

            return newttParamProxy;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Static inverse of toProxy that reads only parameterTypeMap, not the instance proxy. It
     * branches on the type reported by the proxy, reads the stored value, and constructs the
     * public parameter class reflectively, using the same dispatch arguments as the matching
     * branch of toProxy.
     */
    private static ITurnToParameter fromProxy(ITurnToParameterProxy paramProxy) {
        try {

            Object ttParam = null;
            double primitiveAngle;

            // The proxy type is mapped back to the public enum before comparison, because the
            // branches test TurnToParameterType constants.
            if (TurnToParameterType.HorizontalAngle == parameterTypeMap.mapValueToKey(paramProxy.getTurnToParameterType())) {

                primitiveAngle = ((ITurnToParameterProxy.getTurnToParameterHorizontalAngle(paramProxy)).getHorizontalAngle());

                try {
                    // The angle is boxed into the Object[] and unboxed by reflection into the
                    // constructor's single double parameter.
                    ttParam = (ITurnToParameter) ((Class) ReflectiveLoader.dispatch(399, '\u717A', 63)).getDeclaredConstructor(new Class[]{Double.TYPE}).newInstance(new Object[]{primitiveAngle});
                } catch (Throwable throwable) {
                    if (throwable.getCause() == null) {
                        throw throwable;
                    }
                    throw throwable.getCause();
                }
            } else if (TurnToParameterType.VerticalAngle == parameterTypeMap.mapValueToKey(paramProxy.getTurnToParameterType())) {

                primitiveAngle = ((ITurnToParameterProxy.getTurnToParameterVerticalAngle(paramProxy)).getVerticalAngle());

                try {
                    ttParam = (ITurnToParameter) ((Class) ReflectiveLoader.dispatch(336, '\u19C0', 63)).getDeclaredConstructor(new Class[]{Double.TYPE}).newInstance(new Object[]{primitiveAngle});
                } catch (Throwable throwable) {
                    if (throwable.getCause() == null) {
                        throw throwable;
                    }
                    throw throwable.getCause();
                }
            } else if (TurnToParameterType.Angle == parameterTypeMap.mapValueToKey(paramProxy.getTurnToParameterType())) {

                SphericalAnglesProxy ttParamAngles = ITurnToParameterProxy.getTurnToParameterAngle(paramProxy).getAngles();
                // Copies both components into a new public SphericalAngles, so the returned
                // parameter does not share the proxy's angles object.
                SphericalAngles sphericalAngles = new SphericalAngles(ttParamAngles.getHorizontalAngle(), ttParamAngles.getVerticalAngle());

                try {
                    // Calls the angle-parameter constructor that takes one SphericalAngles
                    // argument.
                    ttParam = (ITurnToParameter) ((Class) ReflectiveLoader.dispatch(462, '\uEDF4', 63)).getDeclaredConstructor(new Class[]{SphericalAngles.class}).newInstance(new Object[]{sphericalAngles});
                } catch (Throwable throwable) {
                    if (throwable.getCause() == null) {
                        throw throwable;
                    }
                    throw throwable.getCause();
                }

            } else {
                // Any proxy type not mapped to one of the three handled public types throws here.
                throw new InvalidParameterException(decodeMethodString("").intern(), -1);
            }

            // The cast cannot fail for the three branches above, because each assigns the result
            // of an ITurnToParameter cast.
            return (ITurnToParameter) ttParam;

        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The type parameter is erased, so this cast is unchecked and the original throwable
        // propagates unchanged; at call sites T is inferred as RuntimeException, and callers write
        // throw rethrowUnchecked(...) so the compiler treats the path as ending.
        throw (T) th;
    }

    static {
        try {
            // Runs after the three MappingTable blocks because static initializers execute in
            // textual order; decodeMethodString depends on the key set here.
            initKey();
            cursor = 0;
            cursorBackup = 1;

        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }

    }

    // Scrambling counters; they do not affect any result.
    private static int cursor = 0;
    /**
     * Field initializers still run after the block above in textual order and assign the same
     * starting values again.
     */
    private static int cursorBackup = 1;
}
