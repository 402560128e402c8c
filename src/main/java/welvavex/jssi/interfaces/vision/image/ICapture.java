package welvavex.jssi.interfaces.vision.image;

/**
 * <p>
 * Title: ICapture
 * </p>
 * 
 * <p>
 * Description: This interface provides access to the capture type.
 * </p>
 * 
 */
public interface ICapture {

    /**
     * Gets the capture type
     * 
     * @return CaptureType.
     */
    CaptureType getCaptureType();

}
