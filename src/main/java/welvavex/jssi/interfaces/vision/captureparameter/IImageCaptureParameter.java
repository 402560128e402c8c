package welvavex.jssi.interfaces.vision.captureparameter;

/**
 * <p>
 * Title: IImageCaptureParameter
 * </p>
 * 
 * <p>
 * Description: This interface represents image capture parameter.
 * </p>
 * 
 */
public interface IImageCaptureParameter extends ICaptureParameter {

}
