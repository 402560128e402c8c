package com.welvavex.jcontracts.interfaces;

/**
 * Contract of the intrinsic distortion image property.
 */
public interface IIntrinsicDistortionImageProperty {
}
