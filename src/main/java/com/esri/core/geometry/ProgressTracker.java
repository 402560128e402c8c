package com.esri.core.geometry;

/**
 * Handed to long geometry operations to follow their progress.
 */
public abstract class ProgressTracker {
}
