package com.welvavex.jcontracts.interfaces;

/**
 * Contract of the pose of the telescope relative to the instrument.
 */
public interface IExtrinsicTelescopeRelativeToInstrumentImageProperty {
}
