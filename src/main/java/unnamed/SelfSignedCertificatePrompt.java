/*
 * Answers a self-signed certificate callback by showing a warning dialog on the UI thread and
 * blocking the calling thread until OK is tapped. The certificate is then rejected, because
 * informUserOfUntrustedCertificate returns false on every path. The dialog uses the static
 * activity; setActivity replaces it and wakes one thread waiting on the shared lock.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.esri.core.io.OnSelfSignedCertificateListener;

import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

public class SelfSignedCertificatePrompt implements OnSelfSignedCertificateListener {
    private static final String TAG = SelfSignedCertificatePrompt.class.getSimpleName();
    private static final Object lock = new Object();
    static Activity activity;

    public SelfSignedCertificatePrompt() {
    }

    public static void setActivity(Activity _activity) {
        activity = _activity;
        synchronized (lock) {
            lock.notify();
            return;
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    @Override
    public boolean checkServerTrusted(X509Certificate[] x509certificate, String s) {
        boolean result = informUserOfUntrustedCertificate();
        Log.i(TAG, "[checkServerTrusted] Untrusted certificate");
        return result;
    }

    public synchronized boolean informUserOfUntrustedCertificate() {
        // Without a usable activity, nothing is shown and the certificate is rejected at once.
        if(activity == null || activity.isFinishing()) {
            Log.i(TAG, (new StringBuilder()).append("[informUserOfUntrustedCertificate] activity is ").append(activity != null ? "finishing." : "null.").toString());
        } else {
            CountDownLatch countdownlatch = new CountDownLatch(1);
            activity.runOnUiThread(new CertificatePromptRunnable(this, countdownlatch));
            // Must not run on the UI thread, because the wait would block the thread that has to
            // handle the OK click. On interrupt the flag is restored and false is returned.
            try {
                countdownlatch.await();
            } catch (InterruptedException interruptedexception) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    public static Object getLock() {
        return lock;
    }
}
