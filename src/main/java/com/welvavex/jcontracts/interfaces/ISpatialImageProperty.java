package com.welvavex.jcontracts.interfaces;

/**
 * The contract form of an image property, as IContractProperty.getContractProperty returns it.
 */
public interface ISpatialImageProperty {
}
