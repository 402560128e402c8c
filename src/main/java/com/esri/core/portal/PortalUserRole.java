package com.esri.core.portal;

/**
 * <p>
 * Role of a Portal User.
 * </p>
 */
public enum PortalUserRole {
  /** Role representing an Administrator User of a Portal. */
  ORG_ADMIN("org_admin"),
  /** Role representing a Publisher User of a Portal. */
  ORG_PUBLISHER("org_publisher"),
  /** Role representing a User of a Portal. */
  ORG_USER("org_user"),
  /** Role representing a Viewer User of a Portal. */
  ORG_VIEWER("org_viewer"),

  /**
   * UNKNOWN_ROLE user is signaled when the portal REST API returns an unexpected new role which the SDK does not know
   * about.
   */
  UNKNOWN_ROLE("unknown_role");

  /**
   * The field is not final, so fromString can change UNKNOWN_ROLE's value. That change is seen by
   * every caller of this shared constant.
   */
  String mValue;

  PortalUserRole(String value) {
    mValue = value;
  }

  @Override
  public String toString() {
    return mValue;
  }

  /**
   * Matching is exact and case-sensitive, which is why fromJson lower-cases the role first. A null
   * role matches nothing, so UNKNOWN_ROLE is returned and its toString gives null from then on.
   */
  public static PortalUserRole fromString(String role) {
    for (PortalUserRole portalRole : values()) {
      if (role != null && role.equals(portalRole.mValue)) {
        return portalRole;
      }
    }
    // Note this sets the value of the UNKNOWN_ROLE instance; it will be the last received 'unknown' value instead of
    // unknown_role only.
    UNKNOWN_ROLE.mValue = role;
    return UNKNOWN_ROLE;
  }
}
