/*
 * Valued service record identified by its interface type alone; it adds no members.
 */
package welvavex.jssi.interfaces.totalstation.serviceinfo;

public interface IRuntimeInfo extends IValuedServiceInfo {
}
