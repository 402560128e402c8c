package welvavex.jssi.interfaces.gnss.optioncode;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * This interface allows an application to install option codes. Option codes control which functions (features) of the receivers are enabled.
 * 
 * Option codes are receiver specific.
 */
public interface ISsiOptionCode extends ISsiInterface {

	/**
	 * Installs an option code.
	 * <p>
	 * The installation is receiver specific. To install the option codes on all devices call this method for every receiver.</p>
	 * <p>
	 * It is possible to install multiple option codes.</p>
	 *
	 * @param optionCode the option code to install
	 * @param callback called when the option code is installed on the receiver.
	 * @see AsyncCallback#stateChanged(welvavex.jssi.interfaces.IAsyncResult)
	 */
	public void beginInstallOptionCode( String optionCode, AsyncCallback callback );


	/**
	 * Installs an option code and waits until it is finished.
	 * <p>
	 * The installation is receiver specific. To install the option codes on all devices call this method for every receiver.</p>
	 * <p>
	 * It is possible to install multiple option codes.</p>
	 *
	 * @param optionCode the option code to install
	 * @see #beginInstallOptionCode(String, AsyncCallback)
	 */
	public void installOptionCode( String optionCode );

}
