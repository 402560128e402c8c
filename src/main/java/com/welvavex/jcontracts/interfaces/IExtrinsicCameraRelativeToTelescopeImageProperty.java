package com.welvavex.jcontracts.interfaces;

/**
 * Contract of the pose of the camera relative to the telescope.
 */
public interface IExtrinsicCameraRelativeToTelescopeImageProperty {
}
