package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface which provides access to the PPM correction parameter
 * of a total station's laser distance measurement unit
 *
 */
public interface ISsiPpmCorrectionParameter extends ISsiInterface {
    /**
     * Gets the measurement units refractive index.
     *
     * @return the measurement units refractive index.
     */
    double getRefractiveIndex();

    /**
     * Gets the measurement units carrier wave length.
     *
     * @return the measurement units carrier wave length.
     */
    double getCarrierWaveLength();
}
