/*
 * Common parent of the radio base and rover settings; it adds no members beyond format selection.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceRadioSettings extends ICorrectionDataSourceAdvanced {
}
