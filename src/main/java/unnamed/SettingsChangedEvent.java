package unnamed;

import java.util.Map;

/**
 * Posted when settings change, with the changed keys and their new values. Subscribers read the
 * one map under several names.
 */
public class SettingsChangedEvent {
    public final Map<String, Object> changes;
    public final Map<String, Object> changedSettings;
    public final Map<String, Object> extras;
    public final Map<String, Object> mValues;
    public final Map<String, Object> settings;

    public SettingsChangedEvent(Map<String, Object> changes) {
        this.changes = changes;
        this.changedSettings = changes;
        this.extras = changes;
        this.mValues = changes;
        this.settings = changes;
    }
}
