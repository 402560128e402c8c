package unnamed;

import com.esri.core.nmea.NMEASatelliteInfo;

/**
 * Posted when the receiver reports the satellites it sees.
 */
public class SatelliteInfoEvent {
    private final NMEASatelliteInfo[] mSatelliteInfos;

    public SatelliteInfoEvent(NMEASatelliteInfo[] satelliteInfos) {
        mSatelliteInfos = satelliteInfos;
    }

    public NMEASatelliteInfo[] getSatelliteInfos() {
        return mSatelliteInfos;
    }
}
