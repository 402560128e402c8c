package welvavex.jssi.interfaces.vision.camera;

import java.util.Collection;

import welvavex.jssi.interfaces.vision.captureparameter.CaptureParameterType;
import welvavex.jssi.interfaces.vision.captureparameter.ICaptureParameter;

/**
 * <p>
 * Title: ICameraFeature
 * </p>
 * 
 * <p>
 * Description: This interface provides access methods to the methods to obtain
 * the various capture parameters camera feature.
 * </p>
 * 
 */
public interface ICameraFeature {

    /**
     * Returns the feature type
     * 
     * @return CameraFeatureType
     */
    CameraFeatureType getFeatureType();

    /**
     * Checks if the property type is supported by the camera feature.
     * 
     * @param captureParameterType
     *            Capture parameter
     * @return true if the camera supports the specified property type
     */
    boolean isSupported(CaptureParameterType captureParameterType);

    /**
     * Obtains a list of supported capture parameter types for this feature.
     * 
     * @return list of Capture Parameter Feature types
     */
    Collection listSupportedCaptureParameterTypes();

    /**
     * Creates a capture parameter based on the specified capture parameter
     * type.
     * 
     * @param captureParameterType
     *            Capture Parameter Type
     * @return ICaptureParameter
     */
    ICaptureParameter createCaptureParameter(CaptureParameterType captureParameterType);

}
