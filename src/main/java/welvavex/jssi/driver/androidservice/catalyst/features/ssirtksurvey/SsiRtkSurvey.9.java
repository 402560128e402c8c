package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;

import java.util.concurrent.Semaphore;
import welvavex.jssi.drivercommon.interfaces.gnss.rtk.SsiRTKSurveyBase;

public class SsiRtkSurvey extends SsiRTKSurveyBase {

    static void initStatics() {
        seedKey = 5193674145030234523L;
        charTable2 = new char[]{};
    }

    private static long seedKey;
    private static char[] charTable2;
    private Semaphore itemsAvailable = new Semaphore(1);

    // Throws the given throwable without declaring it as checked.
    private static <T extends java.lang.Throwable>
    java.lang.RuntimeException
    sneakyRethrow(final java.lang.Throwable thrown) throws T
    {
        throw (T)thrown;
    }

}
