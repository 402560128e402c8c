package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.GeneratedMessageLite$Builder;

public final class BlueBottleMessageBuilder extends GeneratedMessageLite$Builder<BlueBottleMessage, BlueBottleMessageBuilder> implements BlueBottleOrBuilder {
    /**
     * Private, so only code inside this class can create one; it starts from
     * BlueBottleMessage.DEFAULT_INSTANCE.
     */
    private BlueBottleMessageBuilder() {
        super(BlueBottleMessage.DEFAULT_INSTANCE);
    }
}
