package org.piwik.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Piwik SDK's tracker. It keeps each tracked event (category, action, name) in
 * memory instead of queueing it for the analytics server, and keeps none while the user has opted
 * out. Nothing is ever dispatched, so the dispatch interval is only held.
 */
public class Tracker {
    private final TrackerConfig config;
    private final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());
    private String userId;
    private long dispatchInterval;
    private volatile boolean optOut;

    Tracker(TrackerConfig config) {
        this.config = config;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDispatchInterval(long dispatchInterval) {
        this.dispatchInterval = dispatchInterval;
    }

    public void setOptOut(boolean optOut) {
        this.optOut = optOut;
    }

    /** Keeps an event unless the user has opted out. */
    public void trackEvent(String category, String action, String name) {
        if (!optOut) {
            events.add(new String[] {category, action, name});
        }
    }

    /** The events kept so far, each as {category, action, name}. */
    public List<String[]> getEvents() {
        synchronized (events) {
            return new ArrayList<String[]>(events);
        }
    }
}
