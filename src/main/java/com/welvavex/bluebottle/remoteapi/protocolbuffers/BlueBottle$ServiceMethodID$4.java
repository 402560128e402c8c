package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Lets the protobuf runtime turn wire numbers into constants; a number with no constant comes back
 * as null.
 */
final class BlueBottle$ServiceMethodID$4 implements Internal.EnumLiteMap<BlueBottle$ServiceMethodID> {
    BlueBottle$ServiceMethodID$4() {
    }

    @Override
    public final BlueBottle$ServiceMethodID findValueByNumber(int number) {
        return BlueBottle$ServiceMethodID.forNumber(number);
    }
}
