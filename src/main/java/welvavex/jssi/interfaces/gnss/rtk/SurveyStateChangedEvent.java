/*
 * Event object carrying a new survey state. getSurveyState returns that state unless an
 * SsiException is held, in which case it throws that exception instead.
 */
package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

public class SurveyStateChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private SurveyState surveyState;
    private SsiException exception;

    public SurveyStateChangedEvent(Object source, SurveyState surveyState) {
        super(source);
        this.surveyState = surveyState;
    }

    public SurveyState getSurveyState() {
        if (exception != null)
            throw exception;
        return surveyState;
    }

}
