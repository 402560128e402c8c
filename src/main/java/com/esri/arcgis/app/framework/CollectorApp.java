package com.esri.arcgis.app.framework;

import com.esri.core.io.UserCredentials;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PortalAccount;
import unnamed.BaseItemManager;
import unnamed.CollectorGroupManager;
import unnamed.EventBus;
import unnamed.LocationSourceManager;
import unnamed.TpkDeployer;

/**
 * The collector's application: the user's settings, the location source, the map groups of the
 * session, the credentials entered for secured services and the tile package deployer, on top of
 * the portal state that {@link ArcGISApp} keeps. The static accessors all return the one instance.
 */
public class CollectorApp extends ArcGISApp {

    private final CredentialCache credentialCache = new CredentialCache();
    private final TpkDeployer tpkDeployer = new TpkDeployer();
    private LocationSourceManager locationSourceManager;
    private volatile boolean groupMode;

    public static CollectorApp getInstance() {
        return (CollectorApp) instance;
    }

    public static CollectorApp getCollectorApp() {
        return getInstance();
    }

    public static CollectorApp getCollectorInstance() {
        return getInstance();
    }

    public static CollectorApp getApp() {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setStorage(new CollectorUserSettings());
        // The basemap screens wait for the deployer's events; it deploys what lies in the basemap folder.
        EventBus.getInstance().register(tpkDeployer);
        tpkDeployer.deploy();
    }

    @Override
    public void onTerminate() {
        EventBus.getInstance().unregister(tpkDeployer);
        super.onTerminate();
    }

    /** The settings are those of the account, so a new account reads them anew. */
    @Override
    public void setAccount(PortalAccount account) {
        super.setAccount(account);
        setStorage(new CollectorUserSettings());
    }

    @Override
    protected BaseItemManager createSession() {
        return new CollectorGroupManager();
    }

    @Override
    public boolean isOfflineSupported() {
        return true;
    }

    @Override
    public CollectorUserSettings getUserSettings() {
        return (CollectorUserSettings) getStorage();
    }

    @Override
    public CollectorUserSettings getSettings() {
        return getUserSettings();
    }

    public CollectorUserSettings getSettingsManager() {
        return getUserSettings();
    }

    public CollectorUserSettings getGpsSettings() {
        return getUserSettings();
    }

    public CollectorUserSettings getGnssSettings() {
        return getUserSettings();
    }

    /** Made on first use; it follows the bus's map and settings events from then on. */
    public synchronized LocationSourceManager getLocationSourceManager() {
        if (locationSourceManager == null) {
            locationSourceManager = new LocationSourceManager();
            EventBus.getInstance().register(locationSourceManager);
        }
        return locationSourceManager;
    }

    public LocationSourceManager getLocationManager() {
        return getLocationSourceManager();
    }

    public LocationSourceManager getGnssManager() {
        return getLocationSourceManager();
    }

    public CollectorGroupManager getGroupManager() {
        return (CollectorGroupManager) getSession();
    }

    public CredentialCache getCredentialCache() {
        return credentialCache;
    }

    public OfflineConfig getOfflineConfig() {
        return new OfflineConfig(isOfflineSupported());
    }

    /** Without the portal the app shows the maps on the device only. */
    public boolean isOfflineMode() {
        return isOffline();
    }

    /** True while the browser shows the maps of the groups rather than all maps. */
    public boolean isGroupMode() {
        return groupMode;
    }

    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    /** An account is in use, but its portal was not loaded (the app was restarted without it). */
    public boolean isAccountSwitchNeeded() {
        return getAccount() != null && !hasPortal() && !isOffline();
    }

    /** The collector works with a signed-in account only. */
    public boolean isAnonymousAccess() {
        return false;
    }

    /** Groups are kept on the device so that offline maps keep their groups. */
    public boolean shouldPersistGroups() {
        return isOfflineSupported();
    }

    /** Forgets the maps and groups of the session and the credentials entered for services. */
    public void clearCaches() {
        credentialCache.clear();
        getGroupManager().clear();
    }

    /** Forgets the signed-in account and closes its session. */
    public void clearSignIn() {
        clearCredentials();
        clearSession();
    }

    /** Credentials the user entered for secured services, by service URL. */
    public static class CredentialCache {
        private final Map<String, UserCredentials> credentials = new ConcurrentHashMap<String, UserCredentials>();

        public UserCredentials getCredentials(String url) {
            return credentials.get(url);
        }

        public void putCredentials(String url, UserCredentials userCredentials) {
            credentials.put(url, userCredentials);
        }

        public void clear() {
            credentials.clear();
        }
    }

    /** Whether offline maps are offered. */
    public static class OfflineConfig {
        private final boolean offlineEnabled;

        OfflineConfig(boolean offlineEnabled) {
            this.offlineEnabled = offlineEnabled;
        }

        public boolean isOfflineEnabled() {
            return offlineEnabled;
        }
    }
}
