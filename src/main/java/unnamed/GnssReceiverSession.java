package unnamed;

import android.util.Log;

import com.esri.core.nmea.NMEAFixType;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.nmea.NMEASatelliteInfo;
import com.esri.core.nmea.NMEATalkerType;

import java.util.Date;
import java.util.List;

import welvavex.jssi.connection.ConnectionSettings;
import welvavex.jssi.connection.ConnectionType;
import welvavex.jssi.interfaces.DriverManagerInstance;
import welvavex.jssi.interfaces.IDriver;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.positioning.ISsiPositioning;
import welvavex.jssi.interfaces.gnss.positioning.PositioningSettings;
import welvavex.jssi.interfaces.gnss.positioning.SolutionType;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataReceivedEvent;
import welvavex.jssi.interfaces.gnss.rtk.GPRSNTRIPStartStatus;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataReceivedListener;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSource;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceTCPSettings;
import welvavex.jssi.interfaces.gnss.rtk.ISsiRTKSurvey;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrame;
import welvavex.jssi.interfaces.gnss.satellites.ISatellite;
import welvavex.jssi.interfaces.gnss.satellites.ISsiSatellites;

/**
 * One connection to a receiver that speaks SSI, the bridge between the receiver API and the app:
 * the positioning, satellite and correction-link adapters hand their events here, and the session
 * turns them into NMEALocations for its data source and satellite and byte-count events for the
 * bus.
 */
public class GnssReceiverSession implements ICorrectionDataReceivedListener {

    public static final String TAG = GnssReceiverSession.class.getSimpleName();

    /**
     * Set once the receiver reports RTK or RTX corrections available, or its correction link
     * running.
     */
    boolean rtkMode;
    boolean rtxMode;

    private final AbstractLocationDataSource dataSource;
    private NMEASatelliteInfo[] satelliteInfos;
    private ISensor sensor;
    private long bytesReceived;

    GnssReceiverSession(AbstractLocationDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Connects the first loaded driver's sensor that speaks the URL's link ("bth://" Bluetooth,
     * else USB), and starts positioning with the adapters listening.
     */
    void open(String url) throws Exception {
        ConnectionType type = url.startsWith("bth:") ? ConnectionType.BLUETOOTH : ConnectionType.USB;
        for (Object driver : DriverManagerInstance.getInstance().getLoadedDrivers()) {
            ISensor candidate = ((IDriver) driver).createSensor();
            if (candidate.isConnectionTypeSupported(type)) {
                sensor = candidate;
                break;
            }
        }
        if (sensor == null) {
            throw new IllegalStateException("No receiver driver connects to " + url);
        }
        sensor.connect(new ConnectionSettings(type));
        if (sensor.isInterfaceTypeSupported(SsiInterfaceType.SsiSatellites)) {
            ((ISsiSatellites) sensor.getInterface(SsiInterfaceType.SsiSatellites))
                    .addSatelliteUpdateListener(new SatelliteUpdateAdapter(this));
        }
        if (sensor.isInterfaceTypeSupported(SsiInterfaceType.SsiRTKSurvey)) {
            ISsiRTKSurvey survey = (ISsiRTKSurvey) sensor.getInterface(SsiInterfaceType.SsiRTKSurvey);
            survey.addCorrectionDataReceivedListener(this);
            ICorrectionDataSource source = survey.getSurveySettings() == null ? null : survey.getSurveySettings().getCorrectionDataSource();
            if (source instanceof ICorrectionDataSourceTCPSettings) {
                ((ICorrectionDataSourceTCPSettings) source).addConnectionsStatusListener(new ConnectionStatusAdapter(this));
            }
        }
        ISsiPositioning positioning = (ISsiPositioning) sensor.getInterface(SsiInterfaceType.SsiPositioning);
        positioning.addPositionListener(new PositionListenerAdapter(this));
        positioning.startPositioning(new PositioningSettings());
    }

    void close() {
        if (sensor != null) {
            sensor.disconnect();
            sensor = null;
        }
    }

    /**
     * Locations carry the height above the ellipsoid, which is what the receiver reports, so the
     * height passes unchanged (NaN stays NaN).
     */
    static double convertHeight(GnssReceiverSession session, double ellipsoidHeight) {
        return ellipsoidHeight;
    }

    /**
     * Builds the location of one positioning event, with the last satellites reported, and hands
     * it to the data source. A position without coordinates is an invalid fix.
     */
    void updatePosition(SolutionType solutionType, double latitude, double longitude, double height,
                        double heading, double horizontalSpeed, double verticalSpeed,
                        double horizontalPrecision, double verticalPrecision,
                        double pdop, double hdop, double vdop, Date gpsTime, int satellites,
                        double correctionAge, boolean rtkMode, boolean rtxMode, boolean isRtkFixed,
                        boolean isReferenceSource, ReferenceFrame referenceFrame, double referenceEpochYear) {
        NMEALocation location = new NMEALocation(latitude, longitude);
        location.setFixType(Double.isNaN(latitude) || Double.isNaN(longitude) ? NMEAFixType.INVALID : toFixType(solutionType));
        location.setAltitude(height);
        location.setBearing((float) heading);
        location.setSpeed((float) horizontalSpeed);
        location.setHorizontalAccuracy(horizontalPrecision);
        location.setVerticalAccuracy(verticalPrecision);
        location.setPDOP(pdop);
        location.setHDOP(hdop);
        location.setVDOP(vdop);
        location.setDGPSAge(correctionAge);
        location.setSatelliteInfos(satelliteInfos != null ? satelliteInfos : countedSatellites(satellites));
        if (gpsTime.getTime() != 0) {
            location.setTimeStamp(gpsTime.getTime());
        }
        dataSource.onLocationReceived(location);
    }

    /**
     * Before the first satellite list only the count is known: placeholders (id -1, GPS, in use),
     * as for an Android location.
     */
    private static NMEASatelliteInfo[] countedSatellites(int count) {
        NMEASatelliteInfo[] infos = new NMEASatelliteInfo[count];
        for (int i = 0; i < count; i++) {
            infos[i] = new NMEASatelliteInfo(-1, NMEATalkerType.GPS.getId(), 0, 0, 0, true);
        }
        return infos;
    }

    /**
     * The app reads FRTK as a fixed RTK solution and RTK as a float one.
     */
    static NMEAFixType toFixType(SolutionType solutionType) {
        switch (solutionType) {
            case SBAS:
            case Differential:
                return NMEAFixType.DGPS;
            case RTKFloat:
            case XFill:
                return NMEAFixType.RTK;
            case RTKFixed:
                return NMEAFixType.FRTK;
            case RTX:
            case XFillRTX:
                return NMEAFixType.RTX;
            default:
                return NMEAFixType.STANDARD_GPS;
        }
    }

    /**
     * Keeps the satellites for the next locations and posts them; a satellite is in use when it
     * is enabled and heard.
     */
    void updateSatellites(List<ISatellite> satellites, int usedSatellites) {
        NMEASatelliteInfo[] infos = new NMEASatelliteInfo[satellites.size()];
        for (int i = 0; i < infos.length; i++) {
            ISatellite satellite = satellites.get(i);
            infos[i] = new NMEASatelliteInfo(satellite.getNumber(), toTalkerType(satellite).getId(), 0, 0,
                    (int) satellite.getSNR1(), satellite.getEnabled() && satellite.getSNR1() > 0);
        }
        satelliteInfos = infos;
        Log.d(TAG, usedSatellites + " of " + infos.length + " satellites in use");
        EventBus.getInstance().post(new SatelliteInfoEvent(infos));
    }

    private static NMEATalkerType toTalkerType(ISatellite satellite) {
        switch (satellite.getSatelliteType()) {
            case GLONASS:
                return NMEATalkerType.GLONASS;
            case GALILEO:
                return NMEATalkerType.GALILEO;
            case BEIDOU:
                return NMEATalkerType.BEIDOU;
            case QZSS:
                return NMEATalkerType.QZSS;
            default:
                return NMEATalkerType.GPS;
        }
    }

    /**
     * A running NTRIP link gives RTK corrections, a running RTX link RTX ones.
     */
    void updateConnectionStatus(GPRSNTRIPStartStatus status) {
        if (status == GPRSNTRIPStartStatus.NTRIPRunning) {
            rtkMode = true;
        } else if (status == GPRSNTRIPStartStatus.RTXViaIPRunning || status == GPRSNTRIPStartStatus.RTXViaSatelliteRunning) {
            rtxMode = true;
        }
    }

    void onRtkAvailable() {
        rtkMode = true;
    }

    void onRtxAvailable() {
        rtxMode = true;
    }

    @Override
    public void onDataReceived(CorrectionDataReceivedEvent event) {
        bytesReceived += event.getReceivedBytes();
        EventBus.getInstance().post(new SurveyReceivedBytesChangedEvent(bytesReceived));
    }
}
