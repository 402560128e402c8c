/*
 * Checks BasemapItem built three ways: from an id whose info JSON records a download time, from a
 * tile package file, and from a web map's basemap. The last is also round-tripped through a
 * Parcel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.esri.core.portal.BaseMap;
import com.esri.core.portal.WebMapLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.codehaus.jackson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasemapItemTest {
    @Test
    public void aDownloadedTilePackageShowsTheDayItWasDownloaded() throws Exception {
        Calendar downloaded = Calendar.getInstance();
        // Only the day matters to the expected text, which names the download's month, day and
        // year.
        downloaded.set(2020, Calendar.MARCH, 14, 12, 0, 0);
        // The info JSON is written where OfflineMaps keeps it for this id, so the id-based
        // constructor finds it.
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
            // Six and a half MiB of random bytes, seeded for repeatability, do not shrink when
            // zipped, so the file is a little over 6.5 MiB; an expected size of 6 shows the size
            // is not rounded to the nearest megabyte.
            byte[] tiles = new byte[6 * 1048576 + 524288];
            new Random(1).nextBytes(tiles);
            tpk.putNextEntry(new ZipEntry("tiles.bin"));
            tpk.write(tiles);
        }
        BasemapItem copied = new BasemapItem(new File(basemaps, "Hand copied.tpk"));
        assertEquals(true, copied.isVisible());
        assertEquals(6, copied.getTilePackage().getFileSize());
        // Reopening the package by its id must report the same size as the file-based item.
        assertEquals(6, new BasemapItem(copied.getId()).getTilePackage().getFileSize());
    }

    @Test
    public void aWebMapsOwnBasemapKeepsItsLayersThroughAParcel() throws Exception {
        String streets = "http://127.0.0.1/arcgis/rest/services/World_Street_Map/MapServer";
        JsonParser parser = JsonUtils.createParser("{\"title\":\"Streets\",\"baseMapLayers\":[{\"id\":\"streets\","
                + "\"url\":\"" + streets + "\",\"layerType\":\"ArcGISTiledMapServiceLayer\"}]}");
        // Moves the parser onto the opening brace before BaseMap.fromJson reads it.
        parser.nextToken();
        BasemapItem item = new BasemapItem(BaseMap.fromJson(parser));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0);
        BasemapItem restored = parcel.readParcelable(BasemapItem.class.getClassLoader());
        parcel.recycle();
        assertEquals("Streets", restored.getName());
        assertEquals(Arrays.asList(streets), restored.getLayerUrls());
        assertEquals(streets, ((WebMapLayer) restored.getWebMapBaseLayers().get(0)).getUrl());
    }
}
