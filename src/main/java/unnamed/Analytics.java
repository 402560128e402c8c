/*
 * A process-wide singleton that sends analytics events through a Piwik tracker built on first use.
 * Every track overload funnels into the four-argument String form. That form first checks the
 * storage scope against one of three sets of categories already reported, then sends an event with
 * the category's name, the action text and a name. Callers reset the per-map and per-account sets
 * with the clear methods; no method here empties the per-session set.
 */
package unnamed;

import com.esri.arcgis.app.framework.ArcGISApp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerConfig;
import org.piwik.sdk.extra.TrackHelper;

public class Analytics {
  private Tracker tracker;
  /**
   * Categories already sent with PER_MAP scope; a category in here is skipped, whatever its
   * action, until clearMapEvents runs.
   */
  private Set mapEventsTracked = new HashSet();
  private Set accountEventsTracked = new HashSet();
  private Set sessionEventsTracked = new HashSet();

  public static Analytics getInstance() {
    return AnalyticsHolder.instance;
  }

  Analytics() {
  }

  /**
   * Synchronized so that concurrent first calls build a single tracker. The user id is a fresh
   * random UUID for each tracker built, so each new instance reports under a new id.
   */
  private synchronized Tracker getTracker(){
    if (tracker == null) {
      Piwik piwik = Piwik.getInstance(ArcGISApp.getInstance());
      TrackerConfig config = TrackerConfig.createDefault("https://metrics.example", 3);
      tracker = piwik.newTracker(config);
      tracker.setUserId(UUID.randomUUID().toString());

      // Dev builds dispatch more often
      if (ArcGISApp.getInstance().isDevBuild()) {
        tracker.setDispatchInterval(30 * 1000); //30 seconds
      } else {
        tracker.setDispatchInterval(5 * 60 * 1000); //5 minutes
      }

    }

    return tracker;
  }

  public void setOptOut(boolean optOut) {
    getTracker().setOptOut(optOut);
  }

  public void track(AnalyticsCategory category, AnalyticsAction action) {
    track(category, action, StorageScope.EVERYTIME);
  }

  public void track(AnalyticsCategory category, String action) {
    track(category, action, StorageScope.EVERYTIME);
  }

  public void track(AnalyticsCategory category, AnalyticsAction action, StorageScope scope) {
    track(category, action, "", scope);
  }

  public void track(AnalyticsCategory category, String action, StorageScope scope) {
    track(category, action, "",scope);
  }

  public void track(AnalyticsCategory category, AnalyticsAction action, String name, StorageScope scope) {
    track(category, action.getName(), name, scope);
  }

  public void track(AnalyticsCategory category, String action, String name, StorageScope scope) {
    // Scoped events are deduplicated by category alone, not by action. After a PER_SESSION event
    // for category C with action "open", a later PER_SESSION call for C with "close" returns
    // early. EVERYTIME falls to the default branch and always sends.
    switch (scope) {
      case PER_MAP:
        if (mapEventsTracked.contains(category)) return;
        mapEventsTracked.add(category);
        break;
      case PER_ACCOUNT:
        if (accountEventsTracked.contains(category)) return;
        accountEventsTracked.add(category);
        break;
      case PER_SESSION:
        if (sessionEventsTracked.contains(category)) return;
        sessionEventsTracked.add(category);
        break;
      default:
        break;
    }

    TrackHelper.track()
      .event(category.getName(), action)
      .name(name) //set the name of the object being tracked.
      .with(getTracker());
  }


  /**
   * Sends a free text, such as an error's details, as the action of an event.
   */
  public void trackMessage(AnalyticsCategory category, String message) {
    track(category, message);
  }

  public void clearMapEvents() {
    mapEventsTracked.clear();
  }

  public void clearAccountEvents() {
    accountEventsTracked.clear();
  }

  /**
   * Holder idiom: the JVM creates instance when getInstance first touches this class, which is
   * lazy and thread-safe without locks.
   */
  private static class AnalyticsHolder {
    static final Analytics instance = new Analytics();
  }
}
