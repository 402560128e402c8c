/*
 * Static helpers for attachment screens. They give a fixed temporary file path in an attachments
 * storage directory, lock the screen orientation from a boolean resource, and build localized
 * labels for item counts and durations. None of the methods depend on each other or on call order.
 */
package unnamed;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;

import com.esri.arcgis.app.framework.ArcGISApp;

import java.io.File;
import java.text.DateFormat;
import java.util.Locale;

public class AttachmentUtil {

  /**
   * Medium date format for the default locale.
   */
  private static final DateFormat dateFormat;

  static {
    dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
  }

  /**
   * The name is built once from the app log tag, so every call to getTempAttachmentFile returns
   * the same path in the same directory.
   */
  private static final String tempAttachmentFileName = ArcGISApp.logTag + "_TempAttachment.jpg";

  public static File getTempAttachmentFile() {
    String dir = FileUtils.getStorageDir("ArcGIS_Attachments");
    return new File(dir, tempAttachmentFileName);
  }

  /**
   * Locks the screen to sensor portrait or sensor landscape, depending on a resource flag.
   */
  public static void lockOrientation(Activity activity) {
    Resources resources = activity.getResources();
    // A true resource value picks sensor portrait and false picks sensor landscape. The sensor
    // variants still let the device turn 180 degrees within the chosen orientation.
    int targetOrientation = resources
      .getBoolean(R.bool.map_default_screen_orientation_reverse_portrait)
      ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
      : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    activity.setRequestedOrientation(targetOrientation);
  }

  public static String formatCountLabel(Context context, long count) {
    // Any count below 5, including zero and negatives, shows as the literal " <5" before the
    // post-value text. Larger counts show as digits: 12 gives "12".
    String countStr = (count < 5 ? " <5" : Long.valueOf(count).toString());
    return StringUtils.concat(countStr, context.getString(R.string.text_count_label_post_value));
  }

  // Formats a duration in seconds as seconds, or as whole minutes from 60 seconds on.
  public static String formatDuration(Context context, int duration) {
    if (duration < 60) {
      Resources res = context.getResources();
      return res.getString(R.string.mdc_duration_seconds, duration);
    } else {
      Resources res = context.getResources();
      // Integer division truncates, so 119 seconds shows as 1 minute and 120 seconds as 2.
      return res.getString(R.string.mdc_duration_minutes, duration / 60);
    }
  }

}
