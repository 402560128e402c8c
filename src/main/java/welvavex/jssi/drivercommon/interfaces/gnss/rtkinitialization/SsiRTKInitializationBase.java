/*
 * Reports the RTK initialization interface type and starts an asynchronous reset. The reset builds
 * a task object from a class resolved at runtime, then calls that object's public no-argument
 * start method, and any failure is passed on unchecked.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.rtkinitialization;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.rtkinitialization.ISsiRTKInitialization;

public abstract class SsiRTKInitializationBase implements ISsiRTKInitialization {
    @Override
    public SsiInterfaceType getInterfaceType() {
        return SsiInterfaceType.SsiRTKInitialization;
    }

    @Override
    public void beginReset(AsyncCallback callback) {
        try {
            // The task class is resolved at runtime, then built and started reflectively;
            // a wrapped exception is rethrown as its cause.
            Object task;
            try {
                // The constructor's third parameter is typed Void, so null is the only value it
                // can take; the task receives this instance and the callback. The later lookup
                // must give the same class, or invoke rejects the task with
                // IllegalArgumentException.
                task = ((Class) RtkInitializer.invokeLoader('\ub038', 552, 86))
                        .getDeclaredConstructor(new Class[]{SsiRTKInitializationBase.class, AsyncCallback.class, Void.class})
                        .newInstance(new Object[]{this, callback, null});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) RtkInitializer.invokeLoader('\ub038', 552, 86)).getMethod("start", new Class[0]).invoke(task,
                        new Object[0]);
                return;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Casts its argument to an inferred unchecked type, so checked exceptions leave beginReset
     * without a throws clause. It never returns; the return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
