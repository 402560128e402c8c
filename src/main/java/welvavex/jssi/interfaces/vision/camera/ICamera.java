package welvavex.jssi.interfaces.vision.camera;

import welvavex.jssi.interfaces.vision.property.CameraPropertyType;
import welvavex.jssi.interfaces.vision.property.ICameraProperty;

/**
 * <p>
 * Title: ICamera
 * </p>
 * 
 * <p>
 * Description: This interface provides methods to obtain the features and
 * capabilities of the camera
 * </p>
 * 
 */
public interface ICamera {

    /**
     * Returns the camera information
     * 
     * @return CameraInformation
     */
    CameraInformation getCameraInfo();

    /**
     * Checks if a specific feature is available for the camera.
     * 
     * @param featureType
     *            Feature type
     * @return true if the camera has the specified feature
     */
    boolean hasFeature(CameraFeatureType featureType);

    /**
     * Provides access to the feature of the camera
     * 
     * @param featureType
     *            Feature type
     * @return ICameraFeature
     */
    ICameraFeature getFeature(CameraFeatureType featureType);

    /**
     * Checks if a specific property is available for the camera.
     * 
     * @param propertyType
     *            Property type
     * @return true if the camera has the specified property
     */
    boolean hasProperty(CameraPropertyType propertyType);

    /**
     * Provides access to the property of the camera.
     * 
     * @param propertyType
     *            property type
     * @return ICameraProperty
     */
    ICameraProperty getProperty(CameraPropertyType propertyType);

}
