package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * What a BlueBottleMessage and its builder both read.
 */
public interface BlueBottleOrBuilder extends MessageLiteOrBuilder {

    int getMethodId();

    ByteString getPayload();
}
