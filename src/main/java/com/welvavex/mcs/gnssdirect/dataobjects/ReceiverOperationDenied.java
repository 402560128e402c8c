/*
 * Declares no fields or methods, so its instances carry no data beyond their type.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

public class ReceiverOperationDenied
{
}
