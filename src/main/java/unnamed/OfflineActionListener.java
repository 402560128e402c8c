/*
 * Callbacks for an offline download or sync, each tagged with its OfflineActionType; progress and
 * error pass their details in a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface OfflineActionListener {
  public void    onOfflineActionProgress(OfflineActionType type, Bundle data);
  public void    onOfflineActionComplete(OfflineActionType type);
  public void    onOfflineActionError(OfflineActionType type, Bundle data);
}
