/*
 * Base activity that gates a receiver-backed location source behind an external login. onResume
 * detects an unauthenticated source of that type, disconnects it and launches the login under
 * request code 42. On success, onActivityResult records the returned account ID, passes it to the
 * listener and restarts location updates; on failure it sets loginLeft so the next resume does not
 * relaunch the login. loginInProgress and loggedIn allow only one login at a time, and the bus
 * subscriber is registered only between onResume and onPause.
 */
package com.esri.arcgis.app.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.esri.android.map.locationdatasource.BaseLocationDataSource;
import com.esri.arcgis.app.R;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LoginCancelClickListener;
import unnamed.LoginConfirmClickListener;
import unnamed.OpenMarketClickListener;
import unnamed.WelvavexLoginSubscriber;
import unnamed.EventBus;
import unnamed.WelvavexLocationSource;
import unnamed.UriLabels;
import unnamed.WelvavexDeviceHelper;
import unnamed.StringListener;

/**
 * Base activity that runs the Welvavex Mobile Manager login when the location source is a
 * WelvavexLocationSource; request code 42 marks that login.
 */
public abstract class CatalystAwareActivity extends Activity {

    public static final String logTag = CatalystAwareActivity.class.getSimpleName();
    /**
     * Receives the account ID once a login succeeds; onResume points it at the current location
     * source.
     */
    public StringListener welvavexReceiver;
    public String loginUser;
    /**
     * startTmmLogin sets this to true. It is set back to false on a result, and also when the
     * login app is missing, so only one login runs at a time.
     */
    private AtomicBoolean loginInProgress = new AtomicBoolean(false);
    /**
     * Once true, startTmmLogin does nothing until onResume resets it for a source that needs a new
     * login.
     */
    private boolean loggedIn = false;
    /**
     * Set when the login returns without success, so that the resume that follows does not
     * launch it again at once.
     */
    private boolean loginLeft = false;
    private final WelvavexLoginSubscriber busSubscriber = new WelvavexLoginSubscriber(this);

    private void onLoginSuccess() {
        // The listener receives the account ID before location updates are restarted.
        sendLoginToReceiver();
        CollectorApp.getCollectorApp().getLocationManager().start();
    }

    public void sendLoginToReceiver() {
        if (welvavexReceiver != null) {
            welvavexReceiver.onResult(loginUser);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 42:
                if (resultCode == RESULT_OK) {
                    loginUser = WelvavexDeviceHelper.getAccountTid(data);
                    Log.i(logTag, "Logged in TMM as:" + loginUser);
                    onLoginSuccess();
                    loggedIn = true;
                    // Cleared only after success handling has finished, so a resume during that
                    // handling cannot start a second login.
                    loginInProgress.compareAndSet(true, false);
                } else {
                    Log.w(logTag, "TMM login failed");
                    loginLeft = true;
                    loginInProgress.set(false);
                }
                break;
        }
    }

    public void startTmmLogin() {
        // compareAndSet claims the in-progress flag atomically, so two rapid calls launch at most
        // one login. No login is launched once a previous one has succeeded.
        if (loginInProgress.compareAndSet(false, true) && !loggedIn) {
            Log.i(logTag, "Start TMM logging in");
            startActivityForResult(WelvavexDeviceHelper.createLoginIntent(), 42);
        }
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        // For request code 42, a missing login app is handled here: the in-progress flag is
        // cleared, and if the intent action contains the expected package prefix, a dialog offers
        // to open the market. Other missing activities are logged with their scheme label and
        // rethrown. Any other exception is only logged.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException anf) {
            if (requestCode != 42) {
                if (intent.getData() != null) {
                    final String scheme = UriLabels.getSchemeLabel(this, intent.getData().toString());
                    Log.d(logTag, scheme);
                }
                throw anf;
            }

            Log.w(logTag, "TMM not installed");
            loginInProgress.set(false);
            if (intent.getAction().contains("com.welvavex.tmm")) {
                showNotInstalledDialog();
            }
        } catch (Exception e) {
            Log.e(logTag, "Could not launch intent", e);
        }
    }

    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You are using a Welvavex receiver that needs you to authenticate in order to continue using it. Do you wish to be redirected to the Welvavex login?")
                .setTitle("Welvavex login required")
                .setPositiveButton(getString(R.string.confirm), new LoginConfirmClickListener(this))
                .setNegativeButton(getString(R.string.cancel), new LoginCancelClickListener(this))
                .setCancelable(false)
                .show();
    }

    private boolean isWelvavexReceiver() {
        BaseLocationDataSource locationSource = getLocationSource();
        return locationSource instanceof WelvavexLocationSource;
    }

    protected BaseLocationDataSource getLocationSource() {
        return CollectorApp.getCollectorApp().getLocationManager().getLocationSource();
    }

    // offers to open the market when TMM is not installed
    private void showNotInstalledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.not_installed_message, "Welvavex Mobile Manager"))
                .setTitle(R.string.not_installed_title);
        builder.setPositiveButton(R.string.confirm, null);
        builder.setNeutralButton(R.string.to_market, new OpenMarketClickListener(this));
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isWelvavexReceiver()) {
            final boolean isTmmError = !((WelvavexLocationSource) getLocationSource()).isAuthenticated();
            // An unauthenticated Welvavex source with no login running or just left is disconnected
            // and the login restarted. The source itself receives the resulting account ID.
            if (isTmmError && !loginInProgress.get() && !loginLeft) {
                // Disconnects first so the source stays idle until a login result arrives.
                if (getLocationSource().isConnected()) {
                    getLocationSource().disconnect();
                }

                loggedIn = false;
                welvavexReceiver = (StringListener) getLocationSource();
                startTmmLogin();
            }
        }
        // Cleared on every resume, so only the single resume right after a failed login is
        // skipped.
        loginLeft = false;


        EventBus.getInstance().register(busSubscriber);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the register call in onResume, so login events reach the subscriber only while
        // the activity is in the foreground.
        EventBus.getInstance().unregister(busSubscriber);
    }

}
