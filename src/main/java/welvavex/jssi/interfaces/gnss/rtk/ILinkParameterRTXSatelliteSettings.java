/*
 * Marker link parameter for RTX by satellite, with no settings beyond its type.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ILinkParameterRTXSatelliteSettings extends ILinkParameter {
}
