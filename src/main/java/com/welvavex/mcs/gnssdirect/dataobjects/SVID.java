/*
 * Identifies a satellite by its PRN number (0 to 255) and GNSS system, and maps SBAS-capable
 * identifiers to the augmentation service they belong to. hashCode packs both parts into one int
 * that fromHashCode turns back into an equal SVID. That round trip relies on the fixed system
 * order in HASH_ORDERING.
 */
package com.welvavex.mcs.gnssdirect.dataobjects;

import android.support.annotation.NonNull;

import com.welvavex.mcs.gnssdirect.enums.GNSSType;
import com.welvavex.mcs.gnssdirect.enums.SBASType;

import java.util.Arrays;
import java.util.List;

public final class SVID
{
	// <editor-fold defaultstate="expanded" desc="Statics">
	                                                // --------------------------

	public static boolean isSBASId(SVID id)
	{
		// Any QZSS identifier counts here, while sbasSystem returns a service for only one QZSS
		// PRN, so this can be true where sbasSystem gives INVALID.
		return id.system() == GNSSType.SBAS || id.system() == GNSSType.QZSS;
	}

	public static SBASType sbasSystem(SVID id)
	{
		if (id.system() == GNSSType.QZSS && id.prn() == 0xc1) //qzss prn for l1 sbas
		{
			return SBASType.QZSS;
		}

		// Every system other than SBAS, apart from that one QZSS PRN, ends here as INVALID.
		if (id.system() != GNSSType.SBAS)
		{
			return SBASType.INVALID;
		}

		switch (id.prn())
		{
			case 0x78: // 120
				return SBASType.EGNOS;
			case 0x7C: // 124
				return SBASType.EGNOS;
			case 0x7D: // 125
				return SBASType.SDCM;
			case 0x7E: // 126
				return SBASType.EGNOS;
			case 0x7F: // 127
				return SBASType.GAGAN;
			case 0x80: // 128
				return SBASType.GAGAN;
			case 0x81: // 129
				return SBASType.MSAS;
			case 0x85: // 133
				return SBASType.WAAS;
			case 0x87: // 135
				return SBASType.WAAS;
			case 0x89: // 137
				return SBASType.MSAS;
			case 0x8A: // 138
				return SBASType.WAAS;
			case 0x8C: // 140
				return SBASType.SDCM;
			case 0x8D: // 141
				return SBASType.SDCM;
		}

		// SBAS PRNs not listed above also give INVALID.
		return SBASType.INVALID;
	}

	/**
	 * A system's position in this list becomes the low byte of hashCode. Reordering or inserting
	 * entries changes every hash code and stops fromHashCode from decoding values produced
	 * earlier.
	 */
	private static final List HASH_ORDERING =
		Arrays.asList(GNSSType.INVALID, GNSSType.GPS, GNSSType.SBAS, GNSSType.GLONASS, GNSSType.GALILEO, GNSSType.QZSS, GNSSType.BEIDOU,
			GNSSType.OMNISTAR);

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Private squelched parameters">
	                                                // --------------------------

	private final short mPRN; // Actually an unsigned byte
	@NonNull
	private final GNSSType mSystem;

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Constructors">
	                                                // --------------------------

	public SVID(short prn, @NonNull GNSSType system)
	{
		// The PRN is held in a short but limited to one unsigned byte, so it fits in bits 8 to 15
		// of the hash code.
		if (prn < 0)
		{
			throw new IllegalArgumentException("prn must be greater than or equal to 0");
		}

		if (prn > 255)
		{
			throw new IllegalArgumentException("prn must be less than 256");
		}

		if (system == null)
		{
			throw new IllegalArgumentException("system must not be null");
		}

		mPRN = prn;
		mSystem = system;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Public properties">
	                                                // --------------------------

	public short prn()
	{
		return mPRN;
	}

	public GNSSType system()
	{
		return mSystem;
	}

	// </editor-fold>

	// <editor-fold defaultstate="expanded" desc="Object Members">
	                                                // --------------------------

	@Override
	public int hashCode()
	{
		// Example: PRN 5 on GPS gives 5 << 8 = 1280, OR index 1, which is 1281. Equal SVIDs get
		// equal codes because equals compares exactly these two parts.
		return mPRN << 8 | HASH_ORDERING.indexOf(mSystem);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null || !this.getClass().equals(obj.getClass()))
		{
			return false;
		}

		SVID svid = (SVID) obj;

		return this.prn() == svid.prn() && this.system() == svid.system();
	}

	public static SVID fromHashCode(int hash)
	{
		// Reverses hashCode: for 1281, 1281 & 0xFF = 1 selects GPS and 1281 >> 8 = 5 is the PRN. A
		// low byte of 8 or more, or a PRN outside 0 to 255 (including a negative result from the
		// arithmetic shift), is rejected.
		int systemHash = hash & 0xFF;
		int prn = hash >> 8;

		if (systemHash >= HASH_ORDERING.size() || prn < 0 || prn > 255)
		{
			throw new IllegalArgumentException("invalid hashcode");
		}

		return new SVID((short) prn, (GNSSType) HASH_ORDERING.get(systemHash));
	}

	// </editor-fold>
}
