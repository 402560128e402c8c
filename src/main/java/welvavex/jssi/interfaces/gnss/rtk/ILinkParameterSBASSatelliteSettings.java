/*
 * Marker link parameter for SBAS by satellite, with no settings beyond its LinkParameterType.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ILinkParameterSBASSatelliteSettings extends ILinkParameter {
}
