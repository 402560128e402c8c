package com.esri.core.portal;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * Represents the the access type. This is used by {@link PortalGroup} and
 * {@link PortalItem}.
 */
public enum PortalAccess {
  /**
   * Private access.
   */
  PRIVATE("private"),
  /**
   * Shared access.
   */
  SHARED("shared"),
  /**
   * Organization access.
   */
  ORGANIZATION("org"),
  /**
   * Public access.
   */
  PUBLIC("public");

  /**
   * This is the value string sent to and read from the portal, and toString returns it. For
   * example, ORGANIZATION is "org".
   */
  String type;

  PortalAccess(String type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return type;
  }

  /**
   * Matching is against the value string, case-sensitive. For older portals, "ORGANIZATION" in any
   * case is also accepted. A null or unknown value gives null.
   */
  static PortalAccess getByValue(String type, boolean pre162) {
    if (type != null) {
      for (PortalAccess e : EnumSet.allOf(PortalAccess.class)) {
        if (e.toString().equals(type)) {
          return e;
        }
      }
      if (pre162) {
        if (type.equalsIgnoreCase("ORGANIZATION"))
          return PortalAccess.ORGANIZATION;
      }
    }
    return null;
  }

}
