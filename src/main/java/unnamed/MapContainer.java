package unnamed;

/**
 * The map as the GPS tool sees it: the same map view interface that the map fragment implements,
 * under the name the workspace hands it on by.
 */
public interface MapContainer extends AppMapView {
}
