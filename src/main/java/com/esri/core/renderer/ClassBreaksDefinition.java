package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * Class breaks definition is a type of classification definition. Using it, you
 * can specify the value field, classification method, number of breaks, and
 * normalization method.
 */
public class ClassBreaksDefinition extends ClassificationDefinition {
	private static final String CLASSIFICATION_FIELD_FIELD = "classificationField";
	private static final String CLASSIFICATION_METHOD_FIELD = "classificationMethod";
	private static final String BREAK_COUNT_FIELD = "breakCount";
	private static final String STANDARD_DEVIATION_INTERVAL_FIELD = "standardDeviationInterval";
	private static final String NORMALIZATION_FIELD_FIELD = "normalizationField";
	private static final String NORMALIZATION_TYPE_FIELD = "normalizationType";

	private String _classificationField;
	private ClassificationMethod _classificationMethod;
	private int _breakCount;
	/**
	 * This default of 1.0 applies only until a constructor overwrites it; every constructor shown
	 * assigns the interval.
	 */
	private float _stdDevInterval = 1.0f;
	private String _normalizationField;
	private NormalizationType _normalizationType = NormalizationType.None;

	/**
	 * THIRD is 0.33f, not an exact third, and that is the value that gets stored and serialised.
	 */
	public static final float HALF = 0.5f;
	public static final float THIRD = 0.33f;
	public static final float QUARTER = 0.25f;
	public static final float ONE = 1.0f;

	/**
	 * Only this constructor sets _type; the JSON constructor relies on super(json) for it.
	 */
	protected ClassBreaksDefinition(String field,
			ClassificationMethod classificationMethod, int breakCount,
			float stdDev, NormalizationType normalizationType,
			String normalizationField) {
		this._classificationField = field;
		this._classificationMethod = classificationMethod;
		this._breakCount = breakCount;
		this._stdDevInterval = stdDev;
		this._normalizationType = normalizationType;
		this._normalizationField = normalizationField;
		this._type = "classBreaksDef";
	}

	public ClassBreaksDefinition(JsonNode json) {
		super(json);
		this._classificationField = JsonUtil.getStringValue(json,
				CLASSIFICATION_FIELD_FIELD);
		// An unrecognised or missing method string gives null here. toJson dereferences the
		// method, so it must be set before serialising.
		this._classificationMethod = ClassificationMethod.fromString(JsonUtil
				.getStringValue(json, CLASSIFICATION_METHOD_FIELD));
		// A missing breakCount becomes 1 and a missing standardDeviationInterval becomes 1.0.
		this._breakCount = JsonUtil.getIntValue(json, BREAK_COUNT_FIELD, 1);
		this._stdDevInterval = JsonUtil.getFloatValue(json,
				STANDARD_DEVIATION_INTERVAL_FIELD, 1.0f);
		this._normalizationType = NormalizationType.fromString(JsonUtil
				.getStringValue(json, NORMALIZATION_TYPE_FIELD));
		this._normalizationField = JsonUtil.getStringValue(json,
				NORMALIZATION_FIELD_FIELD);

	}

	/**
	 * Defines the class breakdown
	 * 
	 * @param field
	 *            The field to derive the class breaks from.
	 * @param method
	 *            The method to use to determine the class breaks.
	 * @param breakCount
	 *            The number of breaks.
	 * @return ClassBreaksDefinition
	 */
	public static ClassBreaksDefinition createByClassificationMethod(
			String field, ClassificationMethod method, int breakCount) {
		return new ClassBreaksDefinition(field, method, breakCount, 1.0f,
				NormalizationType.None, null);
	}

	/**
	 * Defines the class breakdown by standard deviation interval.
	 * 
	 * @param field
	 *            The field to derive the class breaks from.
	 * @param stdDevInterval
	 *            The multiplier of the standard deviation, not number of breaks.
	 * @return ClassBreaksDefinition
	 */
	public static ClassBreaksDefinition createByStdDeviation(String field,
			float stdDevInterval) {
		// Here the interval, not a count, drives the breaks, so breakCount is 0. The 0 is still
		// written to JSON because breakCount is always serialised.
		return new ClassBreaksDefinition(field,
				ClassificationMethod.StdDeviation, 0, stdDevInterval,
				NormalizationType.None, null);
	}

	/**
	 * Defines the class breakdowns with normalization.
	 * 
	 * @param field
	 *            The field to derive the class breaks from.
	 * @param classBrkMethod
	 *            The method to use to determine the class breaks.
	 * @param breakCnt
	 *            The number of breaks.
	 * @param normType
	 *            The normalization type to use.
	 * @return ClassBreaksDefinition
	 */
	public static ClassBreaksDefinition createByNormalizationMethod(
			String field, ClassificationMethod classBrkMethod, int breakCnt,
			NormalizationType normType) {
		// The 0.5 interval is stored but is written only if the method is StdDeviation. For
		// example, Quantile with 5 breaks emits no interval.
		return new ClassBreaksDefinition(field, classBrkMethod, breakCnt, 0.5f,
				normType, null);
	}

	/**
	 * Defines the class breakdown derived by normalizing with a field.
	 * 
	 * @param field
	 *            The field to derive the class breaks from.
	 * @param classBrkMethod
	 *            The method to use to determine the class breaks.
	 * @param breakCnt
	 *            The number of breaks.
	 * @param normField
	 *            Field to use to normalize class breaks.
	 * @return ClassBreaksDefinition
	 */
	public static ClassBreaksDefinition createWithNormalizeByField(
			String field, ClassificationMethod classBrkMethod, int breakCnt,
			String normField) {
		// normField is written only because the type is fixed to ByField here.
		return new ClassBreaksDefinition(field, classBrkMethod, breakCnt, 0.5f,
				NormalizationType.ByField, normField);
	}

	/**
	 * Sets the field to get the class breaks from.
	 * 
	 * @param field
	 *            The field to get class breaks from.
	 */
	public void setClassificationField(String field) {
		this._classificationField = field;
	}

	/**
	 * Gets the field name to get the class break values from.
	 * 
	 * @return String
	 */
	public String getClassificationField() {
		return _classificationField;
	}

	/**
	 * Sets the method to use to derive the class breaks from the field values.
	 * 
	 * @param method
	 *            The method to use.
	 */
	public void setClassificationMethod(ClassificationMethod method) {
		this._classificationMethod = method;
	}

	/**
	 * Gets the method to use to derive the class breaks from the field values.
	 * 
	 * @return ClassificationMethod
	 */
	public ClassificationMethod getClassificationMethod() {
		return _classificationMethod;
	}

	/**
	 * Sets the number of breaks to generate
	 * 
	 * @param breakCnt
	 *            The number of breaks to generate.
	 */
	public void setBreakCount(int breakCnt) {
		this._breakCount = breakCnt;
	}

	/**
	 * Gets the number of breaks to generate
	 * 
	 * @return int
	 * @see #setBreakCount(int)
	 */
	public int getBreakCount() {
		return _breakCount;
	}

	/**
	 * Sets the multiplier of the standard deviation to use for the standard
	 * deviation interval.
	 * 
	 * @param stdDevInterval
	 *            The multiplier of the standard deviation to use for the
	 *            standard deviation interval.
	 * @see ClassificationMethod#StdDeviation
	 */
	public void setStdDevInterval(float stdDevInterval) {
		this._stdDevInterval = stdDevInterval;
	}

	/**
	 * Gets the multiplier of the standard deviation to use for the standard
	 * deviation interval.
	 * 
	 * @return float
	 */
	public float getStdDevInterval() {
		return _stdDevInterval;
	}

	/**
	 * Sets the name of the field to use to normalize the class breaks.
	 * 
	 * @param field
	 *            The name of the field to use to normalize the class breaks.
	 */
	public void setNormalizationField(String field) {
		this._normalizationField = field;
	}

	/**
	 * Gets the name of the field to use to normalize the class breaks.
	 * 
	 * @return String
	 */
	public String getNormalizationField() {
		return _normalizationField;
	}

	/**
	 * Sets the method to use to normalize the class breaks.
	 * 
	 * @param normType
	 *            The method to use to normalize the class breaks.
	 */
	public void setNormalizationType(NormalizationType normType) {
		this._normalizationType = normType;
	}

	/**
	 * Gets the method to use to normalize the class breaks.
	 * 
	 * @return NormalizationType
	 */
	public NormalizationType getNormalizationType() {
		return _normalizationType;
	}

	/**
	 * The keys are written in a fixed order after the superclass fields. The interval appears only
	 * for StdDeviation, normalizationType is omitted when None, and normalizationField only for
	 * ByField, even if a field name was set under another type.
	 */
	protected void toJson(JsonGenerator writer) {
		try {
		super.toJson(writer);
		writer.writeStringField(CLASSIFICATION_FIELD_FIELD,
				this._classificationField);
		writer.writeStringField(CLASSIFICATION_METHOD_FIELD,
				this._classificationMethod.getValue());
		writer.writeNumberField(BREAK_COUNT_FIELD, this._breakCount);
		if (this._classificationMethod == ClassificationMethod.StdDeviation) {
			writer.writeNumberField(STANDARD_DEVIATION_INTERVAL_FIELD,
					this._stdDevInterval);
		}

		if (this._normalizationType != NormalizationType.None) {
			writer.writeStringField(NORMALIZATION_TYPE_FIELD,
					this._normalizationType.getValue());
		}

		if (this._normalizationType == NormalizationType.ByField) {
			writer.writeStringField(NORMALIZATION_FIELD_FIELD,
					this._normalizationField);
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	public String toString() {
		return "ClassBreaksDefinition [" + "classificationField="
				+ _classificationField + ", " + "classificationMethod="
				+ this._classificationMethod + ", " + "breakCount="
				+ this._breakCount + ", " + "stdDevInterval="
				+ this._stdDevInterval + ", " + "normalizationField="
				+ this._normalizationField + ", " + "normalizationType="
				+ this._normalizationType + ","+super.toString()+"]";

	}

	/**
	 * Each constant carries the string used in the JSON, and the JSON is read and written by that
	 * string, not by the Java name.
	 */
	public enum ClassificationMethod {
		/**
		 * Calculates class breaks using an optimization algorithm that
		 * calculates class breaks points that best group similar data values
		 * and maximize the differences between the classes. Also known as
		 * Jenks.
		 */
		NaturalBreaks("esriClassifyNaturalBreaks"),
		/**
		 * Calculates class breaks by evenly dividing the range of data values
		 * into the specified number of classes.
		 */
		EqualInterval("esriClassifyEqualInterval"),
		/**
		 * Calculates break points so that there is an equal number of data
		 * values in each class.
		 */
		Quantile("esriClassifyQuantile"),
		/**
		 * Calculates class breaks based on both the mean of the data values and
		 * the variation of those data values around the mean.
		 */
		StdDeviation("esriClassifyStandardDeviation"),
		/**
		 * Calculates class breaks using a mathematical series, creating class
		 * breaks with intervals that increase in size.
		 */
		GeoInterval("esriClassifyGeometricalInterval");

		String _value;

		private ClassificationMethod(String value) {
			_value = value;
		}

		public String getValue() {
			return _value;
		}

		/**
		 * This returns the JSON string rather than the constant name. fromString compares against
		 * it, so the two must stay in step.
		 */
		public String toString() {
			return this._value;
		}

		/**
		 * The match is exact and case-sensitive. Null or any unmatched string returns null rather
		 * than throwing.
		 */
		public static ClassificationMethod fromString(String value) {
			ClassificationMethod method = null;
			if ((NaturalBreaks.toString()).equals(value)) {
				method = NaturalBreaks;
			} else if ((EqualInterval.toString()).equals(value)) {
				method = EqualInterval;
			} else if ((Quantile.toString()).equals(value)) {
				method = Quantile;
			} else if ((StdDeviation.toString()).equals(value)) {
				method = StdDeviation;
			} else if ((GeoInterval.toString()).equals(value)) {
				method = GeoInterval;
			}

			return method;
		}
	}
}
