package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Delegates number lookup to RegistrationStatus.forNumber, so unknown numbers get whatever that
 * method returns.
 */
final class BlueBottleCallBack$RegistrationStatus$2 implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return BlueBottleCallBack$RegistrationStatus.forNumber(number);
    }
}
