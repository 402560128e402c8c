/*
 * Runnable that builds and shows a toast with the given text and duration, centered on screen with
 * no offset. UiUtils.showToast runs it through runOnUiThread.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

final class CenteredToast implements Runnable {
    final Activity activity;
    final String message;
    final int duration;

    CenteredToast(final Activity activity, final String msg, final int duration) {
        this.activity = activity;
        this.message = msg;
        this.duration = duration;
    }

    @Override
    public void run() {
        final Toast toast = Toast.makeText(activity, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
