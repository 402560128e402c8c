package welvavex.jssi.interfaces.vision.property;

import com.welvavex.jcontracts.interfaces.IIntrinsicCroppingProperty;

/**
 * <p>
 * Title: IImagePropertyIntrinsicImage
 * </p>
 * 
 * <p>
 * Description: This interface provides image cropping properties.
 * </p>
 * 
 */
public interface IImagePropertyIntrinsicImage extends IIntrinsicCroppingProperty, IContractProperty, IImageProperty {

}
