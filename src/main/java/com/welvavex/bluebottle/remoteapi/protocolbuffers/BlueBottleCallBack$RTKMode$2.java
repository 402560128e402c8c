package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Lets protobuf turn a wire number into an RTKMode; numbers outside 0 to 6 give null.
 */
final class BlueBottleCallBack$RTKMode$2 implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return BlueBottleCallBack$RTKMode.forNumber(number);
    }
}
