package welvavex.jssi.interfaces.totalstation.observations;

import java.util.Date;

/**
 * Interface gives access to the UTC time.
 *
 */
public interface ITimeObservation extends ITSObservation
{
    /**
     * Returns utc time.
     *
     * @return utc time.
     */
    Date getTimeUtc();
}
