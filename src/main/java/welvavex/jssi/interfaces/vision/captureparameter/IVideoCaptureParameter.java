package welvavex.jssi.interfaces.vision.captureparameter;

/**
 * <p>
 * Title: IVideoCaptureParameter
 * </p>
 * 
 * <p>
 * Description: This interface represents the image capture parameter for the
 * video service.
 * </p>
 * 
 */
public interface IVideoCaptureParameter extends ICaptureParameter {

}
