/*
 * Event object reporting a changed xFill state. getState returns the constructor's state, or
 * throws the held SsiException, unchecked, when that field is non-null.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

/**
 * Event argument notifying about a change of the xFill state.
 */
public class XFillStateChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private XFillState state;
    private SsiException exception;

    public XFillStateChangedEvent(Object source, XFillState state) {
        super(source);
        this.state = state;
    }

    public XFillState getState() {
        if (exception != null)
            throw exception;
        else
            return state;
    }

}
