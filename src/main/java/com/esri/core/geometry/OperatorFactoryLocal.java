/*
 * Keeps one shared instance per operator type in an EnumMap, filled once when the class loads;
 * getOperator looks up the type and returns null for a type that was never registered.
 */
package com.esri.core.geometry;

import java.util.EnumMap;

/**
 * Hands out the one instance of each operator.
 */
public class OperatorFactoryLocal {

	private static final OperatorFactoryLocal INSTANCE = new OperatorFactoryLocal();

	private final EnumMap<Operator.Type, Operator> mOperators = new EnumMap<Operator.Type, Operator>(
			Operator.Type.class);

	private OperatorFactoryLocal() {
		for (Operator op : new Operator[] { new OperatorImportFromJson(), new OperatorExportToJson(),
				new OperatorImportFromESRIShape(), new OperatorExportToESRIShape() })
			mOperators.put(op.getType(), op);
	}

	public static OperatorFactoryLocal getInstance() {
		return INSTANCE;
	}

	public Operator getOperator(Operator.Type type) {
		return mOperators.get(type);
	}
}
