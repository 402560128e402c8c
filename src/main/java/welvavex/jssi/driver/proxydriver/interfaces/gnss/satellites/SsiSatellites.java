/*
 * Adapts the public satellite interface onto the ISsiSatellitesProxy held in the inherited
 * interfaceProxy field. Synchronous calls either forward directly to the proxy or first translate
 * public enum values to proxy values through the two static MappingTable instances. Each begin
 * method instead builds a task object from a class resolved at run time, passing this instance and
 * the callback, and then calls the task's start method. Every reflective step unwraps the cause of
 * a thrown exception and rethrows it unchecked through rethrow. The static initializer sets
 * decodeKey before building the tables, and decodeString, which builds the error messages, depends
 * on that key.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.satellites;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.gnss.rtk.EmbeddedPayloadLoader;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISatelliteMaskParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISatelliteProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISatelliteVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiSatellitesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SatelliteContainerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SatelliteMaskParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SatelliteMaskParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SatelliteMaskProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SatelliteTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SatelliteTypeVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.satellites.ISatellite;
import welvavex.jssi.interfaces.gnss.satellites.ISatelliteMaskParameter;
import welvavex.jssi.interfaces.gnss.satellites.ISatelliteUpdateListener;
import welvavex.jssi.interfaces.gnss.satellites.ISsiSatellites;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteContainer;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteMask;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteMaskParameterType;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteType;
import welvavex.jssi.internal.BlowfishBlock;

public class SsiSatellites extends SsiInterfaceBase implements ISsiSatellites {
    /**
     * Receiver of the reflective listener add and remove calls. It is not assigned anywhere in
     * this class, and getListenerHolder exposes it to other code.
     */
    private Object listenerHolder; // <ISatelliteUpdateListener>

    /**
     * Replaced by the parameter list of each mask given to setSatelliteMask. The replacement
     * happens before the parameters are checked, so it also happens when that call later throws.
     */
    private List maskParameters; // <ISatelliteMaskParameter>
    /**
     * Maps {@link welvavex.jssi.interfaces.gnss.satellites.SatelliteMaskParameterType} to its proxy counterpart.
     */
    private static final MappingTable maskParameterTypeMapping;
    /**
     * Maps {@link welvavex.jssi.interfaces.gnss.satellites.SatelliteType} to its proxy counterpart.
     */
    private static final MappingTable satelliteTypeMapping;

    /**
     * Static accessor that lets code outside an instance reach the inherited proxy. getBaseProxy
     * returns the same field.
     */
    public static ISsiInterfaceProxy getInterfaceProxy(SsiSatellites target) {
        return target.interfaceProxy;
    }

    /**
     * Returns the holder as it stands, with no null check.
     */
    public static Object getListenerHolder(SsiSatellites target) {
        return target.listenerHolder;
    }

    public static ISsiInterfaceProxy getBaseProxy(SsiSatellites target) {
        return target.interfaceProxy;
    }

    /**
     * Turns a proxy container into a public SatelliteContainer. Each proxy satellite is cloned,
     * and the clone is wrapped in an instance of a run-time class whose declared constructor takes
     * one ISatelliteProxy. Element i of the proxy vector becomes element i of the list, so order
     * is kept. An empty vector yields an empty container. Any failure, reflective or not, leaves
     * through rethrow without being declared.
     */
    public static SatelliteContainer toSatelliteContainer(SatelliteContainerProxy satelliteContainerProxy) {
        try {
            ISatelliteVector satellites = satelliteContainerProxy.getSatellites();
            List icsSatellites = new ArrayList();
            int satelliteCounter = 0;
            // The bound is read from satellites.size() on every pass rather than cached.
            while (satelliteCounter < satellites.size()) {
                // The wrapper receives the clone, not the vector element itself.
                ISatelliteProxy currentSatellite = satellites.get(satelliteCounter).clone();
                Object icsSatellite = null;
                try {
                    Object[] constructorArgs = new Object[1];
                    constructorArgs[0] = currentSatellite;
                    // Only the Class returned by invokeTarget is used here. Its declared
                    // constructor is matched by the single ISatelliteProxy parameter type, so a
                    // class without that constructor fails with NoSuchMethodException.
                    icsSatellite = ((Class) ByteStringDecoder.invokeTarget('\u071c', 3659, 60)).getDeclaredConstructor(ISatelliteProxy.class).newInstance(constructorArgs);
                } catch (Throwable ex) {
                    // Reflection wraps a constructor's own exception in InvocationTargetException.
                    // Throwing getCause hands the caller the real exception. Errors that have no
                    // cause, such as a missing constructor, are rethrown as they are.
                    Throwable catched = null;
                    catched = ex.getCause();
                    if (catched != null) {
                        throw catched;
                    }
                    throw ex;
                }
                icsSatellites.add(icsSatellite);
                satelliteCounter = satelliteCounter + 1;
            }
            // The list is complete before the container is built, so a failure on any element
            // yields no container at all.
            return new SatelliteContainer(icsSatellites);
        } catch (Throwable thrown) {
            // rethrow lets checked throwables pass through a method that declares none.
            throw rethrow(thrown);
        }
    }

    @Override
    public Collection listSupportedSatelliteMaskParameterTypes() {
        // Asks the proxy which mask parameter types it supports and maps each one back to the
        // public enum, keeping the proxy's order.
        SatelliteMaskParameterTypeVector supportedSatelliteMaskParameterTypes = ((ISsiSatellitesProxy)interfaceProxy).listSupportedSatelliteMaskParameterTypes();
        // The vector size is narrowed to int for the index loop.
        int count = (int) supportedSatelliteMaskParameterTypes.size();
        int index = 0;
        Collection icsSatelliteMaskParameterTypes = new ArrayList(); // <SatelliteMaskParameterType>
        while (index < count) {
            // mapValueToKey translates in the proxy-to-public direction, the reverse of
            // isSupported.
            icsSatelliteMaskParameterTypes.add(maskParameterTypeMapping.mapValueToKey(supportedSatelliteMaskParameterTypes.get(index)));
            index = index + 1;
        }
        return icsSatelliteMaskParameterTypes;
    }

    @Override
    public Collection listSupportedSatelliteTypes() {
        // Same pattern as the mask parameter list, but it uses satelliteTypeMapping to turn proxy
        // satellite types into public SatelliteType values.
        SatelliteTypeVector supportedSatelliteTypes = ((ISsiSatellitesProxy)interfaceProxy).listSupportedSatelliteTypes();
        int count = (int) supportedSatelliteTypes.size();
        int index = 0;
        Collection satelliteTypes = new ArrayList(); // <SatelliteType>
        while (index < count) {
            satelliteTypes.add(satelliteTypeMapping.mapValueToKey(supportedSatelliteTypes.get(index)));
            index = index + 1;
        }
        return satelliteTypes;
    }

    @Override
    public boolean isSupported(SatelliteMaskParameterType satelliteMaskParameterType) {
        // Translates the public type to its proxy value with mapKeyToValue before asking the
        // proxy, so the answer comes entirely from the proxy.
        return ((ISsiSatellitesProxy)this.interfaceProxy).isSupported(
                (SatelliteMaskParameterTypeProxy) maskParameterTypeMapping.mapKeyToValue(satelliteMaskParameterType));
    }

    @Override
    public void beginSetSatelliteMask(SatelliteMask satelliteMask, AsyncCallback asyncCallback) {
        Object task = null;
        try {
            try {
                // The same invokeEngine arguments are used for the constructor and for start, so
                // start is looked up on the task's own class.
                task = ((Class) SatelliteDecoder.invokeEngine('\ue462', 505, 74)).getDeclaredConstructor(SsiSatellites.class, AsyncCallback.class, SatelliteMask.class).newInstance(this, asyncCallback, satelliteMask);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            try {
                ((Class) SatelliteDecoder.invokeEngine('\ue462', 505, 74)).getMethod("start", new Class[0]).invoke(task, new Object[0]);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void beginStartSatelliteStreaming(AsyncCallback asyncCallback) {
        Object task = null;
        try {
            try {
                // The third constructor parameter is typed Void, so null is the only value that
                // can be passed. The task class thereby keeps the same three-parameter constructor
                // shape as tasks that carry an argument.
                task = ((Class) SatelliteDecoder.invokeEngine('\0', 431, 74)).getDeclaredConstructor(SsiSatellites.class, AsyncCallback.class, Void.class).newInstance(this, asyncCallback, (Void) null);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            try {
                ((Class) SatelliteDecoder.invokeEngine('\0', 431, 74)).getMethod("start", new Class[0]).invoke(task, new Object[0]);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Synchronized on this instance, so it never overlaps the other synchronized methods of the
     * same object, such as setSatelliteMask or resetSatelliteTracking.
     */
    @Override
    public synchronized void startSatelliteStreaming() {
        ((ISsiSatellitesProxy)interfaceProxy).startSatelliteStreaming();
    }

    /**
     * Shares the instance lock with startSatelliteStreaming, so a start and a stop on one object
     * run one after the other.
     */
    @Override
    public synchronized void stopSatelliteStreaming() {
        ((ISsiSatellitesProxy)interfaceProxy).stopSatelliteStreaming();
    }

    @Override
    public void beginStopSatelliteStreaming(AsyncCallback asyncCallback) {
        Object task = null;
        try {
            try {
                task = ((Class) SatelliteDecoder.invokeEngine('\0', 357, 74)).getDeclaredConstructor(SsiSatellites.class, AsyncCallback.class, Void.class).newInstance(this, asyncCallback, (Void) null);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            try {
                ((Class) SatelliteDecoder.invokeEngine('\0', 357, 74)).getMethod("start", new Class[0]).invoke(task, new Object[0]);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Registers the listener by invoking a public one-argument method named d, found on a run-time
     * class, with listenerHolder as the receiver. No null or duplicate check happens here; any
     * such handling belongs to d.
     */
    @Override
    public void addSatelliteUpdateListener(ISatelliteUpdateListener iSatelliteUpdateListener) {
        try {
            try {
                ((Class) ByteStringDecoder.invokeTarget('\u0c69', 14438, 44)).getMethod("d", new Class[]{Object.class}).invoke(this.listenerHolder, new Object[]{iSatelliteUpdateListener});
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Mirror of addSatelliteUpdateListener that calls the method named b on the same class and the
     * same holder.
     */
    @Override
    public void removeSatelliteUpdateListener(ISatelliteUpdateListener iSatelliteUpdateListener) {
        try {
            try {
                ((Class) ByteStringDecoder.invokeTarget('\u0c69', 14438, 44)).getMethod("b", new Class[]{Object.class}).invoke(this.listenerHolder, new Object[]{iSatelliteUpdateListener});
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Accepts only satellites that are instances of a run-time wrapper class. For those, that
     * class's method a yields the wrapped proxy satellite, which is passed to the proxy together
     * with the flag. Any other ISatellite implementation, including null because isInstance
     * returns false for it, makes the method throw SsiException with code -1.
     */
    @Override
    public void setSatelliteEnabled(ISatellite iSatellite, boolean enabled) {
        try {
            // The negated flag is negated again in the test, so the first branch is the one where
            // iSatellite is a wrapper instance.
            boolean notWrapped = !((Class) ByteStringDecoder.invokeTarget('\u16f6', 14482, 44)).isInstance(iSatellite);
            if (!notWrapped) {
                ISsiSatellitesProxy satellitesProxy = (ISsiSatellitesProxy) this.interfaceProxy;
                Object satelliteProxy;
                try {
                    // The result of a is cast to ISatelliteProxy, so a ClassCastException follows
                    // if a returns any other type.
                    satelliteProxy = ((Class) ByteStringDecoder.invokeTarget('\u16f6', 14482, 44)).getMethod("a", new Class[0]).invoke(iSatellite, new Object[0]);
                } catch (Throwable error) {
                    Throwable cause = null;
                    cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                satellitesProxy.setSatelliteEnabled((ISatelliteProxy) satelliteProxy, enabled);
            } else {
                // Fourteen ints decode to 28 chars, and the length 26 keeps the first 26 as the
                // message.
                String message = decodeString(new int[]{-1843197158, 1006370438, 1473968979, 674718974, -409622382,
                        -2087192353, 1186291241, -962850130, -562665143, 1180485872, 1245420979, -1164928029,
                        1204218126, 1302309747}, 26);
                // The code -1 is passed with the message, and it is the same code every rejection
                // in this class uses.
                Exception exception = new SsiException(message.intern(),  -1);
                throw exception;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void beginSetSatelliteEnabled(ISatellite iSatellite, boolean enabled, AsyncCallback asyncCallback) {
        Object request = null;
        Object task = null;
        try {
            try {
                request = ((Class) EmbeddedPayloadLoader.callDelegate(74, '\ube88', 75)).getDeclaredConstructor(SsiSatellites.class).newInstance(this);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            ((Class) EmbeddedPayloadLoader.callDelegate(74, '\ube88', 75)).getField("c").set(request, iSatellite);
            ((Class) EmbeddedPayloadLoader.callDelegate(74, '\ube88', 75)).getField("b").setBoolean(request, enabled);
            // The constructor's third parameter type is the request class itself, obtained by the
            // same callDelegate arguments that built the request.
            try {
                task = ((Class) EmbeddedPayloadLoader.callDelegate(75, '\ue174', 0)).getDeclaredConstructor(SsiSatellites.class, AsyncCallback.class, (Class) EmbeddedPayloadLoader.callDelegate(74, '\ube88', 75)).newInstance(this, asyncCallback, request);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            try {
                ((Class) EmbeddedPayloadLoader.callDelegate(75, '\ue174', 0)).getMethod("start", new Class[0]).invoke(task, new Object[0]);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isSupported(SatelliteType satelliteType) {
        return ((ISsiSatellitesProxy)interfaceProxy).isSupported( (SatelliteTypeProxy)satelliteTypeMapping.mapKeyToValue(satelliteType));
    }

    @Override
    public ISatelliteMaskParameter createSatelliteMaskParameter(SatelliteMaskParameterType satelliteMaskParameterType) {
        try {
            ISatelliteMaskParameter satelliteMaskParameter = null;
            ISatelliteMaskParameterProxy parameterProxy = null;
            // Because of the table, the case taken depends on the array's contents, not directly
            // on the enum's declaration order.
            switch (((int[]) ((Class) EmbeddedPayloadLoader.callDelegate(74, '\u11f5', 149)).getDeclaredField("d").get((Object) null))[satelliteMaskParameterType.ordinal()]) {
            case 1:
                // Each case pairs one proxy constant with its own wrapper class, so adding a type
                // needs both a table entry and a case here.
                parameterProxy = ((ISsiSatellitesProxy)interfaceProxy).createSatelliteMaskParameter(SatelliteMaskParameterTypeProxy.MinElevation);
                try {
                    satelliteMaskParameter = (ISatelliteMaskParameter) ((Class) ByteStringDecoder.invokeTarget('\ue409', 4633, 60)).getDeclaredConstructor(ISatelliteMaskParameterProxy.class).newInstance(parameterProxy);
                } catch (Throwable error) {
                    Throwable cause = null;
                    cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                break;
            case 2:
                parameterProxy = ((ISsiSatellitesProxy)interfaceProxy).createSatelliteMaskParameter(SatelliteMaskParameterTypeProxy.TrackGPS);
                try {
                    satelliteMaskParameter = (ISatelliteMaskParameter) ((Class) ByteStringDecoder.invokeTarget('\0', 4291, 60)).getDeclaredConstructor(ISatelliteMaskParameterProxy.class).newInstance(parameterProxy);
                } catch (Throwable error) {
                    Throwable cause = null;
                    cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                break;
            case 3:
                parameterProxy = ((ISsiSatellitesProxy)interfaceProxy).createSatelliteMaskParameter(SatelliteMaskParameterTypeProxy.TrackGLONASS);
                try {
                    satelliteMaskParameter = (ISatelliteMaskParameter) ((Class) ByteStringDecoder.invokeTarget('\ub9e0', 4405, 60)).getDeclaredConstructor(ISatelliteMaskParameterProxy.class).newInstance(parameterProxy);
                } catch (Throwable error) {
                    Throwable cause = null;
                    cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                break;
            case 4:
                parameterProxy = ((ISsiSatellitesProxy)interfaceProxy).createSatelliteMaskParameter(SatelliteMaskParameterTypeProxy.TrackGalileo);
                try {
                    satelliteMaskParameter = (ISatelliteMaskParameter) ((Class) ByteStringDecoder.invokeTarget('\0', 4177, 60)).getDeclaredConstructor(ISatelliteMaskParameterProxy.class).newInstance(parameterProxy);
                } catch (Throwable error) {
                    Throwable cause = null;
                    cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                break;
            case 5:
                parameterProxy = ((ISsiSatellitesProxy)interfaceProxy).createSatelliteMaskParameter(SatelliteMaskParameterTypeProxy.TrackBeiDou);
                try {
                    satelliteMaskParameter = (ISatelliteMaskParameter) ((Class) ByteStringDecoder.invokeTarget('\u24fa', 4519, 60)).getDeclaredConstructor(ISatelliteMaskParameterProxy.class).newInstance(parameterProxy);
                } catch (Throwable error) {
                    Throwable cause = null;
                    cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                break;
            case 6:
                parameterProxy = ((ISsiSatellitesProxy)interfaceProxy).createSatelliteMaskParameter(SatelliteMaskParameterTypeProxy.TrackQZSS);
                try {
                    satelliteMaskParameter = (ISatelliteMaskParameter) ((Class) ByteStringDecoder.invokeTarget('\0', 3835, 60)).getDeclaredConstructor(ISatelliteMaskParameterProxy.class).newInstance(parameterProxy);
                } catch (Throwable error) {
                    Throwable cause = null;
                    cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                break;
            case 7:
                parameterProxy = ((ISsiSatellitesProxy)interfaceProxy).createSatelliteMaskParameter(SatelliteMaskParameterTypeProxy.TrackL2C);
                try {
                    satelliteMaskParameter = (ISatelliteMaskParameter) ((Class) ByteStringDecoder.invokeTarget('\ud97b', 4063, 60)).getDeclaredConstructor(ISatelliteMaskParameterProxy.class).newInstance(parameterProxy);
                } catch (Throwable error) {
                    Throwable cause = null;
                    cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                break;
            case 8:
                parameterProxy = ((ISsiSatellitesProxy)interfaceProxy).createSatelliteMaskParameter(SatelliteMaskParameterTypeProxy.TrackL5);
                try {
                    satelliteMaskParameter = (ISatelliteMaskParameter) ((Class) ByteStringDecoder.invokeTarget('\u0ef9', 3949, 60)).getDeclaredConstructor(ISatelliteMaskParameterProxy.class).newInstance(parameterProxy);
                } catch (Throwable error) {
                    Throwable cause = null;
                    cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                break;
            // Reached for any table value outside 1 to 8, and it throws before any proxy call.
            default:
                // Twenty-two ints decode to 44 chars, and the first 42 form the message.
                String message = decodeString(new int[]{507404224, -1497777188, 1385406021, 1639314810, 461298269,
                        -1149926852, -815455160, 1908573564, 1186291241, -962850130, 1232375551, -667458420,
                        1761343013, -648843234, 1520388534, 1821659515, 1174065264, 1603590461, -1451345479,
                        -1003675042, 1005259861, -741961299}, 42);
                Exception exception = new SsiException(message.intern(),  -1);
                throw exception;
            }
            // Every non-default case assigns satelliteMaskParameter, so a normal return always
            // carries a wrapper.
            return satelliteMaskParameter;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public synchronized void setSatelliteMask(SatelliteMask satelliteMask) {
        try {
            SatelliteMaskProxy satelliteMaskProxy = new SatelliteMaskProxy();
            // Assigned before the loop, so maskParameters is replaced even when the loop later
            // throws. A null mask fails here with a NullPointerException.
            maskParameters = satelliteMask.getParameters();
            Iterator maskParams = maskParameters.iterator();
            while (maskParams.hasNext()) {
                ISatelliteMaskParameter maskParam =  (ISatelliteMaskParameter)maskParams.next();
                // This uses the same isInstance-then-a unwrapping as setSatelliteEnabled, applied
                // to each parameter.
                boolean notWrapped = !((Class) ByteStringDecoder.invokeTarget('\u16f6', 14482, 44)).isInstance(maskParam);
                if (!notWrapped) {
                    Object parameterProxy;
                    try {
                        parameterProxy = ((Class) ByteStringDecoder.invokeTarget('\u16f6', 14482, 44)).getMethod("a", new Class[0]).invoke(maskParam, new Object[0]);
                    } catch (Throwable error) {
                        Throwable cause = null;
                        cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // Parameters are added in iteration order of the mask's list.
                    satelliteMaskProxy.addParameter((ISatelliteMaskParameterProxy) parameterProxy);
                } else {
                    // Twenty-two ints decode to 44 chars, of which the first 41 are kept.
                    String message = decodeString(new int[]{-1843197158, 1006370438, 1473968979, 674718974,
                            -409622382, -2087192353, 1186291241, -962850130, 1680122466, 145379256,
                            -1148242653, 173643648, 1520388534, 1821659515, 1174065264, 1603590461,
                            1054618233, 662318227, -2036111835, -2110004407, -402874529, -1521958732}, 41);
                    Exception exception = new SsiException(message.intern(),  (-1));
                    throw exception;
                }
            }
            ((ISsiSatellitesProxy)interfaceProxy).setSatelliteMask(satelliteMaskProxy);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public synchronized SatelliteMask getSatelliteMask() {
        Collection collection = listSupportedSatelliteMaskParameterTypes();
        List<ISatelliteMaskParameter> parameters = new ArrayList<ISatelliteMaskParameter>(); // <ISatelliteMaskParameter>
        for (Iterator satelliteMaskParameterTypes = collection.iterator(); satelliteMaskParameterTypes.hasNext();)
        {
            SatelliteMaskParameterType satelliteMaskParameterType = (SatelliteMaskParameterType)satelliteMaskParameterTypes.next();
            parameters.add(createSatelliteMaskParameter(satelliteMaskParameterType));
        }
        return new SatelliteMask(parameters);
    }

    @Override
    public void beginGetSatelliteMask(AsyncCallback asyncCallback) {
        Object task = null;
        try {
            try {
                task = ((Class) SatelliteDecoder.invokeEngine('\0', 283, 74)).getDeclaredConstructor(SsiSatellites.class, AsyncCallback.class, Void.class).newInstance(this, asyncCallback, (Void) null);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            try {
                ((Class) SatelliteDecoder.invokeEngine('\0', 283, 74)).getMethod("start", new Class[0]).invoke(task, new Object[0]);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public synchronized void resetSatelliteTracking() {
        ((ISsiSatellitesProxy)interfaceProxy).resetSatelliteTracking();
    }

    @Override
    public void beginResetSatelliteTracking(AsyncCallback asyncCallback) {
        Object task = null;
        try {
            try {
                task = ((Class) SatelliteDecoder.invokeEngine('\0', 209, 74)).getDeclaredConstructor(SsiSatellites.class, AsyncCallback.class, Void.class).newInstance(this, asyncCallback, (Void) null);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            try {
                ((Class) SatelliteDecoder.invokeEngine('\0', 209, 74)).getMethod("start", new Class[0]).invoke(task, new Object[0]);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    /**
     * Eighteen-int key set once during class initialization. decodeString clones it on each call,
     * so any change processBlock makes to its key argument stays in the copy.
     */
    private static int[] decodeKey;
    /**
     * Must run before any call to decodeString; the static initializer calls it first.
     */
    static void initDecodeKey() {
        int[] key = new int[18];
        {
            key[0] =  (-738176349);
            key[1] =  (-282132687);
            key[2] = 499026779;
            key[3] = 156454238;
            key[4] = (-715150696);
            key[5] = 1408341137;
            key[6] = (-1397476304);
            key[7] = 1965617989;
            key[8] = 969343425;
            key[9] = 1263177671;
            key[10] = 1691809417;
            key[11] = 1680896353;
            key[12] = 1907496727;
            key[13] = 417390030;
            key[14] = 860022697;
            key[15] = (-892972863);
            key[16] = 187923279;
            key[17] = 1708936444;
        }
        // The array is published only after all 18 slots are filled.
        decodeKey = key;
    }

    /**
     * Set to 0 by the static initializer, right after the key.
     */
    private static int initState;

    static {
        // Runs once when the class loads: first the key, then two mapping tables built from the
        // no-argument constructors of run-time classes. A failure here prevents class
        // initialization, and later uses of the class then fail as well.
        try {
            initDecodeKey();
            initState = 0;
            MappingTable parameterTypeTable;
            try {
                parameterTypeTable = (MappingTable)((Class) EmbeddedPayloadLoader.callDelegate(74, '\uea94', 223)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // The final static field receives the table only after construction succeeds.
            maskParameterTypeMapping = parameterTypeTable;
            MappingTable satelliteTypeTable;
            try {
                satelliteTypeTable = (MappingTable)((Class) SatelliteDecoder.invokeEngine('\0', 579, 74)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable error) {
                Throwable cause = null;
                cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            satelliteTypeMapping = satelliteTypeTable;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads intArray in pairs. Each pair is split into four 16-bit chars, taking the high half and
     * then the low half of each int. The block goes through BlowfishBlock.processBlock with the
     * key copy and false, and the four results land at index 2*i onward. n ints yield 2n chars,
     * which are then cut to len, so intArray needs an even length and len can be at most 2n.
     */
    private static String decodeString(int[] intArray, int len) {
        char[] c = new char[4];
        char[] cArr = new char[intArray.length << 1];
        int[] intp = SsiSatellites.decodeKey.clone();
        for (int i = 0; i < intArray.length; i += 2) {
            // For example, the int 0x12345678 yields char 0x1234 here and 0x5678 on the next line.
            c[0] = (char)(intArray[i] >>> 16);
            c[1] = (char)intArray[i];
            c[2] = (char)(intArray[i+1] >>> 16);
            c[3] = (char)intArray[i+1];
            BlowfishBlock.processBlock(c, intp, false);
            // When i is 2, the block fills cArr[4] through cArr[7], so consecutive pairs never
            // overlap.
            cArr[(i<<1)] = c[0];
            cArr[(i<<1)+1] = c[1];
            cArr[(i<<1)+2] = c[2];
            cArr[(i<<1)+3] = c[3];
        }
        // Chars beyond len, such as the last two of a 28-char buffer when len is 26, are dropped.
        return new String(cArr, 0, len);
    }

    /**
     * Throws any Throwable without declaring it. T is inferred as RuntimeException at the call
     * sites, and the cast is unchecked and erased, so the original object, checked or not,
     * propagates unchanged. The RuntimeException return type lets callers write throw rethrow(t),
     * so Java's flow rules treat that branch as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
