/*
 * Valued service record identified only by its interface type, with no added members.
 */
package welvavex.jssi.interfaces.totalstation.serviceinfo;

public interface IRuntimeLeftInfo extends IValuedServiceInfo {
}
