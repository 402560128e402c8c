/*
 * Tests the receiver API's building blocks. A positioning event built with an exception rethrows
 * it when its container is read. A MappingTable looks up in both directions and answers false or
 * null for entries it lacks. AsyncTask passes its parameter to doWork and hands the result, or the
 * thrown exception, to its callback as an AsyncResult.
 */
package welvavex.jssi.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import welvavex.jssi.interfaces.gnss.positioning.PositioningObservationEvent;
import welvavex.jssi.interfaces.gnss.positioning.SolutionType;

/**
 * The receiver API as the drivers and the app use it (the app's PositionListenerAdapter has its
 * own test).
 */
public class ReceiverApiTest {

	@Test
	public void positioningEventWithAnErrorThrowsItToTheListener() {
		// The error code 7 is arbitrary. The test checks only that the same exception object is
		// rethrown.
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
		// Double-brace initialization: the anonymous subclass's instance initializer calls add,
		// filling the table before it is used.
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

		// XFill is a different constant from XFillRTX and is not in the table, so it tests the
		// missing-key path.
		assertFalse(table.hasValueForKey(SolutionType.XFill));
		assertNull(table.mapKeyToValue(SolutionType.XFill));
		assertFalse(table.hasKeyForValue("ST_RTX"));
		assertNull(table.mapValueToKey("ST_RTX"));
	}

	@Test
	public void asyncTaskHandsTheResultOrTheExceptionToItsCallback() throws Exception {
		// The queue has room for both results. poll waits up to five seconds for the callback, so
		// delivery from another thread still counts.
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
				// This override declares no throws clause, so it compiles only because
				// SensorBusyException is an unchecked exception. The task must catch it and put it
				// into the AsyncResult.
				throw busy;
			}
		}.start();
		AsyncResult failed = results.poll(5, TimeUnit.SECONDS);
		assertSame(busy, failed.getException());
		assertNull(failed.getResult());
	}
}
