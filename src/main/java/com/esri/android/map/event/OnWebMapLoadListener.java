package com.esri.android.map.event;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupResource;

/**
 * {@code OnWebMapLoadListener} is a subinterface of {@link OnMapEventListener} providing some
 * additional states for a WebMap based layer. These methods are triggered when the MapView is set
 * with a WebMap URL; Set MapView with either Portal Item Id or a URL which points to JSON web map
 * specification.
 * 
 * <p>
 * Override these methods when an event needs to be handled, and call <code>Layer.setTag(Object)
 * </code> to attached the layer with the required info (eg Security Handler) to manage the
 * authentication.
 * </p>
 */
public interface OnWebMapLoadListener extends OnMapEventListener {

  /**
   * Different possibilities for error handling when a web map layer fails on load:
   * </p>
   * <ul>
   * <li>{@link Action#CANCEL_OPEN CANCEL_OPEN} to stop web map load</li>
   * <li>{@link Action#CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER CONTINUE_OPEN_AND_SKIP_CURRENT_LAYER} to
   * skip failed layer and continue loading the web map</li>
   * <li>{@link Action#CONTINUE_OPEN_WITH_THE_PARAMETER CONTINUE_OPEN_WITH_THE_PARAMETER} use the
   * parameter to resolve the error on the failed layer to continue web map load.</li>
   * </ul>
   * </p>
   * 
   * @param mapView the mapview to which the webmap is being added to.
   * @param webMap Webmap used for the map being loaded.
   * @param resource Portal resource that has failed to load
   * @param failedLayer the layer that has failed to load. This will be <code>null</code> if the
   *        failure occured on webmapspec level.
   * @param error error object as a thrown error by the layer.
   * @param credentials credentials provided for accessing the portal. This will be
   *        <code>null</code> if no credentials were not provided.
   * @return Action to be performed at this stage.
   */
  public MapLoadAction onWebMapLoadError(final MapView mapView, final WebMap webMap,
      final WebMapPopupResource resource, final Layer failedLayer, final Throwable error,
      final UserCredentials credentials);

  /**
   * Called when a WebMapLayer has finished loading. The WebMapLayer is created using the JSON layer
   * specification. Parse the JSON specification to access additionl information about the layer.
   * 
   * @param mapView the mapview to which the webmap is being added to.
   * @param webmap The WebMap that is being loaded.
   * @param webMapLayer contains the information of the WebMapLayer specification.
   * @param layer loaded layer ready to be added to the MapView.
   * @param usercredentials Credential was used in web map.
   */
  public void onWebMapLayerAdd(final MapView mapView, final WebMap webmap,
      final WebMapLayer webMapLayer, final Layer layer, final UserCredentials usercredentials);
}
