package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasemapItemTest {
    @Test
    public void aDownloadedTilePackageShowsTheDayItWasDownloaded() throws Exception {
        Calendar downloaded = Calendar.getInstance();
        downloaded.set(2020, Calendar.MARCH, 14, 12, 0, 0);
        FileUtils.writeText(OfflineMaps.getInfoJsonPath("streets"),
                "{\"itemId\":\"streets\",\"title\":\"Streets\",\"downloadDate\":" + downloaded.getTimeInMillis() + "}");
        BasemapItem item = new BasemapItem("streets");
        assertEquals("Updated March 14, 2020", item.getModified());
    }

    @Test
    public void aHandCopiedTilePackageHasTheSameSizeInMegabytesAsOnceDeployed() throws Exception {
        File basemaps = new File(OfflineMaps.getOfflineMapsPath());
        basemaps.mkdirs();
        try (ZipOutputStream tpk = new ZipOutputStream(new FileOutputStream(new File(basemaps, "Hand copied.tpk")))) {
            tpk.putNextEntry(new ZipEntry("conf.json"));
            tpk.write(("{\"spatialReference\":{\"wkid\":102100},\"fullExtent\":{\"xmin\":-13050000,\"ymin\":4030000,"
                    + "\"xmax\":-13030000,\"ymax\":4040000}}").getBytes("UTF-8"));
            byte[] tiles = new byte[6 * 1048576 + 524288];
            new Random(1).nextBytes(tiles);
            tpk.putNextEntry(new ZipEntry("tiles.bin"));
            tpk.write(tiles);
        }
        BasemapItem copied = new BasemapItem(new File(basemaps, "Hand copied.tpk"));
        assertEquals(true, copied.isVisible());
        assertEquals(6, copied.getTilePackage().getFileSize());
        assertEquals(6, new BasemapItem(copied.getId()).getTilePackage().getFileSize());
    }
}
