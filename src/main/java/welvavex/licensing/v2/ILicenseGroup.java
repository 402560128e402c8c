package welvavex.licensing.v2;

/**
 * A group of licences, as IApplicationLicenseV2.getLicenseGroup returns it.
 */
public interface ILicenseGroup {
}
