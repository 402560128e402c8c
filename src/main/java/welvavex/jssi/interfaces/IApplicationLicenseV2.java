package welvavex.jssi.interfaces;

import welvavex.licensing.v2.ILicenseGroup;

/**
 * Extends the basic license with license groups, their encrypted form and the user id. Code
 * holding only an IApplicationLicense must cast to reach them.
 */
public interface IApplicationLicenseV2 extends IApplicationLicense {

    /**
     * Can be used to obtain the LicenseGroup object for a particular license.
     *
     * @param groupName
     *            the name of the license group.
     * @return A license group information object.
     */

    ILicenseGroup getLicenseGroup(String groupName);

    /**
     * Gets an encrypted version of the specified license group.
     *
     * @param licenseGroupName
     *            the name of the license group.
     * @return A string that contains the encrypted license information.
     */
    String getEncryptedLicense(String licenseGroupName);

    /**
     * Returns the user id for this application license
     */
    String getWelvavexId();

}
