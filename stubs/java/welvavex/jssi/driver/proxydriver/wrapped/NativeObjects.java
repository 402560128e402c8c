package welvavex.jssi.driver.proxydriver.wrapped;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import welvavex.jssi.interfaces.NotConnectedException;
import welvavex.jssi.interfaces.SsiInterfaceType;

/**
 * Stands in for the memory of the receiver SDK's native library, a device's library that can't be
 * had: the store that the four WelvavexSsi*JNI stand-ins keep their native objects in. A native
 * pointer is a handle into this store; each object knows its proxy class, its values by name,
 * its items (when it is a vector) and the Java object connected to it (when it is a director).
 */
public final class NativeObjects {
    private static final class NativeObject {
        final String type;
        final Map<String, Object> values = new HashMap<>();
        final List<Object> items = new ArrayList<>();
        Object director;

        NativeObject(String type) {
            this.type = type;
        }
    }

    private static final Map<Long, NativeObject> objects = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();

    private NativeObjects() {
    }

    /** Makes an object of the given proxy class with the given key, value pairs. */
    public static long make(String type, Object... keysAndValues) {
        NativeObject object = new NativeObject(type);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        long handle = lastHandle.incrementAndGet();
        objects.put(handle, object);
        return handle;
    }

    /** Copies an object as a copy constructor does; values that are objects stay shared. */
    public static long copy(long handle) {
        NativeObject source = objects.get(handle);
        if (source == null) {
            return 0;
        }
        long copy = make(source.type);
        NativeObject target = objects.get(copy);
        target.values.putAll(source.values);
        target.items.addAll(source.items);
        return copy;
    }

    public static void free(long handle) {
        objects.remove(handle);
    }

    private static NativeObject object(long handle) {
        NativeObject object = objects.get(handle);
        if (object == null) {
            throw new NullPointerException("No native object " + handle);
        }
        return object;
    }

    public static void put(long handle, String key, Object value) {
        object(handle).values.put(key, value);
    }

    private static Object get(long handle, String key) {
        return object(handle).values.get(key);
    }

    public static double d(long handle, String key) {
        Object value = get(handle, key);
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    public static float f(long handle, String key) {
        return (float) d(handle, key);
    }

    public static int i(long handle, String key) {
        Object value = get(handle, key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public static short sh(long handle, String key) {
        return (short) i(handle, key);
    }

    /** Reads a long, or the handle of an object value; 0 when nothing is stored. */
    public static long l(long handle, String key) {
        Object value = get(handle, key);
        return value == null ? 0 : ((Number) value).longValue();
    }

    public static boolean b(long handle, String key) {
        return Boolean.TRUE.equals(get(handle, key));
    }

    public static String str(long handle, String key) {
        return (String) get(handle, key);
    }

    public static long size(long vector) {
        return object(vector).items.size();
    }

    public static void add(long vector, Object item) {
        object(vector).items.add(item);
    }

    private static Object at(long vector, int index) {
        return object(vector).items.get(index);
    }

    public static double da(long vector, int index) {
        return (Double) at(vector, index);
    }

    public static int ia(long vector, int index) {
        return ((Number) at(vector, index)).intValue();
    }

    public static long la(long vector, int index) {
        return (Long) at(vector, index);
    }

    public static String sa(long vector, int index) {
        return (String) at(vector, index);
    }

    /** The vector a container keeps under key, made on first use. */
    public static long vector(long container, String key) {
        long vector = l(container, key);
        if (vector == 0 || !objects.containsKey(vector)) {
            vector = make(object(container).type + "." + key);
            put(container, key, vector);
        }
        return vector;
    }

    /** The first item of a vector whose value under typeKey is type, or 0. */
    public static long find(long vector, String typeKey, int type) {
        if (vector != 0 && objects.containsKey(vector)) {
            for (Object item : object(vector).items) {
                if (i((Long) item, typeKey) == type) {
                    return (Long) item;
                }
            }
        }
        return 0;
    }

    /** A new vector of the given class holding the types under typeKey of a container's items. */
    public static long types(long container, String key, String typeKey, String vectorType) {
        long types = make(vectorType);
        long vector = l(container, key);
        if (vector != 0 && objects.containsKey(vector)) {
            for (Object item : object(vector).items) {
                add(types, i((Long) item, typeKey));
            }
        }
        return types;
    }

    /** The object as the given proxy class, or 0 when it is not one (a native dynamic cast). */
    public static long cast(long handle, String targetClass) {
        NativeObject object = objects.get(handle);
        if (object == null) {
            return 0;
        }
        try {
            return Class.forName(targetClass).isAssignableFrom(Class.forName(object.type)) ? handle : 0;
        } catch (ClassNotFoundException e) {
            return 0;
        }
    }

    /** Keeps the Java object of a director, so that a caller can fire it. */
    public static void connect(long handle, Object director) {
        object(handle).director = director;
    }

    public static Object director(long handle) {
        NativeObject object = objects.get(handle);
        return object == null ? null : object.director;
    }

    /** Adds or removes a listener (a director's handle) under key. */
    public static void listen(long handle, String key, long listener, boolean add) {
        long vector = vector(handle, key);
        if (add) {
            add(vector, listener);
        } else {
            object(vector).items.remove(Long.valueOf(listener));
        }
    }

    /** The Java objects of the directors listening under key. */
    public static List<Object> listeners(long handle, String key) {
        List<Object> listeners = new ArrayList<>();
        for (Object listener : object(vector(handle, key)).items) {
            listeners.add(director((Long) listener));
        }
        return listeners;
    }

    /**
     * The swig value of an interface object's type: ISsiPositioningProxy is IT_SsiPositioning, whose
     * place SsiInterfaceType keeps.
     */
    public static int interfaceType(long handle) {
        String type = object(handle).type;
        return SsiInterfaceType.valueOf(type.substring(type.lastIndexOf('.') + 2, type.length() - "Proxy".length())).ordinal();
    }

    /** What the native library answers for an instrument's operation when none is attached. */
    public static RuntimeException detached() {
        return new NotConnectedException("No instrument is attached");
    }
}
