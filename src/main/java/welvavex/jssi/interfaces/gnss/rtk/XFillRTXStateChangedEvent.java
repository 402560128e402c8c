/*
 * Event object reporting a changed xFill RTX state. getState returns the state passed to the
 * constructor, or throws the held SsiException when that field is non-null.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

/**
 * Event argument notifying about a change of the xFill RTX state.
 */
public class XFillRTXStateChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private XFillRTXState state;
    private SsiException exception;

    public XFillRTXStateChangedEvent(Object source, XFillRTXState state) {
        super(source);
        this.state = state;
    }

    public XFillRTXState getState() {
        if (exception != null)
            throw exception;
        else
            return state;
    }

}
