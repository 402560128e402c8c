/*
 * Callback that receives a connectivity state, true meaning online.
 */
package unnamed;

public interface NetworkStateListener {
  void onNetworkStateChanged(boolean isOnline);
}
