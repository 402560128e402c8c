package welvavex.jssi.interfaces.firmwareupdate;

import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Class to update the receiver's firmware file.
 */
public interface ISsiFirmwareUpdate extends ISsiInterface{

	/**
	 * Initiate firmware update with the firmware files at the given path.
	 * @param pathToFirmwareFiles Location of the firmware files.
	 */
	void initialize(String pathToFirmwareFiles);
	
	/**
	 * Starts the firmware update process.
	 */
	void firmwareUpdate();
}
