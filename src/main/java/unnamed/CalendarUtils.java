package unnamed;

import java.util.Calendar;

/**
 * Date helpers in the device's time zone.
 */
public final class CalendarUtils {
    /**
     * Counts the calendar days from the day of the given time to today: 0 for today, 1 for
     * yesterday. A time later today still gives 0.
     */
    public static int daysSince(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        int days = 0;
        while (then.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
            days += then.getActualMaximum(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) + 1;
            then.set(Calendar.DAY_OF_YEAR, 1);
            then.add(Calendar.YEAR, 1);
        }
        return days + now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
    }
}
