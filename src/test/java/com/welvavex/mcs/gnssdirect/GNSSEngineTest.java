/*
 * Drives a GNSSEngine against a GNSSDirectService started for each test with one known receiver
 * and one allowed app id. setUp registers the connect, connect-failed, server-error and disconnect
 * listeners, and each test may add more, all feeding one queue so events are checked in arrival
 * order. connect must follow the service's start, because the engine is initialized with the port
 * of the service's URI and then asked to open a receiver. connected runs that for the known pair
 * and waits for the receiver details. Most tests then send data through the service or call engine
 * commands, and read the resulting events with next.
 */
package com.welvavex.mcs.gnssdirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.ParcelUuid;

import com.welvavex.mcs.gnssdirect.dataobjects.AuthorizationInfo;
import com.welvavex.mcs.gnssdirect.dataobjects.Axis2D;
import com.welvavex.mcs.gnssdirect.dataobjects.Position3D;
import com.welvavex.mcs.gnssdirect.dataobjects.PositionSolution;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverCapabilities;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverConfiguration;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverDetails;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverInfo;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationDenied;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationOccurred;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationOccurring;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverSettings;
import com.welvavex.mcs.gnssdirect.dataobjects.SVBandDetails;
import com.welvavex.mcs.gnssdirect.dataobjects.SVID;
import com.welvavex.mcs.gnssdirect.dataobjects.SatelliteDetails;
import com.welvavex.mcs.gnssdirect.dataobjects.TrackingState;
import com.welvavex.mcs.gnssdirect.dataobjects.VersionInfo;
import com.welvavex.mcs.gnssdirect.dataobjects.WeekTime;
import com.welvavex.mcs.gnssdirect.enums.ConnectFailedReason;
import com.welvavex.mcs.gnssdirect.enums.DisconnectedReason;
import com.welvavex.mcs.gnssdirect.enums.GNSSType;
import com.welvavex.mcs.gnssdirect.enums.PositionFrequencyType;
import com.welvavex.mcs.gnssdirect.enums.ReceiverOperationType;
import com.welvavex.mcs.gnssdirect.enums.SVBandType;
import com.welvavex.mcs.gnssdirect.enums.ServerErrorType;
import com.welvavex.mcs.gnssdirect.service.GNSSDirectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GNSSEngineTest {
	/**
	 * The app id the service is built with; a random id is refused as not authorized.
	 */
	private static final UUID APP = UUID.fromString("6f1c2a4e-93d5-4b7a-a2c1-0e5f8d3b7c19");
	/**
	 * The receiver address the service is built with; a different address fails to open.
	 */
	private static final Uri RECEIVER = Uri.parse("bluetooth://00:11:22:33:44:55");

	/**
	 * A blocking queue, so the test thread can wait on it with a timeout.
	 */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
	private GNSSDirectService service;
	private GNSSEngine engine;

	@Before
	public void setUp() throws Exception {
		ReceiverInfo info = new ReceiverInfo("R2", "5437K01234", new VersionInfo("6.12"), false, null);
		// The capabilities given here come back in the connected event, where connected checks
		// hasExternalAntenna.
		service = new GNSSDirectService(RECEIVER, new ReceiverDetails(info, new ReceiverCapabilities(true, false, true, false, true, false)), APP);
		engine = new GNSSEngine();
		engine.addConnectedListener(events::add);
		engine.addConnectFailedListener(events::add);
		engine.addServerErrorListener(events::add);
		engine.addDisconnectListener(events::add);
	}

	@After
	public void tearDown() throws Exception {
		// The engine is closed before the service it talks to.
		engine.close();
		service.close();
	}

	private void connect(UUID app, Uri receiver) throws InterruptedException {
		// The port is parsed from the service's URI, and the app id goes into the authorization as
		// a ParcelUuid.
		engine.initialize(Uri.parse(service.getServerUri()).getPort(), new AuthorizationInfo(new ParcelUuid(app), "Collector", "key"));
		engine.connect(receiver);
	}

	/**
	 * Waits up to 5 seconds and returns null on timeout. A missing event therefore shows up as a
	 * failed assertion or a NullPointerException rather than a hang.
	 */
	private Object next() throws InterruptedException {
		return events.poll(5, TimeUnit.SECONDS);
	}

	private void connected() throws InterruptedException {
		connect(APP, RECEIVER);
		// The first event after a successful connect is the ReceiverDetails the service was built
		// with.
		ReceiverDetails details = (ReceiverDetails) next();
		assertEquals("5437K01234", details.getReceiverInfo().serialID());
		assertTrue(details.getReceiverCapabilities().hasExternalAntenna());
		assertTrue(engine.isConnected());
	}

	/**
	 * Every field is fixed except the latitude, so each test can tell its own position apart by
	 * that number.
	 */
	private static PositionSolution position(double latitude) {
		return new PositionSolution(new WeekTime(2301, 345600000L, 18), PositionSolution.ModeType.LAT_LON_ALT,
				new Position3D(latitude, 8.5417, 408.25, true), null, null, null, new Axis2D(0.021, 0.034), null, null,
				Collections.singletonList(new SVID((short) 5, GNSSType.GPS)));
	}

	@Test
	public void streamsPositionsAndSatellitesOfTheConnectedReceiver() throws Exception {
		// Positions and tracking states share the queue, so they must arrive in send order to be
		// cast as below.
		engine.addPositionSolutionListener(events::add);
		engine.addTrackingStateListener(events::add);
		connected();

		service.send(position(47.3769));
		PositionSolution solution = (PositionSolution) next();
		assertEquals(47.3769, solution.position().latitude(), 0);
		assertEquals(8.5417, solution.position().longitude(), 0);
		assertEquals(408.25, solution.position().altitude(), 0);
		assertEquals(0.021, solution.cea().horizontal(), 0);
		assertEquals(0.034, solution.cea().vertical(), 0);
		assertEquals(345600000L, solution.weekTime().timeOfWeekMS());
		assertEquals(new SVID((short) 5, GNSSType.GPS), solution.satellites().get(0));
		assertNull(solution.heading());
		// The engine also keeps the latest solution, which equals the one just delivered.
		assertEquals(solution, engine.positionSolution());

		TrackingState satellites = new TrackingState();
		SVID id = new SVID((short) 12, GNSSType.GALILEO);
		// One Galileo satellite with a single E1 band of SNR 44.5, at elevation 61 and azimuth
		// 233.
		satellites.setDetails(new SatelliteDetails(id, Collections.singletonMap(SVBandType.E1, new SVBandDetails(44.5, true, false)),
				61.0, 233.0, true, false, false, true));
		service.send(satellites);
		SatelliteDetails received = ((TrackingState) next()).getDetails(id);
		assertEquals(61.0, received.elevation(), 0);
		assertEquals(233.0, received.azimuth(), 0);
		// bands() is read through a cast, so its values are expected to be SVBandDetails keyed by
		// band type.
		assertEquals(44.5, ((SVBandDetails) received.bands().get(SVBandType.E1)).snr(), 0);
		assertTrue(received.isUsed());
	}

	@Test
	public void dropsMalformedFramesAndKeepsReading() throws Exception {
		engine.addPositionSolutionListener(events::add);
		connected();

		// A position frame (week time, mode, no sections) whose end marker is wrong, then a position
		// frame whose payload is cut short.
		byte[] wrongEnd = new byte[20];
		// Only the first 7 bytes are set; the other 13 stay zero.
		System.arraycopy(new byte[] {(byte) 0xA0, (byte) 0xAF, 1, 11, 0, 0x5B, 0x1B}, 0, wrongEnd, 0, 7);
		service.sendFrame(wrongEnd);
		service.sendFrame(new byte[] {(byte) 0xA0, (byte) 0xAF, 1, 3, 0, 0x5B, 0x1B, (byte) 0xFD, 8, 0, (byte) 0xE0, (byte) 0xEF});
		service.send(position(-33.8688));

		// Neither bad frame produces an event, so the first one out is the valid position sent
		// after them.
		assertEquals(-33.8688, ((PositionSolution) next()).position().latitude(), 0);
		// A 200 ms wait finds nothing more, so no partial solution came from the bad frames.
		assertNull(events.poll(200, TimeUnit.MILLISECONDS));
		assertTrue(engine.isConnected());
		// The failure is logged under the GNSSDIRECT tag instead of ending the connection.
		assertTrue(ShadowLog.getLogsForTag("GNSSDIRECT").stream().anyMatch(log -> log.msg.equals("Converting to PositionSolution failed")));
	}

	@Test
	public void aFrameOfAnotherVersionDoesNotStopLaterPackets() throws Exception {
		engine.addPositionSolutionListener(events::add);
		connected();

		// A frame the engine doesn't take; reading must continue past it.
		service.sendFrame(new byte[] {(byte) 0xA0, (byte) 0xAF, 2, 0, 0, 0x5B, 0x1B, (byte) 0xE0, (byte) 0xEF});
		service.send(position(51.5074));

		// Delivery of the later position shows the reader went on past that frame.
		assertEquals(51.5074, ((PositionSolution) next()).position().latitude(), 0);
	}

	@Test
	public void appTheUserHasNotAllowedIsRefused() throws Exception {
		// A random app id is not one the service allows.
		connect(UUID.randomUUID(), RECEIVER);

		// The server error arrives before the connect failure, and that order is checked.
		assertEquals(ServerErrorType.NOT_AUTHORIZED, ((ServerError) next()).errorType());
		assertEquals(ConnectFailedReason.SERVER_ERROR, next());
		assertFalse(engine.isConnected());
	}

	@Test
	public void unknownReceiverFailsToConnect() throws Exception {
		connect(APP, Uri.parse("bluetooth://66:77:88:99:AA:BB"));

		assertEquals(ConnectFailedReason.FAILED_TO_OPEN, next());
		assertFalse(engine.isConnected());
		// Commands are refused while no receiver is connected.
		engine.reset();
		// The refusal comes as a NOT_AUTHORIZED server error, not as a connect failure.
		assertEquals(ServerErrorType.NOT_AUTHORIZED, ((ServerError) next()).errorType());
	}

	@Test
	public void requestedConfigurationIsApplied() throws Exception {
		// Configuration changes go to their own queue, so they don't mix with the connection
		// events.
		BlockingQueue<ReceiverConfigurationChanged> changes = new LinkedBlockingQueue<>();
		engine.addConfigurationChangedListener(changes::add);
		connected();

		ReceiverConfiguration configuration = new ReceiverConfiguration();
		configuration.receiverSettings(new ReceiverSettings(PositionFrequencyType.FiveHz));
		// Asks for a 5 Hz position rate; the result is seen through the change listener.
		engine.requestConfiguration(configuration);

		// The engine sends a default configuration once authorized, so its change may come first.
		ReceiverConfigurationChanged changed = changes.poll(5, TimeUnit.SECONDS);
		// At most one earlier change is skipped. If the second poll times out, changed is null and
		// the assertion below throws NullPointerException.
		if (changed.current().receiverSettings().positionFrequencyType() != PositionFrequencyType.FiveHz) {
			changed = changes.poll(5, TimeUnit.SECONDS);
		}
		assertEquals(PositionFrequencyType.FiveHz, changed.current().receiverSettings().positionFrequencyType());
		// The engine's own configuration must show the new rate too.
		assertEquals(PositionFrequencyType.FiveHz, engine.configuration().receiverSettings().positionFrequencyType());
	}

	@Test
	public void resetIsReportedAndDisconnects() throws Exception {
		engine.addOperationOccurringListener(events::add);
		engine.addOperationOccurredListener(events::add);
		connected();

		// A reset reports occurring, then occurred, then a disconnect with reason RECEIVER_RESET,
		// in that order in the queue.
		engine.reset();

		assertEquals(ReceiverOperationType.RESET, ((ReceiverOperationOccurring) next()).operation().type());
		assertEquals(ReceiverOperationType.RESET, ((ReceiverOperationOccurred) next()).operation().type());
		assertEquals(DisconnectedReason.RECEIVER_RESET, next());
		assertFalse(engine.isConnected());
	}

	@Test
	public void optionInstallIsDenied() throws Exception {
		engine.addOperationDeniedListener(events::add);
		connected();

		// The service denies the option install, which arrives as a ReceiverOperationDenied event.
		engine.installOption("RTK-0A1B2C3D");

		assertTrue(next() instanceof ReceiverOperationDenied);
	}

	@Test
	public void disconnectEndsTheSession() throws Exception {
		connected();

		// A disconnect asked for by the app ends with reason NORMAL.
		engine.disconnect();

		assertEquals(DisconnectedReason.NORMAL, next());
		assertFalse(engine.isConnected());
	}
}
