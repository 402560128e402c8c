package welvavex.jssi.interfaces.gnss.datalog;

/**
 * Interface of a Scheduled Static log session.
 */

public interface IScheduledStaticSingleSurveyLogSession extends
		IStaticSingleSurveyLogSession {
//no specific members	
}
