/*
 * Holds twelve settings as fields. The constructor fills each one once from SettingsManager under
 * a fixed string key, falling back to a default when the key is absent. Setters change only the
 * field. Nothing is stored until saveSetting is called with the key the constructor read, which
 * writes the field's current value back. Enum settings are saved by name and read back with
 * valueOf, and numbers are parsed from text, so a stored value has to be a constant's name or a
 * parsable number.
 */
package com.esri.arcgis.app.framework;

import unnamed.AppStorage;
import unnamed.CollectionStyle;
import unnamed.DownloadSyncType;
import unnamed.LengthUnit;
import unnamed.SettingsManager;

/**
 * The collector's settings of the current account: downloads, collection style, streaming,
 * required accuracy, GPS averaging, sync and hand-offs. They are read from the app's settings
 * table when created; a setter changes the value held here and saveSetting stores it under its
 * key and announces it.
 */
public class CollectorUserSettings extends AppStorage {

    private DownloadSyncType allowedDownloadType;
    private CollectionStyle collectionStyle;
    private int streamInterval;
    private double streamAccuracy;
    private LengthUnit streamAccuracyUnit;
    private int minimumPositionsToAverage;
    private boolean gpsAveraging;
    private boolean pushOnlySync;
    private boolean useNavigator;
    private boolean useNinetyFivePercentConfidence;
    private boolean useRemovableSdCard;
    private boolean filterRelatedTypes;

    public CollectorUserSettings() {
        SettingsManager settings = SettingsManager.getInstance();
        // valueOf throws IllegalArgumentException when the stored text names no constant, so the
        // constructor fails for such a value; the default is written as a name for the same
        // reason.
        allowedDownloadType = DownloadSyncType.valueOf(read(settings, "allowed_download", DownloadSyncType.WIFI_ONLY.name()));
        collectionStyle = CollectionStyle.valueOf(read(settings, "collection_style", CollectionStyle.QUICK.name()));
        // Number settings come back as text and are parsed; with nothing stored, "5" gives 5,
        // while text that is not a number makes parseInt throw.
        streamInterval = Integer.parseInt(read(settings, "stream_interval", "5"));
        streamAccuracy = Double.parseDouble(read(settings, "stream_accuracy", "10"));
        streamAccuracyUnit = LengthUnit.valueOf(read(settings, "stream_accuracy_unit", LengthUnit.METERS.name()));
        minimumPositionsToAverage = Integer.parseInt(read(settings, "minimum_positions", "5"));
        // Boolean settings skip read and use getBoolean with their default; only
        // filter_related_types defaults to true.
        gpsAveraging = settings.getBoolean("gps_averaging", false);
        pushOnlySync = settings.getBoolean("push_only_sync", false);
        useNavigator = settings.getBoolean("use_navigator", false);
        useNinetyFivePercentConfidence = settings.getBoolean("use_confidence_interval", false);
        // The key "storage" backs useRemovableSdCard, and saveSetting must use that same key or
        // the value would not be read back.
        useRemovableSdCard = settings.getBoolean("storage", false);
        filterRelatedTypes = settings.getBoolean("filter_related_types", true);
    }

    /**
     * Returns the stored text, or defaultValue when get gives null; for example, an absent
     * "stream_accuracy" yields "10", which parses to 10.0.
     */
    private static String read(SettingsManager settings, String key, String defaultValue) {
        String value = settings.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Stores the value held under the key and posts the change; an unknown key is ignored.
     */
    public void saveSetting(String key) {
        Object value;
        // Each branch pairs a key with the field the constructor loaded under it, so a saved value
        // is found again on the next construction.
        if ("allowed_download".equals(key)) {
            // Stored by name so that valueOf in the constructor can turn it back into the
            // constant.
            value = allowedDownloadType.name();
        } else if ("collection_style".equals(key)) {
            value = collectionStyle.name();
        } else if ("stream_interval".equals(key)) {
            // Numbers and booleans are passed boxed rather than as text.
            value = streamInterval;
        } else if ("stream_accuracy".equals(key)) {
            value = streamAccuracy;
        } else if ("stream_accuracy_unit".equals(key)) {
            value = streamAccuracyUnit.name();
        } else if ("minimum_positions".equals(key)) {
            value = minimumPositionsToAverage;
        } else if ("gps_averaging".equals(key)) {
            value = gpsAveraging;
        } else if ("push_only_sync".equals(key)) {
            value = pushOnlySync;
        } else if ("use_navigator".equals(key)) {
            value = useNavigator;
        } else if ("use_confidence_interval".equals(key)) {
            value = useNinetyFivePercentConfidence;
        } else if ("storage".equals(key)) {
            value = useRemovableSdCard;
        } else if ("filter_related_types".equals(key)) {
            value = filterRelatedTypes;
        } else {
            // An unknown key returns here without writing anything.
            return;
        }
        SettingsManager.getInstance().put(key, value);
    }

    public DownloadSyncType getAllowedDownloadType() {
        return allowedDownloadType;
    }

    public void setAllowedDownloadSyncType(DownloadSyncType allowedDownloadType) {
        // Only changes the held value; call saveSetting("allowed_download") to store it.
        this.allowedDownloadType = allowedDownloadType;
    }

    public CollectionStyle getCollectionStyle() {
        return collectionStyle;
    }

    public void setCollectionStyle(CollectionStyle collectionStyle) {
        this.collectionStyle = collectionStyle;
    }

    /** Seconds between two streamed positions. */
    public int getStreamInterval() {
        return streamInterval;
    }

    public void setStreamInterval(int streamInterval) {
        // Only changes the held value; saveSetting("stream_interval") stores it.
        this.streamInterval = streamInterval;
    }

    public double getStreamAccuracy() {
        return streamAccuracy;
    }

    public void setStreamAccuracy(double streamAccuracy) {
        // A value of zero or below turns the accuracy check off, see isAccuracyCheckEnabled.
        this.streamAccuracy = streamAccuracy;
    }

    public LengthUnit getStreamAccuracyUnit() {
        return streamAccuracyUnit;
    }

    public void setStreamAccuracyUnit(LengthUnit streamAccuracyUnit) {
        this.streamAccuracyUnit = streamAccuracyUnit;
    }

    public int getMinimumPositionsToAverage() {
        return minimumPositionsToAverage;
    }

    public void setMinimumPositionsToAverage(int minimumPositionsToAverage) {
        this.minimumPositionsToAverage = minimumPositionsToAverage;
    }

    public boolean isGpsAveragingOn() {
        return gpsAveraging;
    }

    public void setGpsAveraging(boolean gpsAveraging) {
        // Held only until saveSetting("gps_averaging") is called.
        this.gpsAveraging = gpsAveraging;
    }

    public boolean isPushOnlySync() {
        return pushOnlySync;
    }

    public void setPushOnlySync(boolean pushOnlySync) {
        this.pushOnlySync = pushOnlySync;
    }

    public boolean isUseNavigator() {
        return useNavigator;
    }

    public void setUseNavigator(boolean useNavigator) {
        this.useNavigator = useNavigator;
    }

    public boolean isUseNinetyFivePercentConfidence() {
        return useNinetyFivePercentConfidence;
    }

    public void setUseNinetyFivePercentConfidence(boolean useNinetyFivePercentConfidence) {
        this.useNinetyFivePercentConfidence = useNinetyFivePercentConfidence;
    }

    public boolean isUseRemovableSdCard() {
        return useRemovableSdCard;
    }

    public void setUseRemovableSdCard(boolean useRemovableSdCard) {
        this.useRemovableSdCard = useRemovableSdCard;
    }

    public boolean isFilterRelatedTypes() {
        return filterRelatedTypes;
    }

    public void setFilterRelatedTypes(boolean filterRelatedTypes) {
        this.filterRelatedTypes = filterRelatedTypes;
    }

    /** The required accuracy is checked whenever one is set. */
    public boolean isAccuracyCheckEnabled() {
        // With the default 10 this gives true; a value of 0 or a negative one gives false.
        return streamAccuracy > 0;
    }
}
