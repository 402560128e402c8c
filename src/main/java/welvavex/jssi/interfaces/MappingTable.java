package welvavex.jssi.interfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * A two-way table between the values of a public type (the keys) and the values that a driver
 * uses for them. Each driver fills its tables in the constructors of its subclasses. A key or
 * value that the table does not hold maps to null.
 */
public class MappingTable {

    private final Map<Object, Object> keyToValue = new HashMap<Object, Object>();
    private final Map<Object, Object> valueToKey = new HashMap<Object, Object>();

    /**
     * Adds a pair to the table.
     */
    protected void add(Object key, Object value) {
        keyToValue.put(key, value);
        valueToKey.put(value, key);
    }

    public Object mapKeyToValue(Object key) {
        return keyToValue.get(key);
    }

    public Object mapValueToKey(Object value) {
        return valueToKey.get(value);
    }

    public boolean hasValueForKey(Object key) {
        return keyToValue.containsKey(key);
    }

    public boolean hasKeyForValue(Object value) {
        return valueToKey.containsKey(value);
    }
}
