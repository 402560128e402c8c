/*
 * Root of the correction source settings types; each variant reports its CorrectionDataSourceType,
 * so callers can pick the matching sub-interface.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSource {

	public CorrectionDataSourceType getType();
}
