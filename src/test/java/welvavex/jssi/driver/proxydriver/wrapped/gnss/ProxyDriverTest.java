/*
 * Tests the SWIG proxy classes over native objects from NativeObjects.make. The first test checks
 * that a rover settings object, seen through its base type, comes back through the static getter
 * with the value set on it, while the NTRIP getter gives null. The second checks that a file list
 * keeps insertion order and that getList's vector is separate from the container.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import welvavex.jssi.driver.proxydriver.wrapped.NativeObjects;

/**
 * The SWIG proxies of the proxy driver over the stand-in of the receiver SDK's native objects.
 */
public class ProxyDriverTest {

    @Test
    public void correctionSourceSettingsKeepWhatIsSetAndComeBackAsTheirOwnType() {
        ICorrectionDataSourceRadioRoverSettingsProxy created = new ICorrectionDataSourceRadioRoverSettingsProxy(
                NativeObjects.make(ICorrectionDataSourceRadioRoverSettingsProxy.class.getName()), true);
        created.setBaseStationIndex((short) 7);
        // The variable is typed as the base proxy, so the getters below must recover the rover
        // settings from the base reference.
        ICorrectionDataSourceProxy source = created;

        ICorrectionDataSourceRadioRoverSettingsProxy rover =
                ICorrectionDataSourceProxy.getCorrectionDataSourceRadioRoverSettings(source);
        assertEquals(7, rover.getBaseStationIndex());
        // The same object is not NTRIP settings, so that getter must answer null rather than
        // throw.
        assertNull(ICorrectionDataSourceProxy.getCorrectionDataSourceNTRIPSettings(source));
        source.delete();
    }

    @Test
    public void fileListHoldsItsFilesInOrder() {
        ReceiverFileListContainerProxy files = new ReceiverFileListContainerProxy();
        // The third argument is what getSize returns, so b.T02 must report 4096.
        files.addReceiverFileInfo(new ReceiverFileInfoProxy("a.T02", 1500, 2048));
        files.addReceiverFileInfo(new ReceiverFileInfoProxy("b.T02", 1600, 4096));

        ReceiverFileInfoVector list = files.getList();
        assertEquals(2, list.size());
        assertEquals("b.T02", list.get(1).getFileName());
        assertEquals(4096, list.get(1).getSize());

        list.add(new ReceiverFileInfoProxy("c.T02", 1700, 1));
        assertEquals(3, list.size());
        // Adding to the returned vector must leave the container's own list at two entries, so
        // each getList call gives a separate vector.
        assertEquals(2, files.getList().size());
    }
}
