/*
 * Pairs each relationship type with its string name as returned by toString; getByValue scans all
 * constants for an exact, case-sensitive match.
 */
package com.esri.core.portal;

import java.util.EnumSet;

/**
 * Specifies relationship types.
 */
public enum PortalRelationshipType {
  FEATURED_ITEMS2ITEM("FeaturedItems2Item"), WMA2CODE("WMA2Code"), MAP2SERVICE("Map2Service"), SERVICE2DATA(
      "Service2Data"), MOBILE_APP2CODE("MobileApp2Code"), MAP2FEATURECOLLECTION("Map2FeatureCollection");

  String type;

  PortalRelationshipType(String type) {
    this.type = type;
  }

  public String toString() {
    return this.type;
  }

  /**
   * Returns null for an unrecognized or null value, e.g. "map2service" finds nothing because its
   * case differs from "Map2Service".
   */
  static PortalRelationshipType getByValue(String value) {
    for (PortalRelationshipType portalRelationshipType : EnumSet.allOf(PortalRelationshipType.class)) {
      if (portalRelationshipType.toString().equals(value)) {
        return portalRelationshipType;
      }
    }

    return null;
  }
}
