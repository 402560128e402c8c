/*
 * Receives satellite update events, counts how many listed satellites are usable, and passes both
 * the full list and that count to GnssReceiverSession.updateSatellites.
 */
package unnamed;

import java.util.List;

import welvavex.jssi.interfaces.gnss.satellites.ISatellite;
import welvavex.jssi.interfaces.gnss.satellites.ISatelliteUpdateListener;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteUpdateEvent;

class SatelliteUpdateAdapter implements ISatelliteUpdateListener {

    final GnssReceiverSession satelliteSession;

    SatelliteUpdateAdapter(GnssReceiverSession session) {
        satelliteSession = session;
    }

    @Override // ISatelliteUpdateListener
    public void onSatelliteUpdate(SatelliteUpdateEvent event) {
        // 获取卫星列表
        List<ISatellite> satellites = event.getSatelliteUpdateContainer().getSatellites();

        // 计算可用卫星数量（已启用且 SNR1 大于 0）
        int usedSats = 0;
        for (ISatellite satellite : satellites) {
            // A satellite counts only if it is enabled and has a positive SNR1. For example, an
            // enabled satellite with SNR1 of 0 is skipped, so the count can be smaller than the
            // list size.
            if (satellite.getEnabled() && satellite.getSNR1() > 0) {
                usedSats++;
            }
        }
        // 更新卫星状态
        satelliteSession.updateSatellites(satellites, usedSats);
    }
}
