/*
 * Connects an ISensor to the SsiSatellitesBase satellite interface, which offers a
 * minimum-elevation satellite mask, per-satellite enabling, a tracking reset and a streamed
 * satellite list. Mask and control calls reach the sensor through reflective method calls.
 * updateSatelliteList turns incoming BlueBottle satellite records into ISatellite objects and
 * hands them to fireSatelliteUpdate, but only between startSatelliteStreaming and
 * stopSatelliteStreaming. One OMNISTAR satellite object is created per instance and guarded by its
 * own monitor. setOmnistarParameters passes values to it, and updateSatelliteList appends it once
 * its number is not -1.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.ssisatellites;

import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleCallBack;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleSatelliteType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.drivercommon.interfaces.gnss.satellites.SsiSatellitesBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.gnss.satellites.ISatellite;
import welvavex.jssi.interfaces.gnss.satellites.ISatelliteMaskParameter;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteContainer;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteMask;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteMaskParameterType;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteType;

public class SsiSatellites extends SsiSatellitesBase
{
    // Tables used by decodeString
    private static int dataOffset;
    /**
     * Added to the firstCharOffset argument of decodeString to give the first character. Callers
     * pass large offsets that cancel most of this value.
     */
    private static int charBase;
    /**
     * Added to the lengthOffset argument to give the character count. A sum of exactly -1 makes
     * decodeString read the count from encodedData instead.
     */
    private static int lengthBase;
    /**
     * Read from the highest position down, one byte per character after the first. dataOffset
     * cancels most of the large index that callers pass.
     */
    private static byte[] encodedData;
    // Counters that only steer between equivalent branches
    private static int branchSeed;
    private static int branchState;
    /**
     * Also serves as the lock for every read and write of the OMNISTAR entry. Updates from
     * setOmnistarParameters and list building in updateSatelliteList therefore never interleave.
     */
    private final ISatellite omnistarSatellite;
    private final ISensor sensor;
    /**
     * Null until startSatelliteStreaming runs, so updateSatelliteList ignores every update on a
     * fresh instance.
     */
    private StreamingState streamingState;
    private final double defaultMinElevation = 10.0D;
    /**
     * Equals the lower bound 0.0 that is passed as the first argument whenever a mask parameter is
     * built.
     */
    private final double minMaskAngle = 0.0D;
    /**
     * Equals the upper bound 90.0 that is passed as the second argument whenever a mask parameter
     * is built.
     */
    private final double maxMaskAngle = 90.0D;
    // Angle the receiver reports when no value is known
    private final double unsetAngle = -0.7853981633974483D;
    /**
     * Keys are SatelliteType values and values are BlueBottleSatelliteType.SatelliteType values.
     * setSatelliteEnabled converts key to value, and updateSatelliteList converts value to key.
     */
    private static final MappingTable satelliteTypeTable;
    /**
     * Keys are Character codes and values are SatelliteType values, so updateSatelliteList looks
     * up a code by the satellite's type.
     */
    private static final MappingTable satelliteCodeTable;

    static
    {
        try
        {
            // This must run first, because decodeString depends on the bases and byte array set
            // here.
            initStringData();
            branchSeed = 0;
            branchState = 1;
            MappingTable typeTable;
            try
            {
                // A reflective constructor failure arrives wrapped, so the catch below rethrows
                // the wrapped cause when there is one. This unwrapping pattern repeats around
                // every reflective call in the class.
                typeTable = (MappingTable)((Class)ByteStringDecoder.loadClass('\u9b36', 17274, 82)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                    throw cause;
                throw t;
            }
            satelliteTypeTable = typeTable;
            MappingTable codeTable;
            try
            {
                codeTable = (MappingTable)((Class)ByteStringDecoder.loadClass('\ue90f', 17192, 82)).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                    throw cause;
                throw t;
            }
            satelliteCodeTable = codeTable;
        }
        catch (Throwable thrown)
        {
            // Any failure leaves the static initializer as a Throwable. The JVM reports a
            // non-Error thrown here as ExceptionInInitializerError, and the class is then
            // unusable.
            throw sneakyThrow(thrown);
        }
    }

    public SsiSatellites(ISensor sensor)
    {
        try
        {
            ISatellite satellite;
            try
            {
                // Creates the OMNISTAR placeholder with zero angles and SNRs, not tracked, not
                // used, code 'O' and number -1. updateSatelliteList treats the number -1 as "leave
                // this satellite out".
                satellite = (ISatellite)((Class)ByteStringDecoder.loadClass('\ube1f', 3719, 54)).getDeclaredConstructor(new Class[] { Double.TYPE, Double.TYPE, Boolean.TYPE, Integer.TYPE, SatelliteType.class, Boolean.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Character.TYPE }).newInstance(new Object[] { Double.valueOf(0.0D), Double.valueOf(0.0D), Boolean.valueOf(false), Integer.valueOf(-1), SatelliteType.OMNISTAR, Boolean.valueOf(false), Double.valueOf(0.0D), Double.valueOf(0.0D), Double.valueOf(0.0D), Double.valueOf(0.0D), Character.valueOf('O') });
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                    throw cause;
                throw t;
            }
            this.omnistarSatellite = satellite;
            this.sensor = sensor;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Collection<SatelliteMaskParameterType> listSupportedSatelliteMaskParameterTypes()
    {
        // Returns a new list on each call, so callers may modify it. MinElevation is the only
        // type.
        ArrayList types = new ArrayList();
        types.add(SatelliteMaskParameterType.MinElevation);
        return types;
    }

    @Override
    public ISatelliteMaskParameter createSatelliteMaskParameter(SatelliteMaskParameterType type)
    {
        try
        {
            // isSupported comes from the base class. An unsupported type fails here, before the
            // sensor is queried.
            if (!isSupported(type))
                throw new IllegalArgumentException(decodeString(15, 1293177457, (short)117, (byte)0, -627418321).intern());
            double minElevation;
            try
            {
                // The sensor's current minimum elevation is read first. It becomes the initial
                // value of the parameter built below.
                minElevation = ((Double)((Class)ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("l", new Class[0]).invoke(this.sensor, new Object[0])).doubleValue();
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                    throw cause;
                throw t;
            }
            // The int array in static field e is indexed by the enum ordinal. Only an entry of 1
            // produces a parameter, and any other entry falls to default with the same message as
            // above.
            switch (((int[])((Class)ByteStringDecoder.loadClass('\ucf11', 17110, 82)).getDeclaredField("e").get(null))[type.ordinal()])
            {
            case 1:
                try
                {
                    // The arguments are the lower bound 0, the upper bound 90 and the current
                    // elevation. For example, a sensor value of 10.0 gives the parameter (0, 90,
                    // 10).
                    return (ISatelliteMaskParameter)((Class)ByteStringDecoder.loadClass('\u49a9', 4693, 54)).getDeclaredConstructor(new Class[] { Double.TYPE, Double.TYPE, Double.TYPE }).newInstance(new Object[] { Double.valueOf(0.0D), Double.valueOf(90.0D), Double.valueOf(minElevation) });
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                        throw cause;
                    throw t;
                }
            default:
                throw new IllegalArgumentException(decodeString(15, 1293177457, (short)117, (byte)0, -627418321).intern());
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public SatelliteMask getSatelliteMask()
    {
        try
        {
            double minElevation;
            try
            {
                minElevation = ((Double)((Class)ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("l", new Class[0]).invoke(this.sensor, new Object[0])).doubleValue();
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                    throw cause;
                throw t;
            }
            // The mask always holds exactly one parameter. It is built the same way as case 1 of
            // createSatelliteMaskParameter, so both methods report the same sensor value.
            ArrayList parameters = new ArrayList();
            Object parameter;
            try
            {
                parameter = ((Class)ByteStringDecoder.loadClass('\u49a9', 4693, 54)).getDeclaredConstructor(new Class[] { Double.TYPE, Double.TYPE, Double.TYPE }).newInstance(new Object[] { Double.valueOf(0.0D), Double.valueOf(90.0D), Double.valueOf(minElevation) });
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                    throw cause;
                throw t;
            }
            parameters.add(parameter);
            return new SatelliteMask(parameters);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setSatelliteMask(SatelliteMask mask)
    {
        try
        {
            if (mask == null)
            {
                // The branch counters stay in 0..127 because of the % 128. They do not affect the
                // result.
                int counter = branchState + 103;
                branchSeed = counter % 128;
                // A null mask is rejected before the sensor is touched. An empty mask passes and
                // changes nothing.
                throw new IllegalArgumentException(decodeString(-7, 1293177500, (short)-111, (byte)0, -627418289).intern());
            }
            Iterator iterator = mask.getParameters().iterator();
            while (iterator.hasNext())
            {
                int counter = branchSeed + 33;
                branchState = counter % 128;
                ISatelliteMaskParameter parameter = (ISatelliteMaskParameter)iterator.next();
                // Parameters whose type maps to an entry other than 1 are skipped silently, not
                // rejected.
                if (((int[])((Class)ByteStringDecoder.loadClass('\ucf11', 17110, 82)).getField("e").get(null))[parameter.getType().ordinal()] != 1)
                    continue;
                double minElevation;
                try
                {
                    // getMinElevation is looked up on the class that createSatelliteMaskParameter
                    // instantiates. This assumes each parameter with a matching type is an
                    // instance of that class.
                    minElevation = ((Double)((Class)ByteStringDecoder.loadClass('\u49a9', 4693, 54)).getMethod("getMinElevation", new Class[0]).invoke(parameter, new Object[0])).doubleValue();
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                        throw cause;
                    throw t;
                }
                // Each min-elevation parameter is passed to the sensor's d method in iteration
                // order. A mask with two such parameters therefore makes two calls.
                ISensor currentSensor = this.sensor;
                try
                {
                    Object[] arguments = new Object[1];
                    arguments[0] = Double.valueOf(minElevation);
                    ((Class)ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("d", new Class[] { Double.TYPE }).invoke(currentSensor, arguments);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                        throw cause;
                    throw t;
                }
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void startSatelliteStreaming()
    {
        // Only changes the flag that updateSatelliteList checks. No sensor call is made here.
        this.streamingState = StreamingState.Streaming;
    }

    @Override
    public void stopSatelliteStreaming()
    {
        // Later updates are dropped. No final empty update is sent.
        this.streamingState = StreamingState.NotStreaming;
    }

    @Override
    public void setSatelliteEnabled(ISatellite satellite, boolean enabled)
    {
        try
        {
            // The sensor's c method is invoked before the enable call. The same call also starts
            // resetSatelliteTracking.
            try
            {
                ((Class)ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("c", new Class[0]).invoke(this.sensor, new Object[0]);
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                    throw cause;
                throw t;
            }
            // The interface type is converted to the BlueBottle type through satelliteTypeTable.
            BlueBottleSatelliteType.SatelliteType type = (BlueBottleSatelliteType.SatelliteType)satelliteTypeTable.mapKeyToValue(satellite.getSatelliteType());
            int number = satellite.getNumber();
            Boolean enabledValue = Boolean.valueOf(enabled);
            // Calls the sensor's b method with the satellite number, the flag boxed as Boolean,
            // and the BlueBottle type, in that order.
            try
            {
                ((Class)ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("b", new Class[] { Integer.TYPE, Boolean.class, BlueBottleSatelliteType.SatelliteType.class }).invoke(this.sensor, new Object[] { Integer.valueOf(number), enabledValue, type });
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                    throw cause;
                throw t;
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void resetSatelliteTracking()
    {
        try
        {
            try
            {
                ((Class)ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("c", new Class[0]).invoke(this.sensor, new Object[0]);
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                    throw cause;
                throw t;
            }
            boolean reset;
            try
            {
                // The boolean that the sensor's q method returns decides the outcome. True returns
                // normally, and false raises an SsiException with code -1.
                reset = ((Boolean)((Class)ByteStringDecoder.loadClass('\0', 17824, 60)).getMethod("q", new Class[0]).invoke(this.sensor, new Object[0])).booleanValue();
            }
            catch (Throwable t)
            {
                Throwable cause = t.getCause();
                if (cause != null)
                    throw cause;
                throw t;
            }
            if (reset)
                return;
            int counter = branchState + 55;
            branchSeed = counter % 128;
            throw new SsiException(decodeString(0, 1293177521, (short)-99, (byte)0, -627418322).intern(), -1);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Collection<SatelliteType> listSupportedSatelliteTypes()
    {
        // Only GPS and SBAS are listed. A new list is returned on each call.
        ArrayList types = new ArrayList();
        types.add(SatelliteType.GPS);
        types.add(SatelliteType.SBAS);
        return types;
    }

    @Override
    public SsiInterfaceType getInterfaceType()
    {
        return SsiInterfaceType.SsiSatellites;
    }

    public void updateSatelliteList(List<BlueBottleCallBack.SatelliteInfo> infos)
    {
        try
        {
            // Outside the Streaming state the whole update is dropped, including the OMNISTAR
            // entry.
            if (this.streamingState != StreamingState.Streaming)
                return;
            ArrayList satellites = new ArrayList();
            // A null infos list throws NullPointerException here, and that exception is rethrown
            // unchanged by the outer catch.
            for (BlueBottleCallBack.SatelliteInfo info : infos)
            {
                // Tracked satellites without a known elevation or any signal are left out
                if (info != null && info.isValid() && (!info.isTracked() || Math.abs(info.getElevation() - -0.7853981633974483D) > 0.001D || info.getSnrL1() > 0.0D || info.getSnrL2() > 0.0D))
                {
                    // The BlueBottle type is translated back to the interface type with the
                    // reverse lookup of satelliteTypeTable.
                    SatelliteType type = (SatelliteType)satelliteTypeTable.mapValueToKey(info.getType());
                    double azimuth = info.getAzimuth();
                    double elevation = info.getElevation();
                    // An elevation within 0.001 of the unset angle is reported as 0. For example,
                    // a tracked satellite at -0.7854 with snrL1 35 passes the filter above and is
                    // listed with elevation 0.
                    if (Math.abs(elevation - -0.7853981633974483D) < 0.001D)
                        elevation = 0.0D;
                    boolean tracked = info.isTracked();
                    int number = info.getNumber();
                    boolean used = info.isUsed();
                    double snrL1 = info.getSnrL1();
                    double snrL2 = info.getSnrL2();
                    char code = ((Character)satelliteCodeTable.mapValueToKey(type)).charValue();
                    Object satellite;
                    try
                    {
                        // The argument order matches the OMNISTAR constructor call. The second and
                        // fourth signal values are always 0, and snrL1 and snrL2 fill the first
                        // and third.
                        satellite = ((Class)ByteStringDecoder.loadClass('\ube1f', 3719, 54)).getDeclaredConstructor(new Class[] { Double.TYPE, Double.TYPE, Boolean.TYPE, Integer.TYPE, SatelliteType.class, Boolean.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Character.TYPE }).newInstance(new Object[] { Double.valueOf(azimuth), Double.valueOf(elevation), Boolean.valueOf(tracked), Integer.valueOf(number), type, Boolean.valueOf(used), Double.valueOf(snrL1), Double.valueOf(0.0D), Double.valueOf(snrL2), Double.valueOf(0.0D), Character.valueOf(code) });
                    }
                    catch (Throwable t)
                    {
                        Throwable cause = t.getCause();
                        if (cause != null)
                            throw cause;
                        throw t;
                    }
                    satellites.add(satellite);
                }
            }
            // The OMNISTAR entry is read under the same lock that setOmnistarParameters takes, so
            // its fields are consistent here.
            synchronized (this.omnistarSatellite)
            {
                int omnistarNumber;
                try
                {
                    omnistarNumber = ((Integer)((Class)ByteStringDecoder.loadClass('\ube1f', 3719, 54)).getMethod("getNumber", new Class[0]).invoke(this.omnistarSatellite, new Object[0])).intValue();
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                        throw cause;
                    throw t;
                }
                if (omnistarNumber != -1)
                    satellites.add(this.omnistarSatellite);
            }
            // An update fires on every streaming call, even when no record passes the filter. The
            // list then holds only the OMNISTAR entry or nothing.
            fireSatelliteUpdate(new SatelliteContainer(satellites));
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string from the encoded data table
    private static String decodeString(int lengthOffset, int index, short step, byte variant, int firstCharOffset)
    {
        StringBuilder builder = new StringBuilder();
        // For example, a lengthOffset equal to -lengthBase - 1 gives -1, which selects the length
        // stored in the table. A sum of 0 or less otherwise returns an empty string.
        int length = lengthOffset + lengthBase;
        boolean lengthFromTable = length == -1;
        if (lengthFromTable)
        {
            int counter = branchState + 25;
            branchSeed = counter % 128;
            counter = branchSeed + 115;
            branchState = counter % 128;
            // The stored count byte is adjusted by lengthBase. The result is truncated to a signed
            // byte.
            length = (byte)(encodedData[dataOffset + index] + lengthBase);
        }
        if (length > 0)
        {
            int position = dataOffset + (index + length - 2);
            if (lengthFromTable)
            {
                int counter = branchSeed + 83;
                branchState = counter % 128;
                // When the count came from the table, reading starts one byte higher, so the count
                // byte at the start is never read as a character.
                position += 1;
            }
            char current = (char)(charBase + firstCharOffset);
            builder.append(current);
            for (int count = 1; count < length; count++)
            {
                // Each character is the previous one plus a table byte plus step, truncated to a
                // signed byte before the addition. With previous 65, a table byte of 2 and step 1,
                // the next character is 68.
                current = (char)((byte)(encodedData[position] + step) + current);
                builder.append(current);
                position--;
            }
        }
        return builder.toString();
    }

    public void setOmnistarParameters(int number, double snr, double azimuth, double elevation)
    {
        try
        {
            // Holding the same monitor as updateSatelliteList keeps a half-written OMNISTAR entry
            // out of any emitted list.
            synchronized (this.omnistarSatellite)
            {
                try
                {
                    ((Class)ByteStringDecoder.loadClass('\ube1f', 3719, 54)).getMethod("a", new Class[] { Double.TYPE, Double.TYPE, Boolean.TYPE, Integer.TYPE, SatelliteType.class, Boolean.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Character.TYPE }).invoke(this.omnistarSatellite, new Object[] { Double.valueOf(azimuth), Double.valueOf(elevation), Boolean.valueOf(true), Integer.valueOf(number), SatelliteType.OMNISTAR, Boolean.valueOf(true), Double.valueOf(snr), Double.valueOf(0.0D), Double.valueOf(0.0D), Double.valueOf(0.0D), Character.valueOf('O') });
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                        throw cause;
                    throw t;
                }
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Called from the static initializer. A later call would only store the same values again.
     */
    static void initStringData()
    {
        lengthBase = 29;
        charBase = 627418404;
        dataOffset = -1293177457;
        encodedData = new byte[] { 85, -118, 124, -115, -114, -118, -117, -122, -115, -34, 55, -112, -116, -39, 70, -128, -126, -112, -33, 57, -104, 124, -102, -125, -105, 122, -100, 124, -37, 64, -125, -99, 127, -40, 70, 124, -106, -120, -117, -110, 124, -98, -103, 36, 111, 102, 118, -67, 28, 121, -72, 36, 103, -127, -125, 87, 96, 122, 108, 111, 118, 96, -126, 93, 98, 92, 102, 107, 94, -87, 28, 92, 104, 97, 107, 101, 82, -127, 82, 84, 110, 96, 99, 106, 84, 118, 113, 66, 114, 85, 113, 118, 0, 0, (byte)0 };
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast to T lets a checked Throwable leave without a throws clause. The
        // RuntimeException return type lets callers write "throw sneakyThrow(t)", and the method
        // never returns normally.
        throw (T)thrown;
    }
}
