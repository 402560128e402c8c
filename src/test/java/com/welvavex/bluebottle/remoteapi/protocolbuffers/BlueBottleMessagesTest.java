/*
 * Checks the protobuf encoding of a position update in two ways. First, the update must survive
 * being wrapped as the payload bytes of a message with a method id, serialized and parsed back.
 * Second, an enum number the schema doesn't list must be kept as UNRECOGNIZED rather than failing
 * the parse.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BlueBottleMessagesTest {

    @Test
    public void positionUpdateKeepsItsFieldsThroughTheWire() throws Exception {
        BlueBottleCallBack.PositionUpdate sent = BlueBottleCallBack.PositionUpdate.newBuilder()
                .setLatitude(47.3769)
                .setLongitude(-8.5417)
                .setHeight(408.25)
                .setSigmaUp(0.03)
                .setSolutionType(BlueBottleCallBack$BlueBottleSolutionType.SOLUTION_TYPE_RTKFIXED)
                .setRtkErrorStatus(BlueBottleCallBack$RTKStatus.eRTK_NO_POS_FEW_SATS)
                .setSatelliteCount(14)
                .setGpsWeek(2300)
                .setGpsTimeOfWeek(345600.5)
                .setBaseline(true)
                .setBaselineZ(-1.5)
                .build();

        // The method id is set from the enum's number, and the position travels as raw bytes, so
        // the receiver must know from the id which type to parse the payload as.
        BlueBottleMessage wrapped = BlueBottleMessage.newBuilder()
                .setMethodId(BlueBottleCallBack$CallBackMethodID.CALLBACK_ON_LOCATION_RECEIVED.getNumber())
                .setPayload(sent.toByteString())
                .build();
        BlueBottleMessage received = BlueBottleMessage.parseFrom(wrapped.toByteArray());
        BlueBottleCallBack.PositionUpdate parsed =
                BlueBottleCallBack.PositionUpdate.parseFrom(received.getPayload().toByteArray());

        assertEquals(BlueBottleCallBack$CallBackMethodID.CALLBACK_ON_LOCATION_RECEIVED_VALUE, received.getMethodId());
        // Doubles are compared with a delta of 0 because protobuf stores them as 8-byte values, so
        // they come back bit for bit.
        assertEquals(47.3769, parsed.getLatitude(), 0);
        assertEquals(-8.5417, parsed.getLongitude(), 0);
        assertEquals(408.25, parsed.getHeight(), 0);
        assertEquals(0.03, parsed.getSigmaUp(), 0);
        // SigmaNorth was never set, so it reads as the default 0.
        assertEquals(0, parsed.getSigmaNorth(), 0);
        assertEquals(BlueBottleCallBack$BlueBottleSolutionType.SOLUTION_TYPE_RTKFIXED, parsed.getSolutionType());
        assertEquals(BlueBottleCallBack$RTKStatus.eRTK_NO_POS_FEW_SATS, parsed.getRtkErrorStatus());
        assertEquals(14, parsed.getSatelliteCount());
        assertEquals(2300, parsed.getGpsWeek());
        assertEquals(345600.5, parsed.getGpsTimeOfWeek(), 0);
        assertTrue(parsed.hasBaseline());
        assertEquals(-1.5, parsed.getBaselineZ(), 0);
        // Message equality compares every field, covering any not checked one by one above.
        assertEquals(sent, parsed);
    }

    @Test
    public void anUnknownEnumNumberReadsAsUnrecognized() throws Exception {
        // A newer receiver may send a solution type this driver doesn't list.
        byte[] wire = {(byte) (13 << 3), 99};
        // The two bytes form one protobuf field. The key 13 << 3 (104) is field 13 with varint
        // wire type, and 99 is its value, a number the solution type enum doesn't list.
        BlueBottleCallBack.PositionUpdate parsed = BlueBottleCallBack.PositionUpdate.parseFrom(wire);
        assertEquals(BlueBottleCallBack$BlueBottleSolutionType.UNRECOGNIZED, parsed.getSolutionType());
        // Baseline wasn't in the bytes, so it reads as not present.
        assertFalse(parsed.hasBaseline());
    }
}
