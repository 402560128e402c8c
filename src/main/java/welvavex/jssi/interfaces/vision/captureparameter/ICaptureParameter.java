package welvavex.jssi.interfaces.vision.captureparameter;

/**
 * <p>
 * Title: ICaptureParameter
 * </p>
 * 
 * <p>
 * Description: This interface gives access to the Capture Parameter type.
 * </p>
 * 
 */
public interface ICaptureParameter {

    /**
     * Gets the capture parameter type
     * 
     * @return CaptureParameterType.
     */
    public CaptureParameterType getType();
}
