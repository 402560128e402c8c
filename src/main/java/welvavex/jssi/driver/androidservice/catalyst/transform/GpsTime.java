package welvavex.jssi.driver.androidservice.catalyst.transform;

/**
 * Turns receiver time (GPS week and time of week) into UTC seconds since the GPS epoch
 * (1980-01-06), which the position time is counted from.
 */
public class GpsTime {

    private static final int SECONDS_PER_WEEK = 604800;

    /** GPS time runs ahead of UTC by the leap seconds added since 1980. */
    private static final int LEAP_SECONDS = 18;

    public static double c(int week, double timeOfWeek) {
        return (double) week * SECONDS_PER_WEEK + timeOfWeek - LEAP_SECONDS;
    }
}
