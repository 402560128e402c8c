/*
 * Builds a BlueBottleMessage field by field. The getters read the wrapped instance, and the
 * setters change it and return the builder so calls can be chained.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

public final class BlueBottleMessageBuilder extends GeneratedMessageLite.Builder<BlueBottleMessage, BlueBottleMessageBuilder> implements BlueBottleOrBuilder {
    /**
     * Made by BlueBottleMessage.newBuilder(); it starts from BlueBottleMessage.DEFAULT_INSTANCE.
     */
    BlueBottleMessageBuilder() {
        super(BlueBottleMessage.DEFAULT_INSTANCE);
    }

    public int getMethodId() {
        return instance.getMethodId();
    }

    public BlueBottleMessageBuilder setMethodId(int value) {
        // copyOnWrite must run before the change so the builder works on its own instance, not on
        // the shared default it started from or on a message already built.
        copyOnWrite();
        instance.setMethodId(value);
        return this;
    }

    public ByteString getPayload() {
        return instance.getPayload();
    }

    public BlueBottleMessageBuilder setPayload(ByteString value) {
        copyOnWrite();
        instance.setPayload(value);
        return this;
    }
}
