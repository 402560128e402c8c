package com.welvavex.bluebottle.remoteapi.service;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottle;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleCallBack;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleCallBack$CallBackMethodID;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the receiver's Android service and the USB receiver behind it (a device that can't
 * be had here). It speaks the driver's BlueBottle messages: it answers requests, streams while
 * GNSS is started, and sends the position and satellites it is given as callbacks to the
 * registered receivers. It computes no position of its own.
 */
public class BlueBottleService {

    /** Where the service sends its callbacks: one encoded BlueBottleMessage each. */
    public interface Receiver {
        void onMessage(byte[] message);
    }

    private static BlueBottleService running;

    private final List<Receiver> receivers = new ArrayList<Receiver>();
    private boolean streaming;

    /** Plugs the receiver in: from now on bind() finds this service. */
    public static synchronized BlueBottleService start() {
        running = new BlueBottleService();
        return running;
    }

    /** Unplugs the receiver: the service tells its receivers that the USB device went away. */
    public static synchronized void stop() {
        if (running != null) {
            running.send(BlueBottleCallBack$CallBackMethodID.CALLBACK_ON_USB_DETACHED, ByteString.EMPTY);
            running = null;
        }
    }

    /** Binds to the service; without a plugged-in receiver there is none to bind to. */
    public static synchronized BlueBottleService bind() {
        if (running == null) {
            throw new IllegalStateException("no receiver service is running");
        }
        return running;
    }

    public synchronized void register(Receiver receiver) {
        receivers.add(receiver);
    }

    public synchronized void unregister(Receiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Answers one request. The reply carries the request's method number and, for questions, the
     * answer as payload; requests this receiver can't serve get an empty reply.
     */
    public byte[] call(byte[] request) throws InvalidProtocolBufferException {
        BlueBottleMessage message = BlueBottleMessage.parseFrom(request);
        BlueBottle.ServiceMethodID method = BlueBottle.ServiceMethodID.forNumber(message.getMethodId());
        if (method == BlueBottle.ServiceMethodID.METHOD_START_GNSS) {
            streaming = true;
        } else if (method == BlueBottle.ServiceMethodID.METHOD_STOP_GNSS) {
            streaming = false;
        }
        return BlueBottleMessage.newBuilder().setMethodId(message.getMethodId()).build().toByteArray();
    }

    /** Sends the position as the receiver's fix, while GNSS is started. */
    public void givePosition(BlueBottleCallBack.PositionUpdate position) {
        if (streaming) {
            send(BlueBottleCallBack$CallBackMethodID.CALLBACK_ON_LOCATION_RECEIVED, position.toByteString());
        }
    }

    /** Sends the satellites as the receiver's tracking list, while GNSS is started. */
    public void giveSatellites(List<BlueBottleCallBack.SatelliteInfo> satellites) throws IOException {
        if (streaming) {
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            for (BlueBottleCallBack.SatelliteInfo satellite : satellites) {
                satellite.writeDelimitedTo(list);
            }
            send(BlueBottleCallBack$CallBackMethodID.CALLBACK_ON_SATELLITE_DATA_RECEIVED, ByteString.copyFrom(list.toByteArray()));
        }
    }

    private void send(BlueBottleCallBack$CallBackMethodID callback, ByteString payload) {
        byte[] message = BlueBottleMessage.newBuilder()
                .setMethodId(callback.getNumber())
                .setPayload(payload)
                .build()
                .toByteArray();
        Receiver[] copy;
        synchronized (this) {
            copy = receivers.toArray(new Receiver[0]);
        }
        for (Receiver receiver : copy) {
            receiver.onMessage(message);
        }
    }
}
