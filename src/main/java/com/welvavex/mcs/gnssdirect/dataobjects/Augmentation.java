/*
 * Augmentation holds six final classification values that describe a GNSS correction: solution,
 * engine, source, occupation, a set of frequencies and an RTX service type. Each nested enum pairs
 * its constants with fixed integer ids; a lookup method turns a raw id back into a constant by
 * scanning values(), and toString gives a display label. FrequencyType differs: its lookup decodes
 * a bit mask into an EnumSet rather than matching one id. The constructor rejects null for every
 * field, so an id that no lookup matches, which comes back as null, makes construction throw
 * IllegalArgumentException.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

import android.support.annotation.NonNull;

import java.util.EnumSet;

/**
 * Individual augmentation data.
 */
public final class Augmentation
{
    /**
     * Ids run from 0 to 4 in declaration order, with 0 reserved for the no-data case, and typeId()
     * returns the id a constant was declared with.
     */
    public enum EngineType
    {
        /**
         * No data available
         */
        NONE(0),

        /**
         * Engine type is unknown
         */
        UNKNOWN(1),

        /**
         * RTX based solution
         */
        RTX(2),

        /**
         * SBAS correction
         */
        SBAS(3),

        /**
         * RTK correction
         */
        RTK(4);

        private final int mTypeId;

        EngineType(int typeId)
        {
            mTypeId = typeId;
        }

        /**
         * Linear scan over all five constants, comparing ids exactly; for example 4 gives RTK,
         * while 5 or -1 matches nothing and returns null.
         */
        public static EngineType fromEngineTypeId(int engineTypeId)
        {
            for (EngineType engineType : EngineType.values())
            {
                if( engineType.typeId() == engineTypeId )
                {
                    return engineType;
                }
            }
            return null;
        }

        /**
         * Labels are mostly lower case, but acronym engines keep upper case, so RTX prints as
         * "RTX" and NONE as "none".
         */
        @Override
        public String toString()
        {
            String str;

            switch( this )
            {
            case NONE:
                str = "none";
                break;

            case UNKNOWN:
                str = "unknown";
                break;

            case RTX:
                str = "RTX";
                break;

            case SBAS:
                str = "SBAS";
                break;

            case RTK:
                str = "RTK";
                break;

            // Every constant has its own case, so this branch is reached only if a constant is
            // added without a matching case; that constant's toString would then throw at runtime.
            default:
                throw new IllegalArgumentException();
            }

            return str;
        }

        public int typeId()
        {
            return mTypeId;
        }
    }

    // Bit flags; a value of 0 means not set
    public enum FrequencyType
    {
        /**
         * No data available/not set
         */
        NONE(0),

        /**
         * L1 frequency
         */
        L1(1),

        /**
         * L2 frequency
         */
        L2(2),

        /**
         * Frequency is unknown
         */
        UNKNOWN(128);

        /**
         * Holds one bit of the mask, except NONE, whose id 0 has no bits set.
         */
        private final int mTypeId;

        FrequencyType(int typeId)
        {
            mTypeId = typeId;
        }

        /**
         * Tests each constant's bit against the mask, so several flags can be set at once: 3 gives
         * {L1, L2} and 129 gives {L1, UNKNOWN}. Because NONE's id is 0, its AND with any mask is
         * 0, so NONE is never added; a mask of 0 returns an empty set, not {NONE}.
         */
        public static EnumSet fromFrequencyTypeId(int frequencyTypeId)
        {
            EnumSet set = EnumSet.noneOf(FrequencyType.class);

            for (FrequencyType frequencyType : FrequencyType.values())
            {
                // A nonzero AND result means the constant's bit is present; bits that no constant
                // owns, such as 4, are ignored, so a mask of 4 also gives an empty set.
                if( (frequencyType.typeId() & frequencyTypeId) > 0 )
                {
                    set.add(frequencyType);
                }
            }

            // The set is never null; an unmatched or zero mask yields an empty set, so callers
            // test emptiness instead of null.
            return set;
        }

        @Override
        public String toString()
        {
            String str;

            switch( this )
            {
                case NONE:
                {
                    str = "none";
                    break;
                }
                case L1:
                {
                    str = "L1";
                    break;
                }
                case L2:
                {
                    str = "L2";
                    break;
                }
                case UNKNOWN:
                {
                    str = "unknown";
                    break;
                }
                default:
                {
                    throw new IllegalArgumentException();
                }
            }

            return str;
        }

        public int typeId()
        {
            return mTypeId;
        }
    }

    /**
     * Ids run 0 to 3; 0 means no data and 1 an unknown occupation, matching the pattern used by
     * EngineType and SourceType.
     */
    public enum OccupationType
    {
        /**
         * No data available
         */
        NONE(0),

        /**
         * Occupation type is not known
         */
        UNKNOWN(1),

        /**
         * Static occupation
         */
        STATIC(2),

        /**
         * Kinematic (moving) occupation
         */
        KINEMATIC(3);

        private final int mTypeId;

        OccupationType(int typeId )
        {
            mTypeId = typeId;
        }

        /**
         * Exact-match scan; an id outside 0 to 3 returns null, which the Augmentation constructor
         * would reject.
         */
        public static OccupationType fromOccupationTypeId(int occupationTypeId)
        {
            for( OccupationType occupationType : OccupationType.values() )
            {
                if( occupationType.typeId() == occupationTypeId )
                {
                    return occupationType;
                }
            }
            return null;
        }

        @Override
        public String toString()
        {
            String str;

            switch( this )
            {
                case NONE:
                {
                    str = "none";
                    break;
                }
                case UNKNOWN:
                {
                    str = "unknown";
                    break;
                }
                case STATIC:
                {
                    str = "static";
                    break;
                }
                case KINEMATIC:
                {
                    str = "kinematic";
                    break;
                }
                default:
                {
                    throw new IllegalArgumentException();
                }
            }

            return str;
        }

        public int typeId()
        {
            return mTypeId;
        }
    }

    /**
     * Ids 1 to 7 name RTX service levels and 0 means no data, so a solution from a non-RTX engine
     * would normally carry NONE here.
     */
    public enum RTXType
    {
        /**
         * No data available
         */
        NONE(0),

        /**
         * CenterPoint Fast Initialization
         */
        CENTERPOINT_FAST_INIT(1),

        /**
         * CenterPoint
         */
        CENTERPOINT(2),

        /**
         * xFill
         */
        XFILL(3),

        /**
         * RangePoint
         */
        RANGEPOINT(4),

        /**
         * FieldPoint
         */
        FIELDPOINT(5),

        /**
         * ViewPoint
         */
        VIEWPOINT(6),

        /**
         * GVBS
         */
        GVBS(7);

        private final int mTypeId;

        RTXType(int typeId )
        {
            mTypeId = typeId;
        }

        /**
         * Exact-match scan over the eight constants; 7 gives GVBS and 8 returns null.
         */
        public static RTXType fromRTXTypeId(int typeId)
        {
            for( RTXType rtxType : RTXType.values() )
            {
                if( rtxType.typeId() == typeId )
                {
                    return rtxType;
                }
            }
            return null;
        }

        /**
         * Cases are listed in a different order from the declarations, which has no effect since
         * each constant has exactly one case; labels keep the mixed-case product spelling, and
         * CENTERPOINT_FAST_INIT prints as "CenterPoint Fast Initialization".
         */
        @Override
        public String toString()
        {
            String rtxTypeAsString;

            switch( this )
            {
                case NONE:
                {
                    rtxTypeAsString = "none";
                    break;
                }
                case GVBS:
                {
                    rtxTypeAsString = "GVBS";
                    break;
                }
                case XFILL:
                {
                    rtxTypeAsString = "xFill";
                    break;
                }
                case CENTERPOINT:
                {
                    rtxTypeAsString = "CenterPoint";
                    break;
                }
                case RANGEPOINT:
                {
                    rtxTypeAsString = "RangePoint";
                    break;
                }
                case VIEWPOINT:
                {
                    rtxTypeAsString = "ViewPoint";
                    break;
                }
                case FIELDPOINT:
                {
                    rtxTypeAsString = "FieldPoint";
                    break;
                }
                case CENTERPOINT_FAST_INIT:
                {
                    rtxTypeAsString = "CenterPoint Fast Initialization";
                    break;
                }
                default:
                {
                    throw new IllegalArgumentException();
                }
            }

            return rtxTypeAsString;
        }

        public int typeId()
        {
            return mTypeId;
        }
    }

    /**
     * Unlike the other enums, id 0 here is a real state, UNCORRECTED, not a no-data marker; ids
     * then climb through code corrected (2), carrier float (3) and carrier fixed (4).
     */
    public enum SolutionType
    {
        /**
         * Uncorrected solution
         */
        UNCORRECTED(0),

        /**
         * Solution type unknown
         */
        UNKNOWN(1),

        /**
         * Code corrected solution
         */
        CODE_CORRECTED(2),

        /**
         * Carrier float solution
         */
        CARRIER_FLOAT(3),

        /**
         * Carrier fixed solution
         */
        CARRIER_FIXED(4);

        private final int mTypeId;

        SolutionType(int typeId )
        {
            mTypeId = typeId;
        }

        /**
         * Exact-match scan, so 0 gives UNCORRECTED rather than null; only ids outside 0 to 4
         * return null.
         */
        public static SolutionType fromSolutionTypeId(int solutionTypeId)
        {
            for( SolutionType solutionType : SolutionType.values() )
            {
                if( solutionType.typeId() == solutionTypeId )
                {
                    return solutionType;
                }
            }
            return null;
        }

        @Override
        public String toString()
        {
            String str;

            switch( this )
            {
                case UNCORRECTED:
                {
                    str = "uncorrected";
                    break;
                }
                case UNKNOWN:
                {
                    str = "unknown";
                    break;
                }
                case CODE_CORRECTED:
                {
                    str = "code corrected";
                    break;
                }
                case CARRIER_FLOAT:
                {
                    str = "carrier float";
                    break;
                }
                case CARRIER_FIXED:
                {
                    str = "carrier fixed";
                    break;
                }
                default:
                {
                    throw new IllegalArgumentException();
                }
            }

            return str;
        }

        public int typeId()
        {
            return mTypeId;
        }
    }

    /**
     * Ids 0 to 3; SBAS appears both here, as a source, and in EngineType, as an engine, and the
     * two carry different ids (2 here, 3 there).
     */
    public enum SourceType
    {
        /**
         * No data available
         */
        NONE(0),

        /**
         * Source type unknown
         */
        UNKNOWN(1),

        /**
         * Correction from a SBAS
         */
        SBAS(2),

        /**
         * Correction sent over the Internet
         */
        INTERNET(3);

        private final int mTypeId;

        SourceType(int typeId)
        {
            mTypeId = typeId;
        }

        /**
         * Exact-match scan; 3 gives INTERNET and any other unmatched id returns null.
         */
        public static SourceType fromSourceTypeId(int sourceTypeId)
        {
            for (SourceType sourceType : SourceType.values())
            {
                if( sourceType.typeId() == sourceTypeId )
                {
                    return sourceType;
                }
            }
            return null;
        }

        @Override
        public String toString()
        {
            String str;

            switch( this )
            {
                case NONE:
                {
                    str = "none";
                    break;
                }
                case UNKNOWN:
                {
                    str = "unknown";
                    break;
                }
                case SBAS:
                {
                    str = "SBAS";
                    break;
                }
                case INTERNET:
                {
                    str = "internet";
                    break;
                }
                default:
                {
                    throw new IllegalArgumentException();
                }
            }

            return str;
        }

        public int typeId()
        {
            return mTypeId;
        }
    }

    /**
     * Each accessor returns the value fixed at construction, which the constructor guarantees is
     * not null.
     */
    public SolutionType solutionType()
    {
        return solutionType;
    }

    public EngineType engineType()
    {
        return engineType;
    }

    public SourceType sourceType()
    {
        return sourceType;
    }

    public OccupationType occupationType()
    {
        return occupationType;
    }

    /**
     * Returns the same set object the constructor received, so the caller that built it and every
     * reader share one mutable set.
     */
    public EnumSet frequencyTypes()
    {
        return frequencyTypes;
    }

    public RTXType rtxType()
    {
        return rtXType;
    }

    /**
     * All six fields are final and null-checked in the constructor, so an instance never changes
     * which values it refers to.
     */
    @NonNull
    private final SolutionType solutionType;

    @NonNull
    private final EngineType engineType;

    @NonNull
    private final SourceType sourceType;

    @NonNull
    private final OccupationType occupationType;

    @NonNull
    private final EnumSet frequencyTypes;

    @NonNull
    private final RTXType rtXType;


    /**
     * Parameters follow the field order; a typical caller feeds each one from the matching
     * from...Id lookup.
     */
    public Augmentation(
        @NonNull SolutionType solutionType,
        @NonNull EngineType engineType,
        @NonNull SourceType sourceType,
        @NonNull OccupationType occupationType,
        @NonNull EnumSet frequencyTypes,
        @NonNull RTXType rtXType)
    {
        // The @NonNull annotations only guide tools and do not stop null at runtime, so each
        // argument is checked here and a null one throws IllegalArgumentException naming it,
        // before any field is assigned.
        if (solutionType == null)
        {
            throw new IllegalArgumentException("solutionType must not be null");
        }

        if (engineType == null)
        {
            throw new IllegalArgumentException("engineType must not be null");
        }

        if (sourceType == null)
        {
            throw new IllegalArgumentException("sourceType must not be null");
        }

        if (occupationType == null)
        {
            throw new IllegalArgumentException("occupationType must not be null");
        }

        if (frequencyTypes == null)
        {
            throw new IllegalArgumentException("frequencyTypes must not be null");
        }

        if (rtXType == null)
        {
            throw new IllegalArgumentException("rtxType must not be null");
        }

        this.solutionType = solutionType;
        this.engineType = engineType;
        this.sourceType = sourceType;
        this.occupationType = occupationType;
        // The set is stored by reference; changes made later through the caller's reference show
        // up through frequencyTypes().
        this.frequencyTypes = frequencyTypes;
        this.rtXType = rtXType;
    }
}
