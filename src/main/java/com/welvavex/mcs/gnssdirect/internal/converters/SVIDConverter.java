package com.welvavex.mcs.gnssdirect.internal.converters;

import com.welvavex.mcs.gnssdirect.dataobjects.SVID;
import com.welvavex.mcs.gnssdirect.internal.FrameAccessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

class SVIDConverter {

    /**
     * Converter method used to convert a ByteBuffer into a SVID data object.
     *
     * @param buff The buffer of bytes to convert.
     * @return A SVID data object representing the buffer of bytes
     */
    public SVID convert(ByteBuffer buff) {
        SVID svId;
        ByteOrder originalByteOrder = buff.order();
        try {
            // The SVID is read big-endian, unlike the little-endian converters that call this one.
            buff.order(ByteOrder.BIG_ENDIAN);
            // Read as unsigned, so the value passed to fromHashCode is 0 to 65535.
            int svid = FrameAccessor.getUnsignedShort(buff);
            svId = SVID.fromHashCode(svid);
        } finally {
            buff.order(originalByteOrder);
        }

        return svId;
    }

    /**
     * Converter method used to convert device protocol frames representing a list of SVID data objects to a List of SVID data objects.
     *
     * @param buff Buffer of byte
     * @return A List of SVID data objects representing the buffer of bytes
     */
    public List convertList(ByteBuffer buff) {
        List svidList = new ArrayList();

        ByteOrder originalByteOrder = buff.order();
        try {
            buff.order(ByteOrder.BIG_ENDIAN);
            // The count is a signed byte. A count of 0, or a byte of 128 or more (read as
            // negative), yields an empty list.
            byte svidListSize = FrameAccessor.getByte(buff);
            for (byte b = 0; b < svidListSize; b++) {
                svidList.add(convert(buff));
            }
        } finally {
            buff.order(originalByteOrder);
        }
        return svidList;
    }

}
