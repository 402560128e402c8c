package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Lets protobuf turn a wire number into a BlueBottleSolutionType; unlisted numbers give null.
 */
final class BlueBottleCallBack$BlueBottleSolutionType$3 implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return BlueBottleCallBack$BlueBottleSolutionType.forNumber(number);
    }
}
