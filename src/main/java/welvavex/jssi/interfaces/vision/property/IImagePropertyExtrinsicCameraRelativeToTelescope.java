package welvavex.jssi.interfaces.vision.property;

import com.welvavex.jcontracts.interfaces.IExtrinsicCameraRelativeToTelescopeImageProperty;

/**
 * <p>
 * Title: IImagePropertyExtrinsicCameraRelativeToTelescope
 * </p>
 * 
 * <p>
 * Description: This interface provides the extrinsic property of the camera
 * position relative to the Telescope.
 * </p>
 * 
 */
public interface IImagePropertyExtrinsicCameraRelativeToTelescope extends IExtrinsicCameraRelativeToTelescopeImageProperty, IContractProperty,
IImageProperty {

}
