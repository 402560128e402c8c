package welvavex.jssi.interfaces.gnss.datalog;

import java.util.Collection;

/**
 * The session type and the log parameters with which a data log survey starts.
 */
public class LogSettings {
	private SurveyLogSessionType logSessionType;
	private Collection logParameters;

	public LogSettings(SurveyLogSessionType logSessionType, Collection logParameters) {
		this.logSessionType = logSessionType;
		this.logParameters = logParameters;
	}

	public SurveyLogSessionType getLogSessionType() {
		return logSessionType;
	}

	/**
	 * @return {@link Collection} of {@link ILogParameter}
	 */
	public Collection getLogParameters() {
		return logParameters;
	}

	/**
	 * @return The parameter of the given type, or null if these settings hold none.
	 */
	public ILogParameter getLogParameter(LogParameterTypeGeneric type) {
		for (Object parameter : logParameters) {
			if (((ILogParameter) parameter).getLogParameterType() == type)
				return (ILogParameter) parameter;
		}
		return null;
	}
}
