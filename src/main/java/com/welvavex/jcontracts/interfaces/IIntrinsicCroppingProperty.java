package com.welvavex.jcontracts.interfaces;

/**
 * Contract of the intrinsic image (cropping) property.
 */
public interface IIntrinsicCroppingProperty {
}
