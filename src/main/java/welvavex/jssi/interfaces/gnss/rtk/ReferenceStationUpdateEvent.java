/*
 * Event object carrying a reference station update. getReferenceStation returns the station unless
 * an SsiException is held, in which case it throws that exception unchecked, since no throws
 * clause is declared.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

public class ReferenceStationUpdateEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private ReferenceStation referenceStation;
    private SsiException exception;

    public ReferenceStationUpdateEvent(
            Object source, ReferenceStation referenceStation) {
        super(source);
        this.referenceStation = referenceStation;
    }

    public ReferenceStation getReferenceStation() {
        if (exception != null)
            throw exception;
        return referenceStation;
    }

}
