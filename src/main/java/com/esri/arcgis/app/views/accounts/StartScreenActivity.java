package com.esri.arcgis.app.views.accounts;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.arcgis.app.framework.FirstActivity;
import com.esri.core.geometry.Point;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.esri.core.portal.PortalUser;
import com.squareup.otto.Subscribe;

import java.util.List;

import unnamed.PortalAccount;
import unnamed.AccountDialogCancelEvent;
import unnamed.AccountErrorEvent;
import unnamed.AccountGetEvent;
import unnamed.PortalAccountManager;
import unnamed.AppStorage;
import unnamed.AttachmentUtil;
import unnamed.DistanceUnit;
import unnamed.EventBus;
import unnamed.ResourceLookup;
import unnamed.SelfSignedCertificatePrompt;
import unnamed.StringUtils;

/**
 * The sign in and main screen activity.
 * 
 */
public class StartScreenActivity extends Activity {

	/**
	 * Log tag.
	 */
	public final static String TAG = StartScreenActivity.class.getSimpleName();

	/**
	 * This key can be used to pass in an forward action when the StartScreenActivity is displayed from another 
	 * activity to indicate what action should be taken when account information becomes available.
	 *
	 * Valid values:
	 * ACTION_SIGN_IN        for signing in and invoking sign in UI.
	 * ACTION_TRY_IT_NOW     for signing into the default org.
	 * ACTION_CANCEL         for cancelling whatever the current action is.
	 */
	public final static String KEY_ACTION = "KEY_ACTION";
	
	/**
	 * Preference key for the organization URL last signed in to.
	 */
	public final static String KEY_SIGN_IN_DEFAULT_ORG_URL = "KEY_SIGN_IN_DEFAULT_ORG_URL";

	/**
	 * Intent key for the signed in account.
	 */
	public final static String KEY_ACCOUNT = "KEY_ACCOUNT";

	public final static String KEY_USE_EXISTING_ACCOUNT = "KEY_USE_EXISTING_ACCOUNT";
	
	public final static String KEY_FORCE_SIGN_IN = "KEY_FORCE_SIGN_IN";

	public final static String KEY_FORCE_NEW_ACCOUNT = "KEY_FORCE_NEW_ACCOUNT";

	/**
	 * Key used for exception of signing in.
	 */
	public final static String KEY_EXCEPTION = "exception";

	/**
	 * Sign in action.
	 */
	public final static int ACTION_SIGN_IN = 0;

	/**
	 * Try it now action.
	 */
	public final static int ACTION_TRY_IT_NOW = 1;

	/**
	 * Cancel whatever action is forwarded from this activity.
	 */
	public final static int ACTION_CANCEL = 2;

	/**
	 * The map item ID to use.
	 */
	private String mMapItemId;

	/**
	 * The map center to use.
	 */
	private Point mMapCenter;

	/**
	 * True for when the activity is rotating.
	 */
	private boolean mRotating;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resources = this.getResources();
		boolean sw600dp = resources.getBoolean(R.bool.sw600dp);
		int orientation = getResources().getConfiguration().orientation;
		// The screen is about to rotate when it isn't yet in the orientation this device type uses.
		if ((sw600dp && orientation != Configuration.ORIENTATION_PORTRAIT) || (!sw600dp && orientation != Configuration.ORIENTATION_LANDSCAPE)) {
			this.mRotating = true;
		}

		// Parse map display information.
		extractMapInfo(getIntent());

		// The orientation must be read before it is locked. The checks above depend on the
		// pre-lock configuration.
		AttachmentUtil.lockOrientation(this);
		// While a rotation is pending, init is deferred to onConfigurationChanged. This relies on
		// the change being delivered there rather than recreating the activity.
		if (!mRotating) {
			init();
		}
	}

	/**
	 * The center is read only when a map item ID is present. The extra keys must match those in
	 * passMapInfo.
	 */
	private void extractMapInfo(Intent intent) {
		// Parse map display information.
		final String itemExtra = "itemID";
		final String centerExtra = "center";
		String mapItmId = intent.getStringExtra(itemExtra);
		if (StringUtils.isNotEmpty(mapItmId)) {
			this.mMapItemId = mapItmId;
			this.mMapCenter = (Point) intent.getSerializableExtra(centerExtra);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.mRotating = false;
		// Runs on every configuration change, not just the first, and rebuilds the content view
		// and fragment each time.
		init();
	}

	private void init() {
		setContentView(R.layout.activity_main);

		// determine whether to log in as someone existing or new or just go to the main screen.
		if (this.isAccountsExist()) {
			mainScreen();
		} else {
			signIn();
		}

		// Check if there was a signin exception.
		Exception exception = (Exception) getIntent().getSerializableExtra(KEY_EXCEPTION);
		if (exception != null) {
			if (exception instanceof EsriServiceException) {
				// Try to get a specific error message.
				notifyLoginError((EsriServiceException) exception);
			} else {
				// Give the user some sort of error message.
				notifyLoginError(R.string.no_account_body);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The certificate prompt and event bus are bound only while resumed, so bus events posted
		// while paused are not delivered here.
		SelfSignedCertificatePrompt.setActivity(this);
		EventBus.getInstance().register(this);
	}

	@Override
	protected void onPause() {
		EventBus.getInstance().unregister(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// After the default back handling, an empty back stack sends the user to FirstActivity.
		if (getFragmentManager().getBackStackEntryCount() == 0 || (getFragmentManager().getBackStackEntryCount() == 1 && !isAccountsExist() && SignInFragment.class.getName().equals(getFragmentManager().getBackStackEntryAt(0).getName()))) {
			startActivity(FirstActivity.createIntent(this));
		}
	}

	protected boolean isAccountsExist() {
		List<PortalAccount> accounts = PortalAccount.getAccounts();

		if (accounts != null && !accounts.isEmpty()) {
			return true;
		}
		return false;
	}

	private void mainScreen() {
		AccountPickFragment fragment = new AccountPickFragment();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.flSignOn, fragment, AccountPickFragment.TAG);
		// Not added to the back stack. The state-loss commit lets this run from
		// onConfigurationChanged even after state is saved; the transaction is lost if the
		// activity is later restored.
		transaction.commitAllowingStateLoss();
	}

	public void signIn() {
		SignInFragment fragment = new SignInFragment();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The order is enter, exit, pop-enter, pop-exit, so only popping flips left.
		transaction.setCustomAnimations(R.animator.card_flip_right, R.animator.card_flip_right, R.animator.card_flip_right, R.animator.card_flip_left);
		transaction.replace(R.id.flSignOn, fragment, SignInFragment.TAG);
		// The entry is named with TAG so notifyLoginError can pop back to it.
		transaction.addToBackStack(SignInFragment.TAG);
		transaction.commitAllowingStateLoss();
	}

	@Subscribe
	public void onAccountGetEvent(AccountGetEvent event) {
		// The activity finishes first and hands off to CollectorActivity. A null account becomes
		// ACTION_CANCEL.
		finish();

		// Start the Collector activity with the account info if have one.
		Intent intent = new Intent(this, CollectorActivity.class);

		if (event.account != null) {
			event.account.setOffline(false);
			saveDefaultOrgUrl(event.account.getUrl());
			
			createUserDefaultSettings(event.account, event.user);

			intent.putExtra(KEY_ACCOUNT, event.account);
			intent.putExtra(KEY_ACTION, ACTION_SIGN_IN);
		} else {
			intent.putExtra(KEY_ACTION, ACTION_CANCEL);
		}

		passMapInfo(intent);
		startActivity(intent);
	}

	private void passMapInfo(Intent intent) {
		if (StringUtils.isNotEmpty(mMapItemId)) {
			intent.putExtra("itemID", mMapItemId);
			if (mMapCenter != null) {
				intent.putExtra("center", mMapCenter);
			}
		}
	}

	private void createUserDefaultSettings(PortalAccount account, PortalUser user) {
		AppStorage settings = PortalAccountManager.getInstance().getSettings(account);
		if (user != null) {
			// Only "metric" maps to METRIC; any other value, including null, gives IMPERIAL.
			// Settings are saved even when there is no user.
			settings.setUnit(("metric".equals(user.getUnits()) ? DistanceUnit.METRIC : DistanceUnit.IMPERIAL));
		}

		PortalAccountManager.getInstance().saveSettings(account, settings);
	}

	@Subscribe
	public void onAccountDialogCancelEvent(AccountDialogCancelEvent event) {
		// Do nothing.
	}

	@Subscribe
	public void onAccountErrorEvent(AccountErrorEvent event) {
        // An untrusted server certificate and the user-denied message return silently. Other
        // service errors show a dialog and are also logged. Non-service exceptions are only logged.
        if (event.exception instanceof EsriServiceException) {
            EsriServiceException ex = (EsriServiceException) event.exception;
            // Untrusted server certificate
            if (ex.getCode() == EsriSecurityException.UNTRUSTED_SERVER_CERTIFICATE) {
                Log.d(TAG, "Untrusted server certificate encountered.");
                return;
            } else if (ex.getMessage() != null && ex.getMessage().contains("The user denied your request.")) {
                Log.d(TAG, "User canceled the sign in.");
                return;
            } else {
                notifyLoginError(ex);
            }
        }
        Log.w(TAG, "Exception while signing in.", event.exception);
	}

	protected void notifyLoginError(final EsriServiceException exception) {
		int errorMsgId = R.string.no_account_body;
		String errorName = exception.getErrorName();
		int msgIdLookup = ResourceLookup.getResourceId(errorName);

		// Use the specific message when the error is recognized.
		if (msgIdLookup > 0) {
			errorMsgId = msgIdLookup;
		}
		notifyLoginError(errorMsgId);
	}

	private void notifyLoginError(final int messageID) {

		// Callers may be off the UI thread, and dialogs must be built on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(StartScreenActivity.this);

				builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// When accounts exist, the sign-in entry itself is popped, returning to
						// the account picker. Otherwise the stack pops back to the sign-in form
						// and keeps it.
						getFragmentManager().popBackStack(SignInFragment.TAG, isAccountsExist() ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
					}
				}).setTitle(R.string.no_account_body).setMessage(messageID);

				builder.show();
			}
		});
	}
	
	private void saveDefaultOrgUrl(String defaultUrl) {
		if (!StringUtils.isEmpty(defaultUrl)) {
			// The file is named by ArcGISApp.logTag and opened in private mode. apply writes it
			// asynchronously.
			SharedPreferences settings = getSharedPreferences(ArcGISApp.logTag, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(StartScreenActivity.KEY_SIGN_IN_DEFAULT_ORG_URL, defaultUrl);
			// Apply the edits!
			editor.apply();
		}
	}
}
