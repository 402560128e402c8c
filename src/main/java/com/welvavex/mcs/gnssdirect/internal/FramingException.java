package com.welvavex.mcs.gnssdirect.internal;

/**
 * Exception thrown when there is some issue with parsing or unpacking an individual
 * field of a packet.
 */
public class FramingException extends Exception {

}
