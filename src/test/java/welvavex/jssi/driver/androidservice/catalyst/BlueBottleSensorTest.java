/*
 * Tests BlueBottleSensor's connection lifecycle against BlueBottleService, which start makes
 * available to bind and stop removes after sending a USB-detached callback. After each test the
 * service is stopped, so every test starts with none running. Connecting with a running service
 * reaches CONNECTED, stopping the service drives the sensor to DISCONNECTED through its listeners,
 * and connecting with none running throws NotConnectedException. Two tests expect CatalystDriver
 * construction and the positioning interface to fail with TypeNotPresentException.
 */
package welvavex.jssi.driver.androidservice.catalyst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleCallBack;
import com.welvavex.bluebottle.remoteapi.service.BlueBottleService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.ConnectionStateChangedEvent;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.interfaces.NotConnectedException;
import welvavex.jssi.interfaces.SsiInterfaceType;

public class BlueBottleSensorTest {

    @After
    public void unplug() {
        // Stopping with no service running does nothing, so this is harmless after the test with
        // no receiver.
        BlueBottleService.stop();
    }

    @Test
    public void theDriverCannotBeMadeWhileItsClassNamesAreHidden() throws Exception {
        try {
            new CatalystDriver();
            fail("the driver information is looked up by a hidden name");
        } catch (TypeNotPresentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("not decoded"));
        }
    }

    @Test
    public void aPositionCannotReachPositioningWhoseClassLoadsThroughAHiddenName() {
        // Started before connect, so the sensor finds a service to bind.
        BlueBottleService service = BlueBottleService.start();
        BlueBottleSensor sensor = new BlueBottleSensor(null);
        sensor.connect(null);
        assertEquals(ConnectionState.CONNECTED, sensor.getConnectionState());

        try {
            // The failure comes from the class's static initializer, so Java wraps it in
            // ExceptionInInitializerError, and its cause must be the TypeNotPresentException.
            sensor.getInterface(SsiInterfaceType.SsiPositioning);
            fail("SsiPositioning's static initializer looks its tables up by hidden names");
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof TypeNotPresentException);
        }
        // With no positioning feature the sensor drops the receiver's position.
        service.givePosition(BlueBottleCallBack.PositionUpdate.newBuilder().setLatitude(47.0).build());
        sensor.disconnect();
        assertEquals(ConnectionState.DISCONNECTED, sensor.getConnectionState());
    }

    @Test
    public void unpluggingTheReceiverDisconnectsTheSensor() {
        BlueBottleService.start();
        BlueBottleSensor sensor = new BlueBottleSensor(null);
        final List<ConnectionState> states = new ArrayList<ConnectionState>();
        sensor.addConnectionStateChangedListener(new IConnectionStateChangedListener() {
            public void connectionStateChanged(ConnectionStateChangedEvent event) {
                states.add(event.getConnectionState());
            }
        });
        sensor.connect(null);
        // stop sends the detached callback to the registered receivers on the calling thread, so
        // the state is DISCONNECTED by the next line. The listener must have seen exactly three
        // states, in order.
        BlueBottleService.stop();

        assertEquals(ConnectionState.DISCONNECTED, sensor.getConnectionState());
        assertEquals("[CONNECTING, CONNECTED, DISCONNECTED]", states.toString());
    }

    @Test
    public void withoutAReceiverTheSensorStaysDisconnected() {
        BlueBottleSensor sensor = new BlueBottleSensor(null);
        try {
            // With no service started, BlueBottleService.bind throws. The test expects connect to
            // report this as NotConnectedException and to leave the state at DISCONNECTED.
            sensor.connect(null);
            fail("no receiver service runs");
        } catch (NotConnectedException e) {
            assertEquals(ConnectionState.DISCONNECTED, sensor.getConnectionState());
        }
    }
}
