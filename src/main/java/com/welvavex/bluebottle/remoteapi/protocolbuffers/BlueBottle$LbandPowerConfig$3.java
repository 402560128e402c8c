package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Lets the protobuf runtime turn wire numbers into constants; a number with no constant comes back
 * as null.
 */
final class BlueBottle$LbandPowerConfig$3 implements Internal.EnumLiteMap<BlueBottle$LbandPowerConfig> {
    BlueBottle$LbandPowerConfig$3() {
    }

    @Override
    public final BlueBottle$LbandPowerConfig findValueByNumber(int number) {
        return BlueBottle$LbandPowerConfig.forNumber(number);
    }
}
