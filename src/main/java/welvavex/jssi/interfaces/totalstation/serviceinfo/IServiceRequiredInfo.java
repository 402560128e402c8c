/*
 * Valued service record told apart only by its type; it declares no members.
 */
package welvavex.jssi.interfaces.totalstation.serviceinfo;

public interface IServiceRequiredInfo extends IValuedServiceInfo {
}
