package welvavex.jssi.interfaces;

/**
 * A span of time, such as the age of correction data.
 */
public class TimeSpan {

    private final double totalSeconds;

    private TimeSpan(double totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public static TimeSpan fromSeconds(double seconds) {
        return new TimeSpan(seconds);
    }

    public double getTotalSeconds() {
        return totalSeconds;
    }
}
