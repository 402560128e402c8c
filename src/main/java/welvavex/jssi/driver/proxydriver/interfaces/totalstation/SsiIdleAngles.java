package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.subscriptions.SubscriptionBootstrap;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiIdleAnglesProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.SphericalAngles;
import welvavex.jssi.interfaces.totalstation.IIdleAnglesChangedListener;
import welvavex.jssi.interfaces.totalstation.ISsiIdleAngles;

/**
 * The SsiIdleAngles class enables the subscriber to manipulate and
 * monitor the Total Station idle angles information.
 */
public class SsiIdleAngles extends SsiInterfaceBase implements ISsiIdleAngles
{

    private Object delegate;

    /**
     * Both static accessors return the same interfaceProxy field.
     */
    public static ISsiInterfaceProxy getInterfaceProxy(SsiIdleAngles paramObj) {
        return paramObj.interfaceProxy;
    }

    public static ISsiInterfaceProxy getBackingProxy(SsiIdleAngles paramObj) {
        return paramObj.interfaceProxy;
    }


    /**
     * The AddChangedListener method is used to subscribe and receive the available notifications
     * of a particular event that occurs.
     *
     * @param idleAnglesChangedListener takes the IIdleAnglesChangedListener as an argument
     */
    @Override
    public void addIdleAnglesChangedListener(IIdleAnglesChangedListener idleAnglesChangedListener) {
        try {
            // Adding and removing both lock the delegate object, so listener changes made through
            // this instance run one at a time.
            synchronized(delegate){
                Object o = delegate;
                try {
                    Object[] os = {idleAnglesChangedListener};
                    // the delegate's type is resolved at runtime and invoked reflectively
                    ((Class) ByteStringDecoder.resolve('\u0c69', 14438, 44))
                            .getMethod("d", Object.class).invoke(o, os);
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown by the invoked method in another
                    // exception, so a throwable with a cause is unwrapped and the inner exception
                    // reaches the caller. This applies to any throwable that has a cause, not only
                    // wrapped ones. A throwable without a cause, such as a failed method lookup,
                    // is rethrown as it is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            // The unwrapped throwable propagates unchanged even when it is a checked exception
            // that this method does not declare.
            throw sneakyThrow(undeclared);
        }

    }

    /**
     * The RemoveChangedListener method allows the user to unsubscribe to the subscribed events
     * to the source .
     *
     * @param idleAnglesChangedListener  takes the IIdleAnglesChangedListener as an argument
     */
    @Override
    public void removeIdleAnglesChangedListener(IIdleAnglesChangedListener idleAnglesChangedListener) {
        try {
            synchronized(delegate){
                Object o = delegate;
                try {
                    Object[] os = {idleAnglesChangedListener};
                    ((Class) ByteStringDecoder.resolve('\u0c69', 14438, 44))
                            .getMethod("b", Object.class).invoke(o, os);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }

    }


    /**
     * The getIdleAngles method is used to get the value of the idle angles.
     *
     * @return This method returns values of spherical angles and its type like
     * horizontal angle(double) and verticalangle(double)
     */
    @Override
    public SphericalAngles getIdleAngles() {
        // The horizontal and vertical angles are read from the proxy result and placed in a new
        // SphericalAngles, so callers get the public type rather than the proxy type.
        SphericalAnglesProxy sphericalAnglesProxy = ((ISsiIdleAnglesProxy)interfaceProxy).getIdleAngles();
        return new SphericalAngles(sphericalAnglesProxy.getHorizontalAngle(),sphericalAnglesProxy.getVerticalAngle());
    }

    /**
     * The beginGetIdleAngles method gets the idleangles asynchronously.
     *
     * @param asyncCallback callback receiving the idle angles
     */
    @Override
    public void beginGetIdleAngles(AsyncCallback asyncCallback) {
        try {
            Object f;
            try {
                // Array slots must follow the constructor's parameter order: this instance, then
                // the callback, then the Void slot, which can only hold null.
                Object[] os = new Object[3];
                os[2] = null;
                os[1] = asyncCallback;
                os[0] = this;
                // the async task class is resolved at runtime and created reflectively
                f = ((Class) SubscriptionBootstrap.resolve(71, '\0', 280))
                        .getDeclaredConstructor(SsiIdleAngles.class, AsyncCallback.class, Void.class).newInstance(os);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The task class is resolved again with the same arguments as the constructor lookup;
            // if the two calls differ, start is looked up on a different class than the instance
            // came from. A constructor failure is thrown before start is attempted.
            try {
                ((Class) SubscriptionBootstrap.resolve(71, '\0', 280))
                        .getMethod("start", null).invoke(f, null);
                return;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The StartStreamingIdleAngles method starts streaming the idleangles information.
     *
     */
    @Override
    public void startStreamingIdleAngles() {
        ((ISsiIdleAnglesProxy)interfaceProxy).startStreamingIdleAngles();

    }

    /**
     * The BeginStartStreamingIdleAngles method starts streaming the idleangles information
     * asynchronously.
     *
     * @param asyncCallback gets callback for the startstreamingidleangle
     */
    @Override
    public void beginStartStreamingIdleAngles(AsyncCallback asyncCallback) {
        try {
            Object f;
            try {
                Object[] os = new Object[3];
                os[2] = null;
                os[1] = asyncCallback;
                os[0] = this;
                // Same pattern as beginGetIdleAngles, but with its own task class. The constructor
                // lookup and the start lookup must use identical resolve arguments.
                f = ((Class) SubscriptionBootstrap.resolve(71, '\u7da3', 209))
                        .getDeclaredConstructor(SsiIdleAngles.class, AsyncCallback.class, Void.class).newInstance(os);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) SubscriptionBootstrap.resolve(71, '\u7da3', 209))
                        .getMethod("start", null).invoke(f, null);
                return;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * This Method stops the Streaming idleangles.
     *
     */
    @Override
    public void stopStreamingIdleAngles() {
        ((ISsiIdleAnglesProxy)interfaceProxy).stopStreamingIdleAngles();
    }

    /**
     * This Method stops the Streaming idleangles asynchronously.
     *
     * @param asyncCallback gets  callback for stopstreamingidleangle
     */
    @Override
    public void beginStopStreamingIdleAngles(AsyncCallback asyncCallback) {
        try {
            Object f;
            try {
                Object[] os = new Object[3];
                os[2] = null;
                os[1] = asyncCallback;
                os[0] = this;
                // Same pattern again, with the stop task's class. Keep both resolve calls
                // identical.
                f = ((Class) SubscriptionBootstrap.resolve(71, '\ufc09', 138))
                        .getDeclaredConstructor(SsiIdleAngles.class, AsyncCallback.class, Void.class).newInstance(os);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) SubscriptionBootstrap.resolve(71, '\ufc09', 138))
                        .getMethod("start", null).invoke(f, null);
                return;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, leaves unchanged
        // without a throws clause. The method never returns normally; its return type only lets
        // callers write "throw sneakyThrow(...)" so the compiler treats the path as ended.
        throw (T) thrown;
    }
}
