/*
 * Runs GNSS survey logging for one sensor. startSurvey opens a StaticSingle or FastStatic session
 * from a LogSettings object, and sendLogInfo turns each GnssStatus update into a list of log
 * parameters that it hands to that session. Both paths keep their working values on remoteApi, an
 * object built by reflection in the constructor, and they ask the sensor object about support and
 * validity before a start goes ahead. The lock field guards the shared state used by
 * stopIfSurveyComplete, sendLogInfo and two of the later start methods, and the StaticSingle path
 * also schedules a one-second Timer. sendLogInfo does nothing until startSurvey has set
 * currentSession, and a failure in a reflective call has its cause unwrapped and rethrown
 * unchecked through rethrowUnchecked.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.datalogsurvey;

import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.datalog.SsiDataLogSurveyBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.gnss.datalog.AntennaHeightConfiguration;
import welvavex.jssi.interfaces.gnss.datalog.ILogAntennaHeightParameter;
import welvavex.jssi.interfaces.gnss.datalog.ILogDurationParameter;
import welvavex.jssi.interfaces.gnss.datalog.ILogFastStaticTimeParameter;
import welvavex.jssi.interfaces.gnss.datalog.ILogPointCodeParameter;
import welvavex.jssi.interfaces.gnss.datalog.ILogPointNameParameter;
import welvavex.jssi.interfaces.gnss.datalog.ISsiDataLogSurvey;
import welvavex.jssi.interfaces.gnss.datalog.ISurveyLogSession;
import welvavex.jssi.interfaces.gnss.datalog.LogActivityState;
import welvavex.jssi.interfaces.gnss.datalog.LogInfoContainer;
import welvavex.jssi.interfaces.gnss.datalog.LogParameterType;
import welvavex.jssi.interfaces.gnss.datalog.LogSettings;
import welvavex.jssi.interfaces.gnss.datalog.MeasurementMethod;
import welvavex.jssi.interfaces.gnss.datalog.SessionState;
import welvavex.jssi.interfaces.gnss.datalog.SurveyLogSessionType;
import welvavex.jssi.interfaces.gnss.datalog.SurveyMode;
import welvavex.jssi.interfaces.gnss.datalog.SurveyMotionState;
import welvavex.jssi.interfaces.gnss.datalog.SurveyType;
import welvavex.jssi.interfaces.gnss.files.IReceiverFileInfo;

/**
 * Implements the survey-logging contract of SsiDataLogSurveyBase for one ISensor. The
 * logging-active flag is read and written through isLoggingActive and setLoggingActive, which come
 * from the base class; all other survey state is held in the fields below and on remoteApi.
 */
public class SsiDataLogSurvey extends SsiDataLogSurveyBase
{
    /**
     * Sensor passed to the constructor and never reassigned; it is the target of the reflective
     * queries that decide support, validity and status throughout this class.
     */
    private final ISensor sensor;
    /**
     * Set only by the StaticSingle branch of startSurvey and null otherwise. stopIfSurveyComplete
     * and endSurvey both cancel, purge and null it; endSurvey checks for null first, while
     * stopIfSurveyComplete dereferences it directly and so needs the timer to still exist.
     */
    private Timer sessionTimer = null;

    /**
     * Created once in the constructor through a reflectively loaded class. startSurvey and the
     * later start methods pass it the log duration, point name, antenna height configuration and
     * SurveyType, and sendLogInfo reads timing values and counts back from it and writes new ones
     * on each active update.
     */
    private Object remoteApi;

    /**
     * Monitor taken by stopIfSurveyComplete, sendLogInfo, startFastStaticSurvey and
     * beginRovingSurvey; startSurvey, endSurvey, abortSurvey and beginRovingSurveyDefault run
     * without it.
     */
    private Object lock = new Object();

    /**
     * Settings of the last successful startSurvey call; setLogSettings can also replace it
     * directly, and abortSurvey clears it to null.
     */
    private LogSettings logSettings2;

    /**
     * Starts as Undefined. startSurvey sets Static or Roving, startFastStaticSurvey sets
     * FastStatic, and both roving starts set Roving; sendLogInfo reports the value and treats
     * FastStatic as the condition for its fast-static countdown and station-time parameters.
     */
    private SurveyMotionState motionState;

    /**
     * Session returned by startSurvey. sendLogInfo returns at once while this is null and
     * otherwise delivers its parameter container to it; abortSurvey clears it.
     */
    private ISurveyLogSession currentSession;

    /**
     * Stores the sensor, marks the motion state Undefined and creates remoteApi through the
     * no-argument constructor of a reflectively loaded class. If that construction fails, the
     * cause is rethrown unchecked, so the caller gets an exception instead of an object with a
     * null remoteApi.
     */
    public SsiDataLogSurvey(ISensor associatedSensor)
    {
        sensor = associatedSensor;
        motionState = SurveyMotionState.Undefined;

        try
        {
            try
            {
                remoteApi = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getDeclaredConstructor().newInstance();
            }
            catch (Throwable e)
            {
                // Reflective calls wrap whatever the target throws; taking getCause() rethrows the
                // exception the invoked code actually raised, and a failure with no cause, such as
                // a missing method or class, is rethrown as it is.
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
        }
        catch (Throwable undeclared)
        {
            // rethrowUnchecked lets any throwable, checked or not, leave a constructor or method
            // that declares none; the throw keyword in front tells the compiler this path ends
            // here.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Ends the timed survey once the survey state reports it as finished.
     */
    public static void stopIfSurveyComplete(SsiDataLogSurvey survey)
    {
        // The whole check-and-stop sequence runs under survey.lock, so it does not interleave with
        // sendLogInfo or the locked start methods, which also read and write remoteApi.
        try
        {
            synchronized (survey.lock)
            {
                boolean completed;
                try
                {
                    // Reads a boolean from remoteApi; when it is false nothing else happens, so
                    // the method can be called repeatedly at low cost until the value turns true.
                    completed = (Boolean) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(survey.remoteApi);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                // On completion three reflective calls run in order: a boolean setter on remoteApi
                // receives false, a boolean query runs on the sensor with its result discarded,
                // and a further no-argument call runs on remoteApi.
                if (completed)
                {
                    try
                    {
                        ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", boolean.class).invoke(survey.remoteApi, false);
                        ((Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(survey.sensor)).booleanValue();
                        ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(survey.remoteApi);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    // Logging is marked inactive, then the timer is stopped: cancel ends future
                    // runs, purge drops cancelled tasks from its queue, and nulling the field lets
                    // endSurvey skip its own cancel later.
                    survey.setLoggingActive(false);
                    survey.sessionTimer.cancel();
                    survey.sessionTimer.purge();
                    survey.sessionTimer = null;
                }
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public LogSettings getCurrentLogSettings()
    {
        // Returns the stored reference as is, which is null before any start and after
        // abortSurvey.
        return logSettings2;
    }

    @Override
    public void setLogSettings(LogSettings logSettings3)
    {
        // Stores the reference given. startSurvey calls this only after the session has been built
        // and remoteApi populated, so a start that throws earlier leaves the previous settings in
        // place.
        this.logSettings2 = logSettings3;
    }

    /**
     * Builds a session for the session type named in logSettings, copies its values onto remoteApi
     * and returns it. StaticSingle and FastStatic are the only accepted types; any other type, or
     * a start while logging is active, throws UnsupportedOperationException. Both types need a
     * LogAntennaHeight parameter, because its height configuration is dereferenced without a null
     * check, and a null logSettings fails at the first getLogParameter call.
     */
    @Override
    public ISurveyLogSession startSurvey(LogSettings logSettings) {
        try
        {
            // A second start is refused while the base-class flag says logging is active; in this
            // class that flag is set by the FastStatic branch below and by sendLogInfo.
            if (isLoggingActive())
            {
                throw new UnsupportedOperationException(
                        decodeString(new int[]{}, "", false).intern());
            }

            ISurveyLogSession session;
            ILogAntennaHeightParameter logParameterAntennaHight = (ILogAntennaHeightParameter) logSettings
                    .getLogParameter(LogParameterType.LogAntennaHeight);

            if (logSettings.getLogSessionType() == SurveyLogSessionType.StaticSingle) {
                // The duration stays 0 when no LogDuration parameter is supplied; either way the
                // value is passed to remoteApi further down.
                long logDuration = 0;
                ILogDurationParameter logParameterDuration = (ILogDurationParameter) logSettings
                        .getLogParameter(LogParameterType.LogDuration);
                if (logParameterDuration != null) {
                    logDuration = logParameterDuration.getDuration();
                }

                ILogPointNameParameter logPointNameParameter = (ILogPointNameParameter) logSettings
                        .getLogParameter(LogParameterType.LogPointName);
                // The point name starts from a default returned by decodeString and is replaced
                // only by a supplied name that is not empty; an empty name keeps the default, and
                // a parameter whose getName() returns null would fail on length().
                String pointName = decodeString(new int[]{}, "", true).intern();
                if (logPointNameParameter != null) {
                    if (logPointNameParameter.getName().length() > 0) {
                        pointName = logPointNameParameter.getName();
                    }
                }

                ILogPointCodeParameter logPointCodeParameter = (ILogPointCodeParameter) logSettings
                        .getLogParameter(LogParameterType.LogPointCode);
                // Same rule as the point name: the default from decodeString is kept unless a
                // non-empty code is supplied.
                String pointCode = decodeString(new int[]{}, "", true).intern();
                if (logPointCodeParameter != null) {
                    if (logPointCodeParameter.getCode().length() > 0) {
                        pointCode = logPointCodeParameter.getCode();
                    }
                }

                try {
                    // The session object is created before any check runs, through a constructor
                    // taking this survey and the settings. If the flag check or validation below
                    // throws, this object is simply dropped, because no field of this survey and
                    // nothing on remoteApi has been changed yet.
                    session = (ISurveyLogSession) ((Class) ByteStringDecoder.loadClass('\0', 12615, 68))
                            .getDeclaredConstructor(ISsiDataLogSurvey.class, LogSettings.class)
                            .newInstance(this, logSettings);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // Height and measurement code are pulled out as primitives for
                // validateSurveyParams; toMeasurementCode turns the MeasurementMethod into the
                // byte code the sensor check expects.
                double antHeight = logParameterAntennaHight.getHeightConfiguration().getAntennaHeight();
                byte measurementCode = toMeasurementCode(logParameterAntennaHight.getHeightConfiguration().getMeasurementMethod());

                // A sensor query whose result is discarded; it runs before the flag check and the
                // parameter validation.
                try {
                    ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // Validate parameters
                checkFlagState((Enum) ((Class) ByteStringDecoder.loadClass('\0', 12820, 85)).getField("").get(null));
                // validateSurveyParams throws UnsupportedOperationException when the sensor
                // rejects the values, which ends the start before remoteApi, motionState or the
                // session fields are touched.
                validateSurveyParams(pointName, pointCode, antHeight, measurementCode);

                AntennaHeightConfiguration heightConfiguration = logParameterAntennaHight.getHeightConfiguration();
                // The four setters copy the duration, point name, height configuration and
                // SurveyType.Static onto remoteApi in that order; a failure part-way leaves the
                // earlier values already set.
                try {
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", long.class).invoke(remoteApi, logDuration);
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", String.class).invoke(remoteApi, pointName);
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", AntennaHeightConfiguration.class).invoke(remoteApi, heightConfiguration);
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", SurveyType.class).invoke(remoteApi, SurveyType.Static);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Static for this branch; sendLogInfo later reports this value as the motion-state
                // parameter.
                motionState = SurveyMotionState.Static;

                // The session and settings are stored only after remoteApi has been populated.
                // This branch does not set the logging flag; sendLogInfo sets it from its enabled
                // argument on each call.
                currentSession = session;
                this.setLogSettings(logSettings);

                // A new Timer runs its tasks on one background thread; the task is built
                // reflectively with this survey as its only constructor argument.
                sessionTimer = new Timer();
                TimerTask timerTask;
                try {
                    timerTask = (TimerTask) ((Class) ByteStringDecoder.loadClass('\0', 12905, 85))
                            .getDeclaredConstructor(SsiDataLogSurvey.class).newInstance(this);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Delay 0 and period 1000 ms: the task runs immediately and then roughly once a
                // second with fixed-delay scheduling, about 0 ms, 1000 ms, 2000 ms and so on,
                // until the timer is cancelled by endSurvey or stopIfSurveyComplete.
                sessionTimer.schedule(timerTask, 0, 1000);
            }
            else if (logSettings.getLogSessionType() == SurveyLogSessionType.FastStatic) {
                // The FastStatic session is built first, from this survey and the antenna height
                // configuration rather than from the settings object.
                AntennaHeightConfiguration heightConfiguration = logParameterAntennaHight.getHeightConfiguration();
                try {
                    session = (ISurveyLogSession) ((Class) ByteStringDecoder.loadClass('\0', 13243, 68))
                            .getDeclaredConstructor(SsiDataLogSurvey.class, AntennaHeightConfiguration.class)
                            .newInstance(this, heightConfiguration);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // All three station times stay 0 when no LogFastStaticTime parameter is given;
                // otherwise each is read from that parameter.
                long time4SV = 0;
                long time5SV = 0;
                long time6SV = 0;
                ILogFastStaticTimeParameter logFastStaticTimeParameter = (ILogFastStaticTimeParameter) logSettings
                        .getLogParameter(LogParameterType.LogFastStaticTime);
                if (logFastStaticTimeParameter != null) {
                    time4SV = logFastStaticTimeParameter.getTime4SV();
                    time5SV = logFastStaticTimeParameter.getTime5SV();
                    time6SV = logFastStaticTimeParameter.getTime6SV();
                }

                // Unlike StaticSingle, the point name and code here always come from decodeString
                // defaults; the LogPointName and LogPointCode parameters are not consulted for
                // FastStatic.
                String pointName = decodeString(new int[]{}, "", true).intern();
                String pointCode = decodeString(new int[]{}, "", true).intern();
                double antHeight = logParameterAntennaHight.getHeightConfiguration().getAntennaHeight();
                byte measurementCode = toMeasurementCode(logParameterAntennaHight.getHeightConfiguration()
                        .getMeasurementMethod());

                // Same discarded sensor query as the StaticSingle branch, again ahead of the flag
                // check and validation.
                try {
                    ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // Validate parameters
                checkFlagState((Enum) ((Class) ByteStringDecoder.loadClass('\0', 12820, 85)).getField("").get(null));
                // Validation throws before any remoteApi change, so a rejected FastStatic start
                // leaves this survey untouched apart from the discarded session object.
                validateSurveyParams(pointName, pointCode, antHeight, measurementCode);

                heightConfiguration = logParameterAntennaHight.getHeightConfiguration();
                try {
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", String.class).invoke(remoteApi, pointName);
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", AntennaHeightConfiguration.class).invoke(remoteApi, heightConfiguration);
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", SurveyType.class).invoke(remoteApi, SurveyType.FastStatic);

                    // After the name, height configuration and SurveyType.FastStatic, the station
                    // times go out in the order 4SV, 5SV, 6SV; each one is set on an object
                    // fetched again from remoteApi just before its setter, the same
                    // one-fetch-per-value pattern sendLogInfo uses.
                    Object stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                    ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("", long.class).invoke(stationTimes, time4SV);

                    stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                    ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("", long.class).invoke(stationTimes, time5SV);

                    stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                    ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("", long.class).invoke(stationTimes, time6SV);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // This branch marks the motion state Roving, not FastStatic, so sendLogInfo
                // computes no fast-static countdown and adds no station-time parameters until
                // startFastStaticSurvey switches the state to FastStatic.
                motionState = SurveyMotionState.Roving;

                // Logging is switched on here and no timer is created; the flag can later be
                // cleared by abortSurvey, by endSurvey depending on the sensor's answer, or by a
                // sendLogInfo call with enabled false.
                setLoggingActive(true);
                currentSession = session;
                this.setLogSettings(logSettings);
            }
            else {
                // Any session type other than the two handled above is rejected before any state
                // changes.
                throw new UnsupportedOperationException(decodeString(new int[]{}, "", true).intern());
            }
            // session is definitely assigned here because the only other branch throws.
            return session;
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Ends the active survey and stops the session timer.
     */
    @Override
    public void endSurvey()
    {
        try
        {
            // Ending requires active logging. If the sensor query below returns true the flag
            // becomes false and a second call throws here; if it returns false logging stays
            // active and a second call goes through again.
            if (!isLoggingActive())
            {
                throw new UnsupportedOperationException(
                        decodeString(new int[]{}, "", true).intern());
            }

            // Only StaticSingle starts create a timer, and stopIfSurveyComplete may already have
            // removed it, so the null check is needed.
            if(null != sessionTimer)
            {
                sessionTimer.cancel();
                sessionTimer.purge();
                sessionTimer = null;
            }

            boolean sensorState;
            try
            {
                sensorState = (Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            // The flag is set to the negation of the sensor's answer: true from the sensor ends
            // logging, false leaves it active even though the timer has already been stopped
            // above.
            setLoggingActive(!sensorState);
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public List listSupportedSessionTypes()
    {
        try
        {
            // A fresh list is built on each call. Two separate sensor queries decide the two
            // entries, so the result holds zero, one or two types, with StaticSingle first when
            // both are present.
            ArrayList<Object> list = new ArrayList<Object>();
            boolean supportsStatic;
            try
            {
                supportsStatic = (Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            if (supportsStatic)
            {
                list.add(SurveyLogSessionType.StaticSingle);
            }
            boolean supportsFastStatic;
            try
            {
                // A second, independent sensor query decides FastStatic; its answer does not
                // depend on the first.
                supportsFastStatic = (Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            if (supportsFastStatic)
            {
                list.add(SurveyLogSessionType.FastStatic);
            }
            return list;
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * LogAntennaHeight is listed for every input, including null, because startSurvey reads it for
     * both session types. StaticSingle adds duration, point name and point code, and FastStatic
     * adds the station-time parameter, matching what startSurvey reads for each; for example
     * FastStatic gives [LogAntennaHeight, LogFastStaticTime] and any other value gives only
     * [LogAntennaHeight].
     */
    @Override
    public List listSupportedSurveyLogParameters(SurveyLogSessionType surveyLogSessionType)
    {
        ArrayList arrayList = new ArrayList();
        arrayList.add(LogParameterType.LogAntennaHeight);
        if (surveyLogSessionType == SurveyLogSessionType.StaticSingle)
        {
            arrayList.add(LogParameterType.LogDuration);
            arrayList.add(LogParameterType.LogPointName);
            arrayList.add(LogParameterType.LogPointCode);
        }
        if (surveyLogSessionType == SurveyLogSessionType.FastStatic)
        {
            arrayList.add(LogParameterType.LogFastStaticTime);
        }
        return arrayList;
    }

    /**
     * Queries the sensor, then under the lock runs the startStaticMode checks, stores the point
     * name and antenna height configuration on remoteApi, sets motionState to FastStatic and makes
     * one further no-argument call on remoteApi. It creates no session and leaves the logging flag
     * as it is, so sendLogInfo reports on it only once startSurvey has set currentSession.
     * pointCode is used only for validation.
     */
    public void startFastStaticSurvey(String pointName, String pointCode,
                                      AntennaHeightConfiguration antennaHeightConfiguration) {
        try
        {
            try
            {
                ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            // Holding the lock keeps the checks, the remoteApi writes and the motion-state change
            // together relative to sendLogInfo and stopIfSurveyComplete.
            synchronized (lock)
            {
                // startStaticMode throws before any remoteApi write if validation, the flag check
                // or the sensor support query fails; a null measurement method fails earlier, in
                // toMeasurementCode.
                startStaticMode(pointName, pointCode, antennaHeightConfiguration.getAntennaHeight(), toMeasurementCode(antennaHeightConfiguration.getMeasurementMethod()));
                try
                {
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", String.class).invoke(remoteApi, pointName);
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", AntennaHeightConfiguration.class).invoke(remoteApi, antennaHeightConfiguration);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                // FastStatic is the only motion state in which sendLogInfo runs its
                // satellite-count countdown and adds station-time parameters.
                motionState = SurveyMotionState.FastStatic;
                try
                {
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
            }
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Same sequence as startFastStaticSurvey, but the checks go through startSurveyChannel1, an
     * empty string is stored on remoteApi instead of pointName, and motionState becomes Roving.
     * pointName and pointCode still reach validation, and no session or logging flag is changed
     * here.
     */
    public void beginRovingSurvey(String pointName, String pointCode, AntennaHeightConfiguration antennaHeightConfiguration)
    {
        try
        {
            try
            {
                ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            synchronized (lock)
            {
                // startSurveyChannel1 validates first, then asks the sensor with the character
                // '1', and runs the flag check last; any refusal throws before the remoteApi
                // writes below.
                startSurveyChannel1(pointName, pointCode, antennaHeightConfiguration.getAntennaHeight(), toMeasurementCode(antennaHeightConfiguration.getMeasurementMethod()));
                try
                {
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", String.class).invoke(remoteApi, "");
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", AntennaHeightConfiguration.class).invoke(remoteApi, antennaHeightConfiguration);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                // Roving leaves sendLogInfo's fast-static countdown inactive, so remaining time
                // stays 0 for non-static survey types after this call.
                motionState = SurveyMotionState.Roving;
                try
                {
                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
            }
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Identical to beginRovingSurvey except that it checks through startSurveyChannel2 and runs
     * without taking lock, so its remoteApi writes and the motionState update are not serialized
     * with sendLogInfo or stopIfSurveyComplete.
     */
    public void beginRovingSurveyDefault(String pointName, String pointCode, AntennaHeightConfiguration antennaHeightConfiguration)
    {
        try
        {
            try
            {
                ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            // startSurveyChannel2 asks the sensor with the character '2' between validation and
            // the flag check.
            startSurveyChannel2(pointName, pointCode, antennaHeightConfiguration.getAntennaHeight(), toMeasurementCode(antennaHeightConfiguration.getMeasurementMethod()));
            try
            {
                ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", String.class).invoke(remoteApi, "");
                ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", AntennaHeightConfiguration.class).invoke(remoteApi, antennaHeightConfiguration);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            motionState = SurveyMotionState.Roving;
            try
            {
                ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Turns one GNSS status update into a LogInfoContainer for the current session. Under the lock
     * it sets the logging flag from enabled; while logging is active it advances timing values on
     * remoteApi, works out elapsed and remaining time for the survey type, and adds mode, type,
     * motion, point, antenna, session-state, file, duration, epoch, remaining-time and
     * station-time parameters as they apply. dgnssInfo, filename and interval are read only while
     * logging is active.
     */
    public void sendLogInfo(BlueBottleCallBack.GnssStatus dgnssInfo, boolean enabled, String filename, long interval)
    {
        try
        {
            // Everything below runs under the lock, so one update sees a consistent set of
            // remoteApi values with respect to the locked start methods and stopIfSurveyComplete.
            synchronized(lock)
            {
                // Without a session there is nothing to report to, and the logging flag is left
                // unchanged.
                if(currentSession == null)
                {
                    return;
                }
                // The flag follows enabled on every call, so false here switches logging off even
                // after the FastStatic start switched it on, and the update then carries only the
                // Inactive activity entry.
                this.setLoggingActive(enabled);

                ArrayList parameters = new ArrayList();
                // The first entry reflects the flag just set; when logging is active another
                // Active entry is appended below, so an active update carries two activity entries
                // and an inactive one carries only this one.
                LogActivityState activityState = isLoggingActive() ? LogActivityState.Active : LogActivityState.Inactive;
                Object activityParameter;
                try
                {
                    activityParameter = ((Class) ByteStringDecoder.loadClass('\0', 15486, 51))
                            .getDeclaredConstructor(LogActivityState.class).newInstance(activityState);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                parameters.add(activityParameter);

                if(isLoggingActive())
                {
                    Object activeParameter;
                    try
                    {
                        activeParameter = ((Class) ByteStringDecoder.loadClass('\0', 15486, 51))
                                .getDeclaredConstructor(LogActivityState.class).newInstance(LogActivityState.Active);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    parameters.add(activeParameter);

                    // elapsedSeconds stays 0 unless one of the two timing branches below computes
                    // it, and it is written to remoteApi on every active update either way.
                    int elapsedSeconds = 0;
                    double startTime;
                    try
                    {
                        startTime = (Double) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    // A start time of exactly 0.0 means none has been stored yet, so the current
                    // GPS time is computed from week and seconds, truncated to whole seconds and
                    // stored; later updates find it non-zero and keep it. For example 1045.7 is
                    // stored as 1045.
                    if (startTime == 0.0)
                    {
                        int gpsWeek = dgnssInfo.getGpsWeek();
                        double gpsSeconds = dgnssInfo.getGpsSeconds();
                        try
                        {
                            int currentTime = (int) ((Double) ((Class) ByteStringDecoder.loadClass('\u701b', 17922, 69))
                                    .getMethod("", int.class, double.class).invoke(null, gpsWeek, gpsSeconds)).doubleValue();
                            ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", int.class).invoke(remoteApi, currentTime);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                    }

                    Object surveyType;
                    try
                    {
                        surveyType = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    int timeRemaining;
                    // Static surveys count elapsed time from the stored start toward a positive
                    // duration read from remoteApi; every other survey type goes to the
                    // fast-static branch.
                    if (surveyType == SurveyType.Static)
                    {
                        int gpsWeek = dgnssInfo.getGpsWeek();
                        double gpsSeconds = dgnssInfo.getGpsSeconds();
                        double currentTime;
                        try
                        {
                            currentTime = (Double) ((Class) ByteStringDecoder.loadClass('\u701b', 17922, 69))
                                    .getMethod("", int.class, double.class).invoke(null, gpsWeek, gpsSeconds);
                            startTime = (Double) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        // Whole elapsed seconds, truncated toward zero: with a current time of
                        // 1045.7 and a start of 1000.0 the difference 45.7 gives 45.
                        elapsedSeconds = (int) (currentTime - startTime);
                        long duration;
                        try
                        {
                            ((Long) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi)).longValue();
                            duration = (Long) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        // A duration of 0 or less means no countdown, so timeRemaining is 0 and no
                        // remaining-time parameter is added later.
                        if (duration > 0L)
                        {
                            long elapsed = elapsedSeconds;
                            long maxDuration;
                            try
                            {
                                maxDuration = (Long) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                            }
                            catch (Throwable e)
                            {
                                Throwable cause = e.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw e;
                            }
                            // While elapsed is below the bound, the remaining time is the value
                            // read again from remoteApi minus elapsedSeconds, for example 60 − 45
                            // = 15. Once elapsed reaches the bound, a boolean setter on remoteApi
                            // receives true and the remaining time becomes 0.
                            if (elapsed < maxDuration)
                            {
                                try
                                {
                                    timeRemaining = (int) ((Long) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("")
                                            .invoke(remoteApi) - elapsedSeconds);
                                }
                                catch (Throwable e)
                                {
                                    Throwable cause = e.getCause();
                                    if (cause != null)
                                    {
                                        throw cause;
                                    }
                                    throw e;
                                }
                            }
                            else
                            {
                                try
                                {
                                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", boolean.class).invoke(remoteApi, true);
                                }
                                catch (Throwable e)
                                {
                                    Throwable cause = e.getCause();
                                    if (cause != null)
                                    {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                timeRemaining = 0;
                            }
                        }
                        else
                        {
                            timeRemaining = 0;
                        }
                    }
                    else
                    {
                        Object currentSurveyType;
                        try
                        {
                            currentSurveyType = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        // The fast-static countdown needs both remoteApi's survey type and
                        // motionState to be FastStatic. After the FastStatic branch of startSurvey
                        // motionState is Roving, so timeRemaining stays 0 here until
                        // startFastStaticSurvey has run.
                        if (currentSurveyType == SurveyType.FastStatic && motionState == SurveyMotionState.FastStatic)
                        {
                            double fastStaticStart;
                            try
                            {
                                fastStaticStart = (Double) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                            }
                            catch (Throwable e)
                            {
                                Throwable cause = e.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw e;
                            }
                            // As with the static start time, a fast-static start of 0.0 is
                            // replaced by the current GPS time in whole seconds on the first
                            // update that qualifies.
                            if (fastStaticStart == 0.0)
                            {
                                int gpsWeek = dgnssInfo.getGpsWeek();
                                double gpsSeconds = dgnssInfo.getGpsSeconds();
                                try
                                {
                                    int currentTime = (int) ((Double) ((Class) ByteStringDecoder.loadClass('\u701b', 17922, 69))
                                            .getMethod("", int.class, double.class).invoke(null, gpsWeek, gpsSeconds)).doubleValue();
                                    ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", int.class).invoke(remoteApi, currentTime);
                                }
                                catch (Throwable e)
                                {
                                    Throwable cause = e.getCause();
                                    if (cause != null)
                                    {
                                        throw cause;
                                    }
                                    throw e;
                                }
                            }
                            int gpsWeek = dgnssInfo.getGpsWeek();
                            double gpsSeconds = dgnssInfo.getGpsSeconds();
                            double currentTime;
                            try
                            {
                                currentTime = (Double) ((Class) ByteStringDecoder.loadClass('\u701b', 17922, 69))
                                        .getMethod("", int.class, double.class).invoke(null, gpsWeek, gpsSeconds);
                                startTime = (Double) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                            }
                            catch (Throwable e)
                            {
                                Throwable cause = e.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw e;
                            }
                            // Elapsed whole seconds since the stored start, computed the same way
                            // as in the static branch.
                            elapsedSeconds = (int) (currentTime - startTime);
                            int epochOffset;
                            try
                            {
                                ((Long) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi)).longValue();
                                epochOffset = (Integer) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                            }
                            catch (Throwable e)
                            {
                                Throwable cause = e.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw e;
                            }
                            // Epochs counted since the offset read from remoteApi, never negative:
                            // elapsed 45 with offset 50 gives −5, which is clamped to 0, while
                            // elapsed 45 with offset 30 gives 15.
                            int fastStaticEpochCount = elapsedSeconds - epochOffset;
                            if (fastStaticEpochCount < 0)
                            {
                                fastStaticEpochCount = 0;
                            }
                            // 999999 stands in for the counts that do not apply to the tracked satellites
                            int remaining6SV;
                            int remaining5SV;
                            int remaining4SV;
                            // The tracked satellite count picks how many station-time objects
                            // advance. More than 5 updates three objects and reads remaining6SV,
                            // exactly 5 updates two and reads remaining5SV, exactly 4 updates one
                            // and reads remaining4SV, and 3 or fewer updates none. Each object is
                            // fetched from remoteApi again before its setter.
                            if (dgnssInfo.getSatelliteCount() > 5)
                            {
                                try
                                {
                                    Object stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                    ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("", int.class).invoke(stationTimes, fastStaticEpochCount);
                                    stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                    ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("", int.class).invoke(stationTimes, fastStaticEpochCount);
                                    stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                    ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("", int.class).invoke(stationTimes, fastStaticEpochCount);
                                    stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                    remaining6SV = (Integer) ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("").invoke(stationTimes);
                                }
                                catch (Throwable e)
                                {
                                    Throwable cause = e.getCause();
                                    if (cause != null)
                                    {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                remaining5SV = 999999;
                                remaining4SV = 999999;
                            }
                            else if (dgnssInfo.getSatelliteCount() > 4)
                            {
                                try
                                {
                                    Object stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                    ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("", int.class).invoke(stationTimes, fastStaticEpochCount);
                                    stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                    ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("", int.class).invoke(stationTimes, fastStaticEpochCount);
                                    stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                    remaining5SV = (Integer) ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("").invoke(stationTimes);
                                }
                                catch (Throwable e)
                                {
                                    Throwable cause = e.getCause();
                                    if (cause != null)
                                    {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                remaining4SV = 999999;
                                remaining6SV = 999999;
                            }
                            else if (dgnssInfo.getSatelliteCount() > 3)
                            {
                                try
                                {
                                    Object stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                    ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("", int.class).invoke(stationTimes, fastStaticEpochCount);
                                    stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                    remaining4SV = (Integer) ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("").invoke(stationTimes);
                                }
                                catch (Throwable e)
                                {
                                    Throwable cause = e.getCause();
                                    if (cause != null)
                                    {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                remaining5SV = 999999;
                                remaining6SV = 999999;
                            }
                            else
                            {
                                remaining6SV = 999999;
                                remaining5SV = 999999;
                                remaining4SV = 999999;
                            }
                            // The smallest of the three wins, so only the value read in the chosen
                            // branch counts unless it is above 999999. With 7 satellites and 120
                            // read, timeRemaining is 120; with 3 satellites it is 999999.
                            timeRemaining = Math.min(remaining6SV, Math.min(remaining4SV, remaining5SV));
                        }
                        else
                        {
                            timeRemaining = 0;
                        }
                    }

                    // The elapsed seconds are written back on every active update, including 0
                    // when neither countdown branch applied.
                    try
                    {
                        ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("", int.class).invoke(remoteApi, elapsedSeconds);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }

                    Object surveyModeParameter;
                    try
                    {
                        // Survey mode is reported as Manual on every active update, whichever
                        // start method was used.
                        surveyModeParameter = ((Class) ByteStringDecoder.loadClass('\0', 15640, 51))
                                .getDeclaredConstructor(SurveyMode.class).newInstance(SurveyMode.Manual);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    parameters.add(surveyModeParameter);

                    Object surveyTypeParameter;
                    try
                    {
                        // Survey type, point name and antenna height configuration are read from
                        // remoteApi rather than from logSettings, so the roving starts' empty
                        // point name is what gets reported after they run.
                        Object currentSurveyType = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                        surveyTypeParameter = ((Class) ByteStringDecoder.loadClass('\ud59b', 15742, 51))
                                .getDeclaredConstructor(SurveyType.class).newInstance(currentSurveyType);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    parameters.add(surveyTypeParameter);

                    // motionState is copied once so this parameter uses the value held at this
                    // point of the update.
                    SurveyMotionState currentMotionState = motionState;
                    Object motionStateParameter;
                    try
                    {
                        motionStateParameter = ((Class) ByteStringDecoder.loadClass('\ubb83', 15691, 51))
                                .getDeclaredConstructor(SurveyMotionState.class).newInstance(currentMotionState);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    parameters.add(motionStateParameter);

                    Object pointNameParameter;
                    try
                    {
                        Object pointName = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                        pointNameParameter = ((Class) ByteStringDecoder.loadClass('\0', 15844, 51))
                                .getDeclaredConstructor(String.class).newInstance(pointName);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    parameters.add(pointNameParameter);

                    Object antennaHeightParameter;
                    try
                    {
                        Object heightConfiguration = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                        antennaHeightParameter = ((Class) ByteStringDecoder.loadClass('\0', 15793, 51))
                                .getDeclaredConstructor(AntennaHeightConfiguration.class).newInstance(heightConfiguration);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    parameters.add(antennaHeightParameter);

                    Object sessionStateParameter;
                    try
                    {
                        // Session state is reported as Active on every active update.
                        sessionStateParameter = ((Class) ByteStringDecoder.loadClass('\0', 15589, 51))
                                .getDeclaredConstructor(SessionState.class).newInstance(SessionState.Active);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    parameters.add(sessionStateParameter);

                    // A file parameter is added only for a non-null, non-empty filename; null or
                    // an empty name skips both the parameter and the session's file update.
                    if(filename != null && filename.length() > 0)
                    {
                        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(decodeString(new int[]{}, "", false).intern()));
                        // GPS time starts on 6 January 1980
                        calendar.set(1980, Calendar.JANUARY, 6, 0, 0, 0);
                        // Milliseconds are cleared separately because the six-argument set leaves
                        // the MILLISECOND field at the value taken from the current time when the
                        // calendar was created.
                        calendar.set(Calendar.MILLISECOND, 0);
                        long timeInMs = calendar.getTimeInMillis();
                        double receiverSeconds;
                        try
                        {
                            receiverSeconds = (Double) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        // Receiver seconds are added to the epoch as milliseconds truncated toward
                        // zero: 86400.5 s adds 86,400,500 ms, one day and half a second after the
                        // epoch.
                        calendar.setTimeInMillis(timeInMs + (long) (receiverSeconds * 1000.0D));
                        Date basicReceiverTimeDate = calendar.getTime();
                        Object basicFile;
                        try
                        {
                            // A file-info object is built from the filename and that receiver date
                            // and wrapped into the file parameter; the same object is offered to
                            // the session below.
                            basicFile = ((Class) ByteStringDecoder.loadClass('\u0313', 12990, 68))
                                    .getDeclaredConstructor(String.class, Date.class).newInstance(filename, basicReceiverTimeDate);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        Object fileParameter;
                        try
                        {
                            fileParameter = ((Class) ByteStringDecoder.loadClass('\u1694', 15226, 51))
                                    .getDeclaredConstructor(IReceiverFileInfo.class).newInstance(basicFile);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        parameters.add(fileParameter);

                        // The session's current file info is read through a method looked up on a
                        // reflectively loaded class and invoked on this session.
                        ISurveyLogSession dataLogSession = currentSession;
                        Object fileInfo;
                        try
                        {
                            fileInfo = ((Class) ByteStringDecoder.loadClass('\0', 13362, 51)).getMethod("").invoke(dataLogSession);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        // sameFile stays false when the session has no file yet, so a first
                        // filename is always handed over. Otherwise the names are compared with
                        // Objects.equals, which also treats two nulls as equal.
                        boolean sameFile = false;
                        if (fileInfo != null)
                        {
                            IReceiverFileInfo currentFileInfo;
                            try
                            {
                                currentFileInfo = (IReceiverFileInfo) ((Class) ByteStringDecoder.loadClass('\0', 13362, 51))
                                        .getMethod("").invoke(dataLogSession);
                            }
                            catch (Throwable e)
                            {
                                Throwable cause = e.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw e;
                            }
                            String fileName = currentFileInfo.getFileName();
                            Object basicFileName;
                            try
                            {
                                basicFileName = ((Class) ByteStringDecoder.loadClass('\u0313', 12990, 68)).getMethod("").invoke(basicFile);
                            }
                            catch (Throwable e)
                            {
                                Throwable cause = e.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw e;
                            }
                            sameFile = Objects.equals(fileName, basicFileName);
                        }
                        // The session's file info is replaced only when the name differs, so a
                        // repeated filename keeps the earlier object even though the newly built
                        // one carries a later receiver date.
                        if (!sameFile)
                        {
                            try
                            {
                                ((Class) ByteStringDecoder.loadClass('\0', 13362, 51)).getMethod("", IReceiverFileInfo.class)
                                        .invoke(dataLogSession, basicFile);
                            }
                            catch (Throwable e)
                            {
                                Throwable cause = e.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                    }

                    long durationValue;
                    try
                    {
                        durationValue = (Long) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    // A positive value read from remoteApi is multiplied by interval for the
                    // duration parameter, for example 30 × 5 = 150, using a second read of that
                    // value; 0 or less adds no parameter.
                    if (durationValue > 0L)
                    {
                        Object durationParameter;
                        try
                        {
                            long totalDuration = (Long) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi)
                                    * interval;
                            durationParameter = ((Class) ByteStringDecoder.loadClass('\u6d57', 16156, 51))
                                    .getDeclaredConstructor(long.class).newInstance(totalDuration);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        parameters.add(durationParameter);
                    }

                    int epochCount;
                    try
                    {
                        epochCount = (Integer) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    // The epoch parameter appears only for a positive count; the count is read
                    // again and widened from int to long for the constructor.
                    if (epochCount > 0)
                    {
                        Object epochParameter;
                        try
                        {
                            long epochs = ((Integer) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("")
                                    .invoke(remoteApi)).intValue();
                            epochParameter = ((Class) ByteStringDecoder.loadClass('\0', 15332, 51))
                                    .getDeclaredConstructor(long.class).newInstance(epochs);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        parameters.add(epochParameter);
                    }

                    // Only a positive remaining time is reported: the 0 from an ended or
                    // inapplicable countdown adds nothing, while 999999 from the fast-static
                    // branch is reported as it is.
                    if(timeRemaining > 0)
                    {
                        Object timeRemainingParameter;
                        try
                        {
                            timeRemainingParameter = ((Class) ByteStringDecoder.loadClass('\0', 15537, 52))
                                    .getDeclaredConstructor(int.class).newInstance(timeRemaining);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        parameters.add(timeRemainingParameter);
                    }

                    // Station-time counts go out only in the FastStatic motion state and when a
                    // positive count read from remoteApi says epochs exist; the three counts are
                    // read in the order 4SV, 5SV, 6SV and widened to long.
                    if(motionState == SurveyMotionState.FastStatic)
                    {
                        int fastStaticCount;
                        try
                        {
                            fastStaticCount = (Integer) ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                        if (fastStaticCount > 0)
                        {
                            Object stationTimesParameter;
                            try
                            {
                                Object stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                long epochs4SV = (Integer) ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("").invoke(stationTimes);
                                stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                long epochs5SV = (Integer) ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("").invoke(stationTimes);
                                stationTimes = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                                long epochs6SV = ((Integer) ((Class) ByteStringDecoder.loadClass('\uaf46', 13175, 68)).getMethod("")
                                        .invoke(stationTimes)).intValue();
                                stationTimesParameter = ((Class) ByteStringDecoder.loadClass('\0', 15434, 52))
                                        .getDeclaredConstructor(long.class, long.class, long.class)
                                        .newInstance(epochs4SV, epochs5SV, epochs6SV);
                            }
                            catch (Throwable e)
                            {
                                Throwable cause = e.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw e;
                            }
                            parameters.add(stationTimesParameter);
                        }
                    }
                }

                // Delivery happens for active and inactive updates alike. For a Static survey type
                // the hand-over method is looked up on the class loaded with the same arguments as
                // the StaticSingle session class in startSurvey.
                Object sessionSurveyType;
                try
                {
                    sessionSurveyType = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                if (sessionSurveyType == SurveyType.Static)
                {
                    ISurveyLogSession dataLogSession = currentSession;
                    LogInfoContainer container = new LogInfoContainer(parameters);
                    try
                    {
                        ((Class) ByteStringDecoder.loadClass('\0', 12615, 68)).getMethod("", LogInfoContainer.class)
                                .invoke(dataLogSession, container);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                }
                else
                {
                    // The type is read again; FastStatic uses the class loaded with the same
                    // arguments as the FastStatic session class, and any other type delivers
                    // nothing, so the list is discarded.
                    try
                    {
                        sessionSurveyType = ((Class) ByteStringDecoder.loadClass('\u013a', 13107, 68)).getMethod("").invoke(remoteApi);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                    if (sessionSurveyType == SurveyType.FastStatic)
                    {
                        ISurveyLogSession dataLogSession = currentSession;
                        LogInfoContainer container = new LogInfoContainer(parameters);
                        try
                        {
                            ((Class) ByteStringDecoder.loadClass('\0', 13243, 68)).getMethod("", LogInfoContainer.class)
                                    .invoke(dataLogSession, container);
                        }
                        catch (Throwable e)
                        {
                            Throwable cause = e.getCause();
                            if (cause != null)
                            {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                }
            }
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * When logging is active, drops the session, the stored settings and the logging flag;
     * otherwise it does nothing and, unlike endSurvey, throws no exception. The timer, motionState
     * and remoteApi are left as they are, and the lock is not taken.
     */
    public void abortSurvey()
    {
        if (isLoggingActive())
        {
            currentSession = null;
            this.setLogSettings(null);
            this.setLoggingActive(false);
        }
    }

    /**
     * Asks the sensor whether a height, measurement code, location and description may be used,
     * passing them in that order rather than the method's own parameter order, and throws
     * UnsupportedOperationException when the answer is false.
     */
    private void validateSurveyParams(String location, String description, double height, byte type) {
        try
        {
            // The byte is widened to char by value; every code toMeasurementCode returns is
            // positive, so it arrives at the sensor unchanged.
            char typeCode = (char) type;
            boolean valid;
            try
            {
                valid = (Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60))
                        .getMethod("", double.class, char.class, String.class, String.class)
                        .invoke(sensor, height, typeCode, location, description);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            if (!valid)
            {
                throw new UnsupportedOperationException(decodeString(new int[]{}, "",
                        true).intern());
            }
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Start checks used by startFastStaticSurvey: validation, then the flag check, then a sensor
     * support query. The first one to fail throws, so nothing after it runs.
     */
    public void startStaticMode(String location, String description, double height, byte type)
    {
        try
        {
            validateSurveyParams(location, description, height, type);
            checkFlagState((Enum) ((Class) ByteStringDecoder.loadClass('\0', 12820, 85)).getField("").get(null));
            boolean supported;
            try
            {
                supported = (Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            if (!supported)
            {
                throw new UnsupportedOperationException(
                        decodeString(new int[]{}, "",
                                false).intern());
            }
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Same kind of checks as startStaticMode in a different order: validation, then a sensor query
     * with the character '1', then the flag check last.
     */
    public void startSurveyChannel1(String location, String description, double height, byte type) {
        try
        {
            validateSurveyParams(location, description, height, type);
            boolean supported;
            try
            {
                supported = (Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("", char.class).invoke(sensor, '1');
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            if (!supported)
            {
                throw new UnsupportedOperationException(
                        decodeString(new int[]{}, "",
                                false).intern());
            }
            checkFlagState((Enum) ((Class) ByteStringDecoder.loadClass('\0', 12820, 85)).getField("").get(null));
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Identical to startSurveyChannel1 except that it queries the sensor with the character '2';
     * beginRovingSurveyDefault uses it.
     */
    public void startSurveyChannel2(String location, String description, double height, byte type) {
        try
        {
            validateSurveyParams(location, description, height, type);
            boolean supported;
            try
            {
                supported = (Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("", char.class).invoke(sensor, '2');
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            if (!supported)
            {
                throw new UnsupportedOperationException(
                        decodeString(new int[]{}, "",
                                false).intern());
            }
            checkFlagState((Enum) ((Class) ByteStringDecoder.loadClass('\0', 12820, 85)).getField("").get(null));
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Turns a flag value into pass or fail. An int array read from a static field maps an index
     * obtained from the flag to a case number; cases 1 to 3 each ask the sensor for a boolean, and
     * every other case fails. Failure throws UnsupportedOperationException, while an index outside
     * the array throws ArrayIndexOutOfBoundsException instead.
     */
    private void checkFlagState(Enum flags)
    {
        try
        {
            int[] switchMap = (int[]) ((Class) ByteStringDecoder.loadClass('\u155e', 12735, 85)).getDeclaredField("").get(null);
            int flagIndex;
            try
            {
                flagIndex = (Integer) ((Class) ByteStringDecoder.loadClass('\0', 12820, 85)).getMethod("").invoke(flags);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
            boolean status;
            switch (switchMap[flagIndex])
            {
                case 1:
                {
                    try
                    {
                        status = (Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                }
                break;

                case 2:
                {
                    try
                    {
                        status = (Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                }
                break;

                case 3:
                {
                    try
                    {
                        status = (Boolean) ((Class) ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("").invoke(sensor);
                    }
                    catch (Throwable e)
                    {
                        Throwable cause = e.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw e;
                    }
                }
                break;

                default:
                    // A mapped value outside 1 to 3, including the 0 that an unset int array slot
                    // holds, fails the check.
                    status = false;
                    break;
            }
            if(!status)
            {
                throw new UnsupportedOperationException(
                        decodeString(new int[] {},
                                "",
                                false
                        ).intern());
            }
        }
        catch(Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Maps a MeasurementMethod to a byte code through an int array indexed by its ordinal. Mapped
     * value 1 gives 86, values 2 to 11 give the consecutive codes 48 to 57 (value n gives 46 + n,
     * so 3 gives 49), and any other value, including 0, gives 83. A null method throws
     * NullPointerException at ordinal(), and callers handle the declared reflection exceptions.
     */
    private static byte toMeasurementCode(MeasurementMethod measureMethod) throws IllegalAccessException, NoSuchFieldException {
        switch (((int[]) ((Class) ByteStringDecoder.loadClass('\u155e', 12735, 85)).getDeclaredField("").get(null))[measureMethod.ordinal()])
        {
            case 1:
                return (byte)86;

            case 2:
                return (byte)48;

            case 3:
                return (byte)49;

            case 4:
                return (byte)50;

            case 5:
                return (byte)51;

            case 6:
                return (byte)52;

            case 7:
                return (byte)53;

            case 8:
                return (byte)54;

            case 9:
                return (byte)55;

            case 10:
                return (byte)56;

            case 11:
                return (byte)57;
        }

        return (byte)83;
    }

    /**
     * Shared character table filled by initDecodeTable; decodeString copies slices out of it.
     */
    private static char[] decodeTable;
    private static int sequenceSeedA;
    private static int sequenceSeedB;

    /**
     * Runs once at class initialization, so the table exists before any constructor, instance
     * method or decodeString call uses it.
     */
    static
    {
        initDecodeTable();
        sequenceSeedA=0x0;
        sequenceSeedB=0x1;
    }

    /**
     * Decodes an obfuscated string from a slice of the shared character table.
     */
    private static String decodeString(int[] paramArray, String s2, boolean finalSwap)
            throws UnsupportedEncodingException
    {
        // The bytes of s2 act as per-character flags for the first stage, so there must be at
        // least as many of them as the slice length.
        byte[] flagBytes = s2.getBytes("");
        // paramArray supplies four values in order: the slice start in decodeTable, the slice
        // length, an amount subtracted from every character at the end, and a rotation count.
        int sequenceLength = paramArray[0];
        int skip = paramArray[1];
        int skipPlus = paramArray[2];
        int rightShiftCount = paramArray[3];
        char[] subBytes=new char[skip];
        System.arraycopy(decodeTable, sequenceLength, subBytes, 0, skip);

        char[] buf;
        if (flagBytes != null)
        {
            sequenceSeedA = (sequenceSeedB + 31) % 128;
            buf = new char[skip];
            // previous starts at 0, so nothing is subtracted from the first character. Each output
            // character is twice the table character, plus 1 when its flag byte is 1, minus the
            // previous output: table characters 5 and 7 with flags 0 and 1 give 10, then 14 + 1 −
            // 10 = 5.
            char previous = '\0';
            for (int i = 0x0; i < skip; i++)
            {
                if (flagBytes[i] == 1)
                {
                    sequenceSeedA = (sequenceSeedB + 23) % 128;
                    buf[i] = (char) ((subBytes[i] << 1) + 1 - previous);
                }
                else
                {
                    buf[i] = (char) ((subBytes[i] << 1) - previous);
                }
                previous = buf[i];
            }
        }
        else
        {
            buf = subBytes;
        }

        // Rotates left by rightShiftCount through a temporary copy: with length 5 and count 2,
        // [a,b,c,d,e] becomes [c,d,e,a,b]. The count must not exceed the length.
        if(rightShiftCount>0){
            sequenceSeedB = (sequenceSeedA + 13) % 128;
            char[] s3=new char[skip];
            System.arraycopy(buf, 0, s3, 0, skip);
            System.arraycopy(s3, 0, buf, skip-rightShiftCount, rightShiftCount);
            System.arraycopy(s3, rightShiftCount, buf, 0, skip-rightShiftCount);
        }

        // Optional reversal into a new array, so the rotated buffer is left unchanged.
        if (finalSwap)
        {
            char[] reversed = new char[skip];
            for (int i = 0x0; i < skip; i++)
            {
                reversed[i] = buf[skip - i - 1];
            }
            buf = reversed;
        }

        // Each character is lowered by skipPlus when it is positive; char arithmetic wraps modulo
        // 65536, so 3 − 5 becomes 65534.
        if(skipPlus>0){
            for (int i = 0x0; i < skip; i++)
            {
                sequenceSeedA = (sequenceSeedB + 83) % 128;
                buf[i] -= skipPlus;
            }
        }

        return (new String(buf));
    }

    /**
     * Assigns the shared table; the static initializer calls it before any other use of the class.
     */
    static void initDecodeTable() {
        decodeTable = new char[]{};
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable, checked or not, is thrown
     * unchanged. The RuntimeException return type exists only so callers can write throw
     * rethrowUnchecked(e) and end the path for the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
    {
        // Rethrows any throwable without declaring it as a checked exception
        throw (T)throwable;
    }
}
