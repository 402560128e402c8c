/*
 * Adapts a wrapped subscriptions proxy to the public subscriptions interface, translating
 * subscription types through a mapping table built once from a class resolved at run time. Queries
 * map the public type to its proxy value, call the proxy and map results back. getSubscription
 * also converts the proxy's start and end values from seconds to Date and builds the public
 * subscription object reflectively. beginGetSubscription builds a reflectively loaded call object
 * around this instance and starts it, so the result reaches the supplied callback instead of a
 * return value. Failures are rethrown unchecked through sneakyThrow.
 */
package welvavex.jssi.driver.proxydriver.interfaces.subscriptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiSubscriptionsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISubscriptionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SubscriptionTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SubscriptionTypeVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.subscriptions.ISsiSubscriptions;
import welvavex.jssi.interfaces.subscriptions.ISubscription;
import welvavex.jssi.interfaces.subscriptions.SubscriptionType;
import welvavex.jssi.internal.SecureLoader;

public class SsiSubscriptions extends SsiInterfaceBase implements ISsiSubscriptions {

    /**
     * Built in the static initializer; the same table serves both directions, public type to proxy
     * value and back.
     */
    private static final MappingTable subscriptionTypeMapping;

    static {
        try {
            MappingTable table;
            try {
                // the mapping table class is resolved at runtime
                table = (MappingTable) ((Class) SubscriptionBootstrap.loadClass(75, '\0', 621)).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                // Reflective construction wraps constructor failures, so the cause is rethrown
                // when present, otherwise the original throwable.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            subscriptionTypeMapping = table;
        } catch (Throwable t) {
            // A failure here makes class initialization fail, so every later use of this class
            // fails too.
            throw sneakyThrow(t);
        }
    }

    @Override
    public Collection listSupportedSubscriptionTypes() {
        ArrayList result = new ArrayList();
        SubscriptionTypeVector types = ((ISsiSubscriptionsProxy)interfaceProxy).listSupportedSubscriptionTypes();

        // One result entry per proxy element, in the same order; an empty vector gives an empty
        // list.
        for (int i = 0; i < types.size(); i++) {
            result.add(subscriptionTypeMapping.mapValueToKey(types.get(i)));
        }

        return result;
    }


    @Override
    public boolean hasSubscription(SubscriptionType subscriptionType) {
        return ((ISsiSubscriptionsProxy)interfaceProxy).hasSubscription((SubscriptionTypeProxy)subscriptionTypeMapping.mapKeyToValue(subscriptionType));
    }

    
    @Override
    public ISubscription getSubscription(SubscriptionType subscriptionType) {
        try {
            // Stays null when the proxy returns no subscription, so a null result means none
            // exists for that type.
            ISubscription subscription = null;
            ISubscriptionProxy s = ((ISsiSubscriptionsProxy)interfaceProxy).getSubscription((SubscriptionTypeProxy)subscriptionTypeMapping.mapKeyToValue(subscriptionType));

            if (s != null) {
                // The type is taken from the returned proxy object and mapped back, not copied
                // from the argument.
                SubscriptionType type = (SubscriptionType)subscriptionTypeMapping.mapValueToKey(s.getSubscriptionType());
                // Multiplying by the long literal 1000L converts seconds to the milliseconds Date
                // expects and keeps the product in long arithmetic; for example a start of 1000
                // gives Date(1000000).
                Date start = new Date(s.getStart()*1000L);
                Date expire  = new Date(s.getEnd()*1000L);
                String option = s.getOption();
                try {
                    // The argument order type, start, expire, option must match the declared
                    // constructor exactly, otherwise getDeclaredConstructor throws
                    // NoSuchMethodException.
                    subscription = (ISubscription) ((Class) SecureLoader.loadClass(24, '\u9efd', 416))
                            .getDeclaredConstructor(SubscriptionType.class, Date.class, Date.class, String.class)
                            .newInstance(type, start, expire, option);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            return subscription;
        } catch (Throwable t) {
            // Failures from the proxy call, class loading or construction leave unchanged through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }


    @Override
    public void beginGetSubscription(SubscriptionType subscriptionType, AsyncCallback callback) {
        try {
            Object call;
            try {
                // The call object receives this instance, the callback and the requested type; it
                // carries out the request after start is invoked.
                call = ((Class) SubscriptionBootstrap.loadClass(75, '\0', 546))
                        .getDeclaredConstructor(SsiSubscriptions.class, AsyncCallback.class, SubscriptionType.class)
                        .newInstance(this, callback, subscriptionType);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                // runs the asynchronous call
                ((Class) SubscriptionBootstrap.loadClass(75, '\0', 546)).getMethod("start").invoke(call);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** rethrows any throwable without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only allows the "throw
        // sneakyThrow(t)" form.
        throw (T) thrown;
    }

}
