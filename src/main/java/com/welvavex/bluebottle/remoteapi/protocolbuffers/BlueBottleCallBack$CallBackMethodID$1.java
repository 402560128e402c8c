package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Lets protobuf turn a wire number into a CallBackMethodID; numbers outside 0 to 16 give null.
 */
final class BlueBottleCallBack$CallBackMethodID$1 implements Internal.EnumLiteMap {

    BlueBottleCallBack$CallBackMethodID$1() {
    }

    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return BlueBottleCallBack$CallBackMethodID.forNumber(number);
    }
}
