/*
 * Holds one message of two fields, an int32 method number and a byte payload, and writes and reads
 * it in protocol buffer wire form. writeTo and getSerializedSize both skip a field still at its
 * default, 0 or the shared empty ByteString, so they agree on what is written. parseFrom reads
 * through the shared default instance and the parser from dynamicMethod, whose stream case fills
 * the fields.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * One message between the driver and the receiver's service: a request (a ServiceMethodID number)
 * or its reply, or a callback (a CallBackMethodID number), with the encoded argument as payload.
 */
public final class BlueBottleMessage extends GeneratedMessageLite<BlueBottleMessage, BlueBottleMessageBuilder> implements BlueBottleOrBuilder {
    private BlueBottleMessage() {
    }

    public static final int METHOD_ID_FIELD_NUMBER = 1;
    private int methodId_;

    public int getMethodId() {
        return methodId_;
    }

    void setMethodId(int value) {
        methodId_ = value;
    }

    public static final int PAYLOAD_FIELD_NUMBER = 2;
    private com.google.protobuf.ByteString payload_ = com.google.protobuf.ByteString.EMPTY;

    public com.google.protobuf.ByteString getPayload() {
        return payload_;
    }

    void setPayload(com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        payload_ = value;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        if (methodId_ != 0) {
            output.writeInt32(1, methodId_);
        }
        // Compared by identity, so only the shared EMPTY instance is skipped; any other
        // zero-length ByteString is still written, as tag 18 and length 0.
        if (payload_ != com.google.protobuf.ByteString.EMPTY) {
            output.writeBytes(2, payload_);
        }
    }

    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first call computes the size; later calls
        // return the stored value.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (methodId_ != 0) {
            // A method number of 5 costs 2 bytes, one tag byte and a one-byte varint; a negative
            // number takes a 10-byte varint plus the tag.
            size += CodedOutputStream.computeInt32Size(1, methodId_);
        }
        if (payload_ != com.google.protobuf.ByteString.EMPTY) {
            size += CodedOutputStream.computeBytesSize(2, payload_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static BlueBottleMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BlueBottleMessageBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Case numbers come from MethodToInvokeSwitchMap: 1 new instance, 2 is-initialized, 3
        // make-immutable, 4 new builder, 5 visit, 6 merge from stream, 7 default instance, 8
        // parser; an operation without an entry reaches the UnsupportedOperationException below.
        switch (MethodToInvokeSwitchMap.$SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[method.ordinal()]) {
            case 1:
                return new BlueBottleMessage();
            case 2:
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 4:
                return new BlueBottleMessageBuilder();
            case 5: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                BlueBottleMessage other = (BlueBottleMessage) arg1;
                // Each visit call gets whether this and the other message hold a non-default
                // value, so the visitor can tell set fields from defaults.
                methodId_ = visitor.visitInt(methodId_ != 0, methodId_, other.methodId_ != 0, other.methodId_);
                payload_ = visitor.visitByteString(payload_ != com.google.protobuf.ByteString.EMPTY, payload_, other.payload_ != com.google.protobuf.ByteString.EMPTY, other.payload_);
                return this;
            }
            case 6: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        // Tag 8 is field 1 as a varint (1 << 3 | 0), tag 18 is field 2
                        // length-delimited (2 << 3 | 2), and tag 0 marks the end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                methodId_ = input.readInt32();
                                break;
                            case 18:
                                payload_ = input.readBytes();
                                break;
                            default:
                                // Unknown fields are skipped rather than rejected; skipField
                                // returns false at an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly read message is attached and the exception wrapped in
                    // RuntimeException; a plain IOException first becomes an
                    // InvalidProtocolBufferException.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            }
            case 7:
                return DEFAULT_INSTANCE;
            case 8:
                // Double-checked lazy creation: PARSER is volatile, so a thread that sees it
                // non-null also sees the finished parser.
                if (PARSER == null) {
                    synchronized (BlueBottleMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<BlueBottleMessage>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    static final BlueBottleMessage DEFAULT_INSTANCE;
    private static volatile Parser<BlueBottleMessage> PARSER;

    static {
        DEFAULT_INSTANCE = new BlueBottleMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
