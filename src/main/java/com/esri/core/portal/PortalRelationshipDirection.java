/*
 * Pairs each relationship direction with the lowercase string that toString returns, and
 * getByValue maps such a string back to its constant.
 */
package com.esri.core.portal;

import java.util.EnumSet;

/**
 * The direction of a {@link PortalItemRelationship}.
 */
public enum PortalRelationshipDirection {

  /**
   * Forward relationship direction.
   */
  FORWARD("forward"),

  /**
   * Reverse relationship direction.
   */
  REVERSE("reverse");

  String type;

  PortalRelationshipDirection(String type) {
    this.type = type;
  }

  public String toString() {
    return this.type;
  }

  /**
   * Matches exactly and case-sensitively, so "Forward" or a null value yields null rather than an
   * exception.
   */
  static PortalRelationshipDirection getByValue(String value) {
    for (PortalRelationshipDirection portalRelationshipDirection : EnumSet
        .allOf(PortalRelationshipDirection.class)) {
      if (portalRelationshipDirection.toString().equals(value)) {
        return portalRelationshipDirection;
      }
    }

    return null;
  }
}
