package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Class representing ownership based access control for Editing a Feature
 * Service.
 * <p>
 * Functional Area: Editing a Feature Service
 */


public class OwnershipBasedAccessControlForFeatures {

  /**
   * Flags that are missing from the JSON stay false.
   */
  private boolean mAllowOthersToUpdate = false; // Others can update
  private boolean mAllowOthersToDelete = false; // Others can delete
  private boolean mAllowOthersToQuery = false; // Others can query

  /**
   * Ownership based access control for updating feature service feature.
   *
   * @return - flag value
   */
  public boolean isAllowOthersToUpdate() {
    return mAllowOthersToUpdate;
  }

  /**
   * Ownership based access control for Editing deleting feature service
   * feature.
   *
   * @return - flag value
   */
  public boolean isAllowOthersToDelete() {
    return mAllowOthersToDelete;
  }

  /**
   * Ownership based access control for querying feature service
   * feature.
   *
   * @return - flag value
   */
  public boolean isAllowOthersToQuery() {
    return mAllowOthersToQuery;
  }

  @Override
  public String toString() {
    return "Others can"+(mAllowOthersToUpdate?" ":"not ")+"update; "
        + "can"+(mAllowOthersToQuery?" ":"not ")+"query; "
        + "can"+(mAllowOthersToDelete?" ":"not ")+"delete.";
  }

  // parser
  public static OwnershipBasedAccessControlForFeatures fromJson(JsonParser jsonParser) throws IOException {
    // Returns null unless the parser is at an object start. On return the parser sits on the
    // matching END_OBJECT.
    if (!JsonUtil.isObjectStart(jsonParser))
      return null;

    OwnershipBasedAccessControlForFeatures oFeature = new OwnershipBasedAccessControlForFeatures();

    // we're at the object start
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String propName = jsonParser.getCurrentName();
      // Moves onto the value so that the branches below can read it.
      jsonParser.nextToken();

      // A name read outside a field position would be null here and throw, so the loop expects a
      // well-formed object.
      if (propName.equals("allowOthersToDelete")) {
        oFeature.mAllowOthersToDelete = jsonParser.getBooleanValue();
      } else if (propName.equals("allowOthersToUpdate")) {
        oFeature.mAllowOthersToUpdate = jsonParser.getBooleanValue();
      } else if (propName.equals("allowOthersToQuery")) {
        oFeature.mAllowOthersToQuery = jsonParser.getBooleanValue();
      } else {
        // Unknown values, including nested objects and arrays, are skipped whole so the loop stays
        // on field names.
        jsonParser.skipChildren();
      }
    }

    return oFeature;
  }
}
