/*
 * Holds the shared portal session for the whole app. On create it loads the app ID, license and
 * user agent, registers network and media listeners, and loads the saved account. applyAccount
 * either clears the session or calls initPortal, which queues a PortalLoadTask on the
 * single-thread executor under a fresh cancel token. loadPortalInfo and loadPortalUser fill the
 * portal fields, post each result on the EventBus and call finishLoad, which completes the token
 * once both have run. The offline flag is written by network callbacks, account changes and load
 * failures, and the item-manager session is created lazily under a read/write lock.
 */
package com.esri.arcgis.app.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.esri.android.runtime.ArcGISRuntime;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.util.NetworkStateReceiver;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.HttpRequestHandler;
import com.esri.core.io.RefreshTokenRenewable;
import com.esri.core.io.SelfSignedCertificateHandler;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalInfo;
import com.esri.core.portal.PortalUser;
import com.esri.core.portal.PortalUserContent;
import com.esri.core.tasks.tilecache.ExportTileCacheTask;
import com.squareup.otto.DeadEvent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.Analytics;
import unnamed.BaseItemManager;
import unnamed.MediaStateReceiver;
import unnamed.PortalLoadTask;
import unnamed.TokenRenewalTask;
import unnamed.PortalRefreshTask;
import unnamed.ApplicationBusSubscriber;
import unnamed.PortalObject;
import unnamed.GeocodeSettings;
import unnamed.PortalAccountManager;
import unnamed.ServiceConnector;
import unnamed.AppStorage;
import unnamed.EventBus;
import unnamed.PortalErrorEvent;
import unnamed.PortalInfoEvent;
import unnamed.PortalEvent;
import unnamed.SessionClearedEvent;
import unnamed.PortalUserContentEvent;
import unnamed.PortalUserEvent;
import unnamed.UsageStats;
import unnamed.CancelledException;
import unnamed.CancelToken;
import unnamed.PortalTaskManager;
import unnamed.PortalAccount;
import unnamed.AccountHelper;
import unnamed.Cryptographer;
import unnamed.NetworkStateListener;
import unnamed.OfflineMaps;
import unnamed.BasemapSource;
import unnamed.PortalUtils;
import unnamed.SelfSignedCertificatePrompt;
import unnamed.StringUtils;
import unnamed.NetworkUtils;
import unnamed.ExecutorManager;
import unnamed.DownloadAgent;

/**
 * Registers itself with NetworkStateReceiver in onCreate, so onNetworkStateChanged keeps the
 * offline flag in step with connectivity.
 */
public class ArcGISApp extends MultiDexApplication implements NetworkStateListener {

    /**
     * Set in the constructor, so getInstance, getAppContext and getContext all return this same
     * object from then on.
     */
    protected static ArcGISApp instance;
    public static final String logTag = ArcGISApp.class.getSimpleName();

    /**
     * Created in onCreate from the current connectivity, so isOffline and setOffline cannot be
     * used before onCreate has run.
     */
    private AtomicBoolean offline;

    private Portal portal;
    private PortalInfo portalInfo;
    private PortalUser portalUser;
    private PortalUserContent portalUserContent;
    /**
     * Counts the loads finished since the last initPortal. initPortal resets it to zero, and
     * finishLoad completes the pending token when it reaches two.
     */
    private final AtomicInteger loadCount = new AtomicInteger(0);
    /**
     * Set false by initPortal and true by refreshPortal, so it records which kind of request was
     * issued last.
     */
    private boolean refreshing;
    /**
     * Token of the latest load or refresh request, replaced on each one; isLoading reports whether
     * it is still active.
     */
    private CancelToken pendingTask;

    /**
     * Guards the lazy creation in getSession, so that racing callers create only one item manager.
     */
    protected ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    // the current user session
    public BaseItemManager session;
    private GeocodeSettings helperServices;
    /**
     * clearSession disconnects this and sets it to null; getConnector builds a new one on demand.
     */
    private ServiceConnector connector = new ServiceConnector(this);

    private PortalAccount account;
    private BroadcastReceiver mediaReceiver;
    private AppStorage storage;
    // a randomly generated application ID
    String appId;

    /**
     * Registered on the event bus in onCreate; it receives this application when it is
     * constructed.
     */
    private final Object busSubscriber = new ApplicationBusSubscriber(this);

    public static ArcGISApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The framework constructs the application before onCreate, so the static instance is
     * available from the earliest callback.
     */
    public ArcGISApp() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before updateUserAgent, which appends appId to the user agent string.
        loadAppId();
        SelfSignedCertificateHandler.setOnSelfSignedCertificateListener(new SelfSignedCertificatePrompt());
        EventBus.getInstance().register(busSubscriber);
        configureLicense();
        updateUserAgent();

        NetworkStateReceiver.getInstance().addListener(this);
        AccountHelper.setEnabled(false);

        this.storage = new AppStorage();

        // Must be initialised before applyAccount, whose first step calls setOffline on this flag.
        offline = new AtomicBoolean(!NetworkUtils.isNetworkConnected(this));
        // A null argument makes applyAccount fall back to the stored default account.
        applyAccount(null);
        registerMediaReceiver();

    }

    /**
     * The preferences are named after the app_name string. On first run createAppId generates an
     * ID and stores it, so the same ID survives restarts.
     */
    private void loadAppId() {
        String sharedPrefsName = getString(R.string.app_name);
        SharedPreferences sharedPrefs = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);

        String prefAppId = sharedPrefs.getString("AppId", null);
        this.appId = prefAppId == null ? createAppId(sharedPrefs) : prefAppId;
    }

    private String createAppId(SharedPreferences sharedPrefs) {
        // generate an app ID if none exists
        String appId = UUID.randomUUID().toString();

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("AppId", appId);
        // apply writes in the background, but the ID is returned and used at once either way.
        editor.apply();

        return appId;
    }



    @Override
    public void onTerminate() {
        unregisterMediaReceiver();
        super.onTerminate();
    }

    /**
     * Listens for mount, unmount, eject and removal broadcasts. The file data scheme is required
     * because these broadcasts carry a file URI, and a filter with no scheme only matches intents
     * that have no data.
     */
    private void registerMediaReceiver() {
        Set<String> actions = new HashSet<String>();
        actions.add(Intent.ACTION_MEDIA_UNMOUNTED);
        actions.add(Intent.ACTION_MEDIA_EJECT);
        actions.add(Intent.ACTION_MEDIA_MOUNTED);
        actions.add(Intent.ACTION_MEDIA_REMOVED);

        mediaReceiver = new MediaStateReceiver(this, actions);

        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addDataScheme("file");
        for (String action : actions) {
            mediaFilter.addAction(action);
        }

        registerReceiver(mediaReceiver, mediaFilter);
    }

    private void unregisterMediaReceiver() {
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
    }

    public boolean isOffline() {
        return offline.get();
    }

    public void setOffline(boolean isOffline) {
        // If the flag already equals isOffline, the compare fails and nothing changes; otherwise
        // it flips. The net effect is a plain set.
        offline.compareAndSet(!isOffline, isOffline);
    }

    /**
     * Loads the associated {@link PortalAccount}'s {@link Portal} or clears the session if the account is null.
     */
    public void setAccount(PortalAccount account) {
        // A null account only closes, unregisters and drops the item-manager session here; the
        // portal fields are not cleared on this path.
        if (account == null) {
            // no user has signed in
            if (session != null) {
                EventBus.getInstance().unregister(session);
                session.close();
            }
            session = null;
        } else {
            String portalUrl = account.getPortalUrl();
            // An account that has a portal URL and auto-login enabled is marked signed in before
            // it is applied.
            if (!account.isSignedIn() && StringUtils.isNotEmpty(portalUrl) && account.hasAutoLogin()) {
                account.setSignedIn(true);
            }

            applyAccount(account);
        }
    }

    private void applyAccount(PortalAccount account) {
        // The offline flag is refreshed from live connectivity first, because initPortal refuses
        // to load while the flag is set. With a null argument, getAccount supplies the saved
        // default account; if that is also null, the session is cleared.
        setOffline(!NetworkUtils.isNetworkConnected(this));
        this.account = (account == null) ? getAccount() : account;

        if (this.account == null) {
            clearSession();
        } else {
            initPortal(this.account.getCredentials(), this.account.getPortalUrl());
        }
    }

    // load the Portal
    protected void initPortal(final UserCredentials credentials, final String portalUrl) {
        if (credentials == null || TextUtils.isEmpty(portalUrl)) {
            throw new IllegalArgumentException("initPortal: 1 or more arguments are NULL or empty");
        }

        // Runs before the connectivity check, so shutdownAll is called even when no load ends up
        // being queued.
        ExecutorManager.shutdownAll();
        // A missing connection or an offline flag that is already set stops the load. The flag is
        // set if it was not already, and a no-network error event is posted instead.
        if (!NetworkUtils.isNetworkConnected(this) || isOffline())
        {
            if (!isOffline()) {
                setOffline(true);
            }
            postError(getInstance().getString(R.string.no_network_connection), null);
            return;
        }
        this.refreshing = false;
        // Clears older tasks and resets loadCount, so the two loads of this request are counted
        // from zero.
        PortalTaskManager.getInstance().clearTasks();
        loadCount.set(0);

        // Tokens are keyed as user@portalUrl; for example, user ann at portal URL P gives ann@P.
        final String taskId = StringUtils.concat(credentials.getUserName(), "@", portalUrl);
        pendingTask = PortalTaskManager.getInstance().createToken(taskId);
        try {
            ExecutorManager.getSingleThreadExecutor().execute(new PortalLoadTask(this, portalUrl, credentials, pendingTask));
        } catch (RejectedExecutionException e) {
            // do nothing, the user canceled the request
        }
    }

    void scheduleTokenRenewal(PortalInfo info, UserCredentials credentials) {
        // Renewal is skipped for a portal (getIsPortal true) whose current version is below 5.2.
        // Otherwise a TokenRenewalTask is submitted only when the account token is due and the
        // credentials implement RefreshTokenRenewable. For example, a version 5.1 portal never
        // schedules renewal, while a non-portal server with a stored token time of zero does.
        boolean isOldOrDevPortal = (info.getIsPortal() && info.getCurrentVersion() < 5.2);
        if (!isOldOrDevPortal) {
            if (needsRefresh(account)
                    && credentials instanceof RefreshTokenRenewable) {
                ExecutorManager.getSingleThreadExecutor().submit(new TokenRenewalTask(this, credentials));
            }
        }
    }

    private boolean needsRefresh(PortalAccount account) {
        // A token time of zero means no time was recorded. Otherwise renewal is due once more than
        // 86400000 ms (24 hours) have passed, so a token stored 25 hours ago qualifies.
        return account.getTokenTime() == 0 || System.currentTimeMillis() - account.getTokenTime() > 86400000;
    }

    // load the PortalUser and PortalUserContent objects
    public void refreshPortalUser() {
        // Requires the account field to be set and the portal to be loaded; refreshPortal throws
        // if the portal is missing.
        refreshPortal(account.getCredentials(), account.getPortalUrl(), PortalObject.PORTAL_USER);
    }

    protected void refreshPortal(final UserCredentials credentials, final String portalUrl, final PortalObject portalObject) {
        // Unlike initPortal, it does not shut down executors, reset loadCount or consult the
        // offline flag. It needs only a live connection and a portal that is already loaded.
        if (credentials == null || TextUtils.isEmpty(portalUrl)) {
            throw new IllegalArgumentException("refreshPortalObject: 1 or more arguments are NULL or empty");
        }

        if (!hasPortal()) {
            throw new IllegalStateException("refreshPortalObject: the portal needs to be initialized first");
        }

        if (!NetworkUtils.isNetworkConnected(this)) {
            postError(getInstance().getString(R.string.no_network_connection), null);
            return;
        }

        this.refreshing = true;
        final String taskId = StringUtils.concat(credentials.getUserName(), "@", portalUrl);
        pendingTask = PortalTaskManager.getInstance().createToken(taskId);
        try {
            ExecutorManager.getSingleThreadExecutor().execute(new PortalRefreshTask(this, pendingTask, portalUrl, credentials, portalObject));
        } catch (RejectedExecutionException e) {
            // do nothing, the user canceled the request
        }
    }


    // load the PortalInfo
    public void loadPortalInfo(CancelToken cancelToken) {
        // The token is checked before and after the fetch, so a cancelled request stops without
        // publishing stale info. Any failure other than an EsriSecurityException with code -10001
        // marks the app offline, every failure posts an error event, and finishLoad runs in all
        // cases so the counter still advances.
        try {
            cancelToken.throwIfCancelled();
            portalInfo = portal.fetchPortalInfo();
            cancelToken.throwIfCancelled();

            // Helper services are stored before the info event is posted, so subscribers that
            // react to the event can already read them.
            setHelperServices(new GeocodeSettings(portalInfo.getHelperServices()));
            postPortalInfo(portalInfo);

            // opt out of analytics
            Analytics.getInstance().setOptOut(!portalInfo.isUsageStatisticsEnabled());

            // log the number of offline map items
            UsageStats.initialize();
            UsageStats.setOfflineMapCount(OfflineMaps.listItemIds().size());

            // load the portal details into the account
            if (account != null) {
                // Copies the fetched portal details into the current account, when one is set.
                PortalUtils.loadPortalDetails(this, portalInfo, true, account);
            }

            // Uses the portal's own credentials, and is reached only if every earlier step
            // succeeded.
            scheduleTokenRenewal(portalInfo, portal.getCredentials());
            cancelToken.throwIfCancelled();
        } catch (CancelledException e) {
            Log.w(logTag, "PortalInfo loading interrupted");
        } catch (Exception e) {
            if (!(e instanceof EsriSecurityException)
                    || ((EsriSecurityException)e).getCode() != -10001) {
                setOffline(true);
            }

            postError(e.getMessage(), e);
            Log.e(logTag, "Error while fetching PortalUser / PortalUserContent.", e);
        } finally {
            finishLoad(cancelToken);
        }
    }

    // load the PortalUser and PortalUserContent objects
    public void loadPortalUser(CancelToken cancelToken)  {
        // The account field is replaced with the manager's current account once the user is
        // fetched. Content is requested only after the user event is posted, so subscribers
        // receive the user first, and a cancel between the steps stops before content is fetched.
        // Error handling matches loadPortalInfo.
        try {
            cancelToken.throwIfCancelled();
            portalUser = portal.fetchUser();
            setAccountField(PortalAccountManager.getInstance().getCurrentAccount());
            cancelToken.throwIfCancelled();

            // Its own failures are only logged, so a missing tile limit never aborts the user
            // load.
            applyDefaultTileLimit();

            postPortalUser(portalUser);

            portalUserContent = portalUser.fetchContent();
            cancelToken.throwIfCancelled();
            postPortalUserContent(portalUserContent);
        } catch (CancelledException e) {
            Log.w(logTag, "PortalUser / PortalUserContent loading interrupted");
        } catch (Exception e) {
            if (!(e instanceof EsriSecurityException)
                    || ((EsriSecurityException)e).getCode() != -10001) {
                setOffline(true);
            }
            postError(e.getMessage(), e);
            Log.e(logTag, "Error while fetching PortalUser / PortalUserContent.", e);
        } finally {
            finishLoad(cancelToken);
        }
    }

    /**
     * Reads the maximum export tile count from the imagery basemap service, using the portal
     * credentials, and makes it the download default.
     */
    private void applyDefaultTileLimit() {
        // apply the MaxExportTileCount from the basemap service
        final String basemapUrl = OfflineMaps.getTiledServiceUrl(BasemapSource.IMAGERY);
        try {
            ExportTileCacheTask task = new ExportTileCacheTask(basemapUrl, portal.getCredentials());
            int maxExportTileCount = task.fetchMapServiceInfo().getMaxExportTilesCount();
            DownloadAgent.setDefaultTileServiceTileLimit(maxExportTileCount);
        } catch (Exception e) {
            Log.w(logTag, String.format("Error while fetching default tile count (reason: %1$s)", e.getLocalizedMessage()));
        }
    }

    // completes the load request once both loads have finished
    private void finishLoad(CancelToken cancelToken) {
        // The atomic increment counts each finish exactly once even if the two loads end
        // concurrently. Only the call that raises the count to exactly two completes the token, so
        // any later call does nothing.
        if (loadCount.incrementAndGet() == 2) {
            PortalTaskManager.getInstance().complete(cancelToken);
        }
    }

    public boolean isLoading() {
        // False before any request has been made; true while the latest token is still active.
        return ((pendingTask != null) && pendingTask.isActive());
    }

    /**
     * SessionClearedEvent is posted before the fields are nulled. The connector is dropped;
     * getConnector() makes a fresh one for the next session.
     */
    public void clearSession() {
        postSessionCleared();
        portal = null;
        portalInfo = null;
        portalUser = null;
        portalUserContent = null;
        helperServices = null;

        if (connector != null) {
            connector.disconnect();
            connector = null;
        }

        if (session != null){
            EventBus.getInstance().unregister(session);
            session.close();
            session = null;
        } else {
            // With no session open, this static call clears item-manager state instead.
            BaseItemManager.clearAll();
        }

    }

    public AppStorage getStorage() {
        return this.storage;
    }

    protected void setStorage(AppStorage storage) {
        // A null storage is ignored. A new storage triggers updateUserAgent so the user agent is
        // rebuilt.
        if (storage == null) {
            return;
        }
        this.storage = storage;
        updateUserAgent();
    }

    public PortalAccount getAccount() {
        // Loads the default account lazily. If none is stored, the result stays null and the load
        // is tried again on the next call.
        if (account == null) {
            String accountId = PortalAccount.getDefaultId();
            account = PortalAccount.load(accountId);
        }
        return account;
    }

    public void setAccountField(PortalAccount account) {
        this.account = account;
    }

    public void clearCredentials() {
        PortalAccount.clearDefault();
        // A failure to clear cached credentials is ignored, so the account field is still reset
        // afterwards.
        try {
            UserCredentials.clearCachedCredentials();
        } catch (EsriSecurityException ignored) {
        }

        this.account = null;
    }

    public Portal getPortal() {
        return portal;
    }

    public void setPortal(Portal portal) {
        // Every call posts a PortalEvent, including a call with null.
        this.portal = portal;
        postPortal(portal);
    }

    public boolean hasPortal() {
        return portal != null;
    }

    public PortalInfo getPortalInfo() {
        return portalInfo;
    }

    public PortalUser getPortalUser() {
        return portalUser;
    }

    /**
     * The map being worked on (the collection tool asks it whether editing is on).
     */
    public ArcGISApp getCurrentMap() {
        return this;
    }

    /**
     * Editing is on unless the signed-in user lacks editing privileges.
     */
    public boolean isEditingEnabled() {
        // When no user is loaded, editing counts as enabled.
        return portalUser == null || portalUser.hasEditingPrivileges();
    }

    public boolean hasPortalUser() {
        return portalUser != null;
    }

    public PortalUserContent getPortalUserContent() {
        return portalUserContent;
    }

    public boolean hasPortalUserContent() {
        return portalUserContent != null;
    }

    public void waitForActivity() throws InterruptedException {
        // Waits on the prompt's lock while no live activity is registered with
        // SelfSignedCertificatePrompt. It waits at most once: after being notified it returns
        // without checking the activity again.
        Object lock = SelfSignedCertificatePrompt.getLock();
        synchronized (lock) {
            Activity activity = SelfSignedCertificatePrompt.getActivity();
            if (activity == null || activity.isFinishing()) {
                lock.wait();
            }
        }
    }

    // returns the current user session, or creates/recreates if none/invalid
    public BaseItemManager getSession() {
        // Double-checked creation: an existing session is returned under the read lock. Otherwise
        // the write lock is taken and the field is tested again, so two racing callers create only
        // one session. The final return reads the field after the lock has been released.
        lock.readLock().lock();
        try {
            if (session != null) {
                return session;
            }
        } finally {
            lock.readLock().unlock();
        }

        lock.writeLock().lock();
        try {
            if (session == null) {
                session = createSession();
            }
        } finally {
            lock.writeLock().unlock();
        }
        return session;
    }

    /** Makes the item manager of a new user session. */
    protected BaseItemManager createSession() {
        return new BaseItemManager();
    }

    public BaseItemManager getItemManager() {
        return getSession();
    }

    public BaseItemManager getMapItemManager() {
        return getSession();
    }

    /** Whether maps can be taken offline, so that the app goes on without the portal. */
    public boolean isOfflineSupported() {
        return false;
    }

    public AppStorage getSettings() {
        return storage;
    }

    public AppStorage getUserSettings() {
        return storage;
    }

    public CollectorUserSettings getAppSettings() {
        // Throws ClassCastException unless the stored settings object is a CollectorUserSettings,
        // for example one passed to setStorage.
        return (CollectorUserSettings) storage;
    }

    /** The account in use, which knows whether its user is signed in. */
    public PortalAccount getAccountManager() {
        return getAccount();
    }

    public GeocodeSettings getHelperServices() {
        return helperServices;
    }

    public void setHelperServices(GeocodeSettings helperServices) {
        this.helperServices = helperServices;
    }

    private void onDeadEvent(@SuppressWarnings("UnusedParameters") DeadEvent event) {
        // dead events are ignored
    }

    private void postSessionCleared() {
        EventBus.getInstance().post(new SessionClearedEvent());
    }

    private void postPortal(Portal portal) {
        EventBus.getInstance().post(new PortalEvent(portal));
    }

    private void postPortalInfo(PortalInfo portalInfo) {
        EventBus.getInstance().post(new PortalInfoEvent(portalInfo));
    }

    private void postPortalUser(PortalUser portalUser) {
        EventBus.getInstance().post(new PortalUserEvent(portalUser));
    }

    // posted on this.portalUserContent updated
    private void postPortalUserContent(PortalUserContent portalUserContent) {
        EventBus.getInstance().post(new PortalUserContentEvent(portalUserContent));
    }

    private void postError(String message, Exception e) {
        EventBus.getInstance().post(new PortalErrorEvent(message, e));
    }

    @Override
    public void onNetworkStateChanged(boolean networkConnected) {
        // Called by NetworkStateReceiver, with which onCreate registered this application.
        setOffline(!networkConnected);
    }

    private void configureLicense() {

        // Both resource strings are stored encrypted and are passed through Cryptographer.decrypt
        // before being handed to the runtime.
        String clientId = getString(R.string.app_license_client_id_encrypted);
        ArcGISRuntime.setClientId(Cryptographer.decrypt(clientId));

        String licenseInfo = getString(R.string.app_license_info_encrypted);
        ArcGISRuntime.License.setLicense(Cryptographer.decrypt(licenseInfo));

    }

    /*
     * Configure our user agent to include versionName and the unique app ID
     */
    protected void updateUserAgent() {
        // Builds, for example, Name/1.2 (id) from the user_agent_app_name string, the package
        // version name and appId. The slash is appended even when the version is missing, which
        // gives Name/ (id).
        StringBuilder sb = new StringBuilder();
        // the app name is taken from the string resource
        sb.append(ArcGISApp.getInstance().getString(R.string.user_agent_app_name)).append("/");

        // app version
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null && StringUtils.isNotEmpty(packageInfo.versionName)) {
                sb.append(packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // append unique ID
        sb.append(" (").append(appId).append(")");

        HttpRequestHandler requestHandler = HttpRequestHandler.getInstance();
        requestHandler.setAdditionalUserAgentInfo(sb.toString());
    }

    public ServiceConnector getConnector() {
        // Recreates the connector after clearSession has dropped it.
        if (connector == null) {
            connector = new ServiceConnector(this);
        }
        return connector;
    }

    /**
     * @return this application's package.
     */
    public String getAppPackage() {
        return "com.esri.arcgis.app";
    }

    public boolean isDevBuild() {
        return false;
    }

}
