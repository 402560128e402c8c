package com.welvavex.mcs.gnssdirect.dataobjects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PositionSolution - this represents a position solution.
 */
public final class PositionSolution {
	
	/** Instance variable(s). */
	private final WeekTime mWeekTime;
	private final ModeType mModeType;
	private final Position3D mPosition;
	private final Axis2D mVelocity2D;
	private final Axis3D mVelocity3D;
	private final Heading mHeading;
	private final Axis2D mCEA;
	private final DOPInfo mDOPInfo;
	private final Augmentation mAugmentation;
	private final List mSatellites;
	
	/**
	 * Constructor.
	 * 
	 * @param weekTime Time of the position solution.
	 * @param modeType Mode type of the position solution.
	 * @param position Position of the position solution.
	 * @param velocity2D 2D Velocity of the position solution.
	 * @param velocity3D 3D Velocity of the position solution.
	 * @param heading Heading of the position solution.
	 * @param CEA Vector position covariance (N and E components).
	 * @param dopInfo DOP Information of the position solution.
	 * @param augmentation Details of how the position has been augmented or referenced.
	 * @param satellites List of satellites associated with the solution.
	 */
	public PositionSolution(final WeekTime weekTime, final ModeType modeType, final Position3D position, final Axis2D velocity2D,
			final Axis3D velocity3D, final Heading heading, final Axis2D CEA, final DOPInfo dopInfo, final Augmentation augmentation, final List satellites) {
		// Nothing is checked here, so any argument may be null. The getters below mark DOP info,
		// augmentation and satellites as optional. The fields are final and are never replaced
		// after construction.
		mWeekTime = weekTime;
		mModeType = modeType;
		mPosition = position;
		mVelocity2D = velocity2D;
		mVelocity3D = velocity3D;
		mHeading = heading;
		mCEA = CEA;
		mDOPInfo = dopInfo;
		mAugmentation = augmentation;
		// The caller's list is copied and wrapped as unmodifiable, and satellites() hands back
		// that wrapper, or null.
		mSatellites = (satellites != null) ? Collections.unmodifiableList(new ArrayList(satellites)) : null;
	}
	
	/**
	 * Returns the time of the position solution.
	 * 
	 * @return The time of the position solution.
	 */
	public WeekTime weekTime() {
		return mWeekTime;
	}
	
	/**
	 * Returns the mode type of the position solution.
	 * 
	 * @return The mode type of the position solution.
	 */
	public ModeType modeType() {
		return mModeType;
	}
	
	/**
	 * Returns the position of the position solution.
	 * 
	 * @return The position of the position solution.
	 */
	public Position3D position() {
		return mPosition;
	}
	
	/**
	 * Returns the 2D velocity of the position solution.
	 * 
	 * @return The 2D velocity of the position solution.
	 */
	public Axis2D velocity2D() {
		return mVelocity2D;
	}
	
	/**
	 * Returns the 3D velocity of the position solution.
	 * 
	 * @return The 3D velocity of the position solution.
	 */
	public Axis3D velocity3D() {
		return mVelocity3D;
	}
	
	/**
	 * Returns the heading of the position solution.
	 * 
	 * @return The heading of the position solution.
	 */
	public Heading heading() {
		return mHeading;
	}
	
	/**
	 * Returns the recommended minimum standard deviation (m) for the horizontal coordinates.
	 * 
	 * @return THe recommended minimum standard deviation (m) for the horizontal coordinates.
	 */
	public Axis2D cea() {
		return mCEA;
	}
	
	/**
	 * Returns the DOP information of the position solution. This is optional, null is a valid return value.
	 * 
	 * @return The DOP information of the position solution.
	 */
	public DOPInfo dopInfo() {
		return mDOPInfo;
	}
	
	/**
	 * Returns the augmentation details of the position solution. This is optional, null is a valid return value.
	 * 
	 * @return The augmentation details of the position solution.
	 */
	public Augmentation augmentation() {
		return mAugmentation;
	}
	
	/**
	 * Returns the list of satellites of the position solution. This is optional, null is a valid return value.
	 * {@code List<Satellite>}
	 * @return The list of satellites of the position solution.
	 */
	public List satellites() {
		return mSatellites;
	}
	
	/**
	 * PositionSolution.ModeType - Information about the mode type of the position solution.
	 */
	public enum ModeType {
		/**
		 * fromModeTypeId matches on the type IDs, so they must stay unique. They happen to equal
		 * the ordinals, but lookups go by typeId, not by position.
		 */
		NONE(0), /**< None mode.*/
		OLD(1), /**< Old mode. */
		CLOCK_ONLY(2), /**< clock only mode.*/
		LAT_LON(3), /**< latitude and longitude mode. */
		LAT_LON_ALT(4); /**< latitude, longitude and altitude mode. */
		
		/**
		 * From ModeTypeId - Retrieves the ModeType for a mode type ID.
		 * 
		 * @param modeTypeId the mode type ID to retrieve the mode type for.
		 * @return The mode type associated with the specified mode type ID, or null if there is none.
		 */
		public static ModeType fromModeTypeId(final int modeTypeId) {
			// This is a linear scan over the constants. An ID outside 0 to 4, such as -1 or 5,
			// yields null, so callers must check the result before use.
			ModeType result = null;
			for (final ModeType modeType : ModeType.values()) {
				if (modeType.typeId() == modeTypeId) {
					result = modeType;
					break;
				}
			}
			return result;
		}
		
		/** 
		 * Returns the string representation of the mode type. 
		 * 
		 * @return The String representation of the mode type.
		 * */
		@Override
		public String toString() {
			String returnString = null;
			// Every constant has a case, so the default branch cannot be reached now. A new
			// constant added without a case here would make toString throw
			// IllegalArgumentException.
			switch (this) {
				case NONE:
					returnString = "none";
					break;
				
				case OLD:
					returnString = "old";
					break;
				
				case CLOCK_ONLY:
					returnString = "clock only";
					break;
				
				case LAT_LON:
					returnString = "latitude and longitude";
					break;
				
				case LAT_LON_ALT:
					returnString = "latitude, longitude and altitude";
					break;
				
				default:
					throw new IllegalArgumentException();
			}
			return returnString;
		}
		
		/**
		 * Type ID - Returns the internal ID of the ModeType.
		 * 
		 * @return The value associated with the ModeType.
		 */
		public int typeId() {
			return mTypeId;
		}
		
		/**
		 * Constructor.
		 * 
		 * @param typeId the type of the mode type.
		 */
		private ModeType(final int typeId) {
			mTypeId = typeId;
		}
		
		/** Instance variable(s). */
		private final int mTypeId;
	}
}
