package welvavex.jssi.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationContainer;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationType;
import welvavex.jssi.interfaces.gnss.positioning.GNSSObservationTypeGeneric;
import welvavex.jssi.interfaces.gnss.positioning.ICoordinateObservation;
import welvavex.jssi.interfaces.gnss.positioning.ICorrectionAgeObservation;
import welvavex.jssi.interfaces.gnss.positioning.IDilutionOfPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.IExtendedDilutionOfPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.IPrecisionObservation;
import welvavex.jssi.interfaces.gnss.positioning.ISatellitesObservation;
import welvavex.jssi.interfaces.gnss.positioning.ISolutionTypeObservation;
import welvavex.jssi.interfaces.gnss.positioning.PositioningObservationEvent;
import welvavex.jssi.interfaces.gnss.positioning.SolutionType;

/**
 * The receiver API as the drivers and the app use it. The app's PositionListenerAdapter waits on
 * GnssReceiverSession, so the positioning test reads the event the way that adapter does.
 */
public class ReceiverApiTest {

	/** An observation of the given kind whose getters all answer value. */
	private static Object observation(Class<?> kind, GNSSObservationTypeGeneric type, Object value) {
		return Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] { kind },
				(proxy, method, args) -> method.getName().equals("getType") ? type : value);
	}

	@Test
	public void positioningEventHandsOnTheObservationsOfADriver() {
		GNSSObservationContainer container = new GNSSObservationContainer(Arrays.asList(
				observation(ISolutionTypeObservation.class, GNSSObservationType.SolutionType, SolutionType.RTKFixed),
				observation(ICoordinateObservation.class, GNSSObservationType.Coordinate, new Coordinates(47.5, 8.25, 420.0)),
				observation(IPrecisionObservation.class, GNSSObservationType.Precision, 0.02),
				observation(IExtendedDilutionOfPrecisionObservation.class, GNSSObservationType.ExtendedDilutionOfPrecision, 1.5),
				observation(ISatellitesObservation.class, GNSSObservationType.Satellites, 14),
				observation(ICorrectionAgeObservation.class, GNSSObservationType.CorrectionAge, TimeSpan.fromSeconds(2.5))));
		GNSSObservationContainer received = new PositioningObservationEvent(this, container).getObservationContainer();

		assertEquals(SolutionType.RTKFixed, ((ISolutionTypeObservation) received.getObservation(GNSSObservationType.SolutionType)).getSolutionType());
		Coordinates coordinates = ((ICoordinateObservation) received.getObservation(GNSSObservationType.Coordinate)).getCoordinates();
		assertEquals(47.5, coordinates.getLatitude(), 0);
		assertEquals(8.25, coordinates.getLongitude(), 0);
		assertEquals(420.0, coordinates.getHeight(), 0);
		assertEquals(0.02, ((IPrecisionObservation) received.getObservation(GNSSObservationType.Precision)).getHorizontalPrecision(), 0);
		// Without a DilutionOfPrecision observation the adapter falls back to the extended one.
		assertFalse(received.hasObservation(GNSSObservationType.DilutionOfPrecision));
		IDilutionOfPrecisionObservation dop = (IDilutionOfPrecisionObservation) received.getObservation(GNSSObservationType.ExtendedDilutionOfPrecision);
		assertEquals(1.5, dop.getHDOP(), 0);
		assertEquals(14, ((ISatellitesObservation) received.getObservation(GNSSObservationType.Satellites)).getNumberOfSatellites());
		assertEquals(2.5, ((ICorrectionAgeObservation) received.getObservation(GNSSObservationType.CorrectionAge)).getAge().getTotalSeconds(), 0);
	}

	@Test
	public void positioningEventWithAnErrorThrowsItToTheListener() {
		SsiException error = new NotConnectedException("receiver gone", 7);
		try {
			new PositioningObservationEvent(this, error).getObservationContainer();
			fail();
		} catch (SsiException e) {
			assertSame(error, e);
		}
	}

	@Test
	public void mappingTableMapsBothWaysAndAnswersNullForWhatItLacks() {
		MappingTable table = new MappingTable() {
			{
				add(SolutionType.Autonomous, "ST_Autonomous");
				add(SolutionType.RTKFixed, "ST_RTKFixed");
			}
		};
		assertEquals("ST_RTKFixed", table.mapKeyToValue(SolutionType.RTKFixed));
		assertSame(SolutionType.Autonomous, table.mapValueToKey("ST_Autonomous"));
		assertTrue(table.hasValueForKey(SolutionType.RTKFixed));
		assertTrue(table.hasKeyForValue("ST_Autonomous"));

		assertFalse(table.hasValueForKey(SolutionType.XFill));
		assertNull(table.mapKeyToValue(SolutionType.XFill));
		assertFalse(table.hasKeyForValue("ST_RTX"));
		assertNull(table.mapValueToKey("ST_RTX"));
	}

	@Test
	public void asyncTaskHandsTheResultOrTheExceptionToItsCallback() throws Exception {
		BlockingQueue<AsyncResult> results = new ArrayBlockingQueue<AsyncResult>(2);
		SsiException busy = new SensorBusyException("busy", 3);
		new AsyncTask(results::add, "survey") {
			@Override
			public Object doWork(Object parameter) {
				return parameter + " started";
			}
		}.start();
		AsyncResult done = results.poll(5, TimeUnit.SECONDS);
		assertEquals("survey started", done.getResult());
		assertNull(done.getException());

		new AsyncTask(results::add, null) {
			@Override
			public Object doWork(Object parameter) {
				throw busy;
			}
		}.start();
		AsyncResult failed = results.poll(5, TimeUnit.SECONDS);
		assertSame(busy, failed.getException());
		assertNull(failed.getResult());
	}
}
