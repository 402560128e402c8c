package engine;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the native engine's stand-in for the local jobs (locators, routers, rasters, KML, symbol
 * dictionaries, analysis): the engine's objects kept by the handles the Java side holds, and the
 * calls the engine makes into Java objects that it builds (their package-private setters and
 * constructors, as JNI reaches them).
 */
final class Handles {

	private static final AtomicLong NEXT = new AtomicLong(0x10c0000);
	private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<Long, Object>();

	private Handles() {
	}

	static long put(Object o) {
		long handle = NEXT.incrementAndGet();
		OBJECTS.put(handle, o);
		return handle;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(long handle) {
		T o = (T) OBJECTS.get(handle);
		if (o == null)
			throw new IllegalStateException("No engine object has the handle " + handle + ".");
		return o;
	}

	/** The object of the handle, or null. */
	static Object find(long handle) {
		return OBJECTS.get(handle);
	}

	static void remove(long handle) {
		OBJECTS.remove(handle);
	}

	/** Calls the method of that name and number of arguments, whatever its access. */
	static Object invoke(Object target, String name, Object... args) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					try {
						m.setAccessible(true);
						return m.invoke(target, args);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
		throw new IllegalStateException("No " + name + " in " + target.getClass());
	}

	/** A new object made with the constructor of no arguments, whatever its access. */
	static <T> T create(Class<T> type) {
		try {
			Constructor<T> c = type.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
