package unnamed;

import com.esri.arcgis.app.framework.CatalystAwareActivity;
import com.squareup.otto.Subscribe;

/**
 * Listens, while its activity is in front, for a receiver that needs the receiver maker's login
 * (its location source listens for the account id): hands it the login the activity already has,
 * or asks the user to log in.
 */
public class WelvavexLoginSubscriber {
  private final CatalystAwareActivity activity;

  public WelvavexLoginSubscriber(CatalystAwareActivity activity) {
    this.activity = activity;
  }

  @Subscribe
  public void onProviderListenerAttached(ProviderListenerAttachedEvent event) {
    activity.welvavexReceiver = event.listener;
    if (activity.loginUser != null) {
      activity.sendLoginToReceiver();
    } else {
      activity.showLoginDialog();
    }
  }
}
