package com.esri.android.map.locationdatasource;

import com.esri.core.geometry.CompositeGeographicTransformation;
import com.esri.core.geometry.SpatialReference;

/**
 * Provides data for setting up transformations between a location data source
 * and the map.
 */
public class LocationTransformationData {
    /**
     * These three stay null when the height-only constructor is used, so callers must handle a
     * missing transformation.
     */
    private CompositeGeographicTransformation mCompositeGeographicTransformation;
    private SpatialReference mInputSpatialReference;
    private SpatialReference mOutputSpatialReference;
    /**
     * This is a plain float in the height units of the transformed values; no range check is
     * applied.
     */
    private float mHeightAdjustment;

    /**
     * Create and instance of {@code LocationTransformationData} using the
     * provided height adjustment only.
     *
     * @param heightAdjustment the height adjustment to use
     */
    public LocationTransformationData(float heightAdjustment) {
        // Only the height is set here; the spatial references and transformation stay null.
        mHeightAdjustment = heightAdjustment;
    }

    /**
     * Create and instance of {@code LocationTransformationData} using the
     * provided parameters.
     *
     * @param inputSpatialReference  input spatial reference of the geographic transformation
     * @param outputSpatialReference output spatial reference of the geographic transformation
     * @param transformation         the {@link CompositeGeographicTransformation} to use to
     *                               transform some other spatial reference to the map's spatial
     *                               reference.
     * @param heightAdjustment       the height adjustment to use
     */
    public LocationTransformationData(SpatialReference inputSpatialReference,
                                      SpatialReference outputSpatialReference,
                                      CompositeGeographicTransformation transformation,
                                      float heightAdjustment) {
        // The arguments are stored as given without null checks. Only the height adjustment can
        // change after construction, because the other fields have no setters.
        mCompositeGeographicTransformation = transformation;
        mInputSpatialReference = inputSpatialReference;
        mOutputSpatialReference = outputSpatialReference;
        mHeightAdjustment = heightAdjustment;
    }

    /**
     * Gets the {@link CompositeGeographicTransformation} to use to
     * convert some other spatial reference into the map's spatial reference.
     *
     * @return the CompositeGeographicTransformation that is used to convert some
     * other spatial reference into the map's.
     */
    public CompositeGeographicTransformation getCompositeGeographicTransformation() {
        return mCompositeGeographicTransformation;
    }

    /**
     * Gets the {@link SpatialReference} associated with the input data's spatial
     * reference.
     *
     * @return the SpatialReference to associate with the input data of the
     * transformation.
     */
    public SpatialReference getInputSpatialReference() {
        return mInputSpatialReference;
    }

    /**
     * Gets the {@link SpatialReference} associated with the target (output) data's
     * spatial reference.
     *
     * @return the SpatialReference to associate with the target data of the
     * transformation.
     */
    public SpatialReference getOutputSpatialReference() {
        return mOutputSpatialReference;
    }

    /**
     * Gets the height adjustment to apply after a geographic conversion of
     * height values.
     *
     * @return the height adjustment to apply to new height values.
     */
    public float getHeightAdjustment() {
        return mHeightAdjustment;
    }

    /**
     * Sets the height adjustment to apply after a geographic conversion of
     * height values.
     *
     * @param heightAdjustment the height adjustment to apply to new height values.
     */
    public void setHeightAdjustment(float heightAdjustment) {
        // The height is the only mutable field, so a shared instance sees this change everywhere
        // it is used.
        this.mHeightAdjustment = heightAdjustment;
    }

}
