package unnamed;

import com.esri.core.portal.PortalInfo;

import java.util.List;

/**
 * The signed-in portal's helper services that the map tools use: its routing service (getUrl)
 * and its first geocoding service.
 */
public class GeocodeSettings {
  private final PortalInfo.HelperServices helperServices;

  public GeocodeSettings(PortalInfo.HelperServices helperServices) {
    this.helperServices = helperServices;
  }

  /**
   * The routing service's URL, or null.
   */
  public String getUrl() {
    return helperServices == null ? null : helperServices.getRouteService();
  }

  /**
   * The geocoding service's URL, or null.
   */
  public String getServiceUrl() {
    PortalInfo.GeocodeServiceInfo geocoder = getGeocoder();
    return geocoder == null ? null : geocoder.getUrl();
  }

  public String getSingleLineFieldName() {
    PortalInfo.GeocodeServiceInfo geocoder = getGeocoder();
    return geocoder == null ? null : geocoder.getSingleLineFieldName();
  }

  private PortalInfo.GeocodeServiceInfo getGeocoder() {
    List<PortalInfo.GeocodeServiceInfo> geocoders = helperServices == null ? null : helperServices.getGeocodeServices();
    return geocoders == null || geocoders.isEmpty() ? null : geocoders.get(0);
  }
}
