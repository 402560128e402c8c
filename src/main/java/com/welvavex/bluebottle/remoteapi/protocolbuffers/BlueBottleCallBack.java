package com.welvavex.bluebottle.remoteapi.protocolbuffers;

/**
 * Empty holder class; the nested callback enums and value maps carry its name as their prefix.
 */
public final class BlueBottleCallBack {
}
