package unnamed;

import android.content.Context;
import android.location.LocationManager;

import com.esri.android.map.locationdatasource.IntegratedLocationDatasource;

/**
 * The device's own receiver. Unless location services are not to be used, its NMEA sentences are
 * set aside and Android's locations used instead; sentences that turn out invalid are reported on
 * the bus, so that the provider is switched to location services for good.
 */
public class InternalLocationDataSource extends IntegratedLocationDatasource implements NmeaDataSource {

    public InternalLocationDataSource(Context context, LocationServicesUse locationServicesUse) {
        super(context);
        mIgnoreNmea.set(locationServicesUse != LocationServicesUse.DONT_USE);
    }

    @Override
    public void onInvalidNmea() {
        super.onInvalidNmea();
        EventBus.getInstance().post(new InvalidNmeaEvent());
    }

    /**
     * Only the GPS provider gives NMEA sentences.
     */
    @Override
    public boolean isNmeaSupported() {
        return getFineLocationProvider() == null || LocationManager.GPS_PROVIDER.equals(getFineLocationProvider());
    }

    @Override
    public boolean isNmeaDisabled() {
        return mIgnoreNmea.get();
    }
}
