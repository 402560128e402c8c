package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Lets the protobuf runtime turn wire numbers into constants; a number with no constant comes back
 * as null.
 */
final class BlueBottle$WetDrySubscription$5 implements Internal.EnumLiteMap<BlueBottle$WetDrySubscription> {
    BlueBottle$WetDrySubscription$5() {
    }

    @Override
    public final BlueBottle$WetDrySubscription findValueByNumber(int number) {
        return BlueBottle$WetDrySubscription.forNumber(number);
    }
}
