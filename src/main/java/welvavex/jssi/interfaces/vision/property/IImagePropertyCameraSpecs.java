package welvavex.jssi.interfaces.vision.property;

/**
 * <p>
 * Title: IImagePropertyCameraSpecs
 * </p>
 * 
 * <p>
 * Description: This interface provides the image camera specification
 * properties.
 * </p>
 * 
 */
public interface IImagePropertyCameraSpecs extends com.welvavex.jcontracts.interfaces.ICameraProperty, IContractProperty,
IImageProperty {

}
