/*
 * Handles the OK button of the certificate dialog by closing it and then counting down the
 * runnable's latch, so the thread blocked in the prompt resumes.
 */
package unnamed;

import android.content.DialogInterface;

class CertificatePromptClickListener implements DialogInterface.OnClickListener {
    final CertificatePromptRunnable runnable;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        runnable.countDownLatch.countDown();
    }

    CertificatePromptClickListener(CertificatePromptRunnable certificatepromptrunnable) {
        runnable = certificatepromptrunnable;
    }
}
