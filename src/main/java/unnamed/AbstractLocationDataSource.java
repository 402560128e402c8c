package unnamed;

import android.content.Context;
import android.util.Log;

import com.esri.android.map.locationdatasource.BaseLocationDataSource;
import com.esri.core.nmea.NMEALocation;

/**
 * A location data source for a receiver that speaks SSI, reached at its data source URL through
 * the receiver drivers; a GnssReceiverSession carries the connection.
 */
public abstract class AbstractLocationDataSource extends BaseLocationDataSource implements ByteCountingDataSource {

    private GnssReceiverSession session;

    public AbstractLocationDataSource(Context context) {
        super(context);
    }

    /**
     * Where the drivers reach the receiver, e.g. "bth://00-11-22-33-44-55/".
     */
    protected abstract String getDataSourceUrl();

    /**
     * A receiver that can't be reached leaves the source disconnected and tells its listeners.
     */
    @Override
    public void connect() {
        if (session != null) {
            return;
        }
        session = new GnssReceiverSession(this);
        try {
            session.open(getDataSourceUrl());
            setConnected(true);
            notifyLocationDatasourceListenersProviderConnected();
        } catch (Throwable e) {
            Log.w(getClass().getSimpleName(), "Could not connect to " + getDataSourceUrl(), e);
            try {
                session.close();
            } catch (Throwable closeError) {
                Log.w(getClass().getSimpleName(), "Could not close session", closeError);
            }
            session = null;
            setConnected(false);
            notifyLocationDatasourceListenersProviderDisconnected();
        }
    }

    @Override
    public void disconnect() {
        if (session != null) {
            session.close();
            session = null;
        }
        setConnected(false);
        setReceivingLocationInformation(false);
        notifyLocationDatasourceListenersProviderDisconnected();
    }

    /**
     * Called by the session for each position the receiver reports.
     */
    void onLocationReceived(NMEALocation location) {
        setReceivingLocationInformation(true);
        setCurrentLocation(location);
        notifyLocationListeners(location);
    }
}
