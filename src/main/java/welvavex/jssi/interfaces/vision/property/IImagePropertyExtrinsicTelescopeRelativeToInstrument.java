package welvavex.jssi.interfaces.vision.property;

import com.welvavex.jcontracts.interfaces.IExtrinsicTelescopeRelativeToInstrumentImageProperty;

/**
 * <p>
 * Title: IImagePropertyExtrinsicTelescopeRelativeToInstrument
 * </p>
 * 
 * <p>
 * Description: This interface provides the extrinsic property of the camera
 * position relative to the Instrument.
 * </p>
 * 
 */
public interface IImagePropertyExtrinsicTelescopeRelativeToInstrument extends IExtrinsicTelescopeRelativeToInstrumentImageProperty, IContractProperty,
IImageProperty {

}
