package welvavex.licensing.v1;

/**
 * Licensing, version 1; LicensingFactory.CreateV1Licensing returns it.
 */
public interface ILicensing {
}
