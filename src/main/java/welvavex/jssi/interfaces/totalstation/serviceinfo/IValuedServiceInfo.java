/*
 * Service record exposing one value as an Object, so its concrete type depends on the
 * implementation.
 */
package welvavex.jssi.interfaces.totalstation.serviceinfo;

public interface IValuedServiceInfo extends IServiceInfo {
	public abstract Object getValue();
}
