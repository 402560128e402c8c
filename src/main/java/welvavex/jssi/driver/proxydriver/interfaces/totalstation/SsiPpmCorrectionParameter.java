/*
 * Reads the carrier wave length and the refractive index from the wrapped PPM correction proxy by
 * casting the inherited interfaceProxy and forwarding each getter unchanged.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiPpmCorrectionParameterProxy;
import welvavex.jssi.interfaces.totalstation.ISsiPpmCorrectionParameter;

public class SsiPpmCorrectionParameter extends SsiInterfaceBase implements ISsiPpmCorrectionParameter {

    @Override
    public double getCarrierWaveLength() {
        return ((ISsiPpmCorrectionParameterProxy) interfaceProxy).getCarrierWaveLength();
    }

    @Override
    public double getRefractiveIndex() {
        return ((ISsiPpmCorrectionParameterProxy) interfaceProxy).getRefractiveIndex();
    }
}
