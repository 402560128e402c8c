package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Lets protobuf turn a wire number into an RTKStatus; numbers outside 0 to 22 give null.
 */
final class BlueBottleCallBack$RTKStatus$3 implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return BlueBottleCallBack$RTKStatus.forNumber(number);
    }
}
