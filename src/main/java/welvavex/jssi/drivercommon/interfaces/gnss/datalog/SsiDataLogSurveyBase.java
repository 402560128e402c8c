/*
 * Abstract base for a GNSS survey data-log interface. Subclasses supply the supported session
 * types and parameters and the start and end operations, while this class stores the current log
 * settings and an active flag. Support queries search the subclass lists, and log parameter
 * objects are built for a requested type. The asynchronous begin methods build a task object of a
 * class resolved at runtime, passing this instance and the callback, then call its start() method.
 * Failures are rethrown as their cause without being declared.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.datalog;

import java.util.List;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.wificonfiguration.WifiConfigLoader;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.datalog.ILogParameter;
import welvavex.jssi.interfaces.gnss.datalog.ISsiDataLogSurvey;
import welvavex.jssi.interfaces.gnss.datalog.ISurveyLogSession;
import welvavex.jssi.interfaces.gnss.datalog.LogParameterType;
import welvavex.jssi.interfaces.gnss.datalog.LogParameterTypeGeneric;
import welvavex.jssi.interfaces.gnss.datalog.LogSettings;
import welvavex.jssi.interfaces.gnss.datalog.SurveyLogSessionType;
import welvavex.jssi.interfaces.gnss.datalog.SurveyMotionState;

public abstract class SsiDataLogSurveyBase implements ISsiDataLogSurvey {

    /**
     * Null until setLogSettings is called; getCurrentLogSettings returns it as stored.
     */
    private LogSettings logSettings;
    /**
     * Starts false; only setLoggingActive changes it in this class.
     */
    private boolean loggingActive;

    public abstract void endSurvey();

    public abstract List<SurveyLogSessionType> listSupportedSessionTypes();
    public abstract List<LogParameterType> listSupportedSurveyLogParameters(SurveyLogSessionType surveyLogSessionType);
    public abstract ISurveyLogSession startSurvey(LogSettings currentSettings);

    /**
     * Returns null unless a subclass overrides it.
     */
    public ISurveyLogSession getRunningSurveyLogSession() {
        return null;
    }

    public LogSettings getCurrentLogSettings() {
        return logSettings;
    }

    public void setLogSettings(LogSettings logSettings) {
        this.logSettings = logSettings;
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public double getLogInterval() {
        return 0;
    }

    public boolean isLoggingActive() {
        return loggingActive;
    }

    public void setLoggingActive(boolean loggingActive) {
        this.loggingActive = loggingActive;
    }

    public SurveyMotionState getCurrentSurveyMotionState() {
        return null;
    }

    public void beginStartSurvey(LogSettings currentSettings, AsyncCallback callback)
    {
        try {
            // the task class is resolved at runtime and started via its start() method
            Object task;
            try {
                // The constructor receives this instance, the callback and the same settings
                // object twice, matching its four-parameter signature; a class or constructor that
                // cannot be found fails here.
                task = ((Class<?>) WifiConfigLoader.resolveClass(72, 72, '\0'))
                        .getDeclaredConstructor(SsiDataLogSurveyBase.class, AsyncCallback.class, LogSettings.class,
                                LogSettings.class)
                        .newInstance(this, callback, currentSettings, currentSettings);
            } catch (Throwable e) {
                throw unwrap(e);
            }
            // The class is resolved again instead of being taken from task, and start is looked up
            // as a public no-argument method; an exception thrown inside start() arrives wrapped
            // and is unwrapped to its cause.
            try {
                ((Class<?>) WifiConfigLoader.resolveClass(72, 72, '\0')).getMethod("start").invoke(task);
            } catch (Throwable e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            // Rethrows the original throwable unchanged, so callers see its real type even though
            // the method declares no exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    public void beginEndSurvey(AsyncCallback callback) {
        try {
            Object task;
            try {
                // Same pattern as beginStartSurvey, but the class is resolved with different
                // arguments and the constructor's third parameter is typed Void and passed null.
                task = ((Class<?>) WifiConfigLoader.resolveClass(72, 0, '\0'))
                        .getDeclaredConstructor(SsiDataLogSurveyBase.class, AsyncCallback.class, Void.class)
                        .newInstance(this, callback, null);
            } catch (Throwable e) {
                throw unwrap(e);
            }
            try {
                ((Class<?>) WifiConfigLoader.resolveClass(72, 0, '\0')).getMethod("start").invoke(task);
            } catch (Throwable e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public boolean isSupported(SurveyLogSessionType surveyLogSessionType)
    {
        // Relies on the equality of the session type in the subclass list; a null list from the
        // subclass throws NullPointerException.
        return listSupportedSessionTypes().contains(surveyLogSessionType);
    }

    public boolean isSupported(SurveyLogSessionType surveyLogSessionType, LogParameterType logParameterType)
    {
        // Only the parameter list of the given session type is checked, so a parameter supported
        // by another session type still gives false.
        return listSupportedSurveyLogParameters(surveyLogSessionType).contains(logParameterType);
    }

    public ILogParameter createLogParameter(LogParameterTypeGeneric parameterType) {
        try {
            ILogParameter retVal = null;
            // Compared by reference: each listed LogParameterType constant maps to one class
            // resolved at runtime and built with its no-argument constructor; any other value,
            // including null, leaves retVal null.
            if (parameterType == LogParameterType.LogAntennaHeight) {
                try {
                    retVal = (ILogParameter) ((Class<?>) ByteStringDecoder.decodeClass('\u0916', 12448, 51))
                            .getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    throw unwrap(e);
                }
            } else if (parameterType == LogParameterType.LogDuration) {
                try {
                    retVal = (ILogParameter) ((Class<?>) ByteStringDecoder.decodeClass('\0', 12232, 51))
                            .getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    throw unwrap(e);
                }
            } else if (parameterType == LogParameterType.LogPointCode) {
                try {
                    retVal = (ILogParameter) ((Class<?>) ByteStringDecoder.decodeClass('\0', 11908, 51))
                            .getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    throw unwrap(e);
                }
            } else if (parameterType == LogParameterType.LogPointName) {
                try {
                    retVal = (ILogParameter) ((Class<?>) ByteStringDecoder.decodeClass('\0', 11800, 51))
                            .getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    throw unwrap(e);
                }
            } else if (parameterType == LogParameterType.LogInterval) {
                try {
                    retVal = (ILogParameter) ((Class<?>) ByteStringDecoder.decodeClass('\u954d', 12016, 51))
                            .getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    throw unwrap(e);
                }
            } else if (parameterType == LogParameterType.LogStartTime) {
                try {
                    retVal = (ILogParameter) ((Class<?>) ByteStringDecoder.decodeClass('\udfc9', 11692, 51))
                            .getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    throw unwrap(e);
                }
            } else if (parameterType == LogParameterType.LogFastStaticTime) {
                try {
                    retVal = (ILogParameter) ((Class<?>) ByteStringDecoder.decodeClass('\0', 12124, 51))
                            .getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    throw unwrap(e);
                }
            } else if (parameterType == LogParameterType.LogDiagnostic) {
                try {
                    retVal = (ILogParameter) ((Class<?>) ByteStringDecoder.decodeClass('\u67a4', 12340, 51))
                            .getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    throw unwrap(e);
                }
            }

            // Null when the type matched none of the branches.
            return retVal;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public SsiInterfaceType getInterfaceType() {
        // Fixed tag that identifies this interface as the survey data-log kind.
        return SsiInterfaceType.SsiDataLogSurvey;
    }

    // reflective calls report the cause of the failure, if there is one
    private static Throwable unwrap(Throwable thrown) {
        // Reflection wraps the real failure as the cause; a throwable without a cause is returned
        // unchanged.
        Throwable cause = thrown.getCause();
        return cause != null ? cause : thrown;
    }

    /**
     * The unchecked cast to T is erased at runtime, letting a checked exception pass through a
     * method that declares none; the RuntimeException return type lets callers write throw
     * sneakyThrow(...) so the compiler treats the branch as ended.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
