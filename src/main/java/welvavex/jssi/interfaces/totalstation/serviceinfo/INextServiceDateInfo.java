/*
 * Valued service record distinguished only by its type; getValue returns a plain Object.
 */
package welvavex.jssi.interfaces.totalstation.serviceinfo;

public interface INextServiceDateInfo extends IValuedServiceInfo {
}
