/*
 * Common parent of the internal and external radio link parameters; it adds no members.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ILinkParameterRadioSettings extends ILinkParameter {
}
