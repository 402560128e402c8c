package com.welvavex.bluebottle.remoteapi.protocolbuffers;

/**
 * Holds no members; the enum and map types carry its name as a prefix.
 */
public final class BlueBottle {}
