package welvavex.jssi.interfaces.gnss.datalog;

/**
 * Interface of a Static log session.
 */

public interface IStaticSingleSurveyLogSession extends ISurveyLogSession {
//no specific members
}
