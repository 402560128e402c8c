/*
 * Turns each positioning event from the GNSS library into one flat call to
 * GnssReceiverSession.updatePosition. Each kind of observation is read only if the container holds
 * it; otherwise a fixed default is kept (NaN for doubles, 0 satellites, Autonomous,
 * ReferenceFrame.Off, the zero Date). The adapter keeps no state of its own. It reads the
 * session's rtkMode and rtxMode fields and converts height through a static session helper. After
 * the position update, an RTK progress observation may trigger the session's availability
 * callbacks, so those always run after the same event's position has been stored.
 */
package unnamed;

import java.util.Date;

import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationType;
import welvavex.jssi.interfaces.gnss.positioning.ICoordinateObservation;
import welvavex.jssi.interfaces.gnss.positioning.ICorrectionAgeObservation;
import welvavex.jssi.interfaces.gnss.positioning.IDilutionOfPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.IExtendedDilutionOfPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.IGPSTimeObservation;
import welvavex.jssi.interfaces.gnss.positioning.IPositionListener;
import welvavex.jssi.interfaces.gnss.positioning.IPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.IRTKProgressObservation;
import welvavex.jssi.interfaces.gnss.positioning.IRTKStatusObservation;
import welvavex.jssi.interfaces.gnss.positioning.IReferenceSystemObservation;
import welvavex.jssi.interfaces.gnss.positioning.ISatellitesObservation;
import welvavex.jssi.interfaces.gnss.positioning.ISolutionTypeObservation;
import welvavex.jssi.interfaces.gnss.positioning.IVelocityObservation;
import welvavex.jssi.interfaces.gnss.positioning.PositioningObservationEvent;
import welvavex.jssi.interfaces.gnss.positioning.RTKErrorStatus;
import welvavex.jssi.interfaces.gnss.positioning.RTKProgressStatus;
import welvavex.jssi.interfaces.gnss.positioning.SolutionType;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrame;

class PositionListenerAdapter implements IPositionListener {

    final GnssReceiverSession positionSession;

    PositionListenerAdapter(GnssReceiverSession session) {
        positionSession = session;
    }

    @Override // IPositionListener
    public void onPostitionObservation(PositioningObservationEvent event) {
        GNSSObservationContainer observationContainer = event.getObservationContainer();

        // 解算类型
        SolutionType solutionType = SolutionType.Autonomous;
        // An event without a SolutionType observation is reported as Autonomous, not left unset.
        if (observationContainer.hasObservation(GNSSObservationType.SolutionType)) {
            solutionType = ((ISolutionTypeObservation) observationContainer.getObservation(
                    GNSSObservationType.SolutionType)).getSolutionType();
        }
        // 坐标观测（BLH）
        double latitude = Double.NaN;
        double longitude = Double.NaN;
        double height = Double.NaN;
        // If the Coordinate observation is absent, all three of latitude, longitude and height
        // stay NaN. The same observation is fetched once per component.
        if (observationContainer.hasObservation(GNSSObservationType.Coordinate)) {
            latitude = ((ICoordinateObservation) observationContainer.getObservation(
                    GNSSObservationType.Coordinate)).getCoordinates().getLatitude();
            longitude = ((ICoordinateObservation) observationContainer.getObservation(
                    GNSSObservationType.Coordinate)).getCoordinates().getLongitude();
            double ellipsoidHeight = ((ICoordinateObservation) observationContainer.getObservation(
                    GNSSObservationType.Coordinate)).getCoordinates().getHeight();
            // The stored height is not the raw ellipsoid value. It is whatever
            // GnssReceiverSession.convertHeight returns for this session and that value.
            height = GnssReceiverSession.convertHeight(positionSession, ellipsoidHeight);
        }
        // 速度观测（航向、水平、垂直）
        double heading = Double.NaN;
        double horizontalSpeed = Double.NaN;
        double verticalSpeed = Double.NaN;
        // Heading and both speeds are read together, so they are either all set or all NaN.
        if (observationContainer.hasObservation(GNSSObservationType.Velocity)) {
            heading = ((IVelocityObservation) observationContainer.getObservation(
                    GNSSObservationType.Velocity)).getHeading();
            horizontalSpeed = ((IVelocityObservation) observationContainer.getObservation(
                    GNSSObservationType.Velocity)).getHorizontal();
            verticalSpeed = ((IVelocityObservation) observationContainer.getObservation(
                    GNSSObservationType.Velocity)).getVertical();
        }
        // 精度观测（水平、垂直），仅在有坐标观测时读取
        double horizontalPrecision = Double.NaN;
        double verticalPrecision = Double.NaN;
        // Precision is tied to the coordinate. A Precision observation that arrives without a
        // Coordinate observation is ignored, and both precisions stay NaN.
        if (observationContainer.hasObservation(GNSSObservationType.Coordinate)
                && observationContainer.hasObservation(GNSSObservationType.Precision)) {
            horizontalPrecision = ((IPrecisionObservation) observationContainer.getObservation(
                    GNSSObservationType.Precision)).getHorizontalPrecision();
            verticalPrecision = ((IPrecisionObservation) observationContainer.getObservation(
                    GNSSObservationType.Precision)).getVerticalPrecision();
        }
        // 精度因子（PDOP、HDOP、VDOP）
        double pdop = Double.NaN;
        double hdop = Double.NaN;
        double vdop = Double.NaN;
        // The standard DOP observation takes priority. The extended one is read only when the
        // standard one is missing, so if both are present the extended values are discarded.
        if (observationContainer.hasObservation(GNSSObservationType.DilutionOfPrecision)) {
            pdop = ((IDilutionOfPrecisionObservation) observationContainer.getObservation(
                    GNSSObservationType.DilutionOfPrecision)).getPDOP();
            hdop = ((IDilutionOfPrecisionObservation) observationContainer.getObservation(
                    GNSSObservationType.DilutionOfPrecision)).getHDOP();
            vdop = ((IDilutionOfPrecisionObservation) observationContainer.getObservation(
                    GNSSObservationType.DilutionOfPrecision)).getVDOP();
        } else if (observationContainer.hasObservation(GNSSObservationType.ExtendedDilutionOfPrecision)) {
            pdop = ((IExtendedDilutionOfPrecisionObservation) observationContainer.getObservation(
                    GNSSObservationType.ExtendedDilutionOfPrecision)).getPDOP();
            hdop = ((IExtendedDilutionOfPrecisionObservation) observationContainer.getObservation(
                    GNSSObservationType.ExtendedDilutionOfPrecision)).getHDOP();
            vdop = ((IExtendedDilutionOfPrecisionObservation) observationContainer.getObservation(
                    GNSSObservationType.ExtendedDilutionOfPrecision)).getVDOP();
        }
        // 卫星观测（卫星数量）
        int satellites = 0;
        // Unlike the other fields, a missing satellite count becomes 0 rather than NaN, because
        // the value is an int.
        if (observationContainer.hasObservation(GNSSObservationType.Satellites)) {
            satellites = ((ISatellitesObservation) observationContainer.getObservation(
                    GNSSObservationType.Satellites)).getNumberOfSatellites();
        }
        // 差分信息观测（差分龄期）
        double correctionAge = Double.NaN;
        if (observationContainer.hasObservation(GNSSObservationType.CorrectionAge)) {
            // The correction age object is flattened to total seconds as a double, so the session
            // receives seconds, not a duration type.
            correctionAge = ((ICorrectionAgeObservation) observationContainer.getObservation(
                    GNSSObservationType.CorrectionAge)).getAge().getTotalSeconds();
        }
        // 基准参照（参考站、坐标系）
        ReferenceFrame referenceFrame = ReferenceFrame.Off;
        double referenceEpochYear = Double.NaN;
        boolean isReferenceSource = false;
        // Only the presence of a ReferenceSource observation matters. Its content is never read,
        // and it just sets the boolean flag.
        if (observationContainer.hasObservation(GNSSObservationType.ReferenceSource)) {
            isReferenceSource = true;
        }
        // Frame and epoch come from the same observation. Without it, the frame stays Off and the
        // epoch year stays NaN.
        if (observationContainer.hasObservation(GNSSObservationType.ReferenceSystem)) {
            referenceFrame = ((IReferenceSystemObservation) observationContainer.getObservation(
                    GNSSObservationType.ReferenceSystem)).getReferenceFrame();
            referenceEpochYear = ((IReferenceSystemObservation) observationContainer.getObservation(
                    GNSSObservationType.ReferenceSystem)).getEpoch();
        }
        // GPS时间（缺省为 new Date(0)）
        Date gpsTime = new Date(0);
        // A missing GPS time is passed as the Unix epoch instant (millisecond value 0), never as
        // null.
        if (observationContainer.hasObservation(GNSSObservationType.GPSTime)) {
            gpsTime = ((IGPSTimeObservation) observationContainer.getObservation(
                    GNSSObservationType.GPSTime)).getGpsTime();
        }
        boolean isRtkFixed = false;
        if (observationContainer.hasObservation(GNSSObservationType.RTKStatus)) {
            RTKErrorStatus messageStatus = ((IRTKStatusObservation) observationContainer.getObservation(
                    GNSSObservationType.RTKStatus)).getRTKErrorStatus();
            // The flag is true only when the RTK status observation exists and its error status
            // equals NoRTXOffshore. Every other status, or no observation at all, leaves it false.
            isRtkFixed = (messageStatus == RTKErrorStatus.NoRTXOffshore);
        }
        // The values are passed positionally, in this exact order. rtkMode and rtxMode are not
        // taken from the event; the session's own current fields are read and handed back to it.
        positionSession.updatePosition(solutionType, latitude, longitude, height, heading,
                horizontalSpeed, verticalSpeed, horizontalPrecision, verticalPrecision,
                pdop, hdop, vdop, gpsTime, satellites, correctionAge,
                positionSession.rtkMode, positionSession.rtxMode, isRtkFixed,
                isReferenceSource, referenceFrame, referenceEpochYear);
        // 其他信息观测（RTX/RTK 就绪状态）
        if (observationContainer.hasObservation(GNSSObservationType.RTKProgress)) {
            RTKProgressStatus progressStatus = ((IRTKProgressObservation) observationContainer.getObservation(
                    GNSSObservationType.RTKProgress)).getRTKProgressStatus();
            // Only RtkAvailable and RtxAvailable cause a session callback. Any other progress
            // status, or a missing RTKProgress observation, changes nothing.
            if (progressStatus == RTKProgressStatus.RtkAvailable) {
                positionSession.onRtkAvailable(); // 更改 RTX/RTK 连接就绪状态
            } else if (progressStatus == RTKProgressStatus.RtxAvailable) {
                positionSession.onRtxAvailable(); // 更改 RTX/RTK 连接就绪状态
            }
        }
    }
}
