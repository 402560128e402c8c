package com.welvavex.jcontracts.interfaces;

/**
 * Contract of the intrinsic image property.
 */
public interface IIntrinsicImageProperty {
}
