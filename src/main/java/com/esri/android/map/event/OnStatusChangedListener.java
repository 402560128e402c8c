package com.esri.android.map.event;

import com.esri.core.io.EsriErrorCode;
import com.esri.core.io.EsriSecurityException;

import java.io.Serializable;

/**
 * Listens to status changes of the map component.
 */
public interface OnStatusChangedListener extends Serializable {

  /**
   * Codes 0, 1 and 2 map to one constant each. Every negative code maps to the single
   * INITIALIZATION_FAILED constant, which carries the most recently attached error.
   */
  public enum STATUS {
    /**
     * This indicates the map view or the map layer has completed initialization.
     */
    INITIALIZED(0),

    /**
     * This indicates the layer has completed loading data but not necessarily any rendering of the
     * layer itself. The layer has already errored or the layer is ready to be used or referenced.
     */
    LAYER_LOADED(1),

    /**
     * This indicates the layer has failed loading data from the server.
     */
    LAYER_LOADING_FAILED(2),

    /**
     * This indicates INITIALIZE operation failed.
     */
    INITIALIZATION_FAILED(-1000);

    final int value;
    EsriErrorCode error;

    /**
     * Only negative values get an error. Values from -9999 to -1 get EsriStatusException, values
     * below -10000 get EsriSecurityException, and exactly -10000 gets none. INITIALIZATION_FAILED
     * therefore starts out with EsriStatusException(-1000).
     */
    STATUS(int value) {
      this.value = value;
      if (value < 0) {
        if (value > -10000) {
          error = new EsriStatusException(value);
        } else if (value < -10000) {
          error = new EsriSecurityException(value);
        } else {
          error = null;
        }
      }
    }

    public int getValue() {
      // For INITIALIZATION_FAILED this reports the attached error's code rather than -1000. For
      // example, after fromInt(-3001) it returns -3001. The other statuses return their fixed
      // value.
      if (error != null && this == INITIALIZATION_FAILED) {
        if (error instanceof EsriStatusException) {
          return ((EsriStatusException) error).code;
        } else {
          return error.getCode();
        }
      }
      return value;
    }

    /**
     * Converts the integer value into <code>STATUS</code>. If value is a unknon <code>null</code>
     * is retutned
     * 
     * @param value the integer value represents the status
     * @return STATUS for given value otherwise null.
     */
    public static STATUS fromInt(int value) {
      STATUS status = null;
      switch (value) {
        case 0:
          status = INITIALIZED;
          break;
        case 1:
          status = LAYER_LOADED;
          break;
        case 2:
          status = LAYER_LOADING_FAILED;
          break;
        default:
          // Positive values other than 0 to 2 fall through and return null. Negative values use
          // the same ranges as the constructor: -4010 gets EsriStatusException and -10001 gets
          // EsriSecurityException. The error is stored on the shared constant, so it is visible to
          // every holder of INITIALIZATION_FAILED.
          if (value < 0) {
            status = INITIALIZATION_FAILED;
            if (value > -10000) {
              status.error = new EsriStatusException(value);
            } else if (value < -10000) {
              status.error = new EsriSecurityException(value);
            } else {
              status.error = null;
            }

          }
      }
      return status;
    }

    /**
     * Creates a STATUS instance from given integer and <code>error</code>.
     * 
     * @param value the integer value represents the status.
     * @param error error object assciated with STATUS.
     * @return STATUS instance. If value is unknon, null is returned.
     */
    public static STATUS fromInt(int value, EsriErrorCode error) {
      STATUS status = fromInt(value);
      // The passed error replaces whatever fromInt derived, including with null. getValue and
      // getError then follow this error.
      if (status != null) {
        status.error = error;
      }
      return status;
    }

    /**
     * Returns the {@link EsriErrorCode} of this STATUS is available. Only
     * STATUS.INITIALIZATION_FAILED returns an error code.
     * 
     * @return {@link EsriErrorCode} of available.
     */
    public EsriErrorCode getError() {
      return error;
    }
  }

  /**
   * This is called when the status of the map component changes. The source
   * indicates the map component.
   * 
   * @param source
   *            which component caused the status-changed event.
   * @param status
   *            what the new status is â€” the status of the event.
   */
  void onStatusChanged(Object source, STATUS status);

  /**
   * <code>EsriStatusException</code> is an Exception class to handle error
   * codes occuring during initialization, status changed and native
   * exceptions.
   * 
   */
  public class EsriStatusException extends Exception implements EsriErrorCode {

    private static final long serialVersionUID = 1;
    // Code of this instance.
    int code = -1;

    /**
     * Creates an instance of Esri Status Exception.
     * 
     * @param code
     *            the error code
     */
    public EsriStatusException(int code) {
      // The message is fixed here from the code. Later reads of getMessage and getDescription
      // never reflect another code.
      super(getMSG(code));
      this.code = code;
    }

    /**
     * Codes without a case, such as INIT_FAILED_BAD_URL, return an empty message.
     */
    static final String getMSG(int code) {
      String msg = "";
      switch (code) {
      // Layer init errors
        case INIT_FAILED:
          msg = "The layer or MapView cannot be initialized.";
          break;
        case INIT_FAILED_ARCGIS_TILE_LAYER:
          msg = "The ArcGISTiledMapServiceLayer cannot be initialized.";
          break;
        case INIT_FAILED_ARCGIS_DYNAMIC_LAYER:
          msg = "The ArcGISDynamicMapServicelayer cannot be initialized.";
          break;
        case INIT_FAILED_ARCGIS_IMAGE_LAYER:
          msg = "The ArcGISImageServiceLayer cannot be initialized.";
          break;
        case INIT_FAILED_ARCGIS_FEATURE_LAYER:
          msg = "The ArcGISFeaturelayer cannot be initialized.";
          break;
        case INIT_FAILED_BING_LAYER:
          msg = "The BingMapslayer cannot be initialized.";
          break;
        case INIT_FAILED_GRAPHICS_LAYER:
          msg = "The GraphicsLayer cannot be initialized.";
          break;
        case INIT_FAILED_OSM_LAYER:
          msg = "";

          break;
        case INIT_FAILED_KML_LAYER:
          msg = "";

          break;
        case INIT_FAILED_RASTER_LAYER:
          msg = "";

          break;

        // WebMap init Errors
        case INIT_FAILED_WEBMAP:
          msg = "The MapView cannot be initialized with given WebMap URL.";

          break;
        case INIT_FAILED_WEBMAP_UNSUPPORTED_LAYER:
          msg = "The MapView cannot be initialized with given WebMap URL, one of the WebMap Layer is unsupported.";

          break;
        case INIT_FAILED_UNSUPPORTED_LAYER:
          msg = "A layer cannot be loaded into the map due to being an unsupported type.";
          break;

        // MapView errors
        case INIT_FAILED_MAPVIEW:
          msg = "The MapView cannot initialized.";
          break;
        case INIT_FAILED_MAPVIEW_BASE_LAYER:
          msg = "The base layer of the MapView cannot be initialized.";
          break;

        // Layer loading errors
        case INIT_FAILED_LAYER_LOADING:
        // This case falls through, so INIT_FAILED_LAYER_LOADING shares the spatial reference
        // message.
        case SPATIAL_REFERENCE_INVALID:
          msg = "The layer cannot be loaded into the map as the spatial reference of the layer is not compatible with the spatial reference of the map.";
          break;

        default:
          break;
      }
      return msg;
    }

    /**
     * The layer or MapView cannot be initialized.
     */
    public static final int INIT_FAILED = -1000;
    /**
     * The ArcGISTiledMapServiceLayer cannot be initialized.
     */
    public static final int INIT_FAILED_ARCGIS_TILE_LAYER = -1001;
    /**
     * The ArcGISDynamicMapServicelayer cannot be initialized.
     */
    public static final int INIT_FAILED_ARCGIS_DYNAMIC_LAYER = -1002;
    /**
     * The ArcGISImageServiceLayer cannot be initialized.
     */
    public static final int INIT_FAILED_ARCGIS_IMAGE_LAYER = -1003;

    /**
     * The ArcGISFeaturelayer cannot be initialized.
     */
    public static final int INIT_FAILED_ARCGIS_FEATURE_LAYER = -1004;
    /**
     * The BingMapslayer cannot be initialized.
     */
    public static final int INIT_FAILED_BING_LAYER = -1005;
    /**
     * The GraphicsLayer cannot be initialized.
     */
    public static final int INIT_FAILED_GRAPHICS_LAYER = -1006;

    public static final int INIT_FAILED_OSM_LAYER = -1007;
    public static final int INIT_FAILED_KML_LAYER = -1008;
    public static final int INIT_FAILED_RASTER_LAYER = -1009;

    // WebMap init errors
    public static final int INIT_FAILED_WEBMAP = -3000;
    public static final int INIT_FAILED_WEBMAP_UNSUPPORTED_LAYER = -3001;
    /**
     * The unsupported layer cannot be loaded into the map.
     */
    public static final int INIT_FAILED_UNSUPPORTED_LAYER = -3002;

    // MapView errors
    public static final int INIT_FAILED_MAPVIEW = -2000;
    public static final int INIT_FAILED_MAPVIEW_BASE_LAYER = -2001;

    // Layer loading errors
    /**
     * The layer cannot be loaded into the map as the spatial reference of the
     * layer is not compatible with the spatial reference of the map.
     */
    public static final int INIT_FAILED_LAYER_LOADING = -3010;

    /**
     * Spatial reference invalid of the reference system is not compatible
     * with that of the map.
     */
    public static final int SPATIAL_REFERENCE_INVALID = -4010;

    /**
     * getMSG has no case for this code, so its exceptions carry an empty message.
     */
    public static final int INIT_FAILED_BAD_URL = -4000;

    /*
     * (non-Javadoc)
     * 
     * @see com.esri.core.io.EsriErrorCode#getDescription()
     */
    @Override
    public String getDescription() {
      return getMessage();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.esri.core.io.EsriErrorCode#getCode()
     */
    @Override
    public int getCode() {
      return code;
    }

    @Override
    public String toString() {
      return "EsriStatusException [code:" + code + ", Message:" + getMessage() + "]";
    }
  }
}
