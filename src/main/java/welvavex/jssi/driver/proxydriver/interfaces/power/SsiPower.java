/*
 * Adapts a power interface proxy to the public ISsiPower API. The query methods read
 * IPowerSourceProxy objects from the inherited interfaceProxy and pass each one through
 * createPowerSource. That method picks a concrete power source class by the proxy's
 * PowerSourceTypeProxy, maps raw state values to public enums through four static MappingTables,
 * and builds the instance by reflection. The begin* methods reflectively construct a worker that
 * holds this instance and the callback, then call its start method. Reflection failures are
 * unwrapped to their cause and rethrown unchecked through sneakyThrow.
 */
package welvavex.jssi.driver.proxydriver.interfaces.power;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.gnss.satellites.SatelliteDecoder;
import welvavex.jssi.driver.proxydriver.wrapped.IExternalPowerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IInternalBatteryProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IPowerSourceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.IPowerSourceVector;
import welvavex.jssi.driver.proxydriver.wrapped.IRadioBatteryProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiPowerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.PowerSourceTypeProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.power.BatteryChargingState;
import welvavex.jssi.interfaces.power.BatteryState;
import welvavex.jssi.interfaces.power.ExternalPowerState;
import welvavex.jssi.interfaces.power.ICurrentPowerSourceChangedListener;
import welvavex.jssi.interfaces.power.IPowerSource;
import welvavex.jssi.interfaces.power.ISsiPower;
import welvavex.jssi.internal.IndexMath;

public class SsiPower
		extends SsiInterfaceBase
		implements ISsiPower{


	/**
	 * These tables turn proxy-side state values back into public enum keys through mapValueToKey.
	 * All four are built once in the static initializer and shared by every instance.
	 */
	protected static final MappingTable batteryStateTable;
	protected static final MappingTable batteryChargingStateTable;
	protected static final MappingTable powerSourceTable;
	protected static final MappingTable externalPowerStateTable;

	static {
		// initKeys runs first so that cipherKey and keyTable are set before decryptString can read
		// them; opCounter and opIndex get their starting values here.
		initKeys();
		opCounter = (0);
		opIndex = (1);
		// Each table class is resolved at runtime and created through its no-argument constructor.
		// A failure is rethrown as its cause, and any non-Error thrown here makes class
		// initialization fail with ExceptionInInitializerError.
		try {
			Class cls = (Class) SatelliteDecoder.invokeEngine('\0', 0, 59);
			batteryStateTable = (MappingTable) cls.getDeclaredConstructor().newInstance();
			Class cls1 = (Class) ResourceLoader.invokeOnInstance('\uf04b', 59, 698);
			batteryChargingStateTable = (MappingTable) cls1.getDeclaredConstructor().newInstance();
			Class cls2 = (Class) ResourceLoader.invokeOnInstance('\uc6da', 59, 639);
			powerSourceTable = (MappingTable) cls2.getDeclaredConstructor().newInstance();
			Class cls3 = (Class) ResourceLoader.invokeOnInstance('\uc08f', 59, 580);
			externalPowerStateTable = (MappingTable) cls3.getDeclaredConstructor().newInstance();
		} catch (Throwable thrown) {
			Throwable cause = thrown.getCause();
			throw sneakyThrow(cause != null ? cause : thrown);
		}
	}

	/**
	 * Returns the interfaceProxy field inherited through SsiInterfaceBase. A null argument ends in
	 * a NullPointerException, and the catch rethrows it unchanged.
	 */
	public static ISsiInterfaceProxy getInterfaceProxy(SsiPower power) {
		try {
			return power.interfaceProxy;
		} catch (Throwable thrown) {
			throw thrown;
		}
	}

	/**
	 * Gives callers outside this class access to the private conversion in createPowerSource.
	 */
	public static IPowerSource wrapPowerSource(IPowerSourceProxy proxy) {
		try {
			return createPowerSource(proxy);
		} catch (Throwable thrown) {
			throw thrown;
		}
	}

	/**
	 * The switch keys come from ternaries, so an internal battery reaches the outer default
	 * branch, a radio battery reaches inner case 0 and external power reaches case 12. Any other
	 * type throws InvalidParameterException with code -1.
	 */
	private static IPowerSource createPowerSource(IPowerSourceProxy proxy) {
		try {
			PowerSourceTypeProxy powerSourceType = proxy.getPowerSourceType();
			Object source;
			switch((powerSourceType == PowerSourceTypeProxy.PST_InternalBattery) ? 0 : 1){
			case 1:
				switch((powerSourceType == PowerSourceTypeProxy.PST_RadioBattery) ? 0 : 1){
				case 0:
					// For a radio battery, the level and the raw state values are read from the
					// proxy, and each state is mapped to its enum key. The casts assume each table
					// holds the matching enum type.
					IRadioBatteryProxy radioBattery = IPowerSourceProxy.getRadioBattery(proxy);
					int radioLevel = radioBattery.getLevel();
					BatteryState radioBatteryState = (BatteryState)batteryStateTable.mapValueToKey(radioBattery.getBatteryState());
					BatteryChargingState radioChargingState = (BatteryChargingState)batteryChargingStateTable.mapValueToKey(radioBattery.getBatteryChargingState());
					try {
						// The constructor is found by exact parameter types (int, BatteryState,
						// BatteryChargingState). The int level is autoboxed into entryArray, and
						// newInstance unboxes it.
						Class cls = (Class) SatelliteDecoder.invokeEngine('\u0fc5', 59, 50);
						Object[] entryArray = new Object[]{radioLevel, radioBatteryState, radioChargingState};
						Class[] clsArray = new Class[]{int.class, BatteryState.class, BatteryChargingState.class};
						Constructor ctor = cls.getDeclaredConstructor(clsArray);
						source = ctor.newInstance(entryArray);
					} catch (Throwable thrown) {
						// Constructor exceptions reach this catch wrapped in
						// InvocationTargetException, so the cause is rethrown instead of the
						// wrapper.
						Throwable cause = thrown.getCause();
						throw sneakyThrow(cause != null ? cause : thrown);
					}
					break;
				default:
					// A type that matches neither battery kind falls to this switch, where only
					// external power avoids the error branch.
					switch((powerSourceType == PowerSourceTypeProxy.PST_ExternalPower) ? 12 : 27){
					case 12:
						IExternalPowerProxy externalPower = IPowerSourceProxy.getExternalPower(proxy);
						ExternalPowerState externalPowerState = (ExternalPowerState)externalPowerStateTable.mapValueToKey(externalPower.getExternalPowerState());
						try {
							Class cls = (Class) SatelliteDecoder.invokeEngine('\uc103', 159, 50);
							Object[] singleEntryArray = new Object[]{externalPowerState};
							Constructor ctor = cls.getDeclaredConstructor(ExternalPowerState.class);
							Object instance = ctor.newInstance(singleEntryArray);
							source = (IPowerSource)instance;
						} catch (Throwable thrown) {
							Throwable cause = thrown.getCause();
							throw sneakyThrow(cause != null ? cause : thrown);
						}
						break;
					default:
						// The message comes from decryptString with length 45; the code passed on
						// is -1.
						String msg = decryptString("",
								45,(byte) 74);
						throw new InvalidParameterException(msg.intern(),-1);
					}
				}
				break;
			default:
				// An internal battery goes through the same three-value construction as the radio
				// branch, using a separately resolved class.
				IInternalBatteryProxy internalBattery = IPowerSourceProxy.getInternalBattery(proxy);
				int level = internalBattery.getLevel();
				BatteryState batteryState = (BatteryState)batteryStateTable.mapValueToKey(internalBattery.getBatteryState());
				BatteryChargingState chargingState = (BatteryChargingState)batteryChargingStateTable.mapValueToKey(internalBattery.getBatteryChargingState());
				try {
					Class cls = (Class) SatelliteDecoder.invokeEngine('\ue772', 109, 50);
					Object[] entryArray = new Object[]{level, batteryState, chargingState};
					Class[] clsArray = new Class[]{int.class, BatteryState.class, BatteryChargingState.class};
					Constructor ctor = cls.getDeclaredConstructor(clsArray);
					source = ctor.newInstance(entryArray);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					throw sneakyThrow(cause != null ? cause : thrown);
				}
			}
			// Both branches store the instance as Object, so this cast is the point where the
			// reflected object must implement IPowerSource.
			return (IPowerSource)source;
		} catch (Throwable thrown) {
			throw thrown;
		}
	}

	/**
	 * Returns the same inherited interfaceProxy field as getInterfaceProxy.
	 */
	public static ISsiInterfaceProxy getPowerProxy(SsiPower power) {
		try {
			return power.interfaceProxy;
		} catch (Throwable thrown) {
			throw thrown;
		}
	}

	@Override
	public void addCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener listener) {
		try {
			// Passes the listener to the delegate by reflection, with the parameter typed as
			// Object. An exception thrown by the target arrives as InvocationTargetException and
			// is rethrown as its cause.
			Object target = this.delegate;
			Object argument = listener;
			Class cls = (Class) ByteStringDecoder.invokeTarget('\u0c69', 14438, 44);
			Class[] clsArray = {Object.class};
			Method method = cls.getMethod("", clsArray);
			Object[] objArray = new Object[]{argument};
			method.invoke(target, objArray);
		} catch (Throwable thrown) {
			Throwable cause = thrown.getCause();
			throw sneakyThrow(cause != null ? cause : thrown);
		}
	}

	@Override
	public void removeCurrentPowerSourceChangedListener(ICurrentPowerSourceChangedListener listener) {
		try {
			// Passes the listener to the delegate reflectively, unwrapping failures the same way
			// as the add method.
			Object target = this.delegate;
			Object argument = listener;
			Class cls = (Class) ByteStringDecoder.invokeTarget('\u0c69', 14438, 44);
			Class[] clsArray = {Object.class};
			Method method = cls.getMethod("", clsArray);
			Object[] objArray = new Object[]{argument};
			method.invoke(target, objArray);
		} catch (Throwable thrown) {
			Throwable cause = thrown.getCause();
			throw sneakyThrow(cause != null ? cause : thrown);
		}
	}

	@Override
	public IPowerSource getCurrentPowerSource() {
		try {
			// Runs synchronously on the caller's thread. The cast needs interfaceProxy to be an
			// ISsiPowerProxy, otherwise a ClassCastException is thrown before any conversion.
			IPowerSourceProxy proxy = ((ISsiPowerProxy)this.interfaceProxy).getCurrentPowersource();
			return createPowerSource(proxy);
		} catch (Throwable thrown) {
			throw thrown;
		}
	}

	@Override
	public void beginGetCurrentPowerSource(AsyncCallback callback) {
		try {
			// Builds the worker with the arguments (this, callback, null) against the parameter
			// types SsiPower, AsyncCallback and Void. It then resolves the class again, looks up
			// the public no-argument start method and invokes it. Start failures surface here as
			// their cause.
			Class cls = (Class) ResourceLoader.invokeOnInstance('\u61a5', 60, 520);
			Object[] objArray = new Object[]{this, callback, null};
			Class[] clsArray = {SsiPower.class, AsyncCallback.class, Void.class};
			Constructor ctor = cls.getDeclaredConstructor(clsArray);
			Object instance = ctor.newInstance(objArray);
			cls = (Class) ResourceLoader.invokeOnInstance('\u61a5', 60, 520);
			clsArray = new Class[]{};
			Method method = cls.getMethod("start",clsArray);
			objArray = new Object[]{};
			method.invoke(instance,objArray);
		} catch (Throwable thrown) {
			Throwable cause = thrown.getCause();
			throw sneakyThrow(cause != null ? cause : thrown);
		}
	}

	@Override
	public Collection getPowerSources() {
		try {
			// A new list is built on each call, in vector index order from 0 to size-1; an empty
			// vector gives an empty list. For example, a vector holding an internal battery and
			// then external power gives a two-element list in that order. One failed conversion
			// aborts the call and returns no partial list.
			ArrayList list = new ArrayList();
			IPowerSourceVector powerSources = ((ISsiPowerProxy)this.interfaceProxy).getPowerSources();
			for(int i = 0; i < powerSources.size(); ++i) {
				IPowerSourceProxy proxy = powerSources.get(i);
				IPowerSource source = createPowerSource(proxy);
				list.add(source);
			}
			return list;
		} catch (Throwable thrown) {
			throw thrown;
		}
	}

	@Override
	public void beginGetPowerSources(AsyncCallback callback) {
		try {
			// Follows the same construct-then-start pattern as beginGetCurrentPowerSource, but
			// with its own worker class.
			Class cls = (Class) ResourceLoader.invokeOnInstance('\u6d1b', 59, 461);
			Object[] objArray = new Object[]{this, callback, null};
			Class[] clsArray = {SsiPower.class, AsyncCallback.class, Void.class};
			Constructor ctor = cls.getDeclaredConstructor(clsArray);
			Object instance = ctor.newInstance(objArray);
			cls = (Class) ResourceLoader.invokeOnInstance('\u6d1b', 59, 461);
			clsArray = new Class[]{};
			Method method = cls.getMethod("start",clsArray);
			objArray = new Object[]{};
			method.invoke(instance,objArray);
		} catch (Throwable thrown) {
			Throwable cause = thrown.getCause();
			throw sneakyThrow(cause != null ? cause : thrown);
		}
	}

	/**
	 * Receives the listener calls. Its type is Object, and it is used only through reflection.
	 */
	private Object delegate;

	/**
	 * keyTable and cipherKey are set by initKeys and read by decryptString. The two counters are
	 * static, so their values carry over between calls.
	 */
	private static char[] keyTable;
	private static char cipherKey;
	private static int opCounter;
	private static int opIndex;

	// Decodes an encoded string two characters at a time using the key table.
	private static String decryptString(String str, int len, byte rngSeed) {
		try {
			int quotient1st;
			int quotient2nd;
			int remainder1st;
			int remainder2nd;
			int prevIdx1st;
			int prevIdx2nd;
			int linearIdx1st;
			int linearIdx2nd;
			char[] strChars=str.toCharArray();char[] charTable=SsiPower.keyTable;char ck=SsiPower.cipherKey;char[] resultChars=new char[len];
			// The last character is decoded by subtracting rngSeed. When len is odd, as with 45,
			// the loop covers indices 0 through 43 in 22 pairs, so index 44 keeps this value. When
			// len is even, the last pair overwrites it.
			resultChars[len - 1] = (char) (strChars[len - 1] - rngSeed);
			for (int index=0; index < len - 1; index += 2) {
				opIndex = (opCounter + 9) % 128;
				if ((opCounter + 9) % 2 == 0) { };
				char c1=(char) strChars[index];
				char c2=(char) strChars[index + 1];
				// When both characters of a pair are equal, each one is shifted by rngSeed, and
				// both inner branches do the same.
				switch (c1 == c2 ? 0 : 1) {
					case 0:
						opIndex = (opCounter + 7) % 128;
						switch ((opCounter + 7) % 2 == 0 ? 0 : 1) {
							case 0:
								resultChars[index] = (char) (c1 - rngSeed);
								resultChars[index + 1] = (char) (c2 - rngSeed);
								break;
							default:
								resultChars[index] = (char) (c1 - rngSeed);
								resultChars[index + 1] = (char) (c2 - rngSeed);
								break;
						}
						break;
					default:
						// When the characters differ, each is split into a quotient and a
						// remainder with respect to ck through IndexMath. Every index built from
						// these parts must fall inside charTable.
						quotient1st = IndexMath.quotient(c1, ck);
						remainder1st = IndexMath.remainder(c1, ck);
						quotient2nd = IndexMath.quotient(c2, ck);
						remainder2nd = IndexMath.remainder(c2, ck);
						// When the remainders are equal, each quotient is stepped back with
						// previousIndex before the table lookup.
						switch (remainder1st == remainder2nd ? 0 : 1) {
							case 0:
								prevIdx1st = IndexMath.previousIndex(quotient1st, ck);
								prevIdx2nd = IndexMath.previousIndex(quotient2nd, ck);
								linearIdx1st = IndexMath.linearIndex(prevIdx1st, remainder1st, ck);
								linearIdx2nd = IndexMath.linearIndex(prevIdx2nd, remainder2nd, ck);
								resultChars[index] = charTable[linearIdx1st];
								resultChars[index + 1] = charTable[linearIdx2nd];
								break;
							default:
								// When the remainders and the quotients both differ, the pair
								// swaps remainders (case 98). When only the quotients are equal,
								// the key 60 falls to the default branch, which steps back each
								// remainder instead.
								switch (quotient1st == quotient2nd ? 60 : 98) {
									case 98:
										linearIdx1st = IndexMath.linearIndex(quotient1st, remainder2nd, ck);
										linearIdx2nd = IndexMath.linearIndex(quotient2nd, remainder1st, ck);
										resultChars[index] = charTable[linearIdx1st];
										resultChars[index + 1] = charTable[linearIdx2nd];
										break;
									default:
										opCounter = (opIndex + 43) % 128;
										if ((opIndex + 43) % 2 != 0) { };
										prevIdx1st = IndexMath.previousIndex(remainder1st, ck);
										prevIdx2nd = IndexMath.previousIndex(remainder2nd, ck);
										linearIdx1st = IndexMath.linearIndex(quotient1st, prevIdx1st, ck);
										linearIdx2nd = IndexMath.linearIndex(quotient2nd, prevIdx2nd, ck);
										resultChars[index] = charTable[linearIdx1st];
										resultChars[index + 1] = charTable[linearIdx2nd];
										break;
								}
								break;
						}
						break;
				}
			}
			return new String(resultChars);
		} catch(Throwable thrown) {
			throw thrown;
		}
	}

	static void initKeys(){
		try {
			// These are the values that decryptString later reads through SsiPower.cipherKey and
			// SsiPower.keyTable.
			cipherKey = (char) 5;
			keyTable = new char[]
					{};
		} catch(Throwable thrown) {
			throw thrown;
		}
	}

	// Rethrows any throwable without having to declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable leaves unchanged whether
		// or not it is checked. Because the declared return type is RuntimeException, callers can
		// write throw sneakyThrow(...) and the compiler treats that path as ending.
		throw (T) thrown;
	}


}
