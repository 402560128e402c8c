/*
 * Adapts a wrapped face proxy to the public instrument-face interface. Faces are translated
 * through a mapping table built once from a class resolved at run time: mapKeyToValue before proxy
 * calls, mapValueToKey on their results. Synchronous queries and changeFace call the proxy
 * directly, while beginGetFace and beginChangeFace each construct a reflectively loaded call
 * object around this instance and the callback and start it, leaving the result to the callback.
 * Failures are rethrown unchecked through sneakyThrow.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.subscriptions.SubscriptionBootstrap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiFaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.InstrumentFaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.InstrumentFaceVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.face.ISsiFace;
import welvavex.jssi.interfaces.totalstation.face.InstrumentFace;

/**
 * The ISsiFace provides method to get or change the InstrumentFace of the whole instrument.
 *
 */
public class  SsiFace extends SsiInterfaceBase implements ISsiFace {

    /**
     * Shared by all instances; keys are public InstrumentFace values and values are
     * InstrumentFaceProxy values, as the casts below show.
     */
    private static final MappingTable instrumentFaceMapping;

    static {
        try {
            MappingTable table;
            try {
                // the mapping table class is resolved at runtime
                table = (MappingTable) ((Class) SubscriptionBootstrap.loadClass(65, '\u6432', 481)).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                // Reflective construction wraps constructor failures, so the cause is rethrown
                // when present, otherwise the original throwable.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            instrumentFaceMapping = table;
        } catch (Throwable t) {
            // A failure here makes class initialization fail, so any later use of this class fails
            // too.
            throw sneakyThrow(t);
        }
    }

    /** check if the instrument supports a given face */
    @Override
    public boolean isInstrumentFaceSupported(InstrumentFace instrumentFace) {
        return ((ISsiFaceProxy) interfaceProxy).isInstrumentFaceSupported((InstrumentFaceProxy)instrumentFaceMapping.mapKeyToValue(instrumentFace));
    }

    /** list the supported faces */
    @Override
    public Collection listSupportedInstrumentFaces() {
        ArrayList result = new ArrayList();
        InstrumentFaceVector s = ((ISsiFaceProxy) interfaceProxy).listSupportedInstrumentFaces();
        // One entry per proxy element in the same order; an empty vector gives an empty list.
        for (int i=0;i < s.size();++i) {
            result.add(instrumentFaceMapping.mapValueToKey(s.get(i)));
        }
        return result;
    }

    /** returns the current face of the instrument */
    @Override
    public InstrumentFace getFace() {
        // The proxy's face value is mapped back to its public key before the cast.
        return (InstrumentFace)instrumentFaceMapping.mapValueToKey(((ISsiFaceProxy) interfaceProxy).getFace());
    }

    /** initiates an asynchronously GetFace call and returns immediately */
    @Override
    public void beginGetFace(AsyncCallback asyncCallback) {
        try {
            Object call;
            try {
                // The third constructor parameter is declared as Void and receives null, since
                // this call has no input argument.
                call = ((Class) SubscriptionBootstrap.loadClass(65, '\0', 416))
                        .getDeclaredConstructor(SsiFace.class, AsyncCallback.class, Void.class)
                        .newInstance(this, asyncCallback, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) SubscriptionBootstrap.loadClass(65, '\0', 416)).getMethod("start").invoke(call);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable t) {
            // Failures from class loading, construction or start leave unchanged through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /** changes the current face */
    @Override
    public void changeFace() {
        ((ISsiFaceProxy) interfaceProxy).changeFace();
    }

    /** initiates an asynchronously ChangeFace call and returns immediately */
    @Override
    public void beginChangeFace(AsyncCallback asyncCallback) {
        try {
            Object call;
            try {
                // Same construction shape as beginGetFace, but a different resolved class carries
                // out the face change.
                call = ((Class) SubscriptionBootstrap.loadClass(65, '\uc9b0', 351))
                        .getDeclaredConstructor(SsiFace.class, AsyncCallback.class, Void.class)
                        .newInstance(this, asyncCallback, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) SubscriptionBootstrap.loadClass(65, '\uc9b0', 351)).getMethod("start").invoke(call);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable t) {
            // Failures from class loading, construction or start leave unchanged through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /** rethrows any throwable without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(t)".
        throw (T) thrown;
    }
}
