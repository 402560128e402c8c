package org.piwik.sdk;

import android.content.Context;

/**
 * Stand-in for the Piwik (Matomo) analytics SDK's entry point, which no registry serves. It hands
 * out trackers that keep the events they are given and send nothing anywhere.
 */
public class Piwik {
    private static Piwik instance;

    private Piwik() {
    }

    public static synchronized Piwik getInstance(Context context) {
        if (instance == null) {
            instance = new Piwik();
        }
        return instance;
    }

    public Tracker newTracker(TrackerConfig config) {
        return new Tracker(config);
    }
}
