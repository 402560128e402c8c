package unnamed;

import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMap;

/**
 * Fetches a portal's web map off the calling thread.
 */
public final class MapLoader {

    private MapLoader() {
    }

    /**
     * Fetches the web map of the item and hands it, or the failure, to the callback, unless the
     * returned token was cancelled first.
     */
    public static CancelToken load(final Portal portal, final String itemId, final WebMapFetchCallback callback) {
        final CancelToken token = new CancelToken(itemId);
        ExecutorManager.getGenericExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WebMap webMap = null;
                Throwable error = null;
                try {
                    webMap = WebMap.newInstance(itemId, portal);
                } catch (Throwable ex) {
                    error = ex;
                }
                if (token.isCancelled())
                    return;
                token.complete();
                if (error == null)
                    callback.onWebMapFetched(webMap, token);
                else
                    callback.onWebMapFetchError(error, token);
            }
        });
        return token;
    }
}
