package welvavex.jssi.interfaces.vision.property;

import com.welvavex.jcontracts.interfaces.IIntrinsicDistortionImageProperty;

/**
 * <p>
 * Title: IImagePropertyIntrinsicDistortion
 * </p>
 * 
 * <p>
 * Description: This interface provides distortion properties for image
 * correction.
 * </p>
 * 
 */
public interface IImagePropertyIntrinsicDistortion extends IIntrinsicDistortionImageProperty, IContractProperty, IImageProperty {

}
