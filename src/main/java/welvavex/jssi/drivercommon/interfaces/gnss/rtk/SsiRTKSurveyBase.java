/*
 * Supplies the shared machinery of an RTK survey: listener registries with add, remove and fire
 * methods, the current survey, xFill and xFill RTX states, and checks on SurveySettings. The begin
 * methods do not do the work themselves; each builds a helper object by reflection, handing it
 * this instance, the caller's AsyncCallback and an optional argument, then calls that object's
 * start method. State changes reach listeners through setSurveyState, which stores the new value
 * and then fires the survey event. Each listener list is guarded by locking on the list itself, so
 * registration and dispatch for one list never overlap.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.rtk;

import java.util.Iterator;

import welvavex.jssi.drivercommon.interfaces.gnss.optioncode.ReflectiveLoader;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.gnss.rtk.CorrectionDataReceivedEvent;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataReceivedListener;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceAdvanced;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceRTXSettings;
import welvavex.jssi.interfaces.gnss.rtk.IRTCMOnlineTransformationListener;
import welvavex.jssi.interfaces.gnss.rtk.IRTKFeature;
import welvavex.jssi.interfaces.gnss.rtk.IReferenceStationUpdateListener;
import welvavex.jssi.interfaces.gnss.rtk.ISsiRTKSurvey;
import welvavex.jssi.interfaces.gnss.rtk.ISurveyStateListener;
import welvavex.jssi.interfaces.gnss.rtk.IXFillRTXStateListener;
import welvavex.jssi.interfaces.gnss.rtk.IXFillStateListener;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceFrame;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceStation;
import welvavex.jssi.interfaces.gnss.rtk.ReferenceStationUpdateEvent;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;
import welvavex.jssi.interfaces.gnss.rtk.SurveyState;
import welvavex.jssi.interfaces.gnss.rtk.SurveyStateChangedEvent;
import welvavex.jssi.interfaces.gnss.rtk.XFillRTXState;
import welvavex.jssi.interfaces.gnss.rtk.XFillState;

/**
 * Left abstract, so a subclass supplies the ISsiRTKSurvey members not implemented here, such as
 * the isSupported checks that validateSettings calls.
 */
abstract public class SsiRTKSurveyBase implements ISsiRTKSurvey {

    /**
     * Character table and key that decrypt combines to produce the validation messages;
     * initStrings sets both.
     */
    private static char[] cipherChars;
    private static long cipherKey;
    private static int decryptState;

    /**
     * Each list is its own lock object; ArrayList allows duplicates, so a listener added twice is
     * notified twice and one remove drops only one copy.
     */
    private java.util.ArrayList surveyStateListeners;
    private java.util.ArrayList referenceStationListeners;
    private java.util.ArrayList xFillListeners;
    private java.util.ArrayList xFillRTXListeners;
    private java.util.ArrayList correctionDataListeners;
    private java.util.ArrayList rtcmTransformationListeners;
    private SurveyState surveyState;
    private XFillState xFillState;
    private XFillRTXState xFillRTXState;

    static {
        // Runs once per class load, before any instance exists or validateSettings can call
        // decrypt, so the table and key are always in place first.
        initStrings();
        decryptState = 0;
    }

    public SsiRTKSurveyBase() {
        this.surveyStateListeners = new java.util.ArrayList();
        this.referenceStationListeners = new java.util.ArrayList();
        this.xFillListeners = new java.util.ArrayList();
        this.xFillRTXListeners = new java.util.ArrayList();
        this.correctionDataListeners = new java.util.ArrayList();
        this.rtcmTransformationListeners = new java.util.ArrayList();
        // A new survey starts as NotRunning with both xFill states NotReady.
        this.surveyState = SurveyState.NotRunning;
        this.xFillState = XFillState.NotReady;
        this.xFillRTXState = XFillRTXState.NotReady;
    }

    public void addRTCMOnlineTransformationListener(IRTCMOnlineTransformationListener rTCMOnlineTransformationListener) {
        synchronized (this.rtcmTransformationListeners) {
            this.rtcmTransformationListeners.add(rTCMOnlineTransformationListener);
        }
    }

    public void removeRTCMOnlineTransformationListener(IRTCMOnlineTransformationListener rTCMOnlineTransformationListener) {
        synchronized (this.rtcmTransformationListeners) {
            this.rtcmTransformationListeners.remove(rTCMOnlineTransformationListener);
        }
    }

    /**
     * Runs asynchronously through the helper's start method; the third constructor argument is
     * typed Void, so null is the only value it can take.
     */
    public void beginCancelStartSurvey(AsyncCallback asyncCallback) {
        try {
            Object process;
            // The async process class is resolved at runtime
            try {
                // Array order must match the parameter types passed to getDeclaredConstructor:
                // this survey, the callback, then the extra argument.
                Object[] args = new Object[3];
                args[2] = null;
                args[1] = asyncCallback;
                args[0] = this;
                process = ((Class) ReflectiveLoader.loadClass(64, 64, '\ub563'))
                        .getDeclaredConstructor(SsiRTKSurveyBase.class, AsyncCallback.class, Void.class).newInstance(args);
            } catch (Throwable throwable) {
                // Reflective construction wraps a constructor's own exception in its cause, so the
                // cause is rethrown to surface the real failure; lookup errors with no cause are
                // rethrown unchanged.
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            // The class is loaded again with the same arguments, so start is looked up on the
            // class the instance was built from, as long as the loader returns the same class both
            // times; start takes no arguments and must be public for getMethod to find it.
            try {
                ((Class) ReflectiveLoader.loadClass(64, 64, '\ub563')).getMethod("start").invoke(process);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
        } catch (Throwable thrown) {
            // Passes checked exceptions on to the caller even though the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Follows the same construct-then-start sequence as beginCancelStartSurvey, with a different
     * class and null as the Void argument.
     */
    public void beginEndSurvey(AsyncCallback asyncCallback) {
        try {
            Object process;
            // The async process class is resolved at runtime
            try {
                Object[] args = new Object[3];
                args[2] = null;
                args[1] = asyncCallback;
                args[0] = this;
                process = ((Class) ReflectiveLoader.loadClass(0, 64, '\ua8b4'))
                        .getDeclaredConstructor(SsiRTKSurveyBase.class, AsyncCallback.class, Void.class).newInstance(args);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            try {
                ((Class) ReflectiveLoader.loadClass(0, 64, '\ua8b4')).getMethod("start").invoke(process);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Here the third argument carries the SurveySettings, typed as such in the constructor lookup.
     */
    public void beginStartSurvey(SurveySettings surveySettings, AsyncCallback asyncCallback) {
        try {
            Object process;
            // The async process class is resolved at runtime
            try {
                Object[] args = new Object[3];
                args[2] = surveySettings;
                args[1] = asyncCallback;
                args[0] = this;
                process = ((Class) ReflectiveLoader.loadClass(128, 64, '\uba68'))
                        .getDeclaredConstructor(SsiRTKSurveyBase.class, AsyncCallback.class, SurveySettings.class)
                        .newInstance(args);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            try {
                ((Class) ReflectiveLoader.loadClass(128, 64, '\uba68')).getMethod("start").invoke(process);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Registration waits while a fire method on the same list is dispatching, because both lock
     * the list.
     */
    public void addSurveyStateListener(ISurveyStateListener iSurveyStateListener) {
        synchronized (this.surveyStateListeners) {
            this.surveyStateListeners.add(iSurveyStateListener);
        }
    }

    public void removeSurveyStateListener(ISurveyStateListener iSurveyStateListener) {
        synchronized (this.surveyStateListeners) {
            this.surveyStateListeners.remove(iSurveyStateListener);
        }
    }

    public void addReferenceStationUpdateListener(IReferenceStationUpdateListener iReferenceStationUpdateListener) {
        synchronized (this.referenceStationListeners) {
            this.referenceStationListeners.add(iReferenceStationUpdateListener);
        }
    }

    public void removeReferenceStationUpdateListener(IReferenceStationUpdateListener iReferenceStationUpdateListener) {
        synchronized (this.referenceStationListeners) {
            this.referenceStationListeners.remove(iReferenceStationUpdateListener);
        }
    }

    public void addXFillStateListener(IXFillStateListener iXFillStateListener) {
        synchronized (this.xFillListeners) {
            this.xFillListeners.add(iXFillStateListener);
        }
    }

    // Decodes a string from the encrypted character table
    private static String decrypt(int offset, char key, int length) {
        // Reads cipherChars from offset up to offset plus length minus one, so offset plus length
        // must not exceed the table length, or an ArrayIndexOutOfBoundsException is thrown.
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // Multiplication binds before XOR, so each char is table char XOR (index times
            // cipherKey) XOR key, done in long and cut to the low 16 bits; at index 0 the middle
            // term is 0, so only the key changes the first char.
            chars[index] = (char) (int) (cipherChars[offset + index] ^ index * cipherKey ^ key);
        }
        return new String(chars);
    }

    public void removeXFillStateListener(IXFillStateListener iXFillStateListener) {
        synchronized (this.xFillListeners) {
            this.xFillListeners.remove(iXFillStateListener);
        }
    }

    public void addXFillRTXStateListener(IXFillRTXStateListener iXFillRTXStateListener) {
        synchronized (this.xFillRTXListeners) {
            this.xFillRTXListeners.add(iXFillRTXStateListener);
        }
    }

    public void removeXFillRTXStateListener(IXFillRTXStateListener iXFillRTXStateListener) {
        synchronized (this.xFillRTXListeners) {
            this.xFillRTXListeners.remove(iXFillRTXStateListener);
        }
    }

    /**
     * Plain unsynchronized reads, as with getSurveyState.
     */
    public XFillState getXFillState() {
        return this.xFillState;
    }

    public XFillRTXState getXFillRTXState() {
        return this.xFillRTXState;
    }

    public void addCorrectionDataReceivedListener(ICorrectionDataReceivedListener iCorrectionDataReceivedListener) {
        synchronized (this.correctionDataListeners) {
            this.correctionDataListeners.add(iCorrectionDataReceivedListener);
        }
    }

    public void removeCorrectionDataReceivedListener(ICorrectionDataReceivedListener iCorrectionDataReceivedListener) {
        synchronized (this.correctionDataListeners) {
            this.correctionDataListeners.remove(iCorrectionDataReceivedListener);
        }
    }

    public SurveyState getSurveyState() {
        return this.surveyState;
    }

    public void setSurveyState(SurveyState surveyState) {
        // The field is stored before notifying, so a listener that calls getSurveyState on this
        // thread sees the new state.
        this.surveyState = surveyState;
        fireSurveyStateChanged(surveyState);
    }

    /**
     * Listeners run while the lock is held, on the thread that fires; one that adds or removes on
     * this same list during its callback re-enters the lock and makes the iterator throw
     * ConcurrentModificationException.
     */
    protected void fireSurveyStateChanged(SurveyState surveyState) {
        synchronized (this.surveyStateListeners) {
            // Each listener gets its own new event object rather than a shared one.
            Iterator it = this.surveyStateListeners.iterator();
            while (it.hasNext()) {
                ((ISurveyStateListener) it.next()).onSurveyStateChanged(new SurveyStateChangedEvent(this, surveyState));
            }
        }
    }

    /**
     * Same locking and per-listener event rules as fireSurveyStateChanged.
     */
    public void fireReferenceStationUpdate(ReferenceStation referenceStation) {
        synchronized (this.referenceStationListeners) {
            Iterator it = this.referenceStationListeners.iterator();
            while (it.hasNext()) {
                ((IReferenceStationUpdateListener) it.next()).onReferenceStationUpdate(new ReferenceStationUpdateEvent(this, referenceStation));
            }
        }
    }

    /**
     * The int is passed unchanged into every CorrectionDataReceivedEvent.
     */
    public void fireCorrectionDataReceived(int i) {
        synchronized (this.correctionDataListeners) {
            Iterator it = this.correctionDataListeners.iterator();
            while (it.hasNext()) {
                ((ICorrectionDataReceivedListener) it.next()).onDataReceived(new CorrectionDataReceivedEvent(this, i));
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure throws IllegalArgumentException; a null
     * settings object fails at once in the else branch, and a null link parameter or correction
     * source raises NullPointerException when its type is read.
     */
    public void validateSettings(SurveySettings surveySettings) {
        if (surveySettings != null) {
            // Checks the link type against the correction source type, in that argument order.
            if (!isSupported(surveySettings.getLinkParameter().getType(), surveySettings.getCorrectionDataSource().getType())) {
                throw new IllegalArgumentException(decrypt(23, '\0', 27).intern());
            }
            // A null feature list skips this check and an empty one passes; otherwise every
            // feature type is checked against the correction source type, stopping at the first
            // unsupported one.
            if (surveySettings.getFeatures() != null) {
                Iterator it = surveySettings.getFeatures().iterator();
                while (it.hasNext()) {
                    IRTKFeature next = (IRTKFeature) it.next();
                    if (!isSupported(surveySettings.getCorrectionDataSource().getType(), next.getType())) {
                        throw new IllegalArgumentException(decrypt(50, '\0', 42).intern());
                    }
                }
            }
            // Only advanced sources declare their own formats; the chosen format must be one of
            // those listed, compared by the list's contains.
            if (surveySettings.getCorrectionDataSource() instanceof ICorrectionDataSourceAdvanced) {
                ICorrectionDataSourceAdvanced iCorrectionDataSourceAdvanced = (ICorrectionDataSourceAdvanced) surveySettings.getCorrectionDataSource();
                if (!iCorrectionDataSourceAdvanced.listSupportedCorrectionDataFormats().contains(iCorrectionDataSourceAdvanced.getDataFormat())) {
                    throw new IllegalArgumentException(decrypt(92, '\u84e8', 50).intern());
                }
            }
            // An RTX source must support its reference frame; the epoch is checked only when that
            // frame is not Off, so a supported frame of Off passes whatever the epoch is.
            if (surveySettings.getCorrectionDataSource() instanceof ICorrectionDataSourceRTXSettings) {
                ICorrectionDataSourceRTXSettings iCorrectionDataSourceRTXSettings = (ICorrectionDataSourceRTXSettings) surveySettings.getCorrectionDataSource();
                if (!iCorrectionDataSourceRTXSettings.isSupported(iCorrectionDataSourceRTXSettings.getReferenceFrame())) {
                    throw new IllegalArgumentException(decrypt(142, '\0', 44).intern());
                } else if (iCorrectionDataSourceRTXSettings.getReferenceFrame() != ReferenceFrame.Off && !iCorrectionDataSourceRTXSettings.isSupported(iCorrectionDataSourceRTXSettings.getReferenceFrameEpoch())) {
                    throw new IllegalArgumentException(decrypt(186, '\u1657', 49).intern());
                }
            }
        } else {
            throw new IllegalArgumentException(decrypt(0, '\u7270', 23).intern());
        }
    }

    /**
     * Package-visible and called from the static block; calling it again resets the key and table
     * to the same values.
     */
    static void initStrings() {
        cipherKey = 5577830250786317877L;
        cipherChars = new char[]{};
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown unchanged and the
        // method never returns; the RuntimeException return type lets callers write throw
        // sneakyThrow(...) so the compiler sees that path end.
        throw (T) thrown;
    }
}
