/*
 * Loads point records from a CSV file into a feature layer. initLayer checks the config and then
 * either uses a local file URI or downloads an http(s) URL to a temporary file. initialUpdate then
 * parses that file on the layer's pool executor. parseCSV joins physical lines until their quotes
 * balance, splits each record with a regex and types the values against the layer fields. It hands
 * batches of longitude/latitude points and their attributes to CSVRecordsConsumer, which projects
 * them, grows mFullExtent and adds graphics. mFullExtent is shared between the parsing thread and
 * getFullExtent, so both lock on it.
 */
package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.event.OnStatusChangedListener.STATUS;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.HttpHandler;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.map.GraphicsUtil;

import org.apache.http.HttpResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CSVLayer extends ArcGISFeatureLayer {
	final CSVConfig mConfig = new CSVConfig();

	File mFile;
	/**
	 * True when the data came from a file URI and must be kept; false for a downloaded temporary
	 * file, which parsing deletes.
	 */
	boolean mFileURL = false;
	/**
	 * Final so that it can serve as the lock object for every read-modify of the extent.
	 */
	final Envelope mFullExtent = new Envelope();

	public static class CSVConfig {
		public String url = null;
		public String latitudeField = null;
		public String longitudeField = null;
		public String columnDelimiter = null;
	}

	public CSVLayer(String layerUrl, CSVConfig config, boolean initAsync) {
		super(layerUrl, null, null, null, false);
		if (config != null) {
			mConfig.url = config.url;
			mConfig.latitudeField = config.latitudeField;
			mConfig.longitudeField = config.longitudeField;
			mConfig.columnDelimiter = config.columnDelimiter;

			// When initAsync is false, nothing starts initialization here.
			if (initAsync) {
				initLayerAsync();
			}
		} else {
			Log.e("ArcGIS", "Failed to initialize the ArcGISFeatureLayer. CSVConfig instance is null");
			// With no config, initialization is never started and only the status changes.
			changeStatus(STATUS.fromInt(-1004));
		}
	}

	@Override
	public Envelope getFullExtent() {
		Envelope extent = super.getFullExtent();
		if (extent != null) {
			synchronized (mFullExtent) {
				// Merges the base extent only when it is not already covered. The live shared
				// envelope is returned, not a copy.
				if (!mFullExtent.contains(extent)) {
					mFullExtent.merge(extent);
				}
			}
		}
		return mFullExtent;
	}

	private void downloadCSVFile(String fileUrl) throws Exception {
		if (fileUrl != null) {
			FileOutputStream out = null;
			InputStream in = null;
			try {
				// The temporary file is created before the request, so the catch below can delete
				// a partial download.
				mFile = File.createTempFile("csv", null);
				out = new FileOutputStream(mFile);

				HttpResponse response = HttpHandler.plainRequest(fileUrl, new ArrayList<>(), null);
				in = response.getEntity().getContent();

				byte[] buffer = new byte[1024 * 4];
				int read;
				while ((read = in.read(buffer)) >= 0) {
					out.write(buffer, 0, read);
				}
				out.flush();

			} catch (Exception e) {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e2) {
						Log.w("ArcGIS", "Failed to close output stream", e2);
					}
					// Nulling the stream stops the finally block from closing it a second time.
					out = null;
				}
				if (mFile != null) {
					mFile.delete();
				}
				throw e;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.w("ArcGIS", "Failed to close input stream", e);
					}
				}

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						Log.w("ArcGIS", "Failed to close output stream", e);
					}
				}
			}
		}
	}

	@Override
	protected void initLayer() {
		try {
			// A tab delimiter is accepted even though trimming it would leave "", because
			// "\t".trim() is empty; other whitespace-only delimiters are rejected.
			if (mConfig.url == null || mConfig.url.trim().equals("") || mConfig.latitudeField == null
					|| mConfig.latitudeField.trim().equals("") || mConfig.longitudeField == null
					|| mConfig.longitudeField.trim().equals("") || mConfig.columnDelimiter == null
					|| (!mConfig.columnDelimiter.equals("\t") && mConfig.columnDelimiter.trim().equals(""))) {
				Log.w("ArcGIS", "Some property in CSVConfig object is missing! The CSV records will not be rendered!");

				throw (new IllegalArgumentException("CSV Configuration parameter is mssing."));
			}

			URI uri = new URI(mConfig.url);
			String urlScheme = uri.getScheme();

			setDefaultSpatialReference(SpatialReference.create(SpatialReference.WKID_WGS84));
			// A URL with no scheme gives null here, and the resulting exception is handled by the
			// general catch below.
			if (urlScheme.equals("file")) {
				mFile = new File(uri);
				mFileURL = true;
			} else if (urlScheme.equals("http") || urlScheme.equals("https")) {
				downloadCSVFile(mConfig.url);
				mFileURL = false;
			} else {
				throw (new UnsupportedOperationException("The CSV file scheme " + urlScheme + " is not supported!"));
			}
		} catch (InterruptedException e) {
			Log.i("ArcGIS", "The operation is cancelled.");
		} catch (Exception e) {
			Log.e("ArcGIS", "Failed to initialize the CSV Layer.", e);

			if (e instanceof EsriSecurityException) {
				EsriSecurityException secErr = (EsriSecurityException) e;
				changeStatus(STATUS.fromInt(secErr.getCode()));
			} else {
				changeStatus(STATUS.fromInt(-1004));
			}
		}

		// Runs whether or not the setup above succeeded.
		super.initLayer();
	}

	@Override
	protected void initialUpdate() {
		super.initialUpdate();

		getPoolExecutor().submit(new Runnable() {

			@Override
			public void run() {
				// Records reach the layer in batches of 1000 located rows.
				try {
					// A downloaded temporary file is deleted after parsing.
					parseCSV(mFile, getFields(), mConfig.latitudeField, mConfig.longitudeField, mConfig.columnDelimiter,
							new CSVRecordsConsumer(CSVLayer.this, 1000), !mFileURL);
				} catch (Exception e) {
					Log.w("ArcGIS", "Failed to parse the CSV file.", e);
				}
			}
		});
	}

	// Parse the column values with taking quotes into consideration.
	private String[] splitCSVRecord(String line, Pattern pattern) {
		Matcher matcher = pattern.matcher(line);
		ArrayList<String> results = new ArrayList<String>();

		while (matcher.find()) {
			String att = null;
			// Group 1 is a quoted value followed by a delimiter, group 2 a quoted value at line
			// end, and group 3 an unquoted value.
			if (matcher.group(1) != null) {
				att = matcher.group(1);
			} else if (matcher.group(3) != null) {
				att = matcher.group(3);
			} else {
				att = matcher.group(2);
			}
			// Doubled quotes collapse, so a""b becomes a"b.
			if (att.contains("\"\"")) {
				att = att.replace("\"\"", "\"");
			}
			results.add(att);
		}
		// With no match the result is a one-element array holding null, because the supplied array
		// is large enough to be reused.
		return results.toArray(new String[1]);

	}

	static class CSVRecordsConsumer {
		final CSVLayer layer;
		/**
		 * The batch size; a value of 0 or less means parseCSV delivers everything in one final
		 * consume call.
		 */
		int mStride = -1;

		CSVRecordsConsumer(CSVLayer layer, int stride) {
			super();
			this.layer = layer;
			mStride = stride;
		}

		int getStride() {
			return mStride;
		}

		// points and attributes are aligned.
		void consume(List<Point> points, List<Map<String, Object>> attributes) {
			// An empty batch adds nothing, so the final consume call after an exact multiple of
			// the stride has no effect.
			if (!points.isEmpty()) {
				SpatialReference sr = layer.getSpatialReference();
				List<Graphic> graphics = new ArrayList<Graphic>();
				for (int i = 0; i < points.size(); i++) {
					Point pt = points.get(i);
					// Points carry longitude as x and latitude as y.
					Point prjpt = GeometryEngine.project(pt.getX(), pt.getY(), sr);

					synchronized (layer.mFullExtent) {
						layer.mFullExtent.merge(prjpt);
					}
					if (prjpt.isEmpty()) {
						Log.i("ArcGIS", "The location of the CSV record can not be projected into map's SR.");
					} else {
						graphics.add(new Graphic(prjpt, null, attributes.get(i)));
					}
				}

				// One addGraphics call per batch, holding only the points that projected.
				layer.addGraphics(graphics.toArray(new Graphic[0]));
			}
		}
	}

	void parseCSV(File csvFile, Field[] layerFields, String latitudeField, String longitudeField,
			String columnDelimiter, CSVRecordsConsumer consumer, boolean deleteFileWhenDone) {
		// Same tab exception as in initLayer.
		if (!columnDelimiter.equals("\t")) {
			columnDelimiter = columnDelimiter.trim();
		}

		// The delimiter goes into the pattern quoted, so a | or . stands for itself, also inside the
		// character class. The alternatives are a quoted value before a delimiter, a quoted value at
		// line end, and an unquoted value.
		columnDelimiter = Pattern.quote(columnDelimiter);
		final String CSV_RECORD_REGEX = "(?:\\s*\")(.*?)(?:\"" + columnDelimiter + ")|(?:\\s*\")(.*?)(?:\"$)|(?<="
				+ columnDelimiter + "|^)(?:\\s*)([^" + columnDelimiter + "]*)(?:" + columnDelimiter + "|$)";

		List<Map<String, Object>> attributes = new ArrayList<Map<String, Object>>();
		List<Point> locations = new ArrayList<Point>();
		// -1 disables batching.
		int maxCountPerInsert = -1;

		if (consumer != null && consumer.getStride() > 0) {
			maxCountPerInsert = consumer.getStride();
		}

		BufferedReader dataReader = null;
		FileInputStream inputStream;
		try {
			inputStream = new FileInputStream(csvFile);
			boolean readingHeader = true;
			int totalFieldsCount = -1;
			String[] fieldNames = null;

			int quotesCount = 0;
			StringBuilder currentRecordBuilder = new StringBuilder();
			Pattern recordPattern = Pattern.compile(CSV_RECORD_REGEX);

			dataReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
			String textLine;
			while ((textLine = dataReader.readLine()) != null) {
				// Counting the quotations in the textLine. A record
				// must have a pair of quotes marking the starting and ending
				// of one column value. This is not totally safe because it really
				// depends on the data layout.
				currentRecordBuilder = currentRecordBuilder.append(textLine);
				int index = 0;
				while ((index = textLine.indexOf('"', index)) >= 0) {
					index++;
					quotesCount++;
				}

				// readLine drops the line break, so when the quote count is odd the next line is
				// appended directly. For example, "a followed by b" becomes "ab" as a single
				// value.
				if (quotesCount % 2 == 1) {
					continue;
				}

				// Split the column values
				textLine = currentRecordBuilder.toString();
				currentRecordBuilder = new StringBuilder();
				quotesCount = 0;
				if (textLine == null) {
					continue;
				}
				if (textLine.trim().equals("")) {
					continue;
				}
				// The first non-blank record is the header; its values become the field names, and
				// its length sets the column count every later row must match.
				if (readingHeader) {
					readingHeader = false;
					fieldNames = splitCSVRecord(textLine, recordPattern);
					totalFieldsCount = fieldNames.length;
					continue;
				}

				if (fieldNames == null || totalFieldsCount <= 0) {
					continue;
				}

				String[] fieldValues = splitCSVRecord(textLine, recordPattern);

				// Rows with a different column count are skipped entirely.
				if (fieldValues.length != totalFieldsCount) {
					Log.w("ArcGIS", "The record in CSV file has incorrect number of fields");
					continue;
				}

				Map<String, Object> attributeMap = new HashMap<String, Object>();
				double latitude = Double.NaN;
				double longitude = Double.NaN;
				for (int i = 0; i < totalFieldsCount; i++) {
					String fieldValue = fieldValues[i];
					String fieldName = fieldNames[i];

					Object typedValue = null;
					try {
						typedValue = GraphicsUtil.convertStringFieldValue(fieldValue, fieldName, layerFields);
					} catch (NumberFormatException e1) {
						Log.w("ArcGIS", "Failed to parse the property of one CSV record", e1);
						// A value that fails to parse is left out of the attributes, but the row
						// is kept.
						continue;
					}

					if (typedValue == null) {
						continue;
					}

					try {
						if (fieldName.equals(latitudeField)) {
							// Coordinate columns must convert to Double. Otherwise the loop stops,
							// later columns are skipped, and the row is kept only if both
							// coordinates were already found.
							latitude = (Double) typedValue;
						} else if (fieldName.equals(longitudeField)) {
							longitude = (Double) typedValue;
						}
					} catch (ClassCastException e1) {
						Log.w("ArcGIS", "Failed to parse latiude/longitude of one CSV record", e1);
						break;
					}

					attributeMap.put(fieldName, typedValue);
				}

				// A row lacking either coordinate is dropped, along with its attributes.
				if (!(Double.isNaN(latitude) || Double.isNaN(longitude))) {
					locations.add(new Point(longitude, latitude));
					attributes.add(attributeMap);

					// With a stride of 1000, the 1000th located row triggers a consume call. New
					// lists are then started rather than reused.
					if (maxCountPerInsert > 0 && attributes.size() == maxCountPerInsert && consumer != null) {
						consumer.consume(locations, attributes);

						locations = new ArrayList<Point>();
						attributes = new ArrayList<Map<String, Object>>();
					}
				}
			}
		} catch (Exception e) {
			// Rows collected before the error are still delivered by the final consume call below.
			Log.e("ArcGIS", "Failed to parse the CSV file", e);
		} finally {
			if (dataReader != null) {
				try {
					dataReader.close();

					// The file is deleted only after the reader closes without error, and only
					// when the reader was created.
					if (deleteFileWhenDone) {
						csvFile.delete();
					}

				} catch (IOException e) {
					Log.w("ArcGIS", "Failed to close the input stream!");
				}
			}
		}

		// Delivers the final partial batch, or all rows when batching is off.
		if (consumer != null) {
			consumer.consume(locations, attributes);
		}
	}
}
