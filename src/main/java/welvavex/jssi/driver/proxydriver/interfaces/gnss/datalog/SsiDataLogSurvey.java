/*
 * Wraps a proxy-driver survey data-log interface and converts between the public GNSS data-log
 * types and their proxy counterparts through three mapping tables, whose implementations are
 * loaded reflectively when the class initializes. Calls go to the proxy held in the inherited
 * interfaceProxy field, cast to ISsiDataLogSurveyProxy. startSurvey records the requested
 * settings, builds a LogSettingsProxy from them, starts the survey on the proxy and wraps the
 * returned session by its type. runningSession is this object's cached view of that session:
 * endSurvey clears it, and getRunningSurveyLogSession also clears it when the proxy no longer
 * reports a session.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.datalog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.calibration.ClassResolver;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogParameterProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiDataLogSurveyProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISurveyLogSessionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LogParameterTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LogParameterTypeVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LogSettingsProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SurveyLogSessionTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.SurveyLogSessionTypeVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.gnss.datalog.ILogParameter;
import welvavex.jssi.interfaces.gnss.datalog.ISsiDataLogSurvey;
import welvavex.jssi.interfaces.gnss.datalog.ISurveyLogSession;
import welvavex.jssi.interfaces.gnss.datalog.LogParameterType;
import welvavex.jssi.interfaces.gnss.datalog.LogParameterTypeGeneric;
import welvavex.jssi.interfaces.gnss.datalog.LogSettings;
import welvavex.jssi.interfaces.gnss.datalog.SurveyLogSessionType;
import welvavex.jssi.interfaces.gnss.datalog.SurveyMotionState;

/**
 * Provides access to the data logging of the GNSS engine in survey mode.
 */
public class SsiDataLogSurvey extends SsiInterfaceBase implements ISsiDataLogSurvey
{
	/**
	 * Keys are SurveyLogSessionType values and values are SurveyLogSessionTypeProxy values, as the
	 * casts in startSurvey and listSupportedSurveyLogParameters show; mapValueToKey goes the other
	 * way when proxy lists are converted.
	 */
	static final MappingTable sessionTypeTable;
	static 
	{
		try {
			MappingTable table;
			try {
				// The class to instantiate is found at run time; it needs an accessible
				// no-argument constructor, or getDeclaredConstructor and newInstance fail here.
				Class<?> tableClass = (Class<?>)ClassResolver.resolve('\u0f28', 74, 222);
				table = (MappingTable)tableClass.getDeclaredConstructor().newInstance();
			} catch (Throwable e) {
				// Reflective calls wrap errors thrown by the constructor in another throwable, so
				// the cause is rethrown when there is one; a throwable without a cause is rethrown
				// as it is.
				Throwable cause = e.getCause();
				if (cause == null) {
					throw e;
				} else {
					throw cause;
				}
			}
			sessionTypeTable = table;
		} catch (Throwable thrown) {
			// A throwable escaping a static initializer fails class initialization, and a
			// non-Error throwable reaches callers wrapped in ExceptionInInitializerError, so no
			// method of this class is usable after a failure here.
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Keys are LogParameterType values and values are LogParameterTypeProxy values;
	 * createLogParameter maps one way and toLogParameterTypes the other.
	 */
	static final MappingTable parameterTypeTable;
	static
	{
		try {
			MappingTable table;
			try {
				Class<?> tableClass = (Class<?>)ClassResolver.resolve('\ufdf4', 74, 148);
				table = (MappingTable)tableClass.getDeclaredConstructor().newInstance();
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause == null) {
					throw e;
				} else {
					throw cause;
				}
			}
			parameterTypeTable = table;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Maps between the proxy and the java-specific SurveyMotionState datatype.
	 */
	public static final MappingTable motionStateTable;
	
	/**
	 * Same load-and-instantiate sequence as the two tables above; only the resolved class differs.
	 */
	static 
	{
		try {
			MappingTable table;
			try {
				Class<?> tableClass = (Class<?>)ClassResolver.resolve('\u6e50', 74, 74);
				table = (MappingTable)tableClass.getDeclaredConstructor().newInstance();
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause == null) {
					throw e;
				} else {
					throw cause;
				}
			}
			motionStateTable = table;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
		
	/**
	 * The current <code>LogSettings</code> describing the current configuration of the active survey.
	 */
	private LogSettings currentLogSettings;
	
	/**
	 * The log session managed from this ISsiDataLogSurvey object.
	 */
	private ISurveyLogSession runningSession; 
	
	/**
	 * Holds the proxy settings built by the last startSurvey call; each call replaces it with a
	 * new instance and nothing here clears it.
	 */
	private LogSettingsProxy settingsProxy = null;
		
	/**
	 * The proxy's session is only checked for null and never taken over, so this can clear the
	 * cached session but never set one; a session started without startSurvey is not reported
	 * here.
	 */
	@Override
	public ISurveyLogSession getRunningSurveyLogSession() {
		// If this method is called, the running session may have been stopped via the proxy driver. 
		// Use the following workaround to sync the value.
		if (runningSession != null && ((ISsiDataLogSurveyProxy)interfaceProxy).getRunningSurveyLogSession() == null)
		{
			// Keeps the next call consistent as well, so a stopped session is not returned again
			// even if the proxy starts a new one later.
			runningSession = null;
		}
		
		return runningSession;
	}
	
	@Override
	public LogSettings getCurrentLogSettings() {
		// Returns the cached values without communicating with the hardware.
		return currentLogSettings;
	}

	@Override
	public double getLogInterval() {
		// Read from the proxy on every call, unlike getCurrentLogSettings, which returns the
		// cached settings.
		return ((ISsiDataLogSurveyProxy)interfaceProxy).getLogInterval();
	}

	@Override
	public boolean isLoggingActive() {
		return ((ISsiDataLogSurveyProxy)interfaceProxy).isLoggingActive();
	}
	
	@Override
	public SurveyMotionState getCurrentSurveyMotionState() {
		// The proxy reports its own motion-state value, so it is mapped back to the public
		// SurveyMotionState key; a value without an entry yields whatever mapValueToKey returns
		// for it.
		return (SurveyMotionState)motionStateTable.mapValueToKey(((ISsiDataLogSurveyProxy)interfaceProxy).getCurrentSurveyMotionState());
	}

	@Override
	public void beginStartSurvey(LogSettings logSettings, AsyncCallback callback) {
		// Builds a task object by reflection, passing this instance, the callback and the settings
		// twice, then calls its public no-argument start method; exceptions are unwrapped and
		// rethrown like the static initializers.
		try {
			try {
				Class<?> taskClass = (Class<?>)ClassResolver.resolve('\0', 74, 0);
				Constructor<?> constructor = taskClass.getDeclaredConstructor(SsiDataLogSurvey.class, AsyncCallback.class, LogSettings.class, LogSettings.class);
				Object task = constructor.newInstance(this, callback, logSettings, logSettings);
				Class<?> startClass = (Class<?>)ClassResolver.resolve('\0', 74, 0);
				// getMethod finds only public methods, so start must be public on the resolved
				// class.
				Method startMethod = startClass.getMethod("start");
				startMethod.invoke(task);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause == null) {
					throw e;
				} else {
					throw cause;
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void beginEndSurvey(AsyncCallback callback) {
		// Same sequence as beginStartSurvey, except the task constructor's last parameter is typed
		// Void and receives null.
		try {
			try {
				// Create the end-survey task and start it
				Class<?> taskClass = (Class<?>)ClassLocator.locate('\u56c1', 74, 733);
				Constructor<?> constructor = taskClass.getDeclaredConstructor(SsiDataLogSurvey.class, AsyncCallback.class, Void.class);
				Object task = constructor.newInstance(this, callback, null);
				Class<?> startClass = (Class<?>)ClassLocator.locate('\u56c1', 74, 733);
				Method startMethod = startClass.getMethod("start");
				startMethod.invoke(task);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause == null) {
					throw e;
				} else {
					throw cause;
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public boolean isSupported(SurveyLogSessionType logSessionType)
	{
		// Queries the proxy and maps the full list on every call; contains then matches with
		// equals against the mapped keys.
		List<SurveyLogSessionType> sessions = listSupportedSessionTypes();
		return sessions.contains(logSessionType);
	}
	
	@Override
	public boolean isSupported(SurveyLogSessionType logSessionType, LogParameterType parameterType)
	{
		// The session type is mapped before the query, so a session type missing from
		// sessionTypeTable is passed on as whatever mapKeyToValue returns for it.
		List<LogParameterType> logParameters = listSupportedSurveyLogParameters(logSessionType);
		return logParameters.contains(parameterType);
	}
	

	@Override
	public ILogParameter createLogParameter(LogParameterTypeGeneric parameterType) {
		// Each branch repeats three steps: map the type to its proxy value, ask the proxy to
		// create the parameter, and wrap the proxy parameter in a class resolved at run time whose
		// constructor takes one ILogParameterProxy.
		try {
			ILogParameter result = null;
			
			// Comparisons use ==, so only the eight listed LogParameterType constants are matched,
			// and a null argument falls through to the final branch without an exception.
			if (parameterType == LogParameterType.LogAntennaHeight)
			{
				// The proxy object returned by createLogParameter becomes the wrapper's only
				// constructor argument, so the returned ILogParameter delegates to the
				// proxy-created parameter.
				LogParameterTypeProxy parameterTypeProxy = (LogParameterTypeProxy)parameterTypeTable.mapKeyToValue(parameterType);
				ILogParameterProxy parameterProxy = ((ISsiDataLogSurveyProxy)interfaceProxy).createLogParameter(parameterTypeProxy);
				try {
					Class<?> parameterClass = (Class<?>)ByteStringDecoder.invokeTarget('\0', 12391, 57);
					Constructor<?> constructor = parameterClass.getDeclaredConstructor(ILogParameterProxy.class);
					result = (ILogParameter) constructor.newInstance(parameterProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else if (parameterType == LogParameterType.LogDuration)
			{
				LogParameterTypeProxy parameterTypeProxy = (LogParameterTypeProxy)parameterTypeTable.mapKeyToValue(parameterType);
				ILogParameterProxy parameterProxy = ((ISsiDataLogSurveyProxy)interfaceProxy).createLogParameter(parameterTypeProxy);
				try {
					Class<?> parameterClass = (Class<?>)ByteStringDecoder.invokeTarget('\u4cb1', 12175, 57);
					Constructor<?> constructor = parameterClass.getDeclaredConstructor(ILogParameterProxy.class);
					result = (ILogParameter) constructor.newInstance(parameterProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else if (parameterType == LogParameterType.LogPointCode)
			{
				LogParameterTypeProxy parameterTypeProxy = (LogParameterTypeProxy)parameterTypeTable.mapKeyToValue(parameterType);
				ILogParameterProxy parameterProxy = ((ISsiDataLogSurveyProxy)interfaceProxy).createLogParameter(parameterTypeProxy);
				try {
					Class<?> parameterClass = (Class<?>)ByteStringDecoder.invokeTarget('\0', 11851, 57);
					Constructor<?> constructor = parameterClass.getDeclaredConstructor(ILogParameterProxy.class);
					result = (ILogParameter) constructor.newInstance(parameterProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else if (parameterType == LogParameterType.LogPointName)
			{
				LogParameterTypeProxy parameterTypeProxy = (LogParameterTypeProxy)parameterTypeTable.mapKeyToValue(parameterType);
				ILogParameterProxy parameterProxy = ((ISsiDataLogSurveyProxy)interfaceProxy).createLogParameter(parameterTypeProxy);
				try {
					Class<?> parameterClass = (Class<?>)ByteStringDecoder.invokeTarget('\0', 11743, 57);
					Constructor<?> constructor = parameterClass.getDeclaredConstructor(ILogParameterProxy.class);
					result = (ILogParameter) constructor.newInstance(parameterProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else if (parameterType == LogParameterType.LogInterval)
			{
				LogParameterTypeProxy parameterTypeProxy = (LogParameterTypeProxy)parameterTypeTable.mapKeyToValue(parameterType);
				ILogParameterProxy parameterProxy = ((ISsiDataLogSurveyProxy)interfaceProxy).createLogParameter(parameterTypeProxy);
				try {
					Class<?> parameterClass = (Class<?>)ByteStringDecoder.invokeTarget('\0', 11959, 57);
					Constructor<?> constructor = parameterClass.getDeclaredConstructor(ILogParameterProxy.class);
					result = (ILogParameter) constructor.newInstance(parameterProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else if (parameterType == LogParameterType.LogStartTime)
			{
				LogParameterTypeProxy parameterTypeProxy = (LogParameterTypeProxy)parameterTypeTable.mapKeyToValue(parameterType);
				ILogParameterProxy parameterProxy = ((ISsiDataLogSurveyProxy)interfaceProxy).createLogParameter(parameterTypeProxy);
				try {
					Class<?> parameterClass = (Class<?>)ByteStringDecoder.invokeTarget('\0', 11635, 57);
					Constructor<?> constructor = parameterClass.getDeclaredConstructor(ILogParameterProxy.class);
					result = (ILogParameter) constructor.newInstance(parameterProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else if (parameterType == LogParameterType.LogFastStaticTime)
			{
				LogParameterTypeProxy parameterTypeProxy = (LogParameterTypeProxy)parameterTypeTable.mapKeyToValue(parameterType);
				ILogParameterProxy parameterProxy = ((ISsiDataLogSurveyProxy)interfaceProxy).createLogParameter(parameterTypeProxy);
				try {
					Class<?> parameterClass = (Class<?>)ByteStringDecoder.invokeTarget('\u6741', 12067, 57);
					Constructor<?> constructor = parameterClass.getDeclaredConstructor(ILogParameterProxy.class);
					result = (ILogParameter) constructor.newInstance(parameterProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else if (parameterType == LogParameterType.LogDiagnostic)
			{
				LogParameterTypeProxy parameterTypeProxy = (LogParameterTypeProxy)parameterTypeTable.mapKeyToValue(parameterType);
				ILogParameterProxy parameterProxy = ((ISsiDataLogSurveyProxy)interfaceProxy).createLogParameter(parameterTypeProxy);
				try {
					Class<?> parameterClass = (Class<?>)ByteStringDecoder.invokeTarget('\0', 12283, 57);
					Constructor<?> constructor = parameterClass.getDeclaredConstructor(ILogParameterProxy.class);
					result = (ILogParameter) constructor.newInstance(parameterProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else
			{
				// Values such as Null are invalid and lead to a null result
			}
			
			// null when no branch matched; any failure in mapping, creation or wrapping is
			// rethrown unchecked instead.
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public ISurveyLogSession startSurvey(LogSettings logSettings) {
		try {
			// Cleared first so that if any later step throws, no session from an earlier start is
			// reported.
			runningSession = null;
			// Stored before the proxy call, so getCurrentLogSettings returns these settings even
			// when the start then fails.
			currentLogSettings = logSettings;
			
			// The proxy settings are keyed by the mapped session type; each log parameter is added
			// to them below.
			settingsProxy = new LogSettingsProxy((SurveyLogSessionTypeProxy)sessionTypeTable.mapKeyToValue(logSettings.getLogSessionType()));
			
			// The collection is cast without a type check; an element that is not an ILogParameter
			// fails with ClassCastException when the loop reads it.
			for (ILogParameter logParameter : (Collection<ILogParameter>)logSettings.getLogParameters())
			{
				Object parameterProxy;
				try {
					// Obtain the proxy of the log parameter
					Class<?> parameterClass = (Class<?>)ByteStringDecoder.invokeTarget('\u16f6', 14482, 44);
					// Calls a public no-argument method named a on the parameter to get its
					// underlying proxy; the parameter must be an instance of the resolved class or
					// invoke throws.
					parameterProxy = parameterClass.getMethod("a").invoke(logParameter);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
				// The cast requires that method to return an ILogParameterProxy; parameters are
				// added in the collection's iteration order.
				settingsProxy.add((ILogParameterProxy)parameterProxy);
			}

			// The session type is read back from the returned proxy session, not from logSettings,
			// so the wrapper matches what the proxy actually started.
			ISurveyLogSessionProxy logSessionProxy = ((ISsiDataLogSurveyProxy)interfaceProxy).startSurvey(settingsProxy);
			
			// Four proxy session types are recognised; only Check passes an explicit
			// SurveyLogSessionType to its wrapper constructor, the other three wrappers take just
			// this object and the proxy session.
			if (logSessionProxy.getSurveyLogSessionType() == SurveyLogSessionTypeProxy.SurveyLogSessionType_Check)
			{
				SurveyLogSessionType sessionType = SurveyLogSessionType.Check;
				try {
					Class<?> sessionClass = (Class<?>)ByteStringDecoder.invokeTarget('\0', 11412, 57);
					Constructor<?> constructor = sessionClass.getDeclaredConstructor(ISsiDataLogSurvey.class, ISurveyLogSessionProxy.class, SurveyLogSessionType.class);
					runningSession = (ISurveyLogSession) constructor.newInstance(this, logSessionProxy, sessionType);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else if (logSessionProxy.getSurveyLogSessionType() == SurveyLogSessionTypeProxy.SurveyLogSessionType_StaticSingle)
			{
				try {
					Class<?> sessionClass = (Class<?>)ByteStringDecoder.invokeTarget('\0', 11469, 57);
					Constructor<?> constructor = sessionClass.getDeclaredConstructor(ISsiDataLogSurvey.class, ISurveyLogSessionProxy.class);
					runningSession = (ISurveyLogSession) constructor.newInstance(this, logSessionProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else if (logSessionProxy.getSurveyLogSessionType() == SurveyLogSessionTypeProxy.SurveyLogSessionType_ScheduledStaticSingle)
			{
				try {
					Class<?> sessionClass = (Class<?>)ByteStringDecoder.invokeTarget('\u1771', 11526, 57);
					Constructor<?> constructor = sessionClass.getDeclaredConstructor(ISsiDataLogSurvey.class, ISurveyLogSessionProxy.class);
					runningSession = (ISurveyLogSession) constructor.newInstance(this, logSessionProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else if (logSessionProxy.getSurveyLogSessionType() == SurveyLogSessionTypeProxy.SurveyLogSessionType_FastStatic)
			{
				try {
					Class<?> sessionClass = (Class<?>)ByteStringDecoder.invokeTarget('\uf46b', 12558, 57);
					Constructor<?> constructor = sessionClass.getDeclaredConstructor(ISsiDataLogSurvey.class, ISurveyLogSessionProxy.class);
					runningSession = (ISurveyLogSession) constructor.newInstance(this, logSessionProxy);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause == null) {
						throw e;
					} else {
						throw cause;
					}
				}
			}
			else
			{
				// Invalid sessiontypes lead to a null result
			}
			
			// null when the proxy reports an unrecognised session type; otherwise this is the same
			// object later returned by getRunningSurveyLogSession.
			return runningSession;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void  endSurvey() {
		((ISsiDataLogSurveyProxy)interfaceProxy).endSurvey();
		// Cleared only after the proxy call returns, so if endSurvey on the proxy throws, the
		// cached session is kept.
		runningSession = null;
	}

	@Override
	public List listSupportedSessionTypes() {
		// Built as a raw list of mapped keys in the proxy vector's order; an empty vector gives an
		// empty list, and duplicates in the vector are kept.
		List<Object> tmpList = new ArrayList<Object>();
		SurveyLogSessionTypeVector proxyVector = ((ISsiDataLogSurveyProxy)interfaceProxy).listSupportedSessionTypes();
		for (int i=0;i<proxyVector.size();i++)
		{
			tmpList.add(sessionTypeTable.mapValueToKey(proxyVector.get(i)));
		}
		
		return tmpList;
	}

	@Override
	public List listSupportedSurveyLogParameters(SurveyLogSessionType logSessionType) 
	{
		// Same mapping and conversion path that isSupported with a parameter type relies on.
		SurveyLogSessionTypeProxy logSessionTypeProxy = (SurveyLogSessionTypeProxy)sessionTypeTable.mapKeyToValue(logSessionType);
		LogParameterTypeVector proxyVector = ((ISsiDataLogSurveyProxy)interfaceProxy).listSupportedSurveyLogParameters(logSessionTypeProxy);
		return toLogParameterTypes(proxyVector);
	}
	
	/**
	 * Converts a vector of log parameter type proxies to a list of log parameter types.
	 * 
	 * @param lpVector The vector of log parameter type proxies to convert.
	 * @return list of log parameter types.
	 */
	static public List toLogParameterTypes(LogParameterTypeVector lpVector)
	{
		// Static because it reads only the static parameterTypeTable, so it can also convert
		// vectors outside a survey instance; each proxy entry becomes one list element at the same
		// index.
		List<Object> lpList = new ArrayList<Object>(); 
		
		for (int i=0;i<lpVector.size();i++)
		{
			LogParameterTypeProxy lpProxy = lpVector.get(i);
			lpList.add(parameterTypeTable.mapValueToKey(lpProxy));
		}
		
		return lpList;
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic types are erased, so the cast to T is not checked at run time and the original
		// throwable is thrown without wrapping, even a checked one; the RuntimeException return
		// type lets callers write throw sneakyThrow(e) where a statement must end the path, though
		// nothing is ever returned.
		throw (T) thrown;
	}
}
