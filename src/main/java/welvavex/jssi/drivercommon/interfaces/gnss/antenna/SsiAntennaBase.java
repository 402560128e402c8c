/*
 * Supplies the driver-independent parts of an antenna interface on top of the abstract methods
 * that each concrete driver implements. The support check filters through
 * listSupportedAntennaTypes. The asynchronous methods each wrap the matching synchronous call in
 * an AsyncTask that receives the argument as its parameter, and they start it at once.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.antenna;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.antenna.AntennaType;
import welvavex.jssi.interfaces.gnss.antenna.IAntennaExternal;
import welvavex.jssi.interfaces.gnss.antenna.ISsiAntenna;

/**
 * The parts of an antenna feature that every driver shares: the support check and the
 * asynchronous forms of get and set.
 */
public abstract class SsiAntennaBase implements ISsiAntenna {

    @Override
    public SsiInterfaceType getInterfaceType() {
        return SsiInterfaceType.SsiAntenna;
    }

    @Override
    public boolean isSupported(AntennaType antennaType) {
        // Membership uses the list's contains, so it depends on equals of AntennaType, and a type
        // missing from the list gives false.
        return listSupportedAntennaTypes().contains(antennaType);
    }

    @Override
    public void beginGetAntenna(AntennaType antennaType, AsyncCallback callback) {
        // The antenna type becomes the task parameter and is cast back inside doWork, whose return
        // value is the result of getAntenna.
        new AsyncTask(callback, antennaType) {
            @Override
            public Object doWork(Object parameter) {
                return getAntenna((AntennaType) parameter);
            }
        }.start();
    }

    @Override
    public void beginSetAntenna(IAntennaExternal antennaInstance, AsyncCallback callback) {
        // The antenna instance travels as the task parameter and is cast back inside doWork.
        new AsyncTask(callback, antennaInstance) {
            @Override
            public Object doWork(Object parameter) {
                setAntenna((IAntennaExternal) parameter);
                // setAntenna yields no value, so the task's result is null.
                return null;
            }
        }.start();
    }
}
