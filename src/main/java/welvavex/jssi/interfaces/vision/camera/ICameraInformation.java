package welvavex.jssi.interfaces.vision.camera;

/**
 * <p>
 * Title: ICameraInformation
 * </p>
 * 
 * <p>
 * Description: This interface provides method to obtain the camera information.
 * </p>
 * 
 */
public interface ICameraInformation {

    /**
     * Obtains the display name
     * 
     * @return displayName of the camera
     */
    String getDisplayName();
}
