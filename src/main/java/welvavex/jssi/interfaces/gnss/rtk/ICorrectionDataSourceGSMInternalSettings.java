/*
 * Subtype of the GSM base settings that adds no members, so callers can tell this variant apart by
 * type.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceGSMInternalSettings
		extends
			ICorrectionDataSourceGSMBaseSettings {
}
