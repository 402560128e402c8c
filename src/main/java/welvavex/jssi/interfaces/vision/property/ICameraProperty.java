package welvavex.jssi.interfaces.vision.property;

/**
 * <p>
 * Title: ICameraProperty
 * </p>
 * 
 * <p>
 * Description: This interface provides access to the camera property types.
 * </p>
 * 
 */
public interface ICameraProperty {

    /**
     * The type of the camera property.
     * 
     * @return CameraPropertyType
     */
    CameraPropertyType getCameraPropertyType();
}
