package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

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
}
