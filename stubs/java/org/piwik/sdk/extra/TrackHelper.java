package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

/**
 * Stand-in for the Piwik SDK's fluent helper that builds a tracking call and hands it to a
 * tracker: track().event(category, action).name(name).with(tracker). The tracker keeps it.
 */
public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public static class EventBuilder {
        private final String category;
        private final String action;
        private String name;

        EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.trackEvent(category, action, name);
        }
    }
}
