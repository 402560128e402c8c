package engine;

import com.esri.core.internal.nmea.NMEAReaderInternal;
import com.esri.core.nmea.NMEAFixType;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.nmea.NMEASatelliteInfo;
import com.esri.core.nmea.NMEATalkerType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import engine.ShadowNMEALocationInternal.State;

/**
 * Stands in for the native engine's NMEA reader (NMEA 0183): data is buffered, and each read takes
 * the next whole sentence ($...*hh, the checksum checked when given) and gives the location it
 * carries, or null for a sentence that carries none (an unknown, broken or unfinished one, or a GSV
 * before the last of its group). GGA gives the position, fix quality, DOP, heights and correction;
 * RMC the position, speed, course and date; GSA the satellites in use and DOPs; GST the measured
 * errors; GSV the satellites in view. Unknown values are NaN (a null fix type, a null point, a -1
 * station), so that the parser keeps the earlier ones. Accuracy from DOP is estimated with a nominal
 * user range error (5 m); GST's is measured. Sentences without a time (GSA, GSV) take the time of
 * the last timed one; the date is that of the last RMC, else today's (UTC).
 */
@Implements(NMEAReaderInternal.class)
public class ShadowNMEAReaderInternal {

	private static final double RANGE_ERROR = 5;
	private static final double KNOT = 1852.0 / 3600;
	private static final long DAY = 86400000L;

	private static final AtomicLong HANDLES = new AtomicLong();
	private static final Map<Long, StringBuilder> BUFFERS = new ConcurrentHashMap<Long, StringBuilder>();

	@Implementation
	protected static long nativeCreate() {
		long handle = HANDLES.incrementAndGet();
		BUFFERS.put(handle, new StringBuilder());
		return handle;
	}

	@Implementation
	protected static void nativeDestroy(long handle) {
		BUFFERS.remove(handle);
	}

	@Implementation
	protected static void nativeSetData(long handle, byte[] data) {
		BUFFERS.get(handle).append(new String(data, StandardCharsets.US_ASCII));
	}

	/** At the end when no whole line is left; a partial one waits for more data. */
	@Implementation
	protected static boolean nativeEof(long handle) {
		return BUFFERS.get(handle).indexOf("\n") < 0;
	}

	@Implementation
	protected static NMEALocation nativeRead(long handle, long stateHandle) {
		StringBuilder buffer = BUFFERS.get(handle);
		int end = buffer.indexOf("\n");
		if (end < 0)
			return null;
		String line = buffer.substring(0, end).trim();
		buffer.delete(0, end + 1);
		int start = line.indexOf('$');
		if (start < 0)
			return null;
		String body = line.substring(start + 1);
		int star = body.indexOf('*');
		if (star >= 0) {
			int sum = 0;
			for (char c : body.substring(0, star).toCharArray())
				sum ^= c;
			try {
				if (Integer.parseInt(body.substring(star + 1).trim(), 16) != sum)
					return null;
			} catch (NumberFormatException e) {
				return null;
			}
			body = body.substring(0, star);
		}
		String[] f = body.split(",", -1);
		if (f[0].length() < 5)
			return null;
		State state = ShadowNMEALocationInternal.state(stateHandle);
		int talker = talker(f[0].substring(0, f[0].length() - 3));
		try {
			switch (f[0].substring(f[0].length() - 3)) {
			case "GGA":
				return gga(f, state);
			case "RMC":
				return rmc(f, state);
			case "GSA":
				return gsa(f, state);
			case "GST":
				return gst(f, state);
			case "GSV":
				return gsv(f, state, talker);
			default:
				return null;
			}
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static NMEALocation gga(String[] f, State s) {
		time(f[1], s);
		double hdop = number(f[8]);
		NMEALocation l = location(s, angle(f[2], f[3]), angle(f[4], f[5]), number(f[9]), number(f[11]), hdop
				* RANGE_ERROR, Double.NaN, true, Double.NaN, hdop, Double.NaN);
		l.setFixType(NMEAFixType.fromOrdinal(Integer.parseInt(f[6])));
		l.setDGPSAge(number(f[13]));
		if (f.length > 14 && !f[14].isEmpty())
			l.setReferenceStationId(Integer.parseInt(f[14]));
		return l;
	}

	private static NMEALocation rmc(String[] f, State s) {
		if (!"A".equals(f[2]))
			return null;
		String d = f[9];
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(2000 + Integer.parseInt(d.substring(4, 6)), Integer.parseInt(d.substring(2, 4)) - 1,
				Integer.parseInt(d.substring(0, 2)));
		s.date = c.getTimeInMillis();
		time(f[1], s);
		NMEALocation l = location(s, angle(f[3], f[4]), angle(f[5], f[6]), Double.NaN, Double.NaN, Double.NaN,
				Double.NaN, true, Double.NaN, Double.NaN, Double.NaN);
		l.setSpeed((float) (number(f[7]) * KNOT));
		l.setBearing((float) number(f[8]));
		return l;
	}

	private static NMEALocation gsa(String[] f, State s) {
		List<Integer> prns = new ArrayList<Integer>();
		for (int i = 3; i < 15; i++)
			if (!f[i].isEmpty())
				prns.add(Integer.parseInt(f[i]));
		s.inUse = new int[prns.size()];
		for (int i = 0; i < s.inUse.length; i++)
			s.inUse[i] = prns.get(i);
		double hdop = number(f[16]), vdop = number(f[17]);
		return location(s, Double.NaN, Double.NaN, Double.NaN, Double.NaN, hdop * RANGE_ERROR, vdop * RANGE_ERROR,
				true, number(f[15]), hdop, vdop);
	}

	/** The horizontal error is that of the two axes together. */
	private static NMEALocation gst(String[] f, State s) {
		time(f[1], s);
		double lat = number(f[6]), lon = number(f[7]);
		return location(s, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Math.sqrt(lat * lat + lon * lon),
				number(f[8]), false, Double.NaN, Double.NaN, Double.NaN);
	}

	private static NMEALocation gsv(String[] f, State s, int talker) {
		int count = Integer.parseInt(f[1]), number = Integer.parseInt(f[2]);
		List<double[]> rows = s.group.get(talker);
		if (number == 1 || rows == null) {
			rows = new ArrayList<double[]>();
			s.group.put(talker, rows);
		}
		for (int i = 4; i + 3 < f.length; i += 4)
			if (!f[i].isEmpty())
				rows.add(new double[] { Integer.parseInt(f[i]), number(f[i + 1]), number(f[i + 2]), number(f[i + 3]) });
		if (number < count)
			return null;
		s.inView.put(talker, rows.toArray(new double[0][]));
		s.group.remove(talker);
		List<NMEASatelliteInfo> satellites = new ArrayList<NMEASatelliteInfo>();
		for (Map.Entry<Integer, double[][]> e : s.inView.entrySet())
			for (double[] r : e.getValue()) {
				boolean used = false;
				for (int prn : s.inUse)
					used |= prn == (int) r[0];
				satellites.add(new NMEASatelliteInfo((int) r[0], e.getKey(), r[1], r[2],
						Double.isNaN(r[3]) ? 0 : (int) r[3], used));
			}
		NMEALocation l = location(s, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, true,
				Double.NaN, Double.NaN, Double.NaN);
		l.setSatelliteInfos(satellites.toArray(new NMEASatelliteInfo[0]));
		return l;
	}

	/** A location of the state's time with the given values and no others. */
	private static NMEALocation location(State s, double latitude, double longitude, double mslHeight,
			double geoidSeparation, double horizontalAccuracy, double verticalAccuracy, boolean estimated, double pdop,
			double hdop, double vdop) {
		NMEALocation l = new NMEALocation(latitude, longitude, mslHeight, Double.isNaN(geoidSeparation) ? 0
				: geoidSeparation, horizontalAccuracy, verticalAccuracy, estimated, Float.NaN, Float.NaN, s.time, pdop,
				hdop, vdop, 0, Double.NaN, -1, null);
		l.setGeoidSeparation(geoidSeparation);
		l.setFixType(null);
		if (Double.isNaN(latitude) || Double.isNaN(longitude))
			l.setMapPoint(null);
		return l;
	}

	/** hhmmss.ss on the state's date. */
	private static void time(String hhmmss, State s) {
		if (hhmmss.length() < 6)
			return;
		long ms = Integer.parseInt(hhmmss.substring(0, 2)) * 3600000L + Integer.parseInt(hhmmss.substring(2, 4))
				* 60000L + Math.round(Double.parseDouble(hhmmss.substring(4)) * 1000);
		long date = s.date >= 0 ? s.date : System.currentTimeMillis() / DAY * DAY;
		s.time = date + ms;
	}

	/** ddmm.mmmm or dddmm.mmmm with its hemisphere. */
	private static double angle(String value, String hemisphere) {
		if (value.isEmpty())
			return Double.NaN;
		double v = Double.parseDouble(value);
		double degrees = Math.floor(v / 100) + (v % 100) / 60;
		return "S".equals(hemisphere) || "W".equals(hemisphere) ? -degrees : degrees;
	}

	private static double number(String value) {
		return value == null || value.isEmpty() ? Double.NaN : Double.parseDouble(value);
	}

	private static int talker(String id) {
		NMEATalkerType type;
		switch (id) {
		case "GP":
			type = NMEATalkerType.GPS;
			break;
		case "GL":
			type = NMEATalkerType.GLONASS;
			break;
		case "GA":
			type = NMEATalkerType.GALILEO;
			break;
		case "GB":
		case "BD":
			type = NMEATalkerType.BEIDOU;
			break;
		case "QZ":
			type = NMEATalkerType.QZSS;
			break;
		case "GN":
			type = NMEATalkerType.MIXED;
			break;
		default:
			type = NMEATalkerType.UNKNOWN;
		}
		return type.getId();
	}
}
