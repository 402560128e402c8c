package welvavex.licensing.v2;

/**
 * Licensing, version 2; LicensingFactory.CreateV2Licensing returns it.
 */
public interface ILicensing {
}
