/*
 * Concrete subclass that exposes the protected name-only constructor to create parameter types.
 */
package welvavex.jssi.connection;

public class ConnectionParameterTypeGeneric extends ConnectionParameterType{

	public ConnectionParameterTypeGeneric(String type) {
		super(type);
	}
	
}
