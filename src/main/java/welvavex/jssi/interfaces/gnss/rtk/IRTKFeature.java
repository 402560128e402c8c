package welvavex.jssi.interfaces.gnss.rtk;

/**
 * Forms the basis of all RTK Features supported by the devices. The RTK Feature is on-top of the normal RTK
 * survey functionality. Different Features are available for different firmwares. As well different devices
 * also support different features.
 */
public interface IRTKFeature {

	/**
	 * Gets the RTK Feature type.
	 * 
	 * @return Returns the RTK Feature type.
	 */
	public RTKFeatureType getType();
}
