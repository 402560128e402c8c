package unnamed;

import android.app.Activity;

/**
 * A utility class with helper methods for displaying Toast messages and ensuring that the UI
 * thread is the one performing the show() call.
 */
public final class UiToasts {

  /**
   * Displays a Toast using the given activity on the UI thread.
   */
  public final static void showMessage(Activity activity) {
    activity.runOnUiThread(new ShowToastTask(activity));
  }

  /**
   * Displays a formatted Toast using the given activity on the UI thread.
   */
  public final static void showFormattedMessage(Activity activity) {
    activity.runOnUiThread(new ShowFormattedToastTask(activity));
  }
}
