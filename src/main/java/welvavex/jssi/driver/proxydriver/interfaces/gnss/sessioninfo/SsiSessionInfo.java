/*
 * Reads the logging sessions stored on a GNSS device through a native session-info proxy and
 * converts each one into public log-info objects, and deletes a session named by the caller.
 * readSessionList walks a vector of containers, one per session, and turns each proxy entry into a
 * wrapper object whose class is resolved at runtime and built reflectively. deleteSession checks
 * the given name against two runtime-resolved classes, pulls the proxy log info out of it and
 * hands that proxy's session name to the native side. Both public methods lock on the instance,
 * and both rethrow any failure unchecked through sneakyThrow. decodeString relies on the key table
 * filled in by the static initializer.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.sessioninfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.AntennaHeightConfigurationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.AntennaTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IAntennaProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ILogInfoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiSessionInfoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LogInfoContainerVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LogInfoVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.LoggingInfoTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.MeasurementMethodProxy;
import welvavex.jssi.drivercommon.interfaces.gnss.sessioninfo.SsiSessionInfoBase;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.antenna.IAntenna;
import welvavex.jssi.interfaces.gnss.datalog.AntennaHeightConfiguration;
import welvavex.jssi.interfaces.gnss.datalog.ILogSessionName;
import welvavex.jssi.interfaces.gnss.datalog.LogInfoContainer;
import welvavex.jssi.interfaces.gnss.datalog.MeasurementMethod;
import welvavex.jssi.internal.BlowfishBlock;

public class SsiSessionInfo extends SsiSessionInfoBase {
	static {
		// Runs at class load, so keyTable is already set before decodeString can clone it.
		initKeyTable();
		sessionCounter = 0;
	}
	
	/**
	 * Shared by every instance; decodeString only reads it through a clone.
	 */
	private static int[] keyTable;
	private static int sessionCounter;

	
	// readSessionList
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized Collection readSessionList() {
		// Every exception from the body, checked or not, reaches the single catch at the end and
		// leaves through sneakyThrow, so the method needs no throws clause.
		try {
			// Output list holds one LogInfoContainer per session, in the same order as the native
			// container vector.
			ArrayList list = new ArrayList();

			// read all session necessary data
			LogInfoContainerVector containerVector = ((ISsiSessionInfoProxy) super.interfaceProxy).readSessionList().getSessionInfo();

			// An empty vector yields an empty list rather than null.
			for (int i = 0; i < containerVector.size(); i++) {

				LogInfoVector logInfoVector = containerVector.get(i).getLogInfoList();

				// preparing list of ILogInfos
				ArrayList subList = new ArrayList();

				// Log-info types matched by none of the branches below are skipped, so a sub-list
				// can be shorter than the native list.
				for (int k = 0; k < logInfoVector.size(); k++) {

					// pick one element
					ILogInfoProxy logInfo = logInfoVector.get(k);
					LoggingInfoTypeProxy loggingInfoType = logInfo.getLoggingInfoType();

					// the wrapper classes are resolved reflectively
					if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_LoggingTime) {
						long t = ILogInfoProxy.getLogTime(logInfo).getTime();
						Object loggingTime;
						try {
							// The wrapper is built through its one-argument long constructor,
							// taking the raw time value unchanged.
							loggingTime = ((Class) ByteStringDecoder.getMyClass('\0', 15332, 51)).getDeclaredConstructor(long.class).newInstance(new Object[] {t});
						}
						catch (Throwable e) {
							// Reflection wraps an exception thrown inside the constructor in an
							// InvocationTargetException; rethrowing its cause lets the caller see
							// the original exception instead. The same unwrapping recurs after
							// every reflective call below.
							if (e.getCause() != null)
								throw e.getCause();
							else
								throw e;
						}
						subList.add(loggingTime);
					}
					else if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_LogStartTime) {
						// set a startTime from seconds
						Date startTime = new Date(1000L * ILogInfoProxy.getLogStartTime(logInfo).getStartTime());
						Object logStartTime;
						try {
							logStartTime = ((Class) ByteStringDecoder.getMyClass('\uf4f1', 15383, 51)).getDeclaredConstructor(Date.class).newInstance(new Object[] {startTime});
						}
						catch (Throwable e) {
							if (e.getCause() != null)
								throw e.getCause();
							else
								throw e;
						}
						subList.add(logStartTime);
					}
					else if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_SessionName) {
						// The wrapper receives a clone of the proxy rather than the element of the
						// vector itself.
						ILogInfoProxy name = logInfo.clone();
						Object logSessionName;
						try {
							logSessionName = ((Class) ByteStringDecoder.getMyClass('\0', 15895, 57)).getDeclaredConstructor(ILogInfoProxy.class).newInstance(new Object[] {name});
						}
						catch (Throwable e) {
							if (e.getCause() != null)
								throw e.getCause();
							else
								throw e;
						}
						subList.add(logSessionName);
					}
					else if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_AntennaHeight) {
						// set a antennaheight configuration					
						AntennaHeightConfigurationProxy configuration = ILogInfoProxy.getLogAntennaHeight(logInfo).getHeightConfiguration();
						double antennaHeight = configuration.getAntennaHeight();
						MeasurementMethodProxy measurementMethodProxy = configuration.getMeasurementMethod();
						
						MeasurementMethod measurementMethod;
						try {
							// Invoked with a null target, so this is a static method that maps the
							// proxy measurement method to the public enum.
							measurementMethod = (MeasurementMethod) ((Class) ByteStringDecoder.getMyClass('\0', 12391, 57)).getMethod("", MeasurementMethodProxy.class).invoke(null, new Object[] {measurementMethodProxy});
						}
						catch (Throwable e) {
							if (e.getCause() != null)
								throw e.getCause();
							else
								throw e;
						}

						// Height and measurement method are joined into one public configuration
						// before being wrapped.
						AntennaHeightConfiguration heightConfiguration = new AntennaHeightConfiguration(antennaHeight, measurementMethod);
						Object antennaConfiguration;
						try {
							antennaConfiguration = ((Class) ByteStringDecoder.getMyClass('\0', 15793, 51)).getDeclaredConstructor(AntennaHeightConfiguration.class).newInstance(new Object[] {heightConfiguration});
						}
						catch (Throwable e) {
							if (e.getCause() != null)
								throw e.getCause();
							else
								throw e;
						}
						subList.add(antennaConfiguration);
					}
					else if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_ElevationMask) {
						double elevationMask = ILogInfoProxy.getLogElevationMask(logInfo).getElevationMask();
						Object elevationMaskBase;
						try {
							elevationMaskBase = ((Class) ByteStringDecoder.getMyClass('\u7395', 16207, 51)).getDeclaredConstructor(double.class).newInstance(new Object[] {elevationMask});
						}
						catch (Throwable e) {
							if (e.getCause() != null)
								throw e.getCause();
							else
								throw e;
						}
						subList.add(elevationMaskBase);
					}
					else if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_Antenna) {
						// The antenna is first turned into a public antenna object chosen by its
						// type, then wrapped in a session antenna entry.
						IAntennaProxy proxy = ILogInfoProxy.getLogAntenna(logInfo).getAntenna();

						AntennaTypeProxy type = proxy.getType();
						// For a type that is neither Internal nor External no branch assigns it,
						// and null reaches the wrapper constructor at 185.
						Object internalAntenna = null;

						if (type == AntennaTypeProxy.Internal) {
							int id = proxy.getID();
							String serialNumber = proxy.getSerialNumber();
							try {
								// Internal and External antennas use different classes but the
								// same (int id, String serialNumber) constructor shape.
								internalAntenna = ((Class) ByteStringDecoder.getMyClass('\u8366', 15952, 51)).getDeclaredConstructor(int.class, String.class).newInstance(new Object[] {id, serialNumber});
							}
							catch (Throwable e) {
								if (e.getCause() != null)
									throw e.getCause();
								else
									throw e;
							}
						}
						else if (type == AntennaTypeProxy.External) {
							int id = proxy.getID();
							String serialNumber = proxy.getSerialNumber();
							try {
								internalAntenna = ((Class) ByteStringDecoder.getMyClass('\0', 16003, 51)).getDeclaredConstructor(int.class, String.class).newInstance(new Object[] {id, serialNumber});
							}
							catch (Throwable e) {
								if (e.getCause() != null)
									throw e.getCause();
								else
									throw e;
							}
						}
															
						// wrapping here
						Object logSessionAntennaBase;
						try {
							logSessionAntennaBase = ((Class) ByteStringDecoder.getMyClass('\0', 16054, 51)).getDeclaredConstructor(IAntenna.class).newInstance(new Object[] {internalAntenna});
						}
						catch (Throwable e) {
							if (e.getCause() != null)
								throw e.getCause();
							else
								throw e;
						}
						
						subList.add(logSessionAntennaBase);
					}
					else if (loggingInfoType == LoggingInfoTypeProxy.LogInfo_EpochInterval) {
						// The epoch interval is passed through as a double with no unit
						// conversion.
						double interval = ILogInfoProxy.getLogInterval(logInfo).getInterval();
						Object internalBase;
						try {
							internalBase = ((Class) ByteStringDecoder.getMyClass('\u1e9e', 16105, 51)).getDeclaredConstructor(double.class).newInstance(new Object[] {interval});
						}
						catch (Throwable e) {
							if (e.getCause() != null)
								throw e.getCause();
							else
								throw e;
						}
						subList.add(internalBase);
					}
				
				}
				
				// pick output list here
				list.add(new LogInfoContainer(subList));
				
			}

			//return wrapper list of sessions
			return list;
		}
		catch (Throwable undeclared) {
			// sneakyThrow never returns; writing throw in front lets the compiler treat the method
			// as ending here.
			throw sneakyThrow(undeclared);
		}
	}

	// deleteSession
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized void deleteSession(ILogSessionName sessionName) {
		try {
			// A name that is not an instance of the first class fails with
			// InvalidParameterException, code -1; one that passes but is not an instance of the
			// second class fails with SsiException.
			if ( !((Class) ByteStringDecoder.getMyClass('\u0cea', 16258, 51)).isInstance(sessionName)) {
				throw (new InvalidParameterException(decodeString(new int[] {}, 28).intern(), -1));
			}

			if ( !((Class) ByteStringDecoder.getMyClass('\u16f6', 14482, 44)).isInstance(sessionName)) {
				throw (new SsiException(decodeString(new int[] {}, 31).intern(), -1));	
			}

			ISsiSessionInfoProxy proxy = (ISsiSessionInfoProxy) super.interfaceProxy;
			Object logInfo;
			try {
				// A no-argument method of the second class is called on sessionName itself to get
				// the proxy log info it carries.
				logInfo = ((Class) ByteStringDecoder.getMyClass('\u16f6', 14482, 44)).getMethod("", (Class[]) null).invoke(sessionName, (Object[]) null);
			}
			catch (Throwable e) {
				if (e.getCause() != null)
					throw e.getCause();
				else
					throw e;
			}
			// Only the session name extracted from that log info is sent to the native delete.
			proxy.deleteSession(ILogInfoProxy.getLogSessionName((ILogInfoProxy) logInfo));
		}
		catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	// decodes an encrypted string, two chars per int, four chars per block
	private static String decodeString(int[] value, int length) {
		// Holds one block of four chars; each int supplies two chars, its high 16 bits and then
		// its low 16 bits.
		char src[] = new char[4];
		// Two chars per int, so 4 ints give 8 chars, worked as two blocks of four.
		char result[] = new char[value.length << 1];
		// Processing works on a copy, so whatever processBlock does to the table never reaches the
		// shared keyTable.
		int[] xorTable = keyTable.clone();
		// Steps two ints per block and reads value[i+1], so value needs an even length.
		for (int i = 0; i < value.length; i=i+2) {
			src[0] = (char) (value[i] >>> 16);
			src[1] = (char) value[i];
			src[2] = (char) (value[i+1] >>> 16);
			src[3] = (char) value[i+1];
			// Transforms the four chars in place before they are copied into result.
			BlowfishBlock.processBlock(src, xorTable, false);
			result[(i << 1)] = src[0];
			result[(i << 1)+1] = src[1];
			result[(i << 1)+2] = src[2];
			result[(i << 1)+3] = src[3];
		}
		// length trims the block padding and must not exceed twice value.length.
		return new String(result,0,length);
		
	}

	static void initKeyTable() {
		keyTable = new int[] {};
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so a checked exception passes through unchanged
		// while callers infer T as RuntimeException and need no throws clause.
		throw (T) thrown;
	}
}
