package welvavex.jssi.driver.proxydriver.interfaces.gnss.positioning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.gnss.optioncode.ReflectiveLoader;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IPositioningParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiPositioningProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.PositioningParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.PositioningParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.PositioningSettingsProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.gnss.positioning.IPositionListener;
import welvavex.jssi.interfaces.gnss.positioning.IPositioningParameter;
import welvavex.jssi.interfaces.gnss.positioning.ISsiPositioning;
import welvavex.jssi.interfaces.gnss.positioning.PositioningParameterType;
import welvavex.jssi.interfaces.gnss.positioning.PositioningSettings;

public class SsiPositioning extends SsiInterfaceBase implements ISsiPositioning
{
    static final MappingTable parameterTypeTable;
    private static final MappingTable streamingStateTable;
    private PositioningSettings activeSettings;
    private PositioningSettingsProxy settingsProxy;
    private Object positionListeners;
    private Object streamingStateListeners;

    public static Object getStreamingStateListeners(SsiPositioning positioning) {
        return positioning.streamingStateListeners;
    }

    public static ISsiInterfaceProxy getInterfaceProxy(SsiPositioning positioning) {
        return positioning.interfaceProxy;
    }

    public static ISsiInterfaceProxy getProxy(SsiPositioning positioning) {
        return positioning.interfaceProxy;
    }

    public static MappingTable getStreamingStateTable() {
        return streamingStateTable;
    }

    public static ISsiInterfaceProxy getWrappedProxy(SsiPositioning positioning) {
        return positioning.interfaceProxy;
    }

    public static ISsiInterfaceProxy getDriverProxy(SsiPositioning positioning) {
        return positioning.interfaceProxy;
    }

    @Override
    public Collection listSupportedPositioningParameterTypes() {
        PositioningParameterTypeVector types = ((ISsiPositioningProxy) interfaceProxy).listSupportedPositioningParameterTypes();
        Collection result = new ArrayList();

        for (int i = 0; i < types.size(); i++) result.add(parameterTypeTable.mapValueToKey(types.get(i)));

        return result;
    }

    @Override
    public boolean isSupported(PositioningParameterType type) {
        return ((ISsiPositioningProxy) interfaceProxy).isSupported((PositioningParameterTypeProxy) parameterTypeTable.mapKeyToValue(type));
    }

    @Override
    public IPositioningParameter createPositioningParameter(PositioningParameterType type) {
        try {
            int[] switchMap = (int[]) ((Class) ReflectiveLoader.invokeLoader(76, 329, '\u0000')).getDeclaredField("").get(null);
            int kind = switchMap[type.ordinal()];
            IPositioningParameter parameter = null;
            switch (kind) {
                case 1: {
                    IPositioningParameterProxy proxy = ((ISsiPositioningProxy) this.interfaceProxy).createPositioningParameter((PositioningParameterTypeProxy) parameterTypeTable.mapKeyToValue(type));
                    try {
                        parameter = (IPositioningParameter) ((Class) ByteStringDecoder.invokeTarget('\ub072', 8870, 61)).getDeclaredConstructor(new Class[] { IPositioningParameterProxy.class }).newInstance(new Object[] { proxy });
                    } catch (Throwable t) {
                        throw (t.getCause() == null ? t : t.getCause());
                    }
                    break;
                }
                case 2: {
                    IPositioningParameterProxy proxy = ((ISsiPositioningProxy) this.interfaceProxy).createPositioningParameter((PositioningParameterTypeProxy) parameterTypeTable.mapKeyToValue(type));
                    try {
                        parameter = (IPositioningParameter) ((Class) ByteStringDecoder.invokeTarget('\u0000', 8691, 61)).getDeclaredConstructor(new Class[] { IPositioningParameterProxy.class }).newInstance(new Object[] { proxy });
                    } catch (Throwable t) {
                        throw (t.getCause() == null ? t : t.getCause());
                    }
                    break;
                }
            }

            return parameter;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


    @Override
    public void startPositioning(PositioningSettings settings) {
        try {
            Collection parameters = settings.getParameters();
            this.settingsProxy = new PositioningSettingsProxy();
            Iterator iterator = parameters.iterator();

            while (iterator.hasNext())
            {
                IPositioningParameter parameter = (IPositioningParameter) iterator.next();
                PositioningSettingsProxy target = this.settingsProxy;
                Object parameterProxy;
                try {
                    parameterProxy = ((Class) ByteStringDecoder.invokeTarget('\u16f6', 14482, 44)).getMethod("", new Class[0]).invoke(parameter, new Object[0]);
                } catch (Throwable t) {
                    throw (t.getCause() == null ? t : t.getCause());
                }
                target.add((IPositioningParameterProxy) parameterProxy);
            }

            ((ISsiPositioningProxy) this.interfaceProxy).startPositioning(this.settingsProxy);
            this.activeSettings = settings;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void beginStartPositioning(PositioningSettings settings, AsyncCallback callback) {
        try {
            Object task;
            try {
                task = ((Class) ReflectiveLoader.invokeLoader(76, 481, '\u0000')).getDeclaredConstructor(new Class[] { SsiPositioning.class, AsyncCallback.class, PositioningSettings.class }).newInstance(new Object[] { this, callback, settings });
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
            try {
                ((Class) ReflectiveLoader.invokeLoader(76, 481, '\u0000')).getMethod("start", new Class[0]).invoke(task, new Object[0]);
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void stopPositioning() {
        if (activeSettings != null) {
            ((ISsiPositioningProxy) interfaceProxy).stopPositioning();
        }
    }

    @Override
    public void beginStopPositioning(AsyncCallback callback) {
        try {
            Object task;
            try {
                task = ((Class) ReflectiveLoader.invokeLoader(76, 405, '\u0000')).getDeclaredConstructor(new Class[] { SsiPositioning.class, AsyncCallback.class, Void.class }).newInstance(new Object[] { this, callback, null });
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
            try {
                ((Class) ReflectiveLoader.invokeLoader(76, 405, '\u0000')).getMethod("start", new Class[0]).invoke(task, new Object[0]);
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void addPositionListener(IPositionListener listener) {
        try {
            try {
                ((Class) ByteStringDecoder.invokeTarget('\u0000', 9049, 61)).getMethod("", new Class[] { Object.class }).invoke(positionListeners, new Object[] { listener });
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public synchronized void removePositionListener(IPositionListener listener) {
        try {
            try {
                ((Class) ByteStringDecoder.invokeTarget('\u0000', 9049, 61)).getMethod("", new Class[] { Object.class }).invoke(positionListeners, new Object[] { listener });
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void addStreamingStateChangedListener(IStreamingStateChangedListener listener) {
        try {
            try {
                ((Class) ByteStringDecoder.invokeTarget('\u0c69', 14438, 44)).getMethod("", new Class[] { Object.class }).invoke(streamingStateListeners, new Object[] { listener });
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void removeStreamingStateChangedListener(IStreamingStateChangedListener listener) {
        try {
            try {
                ((Class) ByteStringDecoder.invokeTarget('\u0c69', 14438, 44)).getMethod("", new Class[] { Object.class }).invoke(streamingStateListeners, new Object[] { listener });
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public StreamingState getStreamingState() {
        return (StreamingState) streamingStateTable.mapValueToKey(((ISsiPositioningProxy) this.interfaceProxy).getStreamingState());
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        try {
            Object typeTable;
            try {
                typeTable = ((Class) ReflectiveLoader.invokeLoader(76, 633, '\u57a8')).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
            parameterTypeTable = (MappingTable) typeTable;
            Object stateTable;
            try {
                stateTable = ((Class) ReflectiveLoader.invokeLoader(76, 557, '\ubed8')).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable t) {
                throw (t.getCause() == null ? t : t.getCause());
            }
            streamingStateTable = (MappingTable) stateTable;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
}
