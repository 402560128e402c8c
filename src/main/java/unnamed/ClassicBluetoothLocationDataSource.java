/*
 * connect starts one reader thread that runs read. read opens the serial socket, marks the source
 * connected and pushes each chunk it reads into an NMEAParser, which calls back onLocationParsed.
 * When the stream ends or fails, the same thread closes the link, detaches the parser and reports
 * the disconnect. disconnect only closes the socket, which ends the blocking read so the reader
 * thread does the cleanup. start and stopProviderListener turn adapter watching on and off, and
 * adapter on and off events arrive through onDeviceEnabled and onDeviceDisabled.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.esri.android.map.locationdatasource.BaseLocationDataSource;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.core.nmea.NMEACallbackListener;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.nmea.NMEAParser;
import com.esri.core.util.LocationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Location data source for a Bluetooth receiver that sends NMEA sentences on its serial port. A
 * reader thread feeds the stream to the NMEA parser; each valid parsed location goes to the
 * listeners, and its satellites to the bus.
 */
public class ClassicBluetoothLocationDataSource extends BaseLocationDataSource
        implements NmeaDataSource, NMEACallbackListener, BluetoothConnectionListener {

    public static final String TAG = ClassicBluetoothLocationDataSource.class.getSimpleName();

    private final BluetoothDevice device;
    private final BluetoothConnection connection;
    private Thread reader;

    public ClassicBluetoothLocationDataSource(BluetoothDevice device) {
        super(CollectorApp.getApp());
        this.device = device;
        connection = new BluetoothConnection(device);
        connection.setListener(this);
    }

    @Override
    public boolean isEnabled() {
        return connection.isEnabled();
    }

    /**
     * Connects on a thread of its own, which then reads until the link closes.
     */
    @Override
    public void connect() {
        // A non-null reader means a thread is still running, so a repeated connect does nothing.
        if (reader != null) {
            return;
        }
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, TAG);
        reader.start();
    }

    void read() {
        NMEAParser parser = new NMEAParser();
        parser.setCallbackListener(this);
        try {
            // open blocks until the socket connects. If it throws, setConnected(true) and the
            // connected notice are skipped.
            InputStream in = connection.open();
            setConnected(true);
            notifyLocationDatasourceListenersProviderConnected();
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at end of stream, which ends the loop. A read that fails, including
            // one cut off by disconnect closing the socket, goes to the catch instead.
            while ((count = in.read(buffer)) > 0) {
                // Only the bytes just read are passed on. For example, a 200-byte read passes a
                // 200-byte copy, not the 1024-byte buffer with stale bytes from earlier reads.
                parser.parseData(Arrays.copyOf(buffer, count));
            }
        } catch (IOException e) {
            Log.w(TAG, "Bluetooth receiver link ended", e);
        }
        // This cleanup runs after both a normal end and an IOException.
        connection.close();
        parser.resetCallbackListener();
        // The disconnect notice is sent only if the link had been marked connected, so a failed
        // open reports nothing.
        if (isConnected()) {
            setConnected(false);
            setReceivingLocationInformation(false);
            notifyLocationDatasourceListenersProviderDisconnected();
        }
        // Clearing reader last lets a later connect start a fresh thread.
        reader = null;
    }

    @Override
    public void disconnect() {
        connection.close();
    }

    @Override
    public String getReceiverName() {
        return device.getName();
    }

    @Override
    public void startProviderListener() {
        connection.start();
    }

    @Override
    public void stopProviderListener() {
        connection.stop();
    }

    @Override
    public void onLocationParsed(NMEALocation location) {
        // Satellite info is posted even when the fix itself is not valid.
        if (location.getSatelliteInfos() != null) {
            EventBus.getInstance().post(new SatelliteInfoEvent(location.getSatelliteInfos()));
        }
        // Only valid fixes set the receiving flag and the current location and reach the location
        // listeners.
        if (LocationUtils.isValid(location)) {
            setReceivingLocationInformation(true);
            setCurrentLocation(location);
            notifyLocationListeners(location);
        }
    }

    @Override
    public boolean isNmeaSupported() {
        return true;
    }

    @Override
    public boolean isNmeaDisabled() {
        return false;
    }

    @Override
    public void onDeviceEnabled() {
        notifyLocationDatasourceListenersProviderEnabled();
    }

    @Override
    public void onDeviceDisabled() {
        notifyLocationDatasourceListenersProviderDisabled();
    }
}
