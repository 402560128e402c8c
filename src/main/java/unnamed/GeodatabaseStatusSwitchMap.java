/*
 * Builds a lookup table from each GeodatabaseStatusInfo.Status constant's ordinal to a small case
 * number, 1 for PENDING through 8 for COMPLETED_WITH_ERRORS in the same order as the cases of
 * calculateProgress, so a switch over Status can branch on a fixed int. The table is filled once,
 * when the class loads.
 */
package unnamed;

import com.esri.core.tasks.geodatabase.GeodatabaseStatusInfo;

// Ordinal lookup table for switches over GeodatabaseStatusInfo.Status.
class GeodatabaseStatusSwitchMap {
    /**
     * Sized by the number of Status constants present at load time; any slot not assigned below
     * stays 0, which matches no case.
     */
    static final int[] $SwitchMap$com$esri$core$tasks$geodatabase$GeodatabaseStatusInfo$Status = new int[GeodatabaseStatusInfo.Status.values().length];

    static {
        // Each assignment has its own catch, so a constant absent from the runtime enum leaves
        // only its own slot at 0 while the others still fill.
        try {
            $SwitchMap$com$esri$core$tasks$geodatabase$GeodatabaseStatusInfo$Status[GeodatabaseStatusInfo.Status.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$core$tasks$geodatabase$GeodatabaseStatusInfo$Status[GeodatabaseStatusInfo.Status.IN_PROGRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$core$tasks$geodatabase$GeodatabaseStatusInfo$Status[GeodatabaseStatusInfo.Status.EXPORT_CHANGES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$core$tasks$geodatabase$GeodatabaseStatusInfo$Status[GeodatabaseStatusInfo.Status.IMPORT_ATTACHMENTS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$core$tasks$geodatabase$GeodatabaseStatusInfo$Status[GeodatabaseStatusInfo.Status.EXPORT_ATTACHMENTS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$core$tasks$geodatabase$GeodatabaseStatusInfo$Status[GeodatabaseStatusInfo.Status.FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$core$tasks$geodatabase$GeodatabaseStatusInfo$Status[GeodatabaseStatusInfo.Status.COMPLETED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$esri$core$tasks$geodatabase$GeodatabaseStatusInfo$Status[GeodatabaseStatusInfo.Status.COMPLETED_WITH_ERRORS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
