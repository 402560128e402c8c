package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogPointCodeParameter interface.
 */

public interface ILogPointCodeParameter extends ILogParameter{

	/**
	 * Method returns the code of logged point.
	 * @return	Returns the code of logged point
	 */
	public String getCode();
	
	/**
	 * Method to set the logged point code.
	 * @param code	Logged point code
	 */
	public void setCode(String code);
}
