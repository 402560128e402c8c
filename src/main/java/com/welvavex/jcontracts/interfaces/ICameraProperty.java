package com.welvavex.jcontracts.interfaces;

/**
 * Contract of the camera specifications image property.
 */
public interface ICameraProperty {
}
