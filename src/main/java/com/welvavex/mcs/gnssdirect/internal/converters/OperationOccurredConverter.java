/*
 * Decodes an operation-occurred payload, a one-byte operation code followed by a success flag,
 * into a ReceiverOperationOccurred.
 */
package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperation;
import com.welvavex.mcs.gnssdirect.dataobjects.ReceiverOperationOccurred;
import com.welvavex.mcs.gnssdirect.enums.ReceiverOperationType;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;
import com.welvavex.mcs.gnssdirect.internal.FramingException;

import java.nio.ByteBuffer;

class OperationOccurredConverter
                 {
    public ReceiverOperationOccurred convert(ByteBuffer packet) throws FramingException
    {
        // The code byte must come first because it is taken with a relative get at the current
        // position.
        ReceiverOperationType receiverOperationType = ReceiverOperationType.fromPacketCode(packet.get());
        // An unmapped code yields null and is rejected as a framing error before the success flag
        // is consumed.
        if (receiverOperationType == null)
            throw new FramingException();
        boolean success = FrameAccessor.getBoolean(packet);

        return new ReceiverOperationOccurred(new ReceiverOperation(receiverOperationType), success);
    }
}
