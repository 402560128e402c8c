/*
 * A dialog button handler that opens an app store page through a market: URI view intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.esri.arcgis.app.framework.CatalystAwareActivity;

/**
 * Opens the app store's page of the receiver maker's login app, which is not installed.
 */
public class OpenMarketClickListener implements DialogInterface.OnClickListener {
  private final CatalystAwareActivity activity;

  public OpenMarketClickListener(CatalystAwareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      // Any installed app store resolves the market scheme; when none is installed, startActivity
      // throws ActivityNotFoundException.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welvavex.tmm")));
    } catch (ActivityNotFoundException e) {
      // The missing store is only logged, so the user sees no message and the app keeps running.
      Log.w(CatalystAwareActivity.logTag, "No app store to open", e);
    }
  }
}
