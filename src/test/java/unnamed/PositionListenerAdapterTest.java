/*
 * Tests that a positioning event handed to PositionListenerAdapter reaches the data source as one
 * NMEALocation, and check the values that location carries. positionsOf builds a source with no
 * receiver and registers a listener that collects every delivered location. It then sends one
 * event whose container holds six proxy observations around a given solution type. It returns the
 * list only after checking that exactly one location arrived and that it is the object
 * getLastLocation returns. The tests read coordinates, accuracies, DOP, correction age, satellite
 * count and fix type from that location. A second path sends only a coordinate, to check that a
 * missing precision shows up as NaN.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.esri.android.map.locationdatasource.NMEALocationListener;
import com.esri.core.nmea.NMEAFixType;
import com.esri.core.nmea.NMEALocation;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welvavex.jssi.interfaces.TimeSpan;
import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationType;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationTypeGeneric;
import welvavex.jssi.interfaces.gnss.positioning.ICoordinateObservation;
import welvavex.jssi.interfaces.gnss.positioning.ICorrectionAgeObservation;
import welvavex.jssi.interfaces.gnss.positioning.IExtendedDilutionOfPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.IPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.ISatellitesObservation;
import welvavex.jssi.interfaces.gnss.positioning.ISolutionTypeObservation;
import welvavex.jssi.interfaces.gnss.positioning.PositioningObservationEvent;
import welvavex.jssi.interfaces.gnss.positioning.SolutionType;

/**
 * A receiver's positioning event, as a driver hands it to the app's PositionListenerAdapter, reaches
 * the data source's listeners as a location.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionListenerAdapterTest {

    /** An observation of the given kind whose getters all answer value. */
    private static Object observation(Class<?> kind, GNSSObservationTypeGeneric type, Object value) {
        // The proxy implements kind and returns type for getType; any other method the adapter
        // calls gets value, whatever its name, so the test does not depend on the observation
        // getters' names.
        return Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] { kind },
                (proxy, method, args) -> method.getName().equals("getType") ? type : value);
    }

    /** The SSI data source as the session sees it, with no receiver behind it. */
    private static AbstractLocationDataSource source() {
        // An anonymous subclass that passes null to the constructor and supplies fixed answers: a
        // fixed URL, always enabled, and provider start and stop that do nothing. Listener
        // registration and getLastLocation then work with no receiver.
        return new AbstractLocationDataSource(null) {
            @Override protected String getDataSourceUrl() { return "bth://00-11-22-33-44-55/"; }
            @Override public boolean isEnabled() { return true; }
            @Override public String getReceiverName() { return "receiver"; }
            @Override public void startProviderListener() { }
            @Override public void stopProviderListener() { }
        };
    }

    /**
     * Sends one event with the same five observations and the given solution type, then checks the
     * delivery before returning the collected locations.
     */
    private static List<NMEALocation> positionsOf(SolutionType solution) {
        AbstractLocationDataSource source = source();
        List<NMEALocation> received = new ArrayList<>();
        // The cast selects NMEALocationListener as the target type of received::add, so each
        // location the source delivers is appended to received.
        source.requestLocationUpdates(0, 0, (NMEALocationListener) received::add);
        // The container holds these observations: solution type, coordinate 47.5/8.25/420.0,
        // precision 0.02, extended DOP 1.5, 14 satellites, and a correction age of 2.5 s.
        GNSSObservationContainer container = new GNSSObservationContainer(Arrays.asList(
                observation(ISolutionTypeObservation.class, GNSSObservationType.SolutionType, solution),
                observation(ICoordinateObservation.class, GNSSObservationType.Coordinate, new Coordinates(47.5, 8.25, 420.0)),
                observation(IPrecisionObservation.class, GNSSObservationType.Precision, 0.02),
                observation(IExtendedDilutionOfPrecisionObservation.class, GNSSObservationType.ExtendedDilutionOfPrecision, 1.5),
                observation(ISatellitesObservation.class, GNSSObservationType.Satellites, 14),
                observation(ICorrectionAgeObservation.class, GNSSObservationType.CorrectionAge, TimeSpan.fromSeconds(2.5))));
        // The same source is wrapped in the session and named as the event's source, so the
        // adapter's output lands on the source the listener was registered with.
        new PositionListenerAdapter(new GnssReceiverSession(source)).onPostitionObservation(new PositioningObservationEvent(source, container));
        assertEquals(1, received.size());
        // assertSame checks identity, so the listener and getLastLocation must both get the one
        // object the adapter built.
        assertSame(received.get(0), source.getLastLocation());
        return received;
    }

    @Test
    public void positionAccuracyAndFixTypeReachTheApp() {
        NMEALocation location = positionsOf(SolutionType.RTKFixed).get(0);
        assertEquals(47.5, location.getLatitude(), 0);
        assertEquals(8.25, location.getLongitude(), 0);
        assertEquals(420.0, location.getAltitude(), 0);
        // The single precision value of 0.02 must come back as both the horizontal and the
        // vertical accuracy.
        assertEquals(0.02, location.getHorizontalAccuracy(), 0);
        assertEquals(0.02, location.getVerticalAccuracy(), 0);
        assertEquals(1.5, location.getHDOP(), 0);
        // TimeSpan.fromSeconds(2.5) must come back as a DGPS age of 2.5, so the age is reported in
        // seconds.
        assertEquals(2.5, location.getDGPSAge(), 0);
        // A satellites observation of 14 must give a satellite info array of length 14.
        assertEquals(14, location.getSatelliteInfos().length);
        // The app shows FRTK as a fixed RTK solution.
        assertEquals(NMEAFixType.FRTK, location.getFixType());
    }

    @Test
    public void aPositionWithoutPrecisionStillReachesTheApp() {
        // No listener is registered here, so only the source's last location is checked.
        AbstractLocationDataSource source = source();
        GNSSObservationContainer container = new GNSSObservationContainer(Arrays.asList(
                observation(ICoordinateObservation.class, GNSSObservationType.Coordinate, new Coordinates(47.5, 8.25, 420.0))));
        new PositionListenerAdapter(new GnssReceiverSession(source)).onPostitionObservation(new PositioningObservationEvent(source, container));
        assertEquals(47.5, source.getLastLocation().getLatitude(), 0);
        // With no precision observation, the horizontal accuracy must be NaN rather than 0, so the
        // app can tell that it is unknown.
        assertTrue(Double.isNaN(source.getLastLocation().getHorizontalAccuracy()));
    }

    @Test
    public void eachSolutionTypeGivesTheFixTypeTheAppShows() {
        // Each call builds a fresh source, session and adapter, so the four mappings are checked
        // independently: RTKFloat to RTK, SBAS to DGPS, XFillRTX to RTX, and Autonomous to
        // STANDARD_GPS.
        assertEquals(NMEAFixType.RTK, positionsOf(SolutionType.RTKFloat).get(0).getFixType());
        assertEquals(NMEAFixType.DGPS, positionsOf(SolutionType.SBAS).get(0).getFixType());
        assertEquals(NMEAFixType.RTX, positionsOf(SolutionType.XFillRTX).get(0).getFixType());
        assertEquals(NMEAFixType.STANDARD_GPS, positionsOf(SolutionType.Autonomous).get(0).getFixType());
    }
}
