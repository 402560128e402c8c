/*
 * Abstract base for an option-code interface that reports its interface type and installs an
 * option code asynchronously. The install method builds a task from a class located at runtime,
 * passing this instance, the callback and the code string, then calls its start() method,
 * rethrowing any failure as its cause without declaring it.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.optioncode;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.optioncode.ISsiOptionCode;

public abstract class SsiOptionCodeBase implements ISsiOptionCode {

    public SsiInterfaceType getInterfaceType() {
        return SsiInterfaceType.SsiOptionCode;
    }

    public void beginInstallOptionCode(String optionCode, AsyncCallback callback) {
        try {
            // the task class is resolved at runtime and started via its start() method
            Object task;
            try {
                task = ((Class<?>) OptionCodeClassLocator.locateClass(544, 72, '\ufab1'))
                        .getDeclaredConstructor(SsiOptionCodeBase.class, AsyncCallback.class, String.class)
                        .newInstance(this, callback, optionCode);
            } catch (Throwable e) {
                throw unwrap(e);
            }
            try {
                ((Class<?>) OptionCodeClassLocator.locateClass(544, 72, '\ufab1')).getMethod("start").invoke(task);
            } catch (Throwable e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // reflective calls report the cause of the failure, if there is one
    private static Throwable unwrap(Throwable thrown) {
        Throwable cause = thrown.getCause();
        return cause != null ? cause : thrown;
    }

    /**
     * Same unchecked rethrow helper as in the survey base; no wrapping is added.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
