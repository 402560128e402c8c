package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.Internal;

/**
 * Lets the protobuf runtime turn wire numbers into constants; a number with no constant comes back
 * as null.
 */
final class BlueBottle$CorrectionDataType$1 implements Internal.EnumLiteMap<BlueBottle$CorrectionDataType> {
    BlueBottle$CorrectionDataType$1() {
    }

    @Override
    public final BlueBottle$CorrectionDataType findValueByNumber(int number) {
        return BlueBottle$CorrectionDataType.forNumber(number);
    }
}
