/*
 * Keeps a locked list of satellite update listeners and hands each update to them. It also turns
 * each asynchronous satellite request into a task object. For every begin call, a class from
 * RtkInitializer.invokeLoader is built with this instance, the callback and one request argument,
 * and then its public start method is invoked; these methods return nothing. The support checks
 * delegate to the lists of supported types that the subclass reports. Subclasses call
 * fireSatelliteUpdate to push new satellite data to the listeners.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.satellites;

import java.util.ArrayList;
import java.util.Iterator;

import welvavex.jssi.drivercommon.interfaces.gnss.rtkinitialization.RtkInitializer;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.gnss.satellites.ISatellite;
import welvavex.jssi.interfaces.gnss.satellites.ISatelliteUpdateListener;
import welvavex.jssi.interfaces.gnss.satellites.ISsiSatellites;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteContainer;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteMask;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteMaskParameterType;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteType;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteUpdateEvent;

public abstract class SsiSatellitesBase implements ISsiSatellites {
    /**
     * Guarded by synchronizing on the list itself; it is assigned once in the constructor and
     * never replaced, which keeps that lock object stable.
     */
    private ArrayList listeners = null;

    public SsiSatellitesBase() {
        super();
        listeners = new ArrayList();
    }

    /**
     * Throws its argument under an inferred unchecked type, so checked exceptions pass out of the
     * void begin methods undeclared; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void addSatelliteUpdateListener(ISatelliteUpdateListener satelliteUpdateListener) {
        // Duplicates are allowed: a listener added twice is notified twice for each update and
        // needs two removals.
        synchronized(this.listeners) {
            this.listeners.add(satelliteUpdateListener);
        }
    }

    @Override
    public void removeSatelliteUpdateListener(ISatelliteUpdateListener satelliteUpdateListener0) {
        synchronized(this.listeners) {
            // Removes only the first equal entry; removing a listener that is not present changes
            // nothing.
            this.listeners.remove(satelliteUpdateListener0);
        }
    }

    @Override
    public boolean isSupported(SatelliteMaskParameterType satelliteMaskParameterType0) {
        // Uses the list's contains, so the answer rests on equals against whatever types the
        // subclass reports.
        return this.listSupportedSatelliteMaskParameterTypes().contains(satelliteMaskParameterType0);
    }

    // Each begin* method resolves its task class at runtime, then builds and starts it reflectively;
    // a wrapped exception is rethrown as its cause.
    @Override
    public void beginSetSatelliteMask(SatelliteMask satelliteMask0, AsyncCallback callback) {
        try {
            Object task;
            try {
                // The array is filled from the last index down, but only the positions matter:
                // they must match the constructor's order of owner, callback, mask.
                Object[] args = new Object[3];
                args[2] = satelliteMask0;
                args[1] = callback;
                args[0] = this;
                // The mask goes to the task unchanged; a null mask is not rejected here.
                task = ((Class) RtkInitializer.invokeLoader('\0', 480, 72))
                        .getDeclaredConstructor(SsiSatellitesBase.class, AsyncCallback.class, SatelliteMask.class)
                        .newInstance(args);
            } catch (Throwable e) {
                // Constructor failures arrive wrapped in InvocationTargetException, so their cause
                // is thrown instead. Lookup errors such as NoSuchMethodException normally carry no
                // cause and are thrown as they are.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) RtkInitializer.invokeLoader('\0', 480, 72)).getMethod("start", null).invoke(task, null);
                return;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves the method after the unwrapping above.
            throw rethrow(undeclared);
        }
    }

    @Override
    public void beginGetSatelliteMask(AsyncCallback callback) {
        try {
            Object task;
            try {
                Object[] args = new Object[3];
                // Null fills the Void-typed third parameter, its only legal value, so requests
                // without data keep the same three-argument constructor shape.
                args[2] = null;
                args[1] = callback;
                args[0] = this;
                task = ((Class) RtkInitializer.invokeLoader('\u044a', 336, 72))
                        .getDeclaredConstructor(SsiSatellitesBase.class, AsyncCallback.class, Void.class)
                        .newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) RtkInitializer.invokeLoader('\u044a', 336, 72)).getMethod("start", null).invoke(task, null);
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
    public void beginStartSatelliteStreaming(AsyncCallback callback) {
        try {
            Object task;
            try {
                Object[] args = new Object[3];
                args[2] = null;
                args[1] = callback;
                args[0] = this;
                // Each begin method uses its own fixed argument triple, and the same triple must
                // be used for both construction and start.
                task = ((Class) RtkInitializer.invokeLoader('\0', 264, 72))
                        .getDeclaredConstructor(SsiSatellitesBase.class, AsyncCallback.class, Void.class)
                        .newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) RtkInitializer.invokeLoader('\0', 264, 72)).getMethod("start", null).invoke(task, null);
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
    public void beginStopSatelliteStreaming(AsyncCallback callback) {
        try {
            Object task;
            try {
                Object[] args = new Object[3];
                args[2] = null;
                args[1] = callback;
                args[0] = this;
                task = ((Class) RtkInitializer.invokeLoader('\u7181', 192, 72))
                        .getDeclaredConstructor(SsiSatellitesBase.class, AsyncCallback.class, Void.class)
                        .newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) RtkInitializer.invokeLoader('\u7181', 192, 72)).getMethod("start", null).invoke(task, null);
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
    public void beginSetSatelliteEnabled(ISatellite iSatellite0, boolean enabled, AsyncCallback callback) {
        try {
            // Holder for the satellite and its enabled flag, passed to the task
            Object request;
            try {
                Object[] args = {this};
                // The holder's constructor takes only the owning instance. The satellite and the
                // flag are filled in afterwards through fields a and b, which getField finds only
                // if they are public.
                request = ((Class) RtkInitializer.invokeLoader('\u712d', 408, 72))
                        .getDeclaredConstructor(SsiSatellitesBase.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            ((Class) RtkInitializer.invokeLoader('\u712d', 408, 72)).getField("a").set(request, iSatellite0);
            ((Class) RtkInitializer.invokeLoader('\u712d', 408, 72)).getField("b").setBoolean(request, enabled);
            Object task;
            try {
                Object[] args = new Object[3];
                args[2] = request;
                args[1] = callback;
                args[0] = this;
                // The task's third constructor parameter is the holder class, resolved once more,
                // so the holder built above matches it exactly.
                task = ((Class) RtkInitializer.invokeLoader('\0', 120, 72))
                        .getDeclaredConstructor(SsiSatellitesBase.class, AsyncCallback.class,
                        (Class) RtkInitializer.invokeLoader('\u712d', 408, 72)).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) RtkInitializer.invokeLoader('\0', 120, 72)).getMethod("start", null).invoke(task, null);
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
    public boolean isSupported(SatelliteType satelliteType0) {
        // Same contains check as the mask parameter overload, made against the satellite types the
        // subclass reports.
        return this.listSupportedSatelliteTypes().contains(satelliteType0);
    }

    @Override
    public void beginResetSatelliteTracking(AsyncCallback callback) {
        try {
            Object task;
            try {
                Object[] args = new Object[3];
                args[2] = null;
                args[1] = callback;
                args[0] = this;
                task = ((Class) RtkInitializer.invokeLoader('\0', 48, 72))
                        .getDeclaredConstructor(SsiSatellitesBase.class, AsyncCallback.class, Void.class)
                        .newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) RtkInitializer.invokeLoader('\0', 48, 72)).getMethod("start", null).invoke(task, null);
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
     * A new SatelliteUpdateEvent with this instance as its source is built for each listener. The
     * lock is held through every callback, so a listener that throws stops delivery to the
     * listeners after it. A listener that adds or removes listeners inside its callback makes the
     * iterator throw ConcurrentModificationException.
     */
    public void fireSatelliteUpdate(SatelliteContainer satelliteContainer0) {
        synchronized(this.listeners) {
            Iterator iterator = this.listeners.iterator();
            while(iterator.hasNext()) {
                ((ISatelliteUpdateListener) iterator.next())
                        .onSatelliteUpdate(new SatelliteUpdateEvent(this, satelliteContainer0));
            }
        }
    }
}
