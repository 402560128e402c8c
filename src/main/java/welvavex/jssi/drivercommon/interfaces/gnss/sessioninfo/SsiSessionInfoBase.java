/*
 * Turns session deletion and session list reads into asynchronous tasks. Each call resolves a task
 * class through TaskClassResolver.resolve and constructs it with this instance, the callback and
 * an optional argument. It then invokes the task's public start method. Wrapped failures are
 * unwrapped to their cause and thrown unchecked through rethrow.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.sessioninfo;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.gnss.datalog.ILogSessionName;
import welvavex.jssi.interfaces.gnss.sessioninfo.ISsiSessionInfo;

public abstract class SsiSessionInfoBase extends SsiInterfaceBase implements ISsiSessionInfo {
    // Each begin* method resolves its task class at runtime, then builds and starts it reflectively;
    // a wrapped exception is rethrown as its cause.
    @Override
    public void beginDeleteSession(ILogSessionName logSessionName0, AsyncCallback callback) {
        try {
            Object task;
            try {
                Object[] args = new Object[3];
                // The session name goes to the task unchanged; no null check happens here.
                args[2] = logSessionName0;
                args[1] = callback;
                args[0] = this;
                task = ((Class) TaskClassResolver.resolve(538, '\0', 74))
                        .getDeclaredConstructor(SsiSessionInfoBase.class, AsyncCallback.class, ILogSessionName.class)
                        .newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) TaskClassResolver.resolve(538, '\0', 74)).getMethod("start", null).invoke(task, null);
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

    @Override
    public void beginReadSessionList(AsyncCallback callback) {
        try {
            Object task;
            try {
                Object[] args = new Object[3];
                // Null fills the Void-typed third parameter, the only value it can take.
                args[2] = null;
                args[1] = callback;
                args[0] = this;
                task = ((Class) TaskClassResolver.resolve(464, '\u6f72', 74))
                        .getDeclaredConstructor(SsiSessionInfoBase.class, AsyncCallback.class, Void.class)
                        .newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) TaskClassResolver.resolve(464, '\u6f72', 74)).getMethod("start", null).invoke(task, null);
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
     * Throws its argument under an inferred unchecked type, so checked exceptions pass through the
     * void begin methods without a throws clause; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
