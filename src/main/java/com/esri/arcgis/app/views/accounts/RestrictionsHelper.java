/*
 * Reads the "portalURL" entry from the app's managed restrictions through Android's
 * RestrictionsManager.
 */
package com.esri.arcgis.app.views.accounts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Build;
import android.os.Bundle;

public final class RestrictionsHelper {

  private RestrictionsHelper() {
    // utility class prohibits construction
  }

  /**
   * Needs API 21 for RestrictionsManager; returns null when there is no restrictions bundle or the
   * key is missing or not a string.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  static String checkForRestrictions(Activity activity) {
    RestrictionsManager manager = (RestrictionsManager) activity
        .getSystemService(Context.RESTRICTIONS_SERVICE);
    Bundle restrictions = manager.getApplicationRestrictions();
    String value = null;

    if (restrictions != null) {
      value = restrictions.getString("portalURL");
    }
    return value;
  }
}
