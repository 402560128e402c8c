package org.piwik.sdk;

/**
 * Stand-in for the Piwik SDK's tracker configuration: the address of the analytics server and
 * the site id the events would be filed under. Nothing is sent to that address.
 */
public class TrackerConfig {
    private final String apiUrl;
    private final int siteId;

    public TrackerConfig(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public static TrackerConfig createDefault(String apiUrl, int siteId) {
        return new TrackerConfig(apiUrl, siteId);
    }
}
