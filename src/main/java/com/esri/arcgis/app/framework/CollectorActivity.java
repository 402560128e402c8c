/*
 * Runs the main browsing screen: a navigation drawer, a content frame holding the browser fragment
 * and fragments stacked over it, and an action bar title spinner. Start-up and new intents supply
 * pending map extras (item ID, center, layer URL, attributes, filter flag), which stay in fields
 * until the all-maps set is selected or user content finishes loading, and are then passed to the
 * map activity. Event bus handlers are registered only between onResume and onPause, and they
 * react to portal fetches, resets, errors and settings changes, often by posting helper runnables
 * to the UI thread. Sign-out, invalid credentials and missing accounts return to the start screen,
 * guarded by the exiting flag.
 */
package com.esri.arcgis.app.framework;

import com.esri.arcgis.app.R;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.esri.arcgis.app.views.AboutPageFragment;
import com.esri.arcgis.app.views.BrowserFragment;
import com.esri.arcgis.app.views.CollectorSpinnerTitleViewAdapter;
import com.esri.arcgis.app.views.OrganizationInfoFragment;
import com.esri.arcgis.app.views.accounts.StartScreenActivity;
import com.esri.arcgis.app.views.navmenu.NavMenu;
import com.esri.arcgis.app.views.navmenu.NavMenuGroupItem;
import com.esri.arcgis.app.views.navmenu.NavMenuHeaderItem;
import com.esri.arcgis.app.views.navmenu.events.NavMenuItemClickedEvent;
import com.esri.arcgis.app.views.offline.CollectorOfflineAgent;
import com.esri.arcgis.app.views.offline.OfflineAreaSelectionFragment;
import com.esri.arcgis.app.views.offline.OfflineManagementActivity;
import com.esri.arcgis.app.views.settings.ProfileFragment;
import com.esri.core.geometry.Point;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.EsriServiceException;
import com.squareup.otto.Subscribe;

import java.util.List;

import unnamed.Analytics;
import unnamed.AccountHelper;
import unnamed.AllMapsSet;
import unnamed.PortalAccount;
import unnamed.AttachmentUtil;
import unnamed.BackPressHandler;
import unnamed.BasemapNotFoundRunnable;
import unnamed.BrowserResetRunnable;
import unnamed.CachedGroup;
import unnamed.CollectorGroupManager;
import unnamed.ContainerActivity;
import unnamed.DismissProgressRunnable;
import unnamed.ErrorCause;
import unnamed.EventBus;
import unnamed.FetchErrorRunnable;
import unnamed.HybridMapItem;
import unnamed.ItemSet;
import unnamed.LoadItemSetRunnable;
import unnamed.LocationProfileClickListener;
import unnamed.BasemapItem;
import unnamed.MapOpeningEvent;
import unnamed.MapUnavailableRunnable;
import unnamed.NetworkUtils;
import unnamed.OfflineMaps;
import unnamed.Organization;
import unnamed.PortalDataFetchErrorEvent;
import unnamed.PortalResetEvent;
import unnamed.PortalResetRunnable;
import unnamed.PortalTaskManager;
import unnamed.PortalUserFetchedEvent;
import unnamed.ReplicaUtils;
import unnamed.SelfSignedCertificatePrompt;
import unnamed.SettingsChangedEvent;
import unnamed.SettingsManager;
import unnamed.StorageChangedRunnable;
import unnamed.StringUtils;
import unnamed.TitleSpinnerListener;
import unnamed.UserContentFetchFinishedEvent;
import unnamed.UserFetchedRunnable;

public class CollectorActivity extends CatalystAwareActivity
      implements ContainerActivity
{
   public static final String TAG = CollectorActivity.class.getSimpleName();
   private NavMenu navMenu;
   private FrameLayout contentFrame;
   private Spinner titleSpinner;
   /**
    * Shared with the helper runnables through the static accessors below; dismissProgress posts a
    * dismissal only when this is non-null.
    */
   private ProgressDialog progressDialog;
   /**
    * Set once a move to the start screen has begun; finishToStartScreen and
    * finishToStartScreenForAccount do nothing while it is set, and setUpLayout clears it again.
    * Volatile makes a write visible to reads made on other threads.
    */
   private volatile boolean exiting;
   /** True while the actual orientation differs from the expected one. */
   private boolean pendingOrientationChange;
   /** If true, the next options menu callback sets up the up navigation instead of the title spinner. */
   private boolean skipOptionsSetup;
   /** True if a new intent was received. */
   private boolean newIntentReceived;
   /** If true, the activity finishes on the next resume unless a new intent was received. */
   private boolean finishRequested;
   /** Map item ID taken from start-up intent or new intent. */
   private String pendingItemId;
   /** Initial base map center point taken from start-up intent. */
   private Point pendingCenter;
   /** Map layer URL taken from start-up intent. */
   private String featureSourceUrl;
   /** Feature attributes taken from start-up intent. */
   private String featureAttributes;
   /** True if map contents should be filtered for related types. */
   private boolean filterRelatedTypes;


   // Accessors used by the helper runnables

   public static ProgressDialog getProgressDialog (CollectorActivity activity)
   {
      return activity.progressDialog;
   }


   /**
    * Returns its argument, so a caller can store the dialog and keep using it in the same
    * expression.
    */
   public static ProgressDialog setProgressDialog (CollectorActivity activity,
                                                  ProgressDialog dialog)
   {
      activity.progressDialog = dialog;
      return dialog;
   }


   /**
    * Relies on setupSpinner having run, because titleSpinner and its adapter are assigned only
    * there.
    */
   public static void updateSpinnerSelection (CollectorActivity activity)
   {
      activity.selectSpinnerPosition();
   }


   public static FrameLayout getContentFrame (CollectorActivity activity)
   {
      return activity.contentFrame;
   }


   /**
    * Public wrapper around the private app(); both return the CollectorApp singleton.
    */
   public static CollectorApp getApp ()
   {
      return app();
   }


   private static final CollectorApp app ()
   {
      return CollectorApp.getInstance();
   }


   @Override
   public void onCreate (Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      Intent intent = getIntent();

      // A launcher intent on an instance that is not the task root
      // only finishes this instance
      if (!isTaskRoot() &&
          intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
          intent.getAction() != null &&
          intent.getAction().equals(Intent.ACTION_MAIN)) {
         // Returning here skips all layout setup, so contentFrame and navMenu stay null for this
         // instance; onPostCreate's null check covers that case.
         finish();
         return;
      }

      // Check if expected orientation matches actual
      boolean isDefaultOrientationLandscape =
         getResources().getBoolean(R.bool.landscapeModeDefault);
      int actualOrientation = getResources().getConfiguration().orientation;
      // While pendingOrientationChange is set, setUpLayout and restoreAccount are postponed.
      // onConfigurationChanged then runs them and clears the flag, and onResume skips its normal
      // work until that happens.
      if ((isDefaultOrientationLandscape &&
           actualOrientation != Configuration.ORIENTATION_PORTRAIT) ||
          (!isDefaultOrientationLandscape &&
           actualOrientation != Configuration.ORIENTATION_LANDSCAPE)) {
         // Expected and actual orientation are different
         pendingOrientationChange = true;
      }

      // Lock orientation before setting up layout
      AttachmentUtil.lockOrientation(this);

      // Check for the pending map item ID
      readIntentExtras(intent);

      // A fresh start (savedInstanceState null) passes true, which skips the menu and item-set
      // loading at the end of setUpLayout; a recreated instance passes false and loads them.
      if (!pendingOrientationChange) {
         setUpLayout(savedInstanceState == null);
         restoreAccount();
      }
   }


   /**
    * The pending fields are overwritten only when itemID is non-empty, so an intent without it
    * leaves any earlier pending item in place. When the filterTypes extra is absent,
    * filterRelatedTypes falls back to the current app setting.
    */
   private void readIntentExtras (Intent intent)
   {
      String value = intent.getStringExtra("itemID");
      if (StringUtils.isNotEmpty(value)) {
         // The other 'pending' extras are only read
         // if there is a map item ID
         pendingItemId = value;
         pendingCenter = (Point)intent.getSerializableExtra("center");
         featureSourceUrl = intent.getStringExtra("featureSourceURL");
         featureAttributes = intent.getStringExtra("featureAttributes");
         filterRelatedTypes = intent.getBooleanExtra(
            "filterTypes",
            CollectorApp.getInstance().getSettings().isFilterRelatedTypes());
      }
   }


   /**
    * Does nothing unless an item ID is pending. It resets the browser, stores the filter flag, and
    * opens the map immediately only when the all-maps set is selected; otherwise the ID stays
    * pending until onUserContentFetchFinishedEvent calls openPendingMap.
    */
   private void handlePendingItem ()
   {
      boolean hasPending = StringUtils.isNotEmpty(pendingItemId);
      if (hasPending) {
         postBrowserReset();

         // Update the filter states stored in settings and app instance
         applyFilterSettings();

         if (isAllMapsSelected()) {
            openPendingMap();
         }
      }
   }


   /**
    * Applies the value of <code>filterRelatedTypes</code> to
    * settings and the {@link CollectorApp} instance.
    */
   private void applyFilterSettings ()
   {
      CollectorApp app = CollectorApp.getInstance();
      app.getSettings().setFilterRelatedTypes(filterRelatedTypes);

      SettingsManager smgr = SettingsManager.getInstance();
      smgr.remove("filter_related_types");
      smgr.put("filter_related_types", Boolean.valueOf(filterRelatedTypes));
   }


   /**
    * Synchronized because both handlePendingItem and the user-content event handler read and clear
    * the pending fields through it. A known item is opened. An unknown item with the all-maps set
    * selected is reported as unavailable. In both cases the ID and center are cleared and any
    * progress dialog is dismissed. An unknown item with another group selected changes nothing,
    * and the ID stays pending.
    */
   synchronized void openPendingMap ()
   {
      HybridMapItem item =
         ArcGISApp.getInstance().getItemManager().getMapItem(pendingItemId);

      if ((item != null) || isAllMapsSelected()) {
         if (item != null) {
            openMap(item, pendingCenter, featureSourceUrl, featureAttributes);
         }
         else {
            notifyMapUnavailable();
         }
         clearPending();
         dismissProgress();
      }
   }


   private boolean isAllMapsSelected ()
   {
      CollectorApp app = CollectorApp.getInstance();
      return app.getGroupManager().getAllMapsSet().isSelected();
   }


   /**
    * Only the ID and center are reset; featureSourceUrl, featureAttributes and filterRelatedTypes
    * keep their values until readIntentExtras overwrites them.
    */
   private void clearPending ()
   {
      pendingItemId = null;
      pendingCenter = null;
   }


   /**
    * In group mode this does nothing. Outside it, the current account is re-applied through
    * switchAccount when the last selected group is itself marked selected, or when the app reports
    * that an account switch is needed; a null last group falls through to that second check.
    */
   private void restoreAccount ()
   {
      CollectorApp app = app();
      CachedGroup lastSelectedGroup = app.getGroupManager().getLastSelectedGroup();
      boolean launchSettings = false;

      if (!app.isGroupMode()) {
         if (lastSelectedGroup != null) {
            launchSettings = lastSelectedGroup.isSelected();
         }

         if (!launchSettings) {
            launchSettings = app.isAccountSwitchNeeded();
         }
      }

      if (launchSettings) {
         switchAccount(ArcGISApp.getInstance().getAccount());
      }
   }


   /**
    * After building the drawer layout, the KEY_ACTION extra selects the account source. 0 reads
    * the account from KEY_ACCOUNT, 1 loads the saved account, and 2 asks the next onResume to
    * finish. Any other value, including the MIN_VALUE default when the extra is absent, does
    * nothing.
    */
   private void setUpLayout (boolean restoreBrowserFragment)
   {
      // Set main layout (contains navigation drawer and content panel)
      setContentView(R.layout.collector_main);

      // This holds all content views except drawer menu
      contentFrame = (FrameLayout)findViewById(R.id.browser_container);

      // Menu needs content panel in order to construct
      rebuildNavMenu();
      // Cleared here so that a rebuilt layout can route to the start screen again.
      exiting = false;

      Intent intent = getIntent();
      int action =
         intent.getIntExtra("KEY_ACTION", Integer.MIN_VALUE);
      switch (action) {
      case 0:
      case 1: {
         getActionBar().show();

         PortalAccount acc = null;
         if (action == 0) {
            acc = (PortalAccount)intent.getParcelableExtra("KEY_ACCOUNT");
         }
         else if (action == 1) {
            acc = AccountHelper.loadAccount();
         }

         // If neither source yields an account, sign-in restarts. Because finishToStartScreen is
         // guarded by exiting, the second restartSignIn call below in the same pass does nothing.
         if (acc != null) {
            switchAccount(acc);
            setBrowserTitle();
         }
         else restartSignIn();
         break;
      }
      case 2: {
         finishRequested = true;
         break;
      }
      }

      // With no account set in the app the user goes to sign-in; otherwise the pending item, the
      // last group in group mode and the menu contents are restored.
      if (ArcGISApp.getInstance().getAccount() == null) {
         restartSignIn();
      }
      else {
         handlePendingItem();

         // Load the last saved group if necessary
         if (app().isGroupMode()) {
            CollectorGroupManager gman = app().getGroupManager();
            gman.selectGroup(gman.getLastSelectedGroup());
         }

         if (!restoreBrowserFragment) {
            // Rebuild the navigation menu
            AllMapsSet amap = app().getGroupManager().getAllMapsSet();
            // An empty but selected all-maps set triggers a full default item-set load, which also
            // refreshes the browser; otherwise the menu is filled from user content that was
            // already fetched.
            if (amap.isSelected() && amap.getCount() == 0) {
               loadDefaultItemSet();
            }
            else {
               navMenu.loadMenuFromUserContent();
            }
         }
      }
   }


   private void postBrowserReset ()
   {
      runOnUiThread(new BrowserResetRunnable(this));
   }


   /**
    * If a progress dialog is present, it will be dismissed.
    */
   private void dismissProgress ()
   {
      // The check avoids posting a runnable when no dialog has been created.
      if (progressDialog != null) {
         runOnUiThread(new DismissProgressRunnable(this));
      }
   }


   private void notifyMapUnavailable ()
   {
      runOnUiThread(new MapUnavailableRunnable(this));
   }


   public void showBasemapNotFound ()
   {
      runOnUiThread(new BasemapNotFoundRunnable(this));
   }


   /**
    * If the {@link Intent} contains an error cause extra, it will be
    * handled appropriately.
    */
   @Override
   protected void onNewIntent (Intent intent)
   {
      super.onNewIntent(intent);

      // Check if the activity was returned with an error cause for
      // some action
      Bundle data = intent.getExtras();
      if (data != null) {
         // An ErrorCause extra makes this intent an error report only. NEW_MAP_OPENING relaunches
         // the same intent with request code 23, whose result comes back to onActivityResult; the
         // other causes show a message. Every error branch returns before newIntentReceived is
         // set, so a requested finish is still honoured on the next resume.
         ErrorCause ec = (ErrorCause)data.
            getSerializable("ErrorCause");
         if (ec != null) {
            // Take action based on the error
            if (ec == ErrorCause.NEW_MAP_OPENING) {
               startActivityForResult(intent, 23);
               return;
            }
            else if (ec ==
                     ErrorCause.INCOMPATIBLE_LOCATION_PROFILE) {
               showIncompatibleProfileDialog();
               return;
            }
            else if (ec == ErrorCause.BASEMAP_NOT_FOUND) {
               showBasemapNotFound();
            }
            return;
         }
      }

      // Makes the next onResume skip a finish requested through KEY_ACTION 2.
      newIntentReceived = true;

      String option = intent.getStringExtra(CollectorOfflineAgent.DOWNLOAD_OPTION);

      // A download action whose option text equals the platform Cancel string cancels that map's
      // offline download.
      if (option != null && option.equals(getString(android.R.string.cancel))) {
         String itemId = intent.getStringExtra(CollectorOfflineAgent.MAP_ITEM_ID);
         if (itemId != null) {
            HybridMapItem mapItem = ArcGISApp.getInstance().getItemManager().getMapItem(itemId);
            CollectorOfflineAgent.getInstance().cancelDownload(this, mapItem);
         }
      }

      // If the intent explicitly desires to show the Settings screen,
      // it will replace any pending item selection
      if (intent.getBooleanExtra("OpenSettings", false)) {
         showProfile();
      }
      else {
         readIntentExtras(intent);
         handlePendingItem();
      }
   }


   @Override
   protected void onDestroy ()
   {
      // Fragments and the nav menu are cleaned up, and this context's offline download
      // notifications are cleared, before the superclass tears the activity down.
      cleanupFragments();
      CollectorOfflineAgent.getInstance().clearNotifications(this);
      super.onDestroy();
   }


   private void cleanupFragments ()
   {
      // Also marks the account helper inactive. Setting navMenu to null makes later null-checked
      // nav menu calls skip; this runs from onDestroy and from onBackPressed before leaving for
      // the first activity.
      BrowserFragment cf = getBrowserFragment();
      if (cf != null) {
         cf.cleanup();
      }

      AccountHelper.setActive(false);

      if (navMenu != null) {
         navMenu.cleanup();
         navMenu = null;
      }
   }


   @Override
   public void onConfigurationChanged (Configuration newConfig)
   {
      // The whole layout is rebuilt, and pendingOrientationChange is passed as the restore flag:
      // after the change awaited since onCreate, true skips menu loading inside setUpLayout.
      // navMenu is told about the configuration only after setUpLayout, because setUpLayout
      // replaces it through rebuildNavMenu. The flag is cleared before reloadAfterConfigChange so
      // that onResume takes its normal path.
      super.onConfigurationChanged(newConfig);

      // Recreate layout
      setUpLayout(pendingOrientationChange);
      navMenu.onConfigurationChanged(newConfig);
      pendingOrientationChange = false;
      reloadAfterConfigChange();
   }


   /**
    * Invokes the onResume logic directly after restoring the account, outside the usual lifecycle
    * callback order.
    */
   private void reloadAfterConfigChange ()
   {
      restoreAccount();
      onResume();
   }


   /** Shows {@link BrowserFragment}. */
   public void showBrowser ()
   {
      setBrowserTitle();

      if (!isBrowserAttached()) {
         BrowserFragment cf = getBrowserFragment();
         if (cf == null) {
            cf = new BrowserFragment();
         }

         FragmentTransaction ft =
            getFragmentManager().beginTransaction();
         if (cf.isDetached()) {
            ft.attach(cf);
         }
         else {
            ft.add(contentFrame.getId(), cf, BrowserFragment.TAG);
         }
         ft.commit();

         setNavMenuEnabled(true);
      }
   }


   public void setBrowserTitle ()
   {
      getActionBar().setTitle(R.string.browser_tab);
   }


   /**
    * Returns null before showBrowser first adds the fragment.
    */
   public BrowserFragment getBrowserFragment ()
   {
      return (BrowserFragment)getFragmentManager().
         findFragmentByTag(BrowserFragment.TAG);
   }


   /** Tests if the browser fragment is attached. */
   public boolean isBrowserAttached ()
   {
      Fragment curr = getBrowserFragment();
      return curr != null && !curr.isDetached();
   }


   /**
    * The event bus registration is undone in onPause, so the handlers marked with Subscribe run
    * only while the activity is resumed. A finish requested through KEY_ACTION 2 is honoured only
    * when no new intent arrived in between, and both one-shot flags are cleared either way.
    * Otherwise the browser is shown when an account exists or anonymous access is allowed, and
    * sign-in restarts when neither holds.
    */
   @Override
   protected void onResume ()
   {
      super.onResume();
      SelfSignedCertificatePrompt.setActivity(this);
      EventBus.getInstance().register(this);

      if (!pendingOrientationChange) {
         if (finishRequested && !newIntentReceived) {
            finishRequested = false;
            finish();
         }
         else {
            if (newIntentReceived) {
               newIntentReceived = false;
            }
            if (finishRequested) {
               finishRequested = false;
            }

            if ((AccountHelper.getCurrentAccount() == null) &&
                !app().isAnonymousAccess()) {
               restartSignIn();
            }
            else {
               showBrowser();
            }
         }
      }
   }


   @Override
   protected void onPause ()
   {
      EventBus.getInstance().unregister(this);
      super.onPause();
   }


   @Override
   public boolean onCreateOptionsMenu (Menu menu)
   {
      // With an empty back stack and no fragment asking to skip, the action bar gets the custom
      // title spinner, the drawer is enabled and the main menu is inflated. Otherwise the bar
      // shows up navigation with a plain title, the drawer is disabled, and the one-shot
      // skipOptionsSetup flag set by onAttachFragment is consumed.
      if (getFragmentManager().getBackStackEntryCount() == 0 &&
          !skipOptionsSetup) {
         ActionBar ab = getActionBar();
         if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowCustomEnabled(true);
            ab.setCustomView(R.layout.title_view);
         }

         setupSpinner();
         setNavMenuEnabled(true);
         getMenuInflater().inflate(R.menu.collector_nav, menu);
      }
      else {
         getActionBar().setDisplayOptions(
            ActionBar.DISPLAY_SHOW_HOME |
            ActionBar.DISPLAY_HOME_AS_UP |
            ActionBar.DISPLAY_SHOW_TITLE);
         setNavMenuEnabled(false);
         skipOptionsSetup = false;
      }

      return super.onCreateOptionsMenu(menu);
   }


   @Override
   public void onAttachFragment (Fragment fragment)
   {
      super.onAttachFragment(fragment);

      // Set before the options menu is next created, so that call takes the up-navigation branch
      // and then clears the flag.
      if (fragment instanceof OfflineAreaSelectionFragment ||
          fragment instanceof ProfileFragment ||
          fragment instanceof OrganizationInfoFragment) {
         skipOptionsSetup = true;
      }
   }


   /**
    * The adapter takes the browser title as its header plus two choices. In group mode the
    * group-mode choice is selected immediately, so the spinner matches the app state on creation.
    */
   private void setupSpinner ()
   {
      titleSpinner = (Spinner)findViewById(R.id.spinner);

      String[] choices = {
         getString(R.string.title_dropdown_hint),
         getString(R.string.title_dropdown_pbm_mode)
      };
      CollectorSpinnerTitleViewAdapter adapter =
         new CollectorSpinnerTitleViewAdapter(
            getString(R.string.browser_tab), choices, this);
      titleSpinner.setAdapter(adapter);

      titleSpinner.setOnItemSelectedListener(
         new TitleSpinnerListener(this));

      if (CollectorApp.getInstance().isGroupMode()) {
         selectSpinnerPosition();
      }
   }


   private void selectSpinnerPosition ()
   {
      CollectorSpinnerTitleViewAdapter adapter =
         (CollectorSpinnerTitleViewAdapter)titleSpinner.getAdapter();
      // The position is looked up by the group-mode label's text rather than by a fixed index.
      int pos = adapter.getPosition(getString(R.string.title_dropdown_pbm_mode));
      titleSpinner.setSelection(pos);
   }


   @Override
   public boolean onPrepareOptionsMenu (Menu menu)
   {
      // The organization item is only ever switched on here, never hidden, so its default state
      // comes from the menu resource.
      boolean arcgis = AccountHelper.hasOrganization(AccountHelper.getCurrentAccount());
      if (arcgis) {
         MenuItem organization = menu.findItem(R.id.views_organization);
         if (organization != null) {
            organization.setEnabled(true);
            organization.setVisible(true);
         }
      }

      // The sign-out item's title shows the current account label, in both full and condensed
      // form.
      MenuItem account = menu.findItem(R.id.views_sign_out);
      if (account != null) {
         String actid = AccountHelper.getAccountLabel();
         account.setTitle(actid);
         account.setTitleCondensed(actid);
      }

      MenuItem offline = menu.findItem(R.id.views_offline);
      if (offline != null) {
         CollectorGroupManager cgm = (CollectorGroupManager)
               ArcGISApp.getInstance().getItemManager();

         // The offline item is visible when the item manager counts any maps under
         // OFFLINE_GROUP_ID, when OfflineMaps lists any items, or when offline mode is enabled in
         // the app's offline config.
         boolean haveOffline = cgm != null &&
               cgm.countMaps("OFFLINE_GROUP_ID") > 0;
         // The offline listing is consulted only when the group count found nothing.
         if (!haveOffline) {
            List list = OfflineMaps.listItems(true);
            haveOffline = list != null && !list.isEmpty();
         }

         offline.setVisible(
            haveOffline || CollectorApp.getInstance().getOfflineConfig().isOfflineEnabled());
      }

      return super.onPrepareOptionsMenu(menu);
   }


   @Override
   public boolean onOptionsItemSelected (MenuItem item)
   {
      int itemId = item.getItemId();

      // When the back stack is not empty, home toggles the drawer if it is enabled, else pops back
      // to the browser. With an empty stack it shows the browser if that is detached, and
      // otherwise passes the click to the nav menu. Each home path returns true.
      if (itemId == android.R.id.home) {
         FragmentManager fm = getFragmentManager();
         if (fm.getBackStackEntryCount() > 0) {
            if (navMenu != null && navMenu.isEnabled()) {
               navMenu.toggle();
            }
            else {
               fm.popBackStack(); // return to browser
            }
         }
         else if (!isBrowserAttached()) {
            showBrowser();
         }
         else {
            navMenu.onOptionsItemSelected(item);
         }
         return true;
      }

      else if (itemId == R.id.views_organization) {
         // Organization info, account switch and sign-out all need a network connection; without
         // one, each shows the connection-required message instead.
         if (NetworkUtils.isNetworkConnected((Context)this)) {
            showOrganizationInfo();
         }
         else {
            OfflineMaps.showConnectionRequired(this);
         }
      }

      else if (itemId == R.id.views_profile) {
         showProfile();
      }

      else if (itemId == R.id.views_account) {
         if (NetworkUtils.isNetworkConnected((Context)this)) {
            switchAccount(AccountHelper.getCurrentAccount());
         }
         else {
            OfflineMaps.showConnectionRequired(this);
         }
      }

      else if (itemId == R.id.views_sign_out) {
         if (NetworkUtils.isNetworkConnected((Context)this)) {
            signOut();
         }
         else {
            OfflineMaps.showConnectionRequired(this);
         }
      }

      else if (itemId == R.id.views_offline) {
         openOfflineManagement();
      }

      else if (itemId == R.id.views_about) {
         showAbout();
      }

      else if (itemId == R.id.views_search) {
         // Close navigation drawer if open
         if (navMenu != null && navMenu.isDrawerOpen()) {
            navMenu.closeDrawer();
         }

         // Pass the event on to the parent
         return super.onOptionsItemSelected(item);
      }

      // Items handled above still fall through to the superclass, so every selection except home
      // reaches it.
      return super.onOptionsItemSelected(item);
   }


   /**
    *  Starts the OfflineManagementActivity without animation.
    */
   private void openOfflineManagement ()
   {
      Intent intent = new Intent(this, OfflineManagementActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivity(intent);
   }


   /**
    * Reuses a tagged ProfileFragment if one exists, re-attaching it when detached and adding it
    * otherwise. The back stack entry gets the same name as the tag, which lets onBackPressed find
    * this fragment by entry name and offer it the back press.
    */
   private void showProfile ()
   {
      Fragment curr = getFragmentManager().
         findFragmentByTag(ProfileFragment.class.getSimpleName());
      if (curr == null) {
         curr = new ProfileFragment();
      }

      FragmentTransaction ft =
         getFragmentManager().beginTransaction();
      if (curr.isDetached()) {
         ft.attach(curr);
      }
      else {
         ft.add(contentFrame.getId(), curr,
            ProfileFragment.class.getSimpleName());
      }
      ft.addToBackStack(ProfileFragment.class.getSimpleName());
      ft.commit();

      navMenu.closeDrawer();
   }


   private void showOrganizationInfo ()
   {
      Fragment curr = getFragmentManager().
         findFragmentByTag(OrganizationInfoFragment.class.getSimpleName());
      if (curr == null) {
         curr = new OrganizationInfoFragment();
      }

      FragmentTransaction ft =
         getFragmentManager().beginTransaction();

      if (curr.isDetached()) {
         ft.attach(curr);
      }
      else {
         ft.add(contentFrame.getId(), curr,
            OrganizationInfoFragment.class.getSimpleName());
      }

      // Unlike showProfile, the back stack entry here is unnamed.
      ft.addToBackStack(null);
      ft.commit();

      navMenu.closeDrawer();
   }


   /**
    * Displays the offline area selection fragment.
    */
   public void showOfflineAreaSelection (HybridMapItem item, BasemapItem area)
   {
      // Save the browser filter before leaving the view of map items
      BrowserFragment browserFragment = getBrowserFragment();
      if (browserFragment != null) {
         browserFragment.saveFilter();
      }

      // A new fragment is created and added on every call, so repeated calls stack separate
      // entries.
      OfflineAreaSelectionFragment offlineFragment = OfflineAreaSelectionFragment.newInstance(item, area);
      FragmentTransaction ft =
            getFragmentManager().beginTransaction();

      ft.add(contentFrame.getId(), offlineFragment,
            OfflineAreaSelectionFragment.class.getSimpleName());

      ft.addToBackStack(null);
      ft.commit();

      navMenu.closeDrawer();
   }


   /**
    * Browser state, portal tasks, caches and stored sign-in are cleared before leaving, and
    * finishToStartScreen(true, true) sets both the force-sign-in and force-new-account extras.
    * Closing the drawer and flushing account analytics still work after that call, because finish
    * does not end the activity at once.
    */
   private void signOut ()
   {
      BrowserFragment cf = getBrowserFragment();
      if (cf != null) {
         cf.reset();
      }

      PortalTaskManager.getInstance().reset();

      CollectorApp app = app();
      app.clearCaches();
      app.clearSignIn();

      finishToStartScreen(true, true);
      navMenu.closeDrawer();

      // flush analytics records for account events
      Analytics.getInstance().clearAccountEvents();
   }


   /** Returns user to StartScreenActivity. */
   private void restartSignIn ()
   {
      finishToStartScreen(false, false);
   }


   /**
    * Unlike the other start-screen helpers, this one neither checks exiting nor calls finish;
    * onPortalUserFetchedEvent calls finish before using it. The exception travels as the exception
    * extra, together with any pending item.
    */
   private void startStartScreenWithError (Exception e)
   {
      exiting = true;
      Intent intent = new Intent(this, StartScreenActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                      Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("exception", e);
      putPendingExtras(intent);
      startActivity(intent);
   }


   /**
    * Only the item ID and, when present, the center are carried to the start screen.
    */
   private void putPendingExtras (Intent intent)
   {
      if (StringUtils.isNotEmpty(pendingItemId)) {
         intent.putExtra("itemID", pendingItemId);
         if (pendingCenter != null) {
            intent.putExtra("center", pendingCenter);
         }
      }
   }


   /**
    * The account may be null when none is current. CLEAR_TOP removes activities above an existing
    * start screen in the task, and the exiting guard keeps a second error event from launching it
    * again.
    */
   private void finishToStartScreenForAccount (PortalAccount acc)
   {
      if (!exiting) {
         finish();
         exiting = true;
         Intent intent = new Intent(this, StartScreenActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                         Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.putExtra("KEY_USE_EXISTING_ACCOUNT", acc);
         putPendingExtras(intent);
         startActivity(intent);
      }
   }


   /**
    * Finishes the current Activity and switches back to
    * StartScreenActivity.
    *
    * @param userRequest Value of the force sign in extra.
    * @param clearSignInData Value of the force new account extra.
    */
   public void finishToStartScreen (boolean userRequest, boolean clearSignInData)
   {
      // Repeated calls are ignored once exiting is set; for example, when restartSignIn is reached
      // twice in one setUpLayout pass, the start screen is launched only once.
      if (!exiting) {
         finish();
         exiting = true;
         Intent intent = new Intent(this, StartScreenActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                         Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.putExtra("KEY_FORCE_SIGN_IN", userRequest);
         intent.putExtra("KEY_FORCE_NEW_ACCOUNT", clearSignInData);
         putPendingExtras(intent);
         startActivity(intent);
      }
   }


   /**
    * Asks {@link CollectorMapActivity} to open a {@link HybridMapItem}.
    */
   public void openMap (HybridMapItem item, Point center, String url, String featureAttributes)
   {
      // A MapOpeningEvent is posted only when the item's ID differs from that of the map the
      // browser last opened, or when none was opened. REORDER_TO_FRONT brings an existing map
      // activity forward instead of stacking another one.
      BrowserFragment bf = getBrowserFragment();
      HybridMapItem lastOpened = bf.getCurrentlyOpenedMap();
      if (lastOpened == null || !lastOpened.getItemId().equals(item.getItemId())) {
         EventBus.getInstance().post(new MapOpeningEvent(item));
      }

      Intent intent =
         new Intent(this, CollectorMapActivity.class);

      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

      intent.putExtra("KEY_MAP_ITEM", item);

      if (center != null) {
         intent.putExtra("KEY_MAP_CENTER", center);
      }

      if (StringUtils.isNotEmpty(featureSourceUrl)) {
         intent.putExtra("KEY_MAP_LAYER_URL",
            url);
      }

      if (StringUtils.isNotEmpty(this.featureAttributes)) {
         intent.putExtra("KEY_FEATURE_ATTRIBUTES",
            featureAttributes);
      }

      // Flush any pending Map usage events
      Analytics.getInstance().clearMapEvents();

      startActivity(intent);
   }


   /**
    * Switches to the given account.
    */
   public void switchAccount (PortalAccount acc)
   {
      // Order matters: caches are cleared and the browser saves and then resets its state before
      // the new account is set. The nav menu is rebuilt and the options menu invalidated
      // afterwards, so onPrepareOptionsMenu reads the new account's label and organization.
      CollectorApp app = app();
      app.clearCaches();

      BrowserFragment cf = getBrowserFragment();
      if (cf != null) {
         cf.saveState();
         cf.reset();
      }

      app.setAccount(acc);

      rebuildNavMenu();
      invalidateOptionsMenu();
   }


   @Override
   protected void onActivityResult (int requestCode,
                                    int resultCode,
                                    Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      // Only request code 23 is handled, and only for a cancelled result that carries data. The
      // ErrorCause extra is dispatched as in onNewIntent, and NEW_MAP_OPENING relaunches the
      // returned intent under the same code, so the cycle repeats until a different result
      // returns.
      switch (requestCode) {
      // Returning activity from map opening process
      case 23:
         if (resultCode == RESULT_CANCELED && data != null) {
            Bundle d = data.getExtras();
            ErrorCause ec = (ErrorCause) d.getSerializable("ErrorCause");
            if (ec == ErrorCause.NEW_MAP_OPENING) {
               startActivityForResult(data, 23);
            }
            else if (ec == ErrorCause.INCOMPATIBLE_LOCATION_PROFILE) {
               showIncompatibleProfileDialog();
            }
            else if (ec == ErrorCause.BASEMAP_NOT_FOUND) {
               showBasemapNotFound();
            }
         }
         break;

      default:
         break;
      }
   }


   @Override
   public void onBackPressed ()
   {
      // With a back stack, the top entry's name is used as a fragment tag, and that fragment gets
      // the first chance through BackPressHandler; unhandled presses fall to the default pop. With
      // an empty stack, the activity cleans up, starts FirstActivity's intent and finishes,
      // instead of simply closing.
      int count = getFragmentManager().getBackStackEntryCount();
      if (count > 0) {
         FragmentManager.BackStackEntry entry =
            getFragmentManager().getBackStackEntryAt(count - 1);
         Fragment fragment =
            getFragmentManager().findFragmentByTag(entry.getName());

         boolean handled = false;
         if (fragment instanceof BackPressHandler) {
            handled = ((BackPressHandler)fragment).onBackPressed();
         }
         if (!handled) {
            super.onBackPressed();
         }
      }
      else {
         cleanupFragments();
         startActivity(FirstActivity.createIntent(this));
         finish();
      }
   }


   /**
    * Asks the browser to load the current item set.
    */
   void loadDefaultItemSet ()
   {
      // Group mode reloads the last selected group, and otherwise the all-maps set is loaded. The
      // set is selected in the group manager even without a browser fragment, but the load
      // runnable is posted only when one exists.
      CachedGroup loadGroup;
      CollectorGroupManager gman = app().getGroupManager();

      if (app().isGroupMode()) {
         loadGroup = gman.getLastSelectedGroup();
      }
      else {
         loadGroup = gman.getAllMapsSet();
      }

      gman.selectGroup(loadGroup);
      BrowserFragment bf = getBrowserFragment();
      if (bf != null) {
         runOnUiThread(new LoadItemSetRunnable(this, bf, loadGroup));
      }
   }


   @Override
   protected void onPostCreate (Bundle savedInstanceState)
   {
      super.onPostCreate(savedInstanceState);
      // navMenu is null when onCreate returned early or layout was postponed for an orientation
      // change.
      if (navMenu != null) {
         navMenu.syncState();
      }
   }


   public void rebuildNavMenu ()
   {
      // The old menu is closed and cleaned up before it is replaced. The new menu opens its drawer
      // only when it reports a first launch.
      if (navMenu != null) {
         navMenu.closeDrawer();
         navMenu.cleanup();
      }
      navMenu = new NavMenu(this);

      if (navMenu.isFirstLaunchDrawerShouldOpen()) {
         navMenu.openDrawer();
      }
   }


   void setNavMenuEnabled (boolean enabled)
   {
      // Null-safe, so it can be called before layout setup or after cleanupFragments.
      if (navMenu != null) {
         navMenu.setEnabled(enabled);
      }
   }


   // --- Events start here ---

   @Subscribe
   public void onNavMenuItemClickedEvent (NavMenuItemClickedEvent event)
   {
      // Header click does nothing
      if (!(event.navMenuItem instanceof NavMenuHeaderItem)) {
         // popBackStack is asynchronous, so the stacked fragment is removed after this handler
         // returns rather than before the browser is shown.
         FragmentManager fman = getFragmentManager();
         if (fman.getBackStackEntryCount() > 0) {
            // Remove any fragment in the content panel.
            fman.popBackStack();
         }

         if (event.navMenuItem instanceof NavMenuGroupItem) {
            // Navigation menu group selection
            NavMenuGroupItem groupItem = (NavMenuGroupItem)
               event.navMenuItem;

            // The group is selected both in the group manager and in the browser, then the browser
            // is shown and the title spinner returns to position 0.
            ItemSet iset = groupItem.getPortalItemSet();
            app().getGroupManager().selectGroup(iset);

            // Switch to Browser or refresh browser
            BrowserFragment bfrag = getBrowserFragment();
            bfrag.selectItemSet(iset);
            showBrowser();
            titleSpinner.setSelection(0);
            navMenu.closeDrawer();
         }

         else {
            // Click on organization data goes to the extended
            // organization info screen
            String itemLabel = event.navMenuItem.getLabel();
            // Among non-group items, only the entry whose label matches the one NavMenu builds for
            // the current organization does anything.
            if (NavMenu.getOrgLabel(this, Organization.findCurrent()).equals(itemLabel)) {
               showOrganizationInfo();
            }
         }
      }
   }


   @Subscribe
   public void onPortalResetEvent (PortalResetEvent event)
   {
      final BrowserFragment bfrag = getBrowserFragment();
      // Skipped when no browser fragment exists; the reset itself runs on the UI thread.
      if (bfrag != null) {
         runOnUiThread(new PortalResetRunnable(this, bfrag));
      }
   }


   @Subscribe
   public void onPortalUserFetchedEvent (PortalUserFetchedEvent event)
   {
      // A user whose level is known (not -1) and below 2 is signed out and sent to the start
      // screen with an insufficient_user_level service exception whose code is -1. For example,
      // level 1 is rejected, while levels 2 and -1 pass. Any other user, including a null one,
      // loads the default item set, and the stale-replica scan and browser refresh run only when a
      // browser fragment exists.
      if (event.user != null && event.user.getLevel() != -1 &&
          event.user.getLevel() < 2) {
         // Finish if the user level is too low
         finish();
         app().clearSignIn();

         EsriServiceException ese =
            new EsriServiceException(-1, "insufficient_user_level", null);
         startStartScreenWithError(ese);
      }
      else {
         final BrowserFragment bfrag = getBrowserFragment();
         if (bfrag != null) {
            ReplicaUtils.scanStaleReplicas();
            runOnUiThread(new UserFetchedRunnable(this, bfrag));
         }

         loadDefaultItemSet();
      }
   }


   @Subscribe
   public void onUserContentFetchFinishedEvent (UserContentFetchFinishedEvent event)
   {
      if (navMenu != null) {
         navMenu.loadMenuFromUserContent();
      }
      // Second chance for a pending item that handlePendingItem could not open because another
      // group was selected; openPendingMap now opens it, reports it, or leaves it pending.
      if (StringUtils.isNotEmpty(pendingItemId)) {
         openPendingMap();
      }
   }


   @Subscribe
   public void onPortalDataFetchErrorEvent (PortalDataFetchErrorEvent event)
   {
      // Security exceptions with codes -10001 through -10004 mark the current account invalid and
      // return to the start screen with that account. Other security codes and other exception
      // types fall through to the general handling: without offline support sign-in restarts, and
      // with it a runnable reports the error on the UI thread.
      if (event.exception instanceof EsriSecurityException) {
         EsriSecurityException ese =
            (EsriSecurityException)event.exception;
         switch (ese.getCode()) {
         case -10004:
         case -10003:
         case -10002:
         case -10001: {
            PortalAccount portalAcc = AccountHelper.getCurrentAccount();
            if (portalAcc != null) {
               portalAcc.setValid(false);
            }
            finishToStartScreenForAccount(portalAcc);
            return;
         }
         }
      }

      // This section handles all other errors
      boolean offlineSupport = ArcGISApp.getInstance().isOfflineSupported();
      if (!offlineSupport) {
         restartSignIn();
      }
      else {
         runOnUiThread(new FetchErrorRunnable(this));
      }
   }


   private void showIncompatibleProfileDialog ()
   {
      AlertDialog.Builder builder =
         new AlertDialog.Builder(this);
      // The close button has no listener, so it only dismisses the dialog; the neutral button
      // hands off to LocationProfileClickListener.
      builder.setMessage(R.string.profile_reset_alert_message).
         setTitle(R.string.profile_reset_alert_title).
         setPositiveButton(R.string.dialog_close,
                           null);
      builder.setNeutralButton(R.string.location_profile,
                               new LocationProfileClickListener(this));
      builder.show();
   }


   @Subscribe
   public void onUserSettingsChanged (SettingsChangedEvent event)
   {
      // Only a change set that includes the storage key triggers work; other settings changes are
      // ignored here.
      if (event.changes.containsKey("storage")) {
         runOnUiThread(new StorageChangedRunnable(this));
      }
   }

   // --- Events end here ---


   void showAbout ()
   {
      // Shown through the fragment's own show call rather than a transaction here, so this adds no
      // back stack entry and nothing to contentFrame.
      AboutPageFragment.newInstance().show(getFragmentManager(),
                                           AboutPageFragment.class.getSimpleName());
   }


   @Override
   public View getContainerView ()
   {
      // Null until setUpLayout has run.
      return contentFrame;
   }

}
