/*
 * Pairs a background query task with a listener held only through a weak reference, so the holder
 * does not keep the listener alive. getListener returns null once the listener is collected or if
 * none was set. state starts at 1, and callers read and write it without checks.
 */
package unnamed;

import java.lang.ref.WeakReference;

public class OfflineActionHolder {
  public BackgroundQueryTask queryTask;
  public WeakReference listenerRef;
  private int state = 1;

  public OfflineActionHolder(BackgroundQueryTask task) {
    this.queryTask = task;
  }

  public void setListener(OfflineActionListener listener){
    listenerRef = new WeakReference(listener);
  }

  public OfflineActionListener getListener() {
    OfflineActionListener listener = null;
    if (listenerRef != null) {
      listener = (OfflineActionListener)listenerRef.get();
    }
    return listener;
  }

  public int getState() {
    return this.state;
  }

  public void setState(int state) {
    this.state = state;
  }
}
