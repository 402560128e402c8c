package welvavex.jssi.driver.proxydriver.interfaces;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.SsiInterfaceType;

/**
 * Base of the proxy driver's interfaces: each wraps one native interface object, held in
 * interfaceProxy, and casts it to its own proxy type.
 */
public abstract class SsiInterfaceBase implements ISsiInterface {
    protected ISsiInterfaceProxy interfaceProxy;

    /** SsiInterfaceType lists its values in the order of SsiInterfaceTypeProxy. */
    @Override
    public SsiInterfaceType getInterfaceType() {
        return SsiInterfaceType.values()[interfaceProxy.getInterfaceType().swigValue()];
    }
}
