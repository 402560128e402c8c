package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hands out the cancel tokens of the app's background work against the portal, one per task id,
 * and keeps them until the work completes, so that a newer request for the same id, a new portal
 * load or signing out can cancel the work still running.
 */
public class PortalTaskManager {
  private static final PortalTaskManager instance = new PortalTaskManager();

  private final Map<String, CancelToken> tokens = new HashMap<String, CancelToken>();

  public static PortalTaskManager getInstance() {
    return instance;
  }

  private PortalTaskManager() {
  }

  /**
   * A new token for the id; the work still running under that id is cancelled.
   */
  public synchronized CancelToken createToken(String id) {
    CancelToken token = new CancelToken(id);
    CancelToken previous = tokens.put(id, token);
    if (previous != null) {
      previous.cancel();
    }
    return token;
  }

  public CancelToken createTask(String id) {
    return createToken(id);
  }

  public CancelToken createTracker(String id) {
    return createToken(id);
  }

  /**
   * The token of the work running under the id, or a new one.
   */
  public synchronized CancelToken getTask(String id) {
    CancelToken token = tokens.get(id);
    return token != null ? token : createToken(id);
  }

  public synchronized void complete(CancelToken token) {
    token.complete();
    removeToken(token);
  }

  public synchronized void removeToken(CancelToken token) {
    Iterator<CancelToken> it = tokens.values().iterator();
    while (it.hasNext()) {
      if (it.next() == token) {
        it.remove();
      }
    }
  }

  /**
   * Cancels all the work kept.
   */
  public void clearTasks() {
    List<CancelToken> cancelled;
    synchronized (this) {
      cancelled = new ArrayList<CancelToken>(tokens.values());
      tokens.clear();
    }
    for (CancelToken token : cancelled) {
      token.cancel();
    }
  }

  public void reset() {
    clearTasks();
  }
}
