/*
 * Builds and shows the certificate warning dialog on the UI thread, using the activity held
 * statically by SelfSignedCertificatePrompt. The prompting thread waits on the latch this runnable
 * carries, and only the OK button's listener counts it down.
 */
package unnamed;

import android.app.AlertDialog;

import com.esri.arcgis.app.R;

import java.util.concurrent.CountDownLatch;

class CertificatePromptRunnable implements Runnable {
    final SelfSignedCertificatePrompt prompt;
    final CountDownLatch countDownLatch;

    @Override
    public void run() {
        // The dialog is not cancelable, so back presses and outside taps cannot close it without
        // releasing the latch; OK is the only way to free the waiting thread.
        AlertDialog alertdialog = (new AlertDialog.Builder(SelfSignedCertificatePrompt.activity)).setMessage(R.string.certificate).setCancelable(false).setPositiveButton(R.string.ok, new CertificatePromptClickListener(this)).create();
        UiUtils.showDialogSafely(SelfSignedCertificatePrompt.activity, alertdialog);
    }

    CertificatePromptRunnable(SelfSignedCertificatePrompt selfsignedcertificateprompt, CountDownLatch countdownlatch) {
        prompt = selfsignedcertificateprompt;
        countDownLatch = countdownlatch;
    }
}
