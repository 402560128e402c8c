package welvavex.jssi.interfaces.vision.property;

import com.welvavex.jcontracts.interfaces.IIntrinsicImageProperty;

/**
 * <p>
 * Title: IImagePropertyIntrinsic
 * </p>
 * 
 * <p>
 * Description: This interface provides basic intrinsic camera properties.
 * </p>
 * 
 */
public interface IImagePropertyIntrinsic extends IIntrinsicImageProperty, IContractProperty, IImageProperty {

}
