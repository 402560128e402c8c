package welvavex.jssi.driver.androidservice.catalyst;

/**
 * Carries one value into a call and back out of it: the callee may replace c.
 */
public class ValueHolder {

    public Object c;

    public ValueHolder(Object value) {
        this.c = value;
    }
}
