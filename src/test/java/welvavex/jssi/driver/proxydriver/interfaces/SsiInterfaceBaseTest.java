/*
 * Builds an SsiHorizontalAngleAdjustment, sets its interfaceProxy field directly to a proxy over a
 * native object that NativeObjects.make creates from the proxy class name, and expects
 * SetHorizontalAngleOffset to throw NotConnectedException.
 */
package welvavex.jssi.driver.proxydriver.interfaces;

import static org.junit.Assert.fail;

import org.junit.Test;

import welvavex.jssi.driver.proxydriver.interfaces.totalstation.horizontalangleadjustment.SsiHorizontalAngleAdjustment;
import welvavex.jssi.driver.proxydriver.wrapped.NativeObjects;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiHorizontalAngleAdjustmentProxy;
import welvavex.jssi.interfaces.NotConnectedException;

/**
 * A proxy driver interface over a native interface object of the SDK stand-in, which never has an
 * instrument attached.
 */
public class SsiInterfaceBaseTest {

    @Test
    public void operationReportsThatNoInstrumentIsAttached() {
        SsiHorizontalAngleAdjustment adjustment = new SsiHorizontalAngleAdjustment();
        adjustment.interfaceProxy = new ISsiHorizontalAngleAdjustmentProxy(
                NativeObjects.make(ISsiHorizontalAngleAdjustmentProxy.class.getName()), true);

        try {
            // Any offset would do here; 0.5 is only a value to pass.
            adjustment.SetHorizontalAngleOffset(0.5);
            fail("an offset was set with no instrument attached");
        } catch (NotConnectedException expected) {
        }
    }
}
