/*
 * Checks that ShapefileFeatureTable opens a point shapefile written byte by byte into a temporary
 * folder, and that it reports the features, attributes, spatial reference and extent, and refuses
 * a path with no file. The shapefile helper fills the .shp geometry buffer and the .dbf attribute
 * buffer side by side, one record per row, then writes them with a .prj beside them. The read test
 * then queries the result by attribute.
 */
package com.esri.core.geodatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Feature;
import com.esri.core.tasks.query.QueryParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapefileFeatureTableTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the towns
	 * files written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A point shapefile (.shp, .dbf, .prj) with the fields NAME (C 10) and POP (N 8). */
	private String shapefile(Object[]... rows) throws Exception {
		// Each row is {name, population, x, y}, and x and y must be boxed Doubles for the casts
		// below. A point record takes 28 bytes, an 8-byte record header and 20 bytes of content,
		// so two rows make a 156-byte file.
		ByteBuffer shp = ByteBuffer.allocate(100 + rows.length * 28);
		// The file length is stored in 16-bit words, big-endian, so 156 bytes is written as 78.
		shp.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, shp.capacity() / 2);
		shp.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 1);
		// The dBase layout is a 32-byte header, two 32-byte field descriptors, one terminator
		// byte, 19 bytes per record and a closing 0x1A. The header length 97 and record length 19
		// written next follow from it: 32 + 64 + 1, and 1 flag byte + 10 + 8.
		ByteBuffer dbf = ByteBuffer.allocate(32 + 64 + 1 + rows.length * 19 + 1).order(ByteOrder.LITTLE_ENDIAN);
		dbf.put(0, (byte) 3).putInt(4, rows.length).putShort(8, (short) 97).putShort(10, (short) 19);
		field(dbf, 32, "NAME", 'C', 10);
		field(dbf, 64, "POP", 'N', 8);
		dbf.put(96, (byte) 0x0D);
		for (int i = 0; i < rows.length; i++) {
			int at = 100 + i * 28;
			// Record numbers start at 1, and the content length 10 is in 16-bit words: the 20
			// bytes of type, x and y.
			shp.order(ByteOrder.BIG_ENDIAN).putInt(at, i + 1).putInt(at + 4, 10);
			shp.order(ByteOrder.LITTLE_ENDIAN).putInt(at + 8, 1).putDouble(at + 12, (Double) rows[i][2])
					.putDouble(at + 20, (Double) rows[i][3]);
			// The leading space marks the record as not deleted, the name is left-justified in 10
			// columns and POP right-aligned in 8, giving 19 bytes. A name over 10 characters or a
			// POP over 8 digits would shift or cut the record, because only 19 bytes are copied.
			byte[] record = String.format(" %-10s%8d", rows[i][0], rows[i][1]).getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(record, 0, dbf.array(), 97 + i * 19, 19);
		}
		dbf.put(dbf.capacity() - 1, (byte) 0x1A);
		Files.write(new File(folder.getRoot(), "towns.shp").toPath(), shp.array());
		Files.write(new File(folder.getRoot(), "towns.dbf").toPath(), dbf.array());
		// The .prj carries the WKT of 4326, the table's only source for its spatial reference. The
		// base name towns becomes the table name.
		Files.write(new File(folder.getRoot(), "towns.prj").toPath(),
				SpatialReference.create(4326).getText().getBytes(StandardCharsets.UTF_8));
		return new File(folder.getRoot(), "towns.shp").getPath();
	}

	/**
	 * Writes a field descriptor into its 32-byte slot: the ASCII name at its start, the type
	 * letter at offset 11 and the width at offset 16. The remaining bytes stay zero, which also
	 * ends the name.
	 */
	private static void field(ByteBuffer dbf, int at, String name, char type, int length) {
		System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, dbf.array(), at, name.length());
		dbf.put(at + 11, (byte) type).put(at + 16, (byte) length);
	}

	@Test
	public void readsAShapefilesFeaturesWithTheirAttributes() throws Exception {
		ShapefileFeatureTable table = new ShapefileFeatureTable(shapefile(new Object[] { "Alpha", 120, 1.5, 2.5 },
				new Object[] { "Beta", 75, 3.0, 4.0 }));
		assertEquals(2, table.getNumberOfFeatures());
		assertEquals("towns", table.getTableName());
		assertEquals(4326, table.getSpatialReference().getID());
		// The extent's top is Beta's y of 4.0.
		assertEquals(4.0, table.getExtent().getYMax(), 0);

		// Feature ids start at 0 in file order, so 0 is Alpha.
		Feature alpha = table.getFeature(0);
		assertEquals("Alpha", alpha.getAttributeValue("NAME"));
		assertEquals(120, ((Number) alpha.getAttributeValue("POP")).intValue());
		assertEquals(1.5, ((Point) alpha.getGeometry()).getX(), 0);

		QueryParameters query = new QueryParameters();
		query.setWhere("POP < 100");
		// Only Beta has POP under 100 (75 against Alpha's 120), and the returned future is waited
		// on with get().
		long[] ids = table.queryIds(query, null).get();
		assertEquals(1, ids.length);
		assertEquals("Beta", table.getFeature(ids[0]).getAttributeValue("NAME"));
	}

	@Test
	public void aMissingShapefileIsTheTablesError() {
		try {
			new ShapefileFeatureTable(new File(folder.getRoot(), "none.shp").getPath());
			fail();
		} catch (FileNotFoundException e) {
			// Only the ending is checked, because the path before the file name changes with the
			// temporary folder.
			assertTrue(e.getMessage().endsWith("none.shp does not exist."));
		}
	}
}
