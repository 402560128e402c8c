package engine;

import com.esri.core.internal.nmea.NMEALocationInternal;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's NMEA parse state: what one sentence leaves for the next (the
 * UTC date of the last RMC, the time of the last timed sentence, the satellites in use of the last
 * GSA and the satellites in view of each talker's GSV group). ShadowNMEAReaderInternal reads and
 * fills it by its handle.
 */
@Implements(NMEALocationInternal.class)
public class ShadowNMEALocationInternal {

	static final class State {
		/** Midnight UTC of the fix's day, in ms; -1 until an RMC gives the date. */
		long date = -1;
		/** The time stamp of the last timed sentence, in ms. */
		long time;
		int[] inUse = new int[0];
		/** Talker id to its satellites in view (rows of PRN, elevation, azimuth, SNR). */
		final Map<Integer, double[][]> inView = new LinkedHashMap<Integer, double[][]>();
		/** Talker id to the rows of the GSV group being read. */
		final Map<Integer, List<double[]>> group = new HashMap<Integer, List<double[]>>();
	}

	private static final AtomicLong HANDLES = new AtomicLong();
	private static final Map<Long, State> STATES = new ConcurrentHashMap<Long, State>();

	static State state(long handle) {
		State s = STATES.get(handle);
		return s != null ? s : new State();
	}

	@Implementation
	protected static long nativeCreate() {
		long handle = HANDLES.incrementAndGet();
		STATES.put(handle, new State());
		return handle;
	}

	@Implementation
	protected static void nativeDestroy(long handle) {
		STATES.remove(handle);
	}
}
