package unnamed;

import com.esri.core.portal.WebMap;

/**
 * Receives the web map that MapLoader fetched, or the reason it could not.
 */
public interface WebMapFetchCallback {

    void onWebMapFetched(WebMap webMap, CancelToken cancelToken);

    void onWebMapFetchError(Throwable error, CancelToken cancelToken);
}
