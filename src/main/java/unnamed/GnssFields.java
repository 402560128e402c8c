/*
 * Recognizes a fixed set of eighteen GNSS receiver field names, matched without regard to case; a
 * null name is never recognized.
 */
package unnamed;

public final class GnssFields {

    public static boolean isGnssField(String field) {
        boolean isGnssField = false;

        if (field != null) {
            // Upper-casing lets "esrignss_pdop" match "ESRIGNSS_PDOP"; because the name itself is
            // reassigned, the comparison below sees only the upper-cased form.
            field = field.toUpperCase();

            // Each test is whole-string equality with no prefix test, so "ESRIGNSS_PDOP_2" or "
            // ESRIGNSS_PDOP" returns false.
            if ("ESRIGNSS_RECEIVER".equals(field)
                    || "ESRIGNSS_H_RMS".equals(field)
                    || "ESRIGNSS_V_RMS".equals(field)
                    || "ESRIGNSS_LATITUDE".equals(field)
                    || "ESRIGNSS_LONGITUDE".equals(field)
                    || "ESRIGNSS_ALTITUDE".equals(field)
                    || "ESRIGNSS_PDOP".equals(field)
                    || "ESRIGNSS_HDOP".equals(field)
                    || "ESRIGNSS_VDOP".equals(field)
                    || "ESRIGNSS_FIXTYPE".equals(field)
                    || "ESRIGNSS_NUMSATS".equals(field)
                    || "ESRIGNSS_FIXDATETIME".equals(field)
                    || "ESRIGNSS_CORRECTIONAGE".equals(field)
                    || "ESRIGNSS_STATIONID".equals(field)
                    || "ESRIGNSS_AVG_H_RMS".equals(field)
                    || "ESRIGNSS_AVG_V_RMS".equals(field)
                    || "ESRIGNSS_H_STDDEV".equals(field)
                    || "ESRIGNSS_AVG_POSITIONS".equals(field)) {
                isGnssField = true;
            }
        }

        return isGnssField;
    }
}
