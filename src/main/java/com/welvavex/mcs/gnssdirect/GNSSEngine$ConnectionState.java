/*
 * Connection phases of the engine; CONNECTING lasts from connect() until the receiver reports
 * connected or a failure.
 */
package com.welvavex.mcs.gnssdirect;

enum GNSSEngine$ConnectionState
{
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
