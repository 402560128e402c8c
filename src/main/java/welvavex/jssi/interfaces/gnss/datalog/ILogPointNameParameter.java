package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogPointNameParameter interface class.
 */

public interface ILogPointNameParameter extends ILogParameter{

	/**
	 * Method returns the name of logged point.
	 * @return	Returns the name of logged point
	 */
	public String getName();
	
	/**
	 * Method sets the name of logged point.
	 * @param name	Name of logged point
	 */
	public void setName(String name);
}
