package com.esri.core.geometry;

/**
 * An operation on geometries, got from OperatorFactoryLocal by its type.
 */
public abstract class Operator {

	public enum Type {
		IMPORT_MAP_GEOMETRY_FROM_JSON, EXPORT_TO_JSON, IMPORT_FROM_ESRI_SHAPE, EXPORT_TO_ESRI_SHAPE
	}

	public abstract Type getType();
}
