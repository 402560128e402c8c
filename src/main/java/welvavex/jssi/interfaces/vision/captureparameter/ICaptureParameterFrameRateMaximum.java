package welvavex.jssi.interfaces.vision.captureparameter;

import java.util.Collection;

import welvavex.jssi.interfaces.vision.video.FrameRateMaximum;

/**
 * <p>
 * Title: ICaptureParameterFrameRateMaximum
 * </p>
 * 
 * <p>
 * Description: This interface enables setting of the maximum video stream frame
 * rate.
 * </p>
 * 
 */
public interface ICaptureParameterFrameRateMaximum extends IVideoCaptureParameter {

    /**
     * Queries the current Frame Rate Maximum property
     * 
     * @return the current frame rate
     */
    FrameRateMaximum getFrameRateMaximum();

    /**
     * Queries the supported frame rates.
     * 
     * @return list of supported frame rates
     */
    Collection listSupportedFrameRates();

    /**
     * Check that a frame rate is supported.
     * 
     * @param frameRateMaximum
     *            frame rate to check
     * @return true if frame rate is supported.
     */
    boolean isSupported(FrameRateMaximum frameRateMaximum);

    /**
     * Sets a new Frame Rate Maximum value.
     * 
     * @param newFrameRateMaximum
     *            frame rate to set
     */
    void setFrameRateMaximum(FrameRateMaximum newFrameRateMaximum);
}
