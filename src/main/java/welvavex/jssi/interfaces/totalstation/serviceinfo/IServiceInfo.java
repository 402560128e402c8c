/*
 * Empty root type for each service record returned by ISsiServiceInfo.getInfo.
 */
package welvavex.jssi.interfaces.totalstation.serviceinfo;

public interface IServiceInfo {

}
