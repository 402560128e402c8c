package welvavex.jssi.driver.proxydriver.interfaces.gnss.positioning;

import welvavex.jssi.interfaces.MappingTable;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.gnss.optioncode.ReflectiveLoader;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiTiltedMeasurementProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;
import welvavex.jssi.interfaces.StreamingState;
import welvavex.jssi.interfaces.gnss.positioning.IPositionListener;
import welvavex.jssi.interfaces.gnss.positioning.ISsiTiltedMeasurement;
import welvavex.jssi.interfaces.gnss.positioning.TiltSensorCalibrationState;

public class SsiTiltedMeasurement extends SsiInterfaceBase implements ISsiTiltedMeasurement {
   
   private Object positionListeners;
   private Object streamingListeners;
   private static MappingTable calibrationStateTable;
   private static final MappingTable streamingStateTable;
   
   public static ISsiInterfaceProxy getProxy(SsiTiltedMeasurement measurement) {
      return measurement.interfaceProxy;
   }
   
   public static ISsiInterfaceProxy getProxyB(SsiTiltedMeasurement measurement) {
      return measurement.interfaceProxy;
   }
   
   public static Object getStreamingListeners(SsiTiltedMeasurement measurement) {
      return measurement.streamingListeners;
   }
   
   @Override
   public void startPositioning(double interval) {
      ((ISsiTiltedMeasurementProxy)this.interfaceProxy).startPositioning(interval);
   }
   
   public static ISsiInterfaceProxy getProxyD(SsiTiltedMeasurement measurement) {
      return measurement.interfaceProxy;
   }
   
   public static MappingTable getStreamingStateTable() {
      return streamingStateTable;
   }
   
   public static ISsiInterfaceProxy getProxyE(SsiTiltedMeasurement measurement) {
      return measurement.interfaceProxy;
   }
   
   @Override
   public void stopPositioning() {
      ((ISsiTiltedMeasurementProxy)this.interfaceProxy).stopPositioning();
   }
   
   @Override
   public TiltSensorCalibrationState getTiltSensorCalibrationState() {
      return (TiltSensorCalibrationState)calibrationStateTable.mapValueToKey(((ISsiTiltedMeasurementProxy)this.interfaceProxy).getTiltSensorCalibrationState());
   }
   
   // Listener lists are resolved at runtime and driven by method name ("d" adds, "b" removes).
   @Override
   public void addPositionListener(IPositionListener listener) {
      Object listeners = positionListeners;
      try {
         ((Class)ByteStringDecoder.resolveClass('\u0000', 9049, 61)).getMethod("d", Object.class).invoke(listeners, listener);
      } catch (Throwable e) {
         throw rethrow(e.getCause() != null ? e.getCause() : e);
      }
   }
   
   @Override
   public void removePositionListener(IPositionListener listener) {
      Object listeners = positionListeners;
      try {
         ((Class)ByteStringDecoder.resolveClass('\u0000', 9049, 61)).getMethod("b", Object.class).invoke(listeners, listener);
      } catch (Throwable e) {
         throw rethrow(e.getCause() != null ? e.getCause() : e);
      }
   }
   
   // Async operations are task classes resolved at runtime and started reflectively.
   @Override
   public void beginStartPositioning(double interval, AsyncCallback callback) {
      Double boxedInterval = interval;
      try {
         Object task = ((Class)ReflectiveLoader.invokeLoader(82, 83, '\ubf2b')).getDeclaredConstructor(SsiTiltedMeasurement.class, AsyncCallback.class, Double.class).newInstance(this, callback, boxedInterval);
         ((Class)ReflectiveLoader.invokeLoader(82, 83, '\ubf2b')).getMethod("start", (Class[])null).invoke(task, (Object[])null);
      } catch (Throwable e) {
         throw rethrow(e.getCause() != null ? e.getCause() : e);
      }
   }
   
   @Override
   public void beginStopPositioning(AsyncCallback callback) {
      try {
         Object task = ((Class)ReflectiveLoader.invokeLoader(83, 0, '\u0000')).getDeclaredConstructor(SsiTiltedMeasurement.class, AsyncCallback.class, Void.class).newInstance(this, callback, null);
         ((Class)ReflectiveLoader.invokeLoader(83, 0, '\u0000')).getMethod("start", (Class[])null).invoke(task, (Object[])null);
      } catch (Throwable e) {
         throw rethrow(e.getCause() != null ? e.getCause() : e);
      }
   }
   
   @Override
   public void beginGetCalibrationState(AsyncCallback callback) {
      try {
         Object task = ((Class)ByteStringDecoder.resolveClass('\u0000', 7719, 82)).getDeclaredConstructor(SsiTiltedMeasurement.class, AsyncCallback.class, Void.class).newInstance(this, callback, null);
         ((Class)ByteStringDecoder.resolveClass('\u0000', 7719, 82)).getMethod("start", (Class[])null).invoke(task, (Object[])null);
      } catch (Throwable e) {
         throw rethrow(e.getCause() != null ? e.getCause() : e);
      }
   }
   
   @Override
   public void addStreamingStateChangedListener(IStreamingStateChangedListener listener) {
      Object listeners = streamingListeners;
      try {
         ((Class)ByteStringDecoder.resolveClass('\u0c69', 14438, 44)).getMethod("d", Object.class).invoke(listeners, listener);
      } catch (Throwable e) {
         throw rethrow(e.getCause() != null ? e.getCause() : e);
      }
   }
   
   @Override
   public void removeStreamingStateChangedListener(IStreamingStateChangedListener listener) {
      Object listeners = streamingListeners;
      try {
         ((Class)ByteStringDecoder.resolveClass('\u0c69', 14438, 44)).getMethod("b", Object.class).invoke(listeners, listener);
      } catch (Throwable e) {
         throw rethrow(e.getCause() != null ? e.getCause() : e);
      }
   }
   
   @Override
   public StreamingState getStreamingState() {
      return (StreamingState)streamingStateTable.mapValueToKey(((ISsiTiltedMeasurementProxy)this.interfaceProxy).getStreamingState());
   }
   
   static {
      try {
         calibrationStateTable = (MappingTable)((Class)ReflectiveLoader.invokeLoader(82, 247, '\u0000')).getDeclaredConstructor((Class[])null).newInstance((Object[])null);
         streamingStateTable = (MappingTable)((Class)ReflectiveLoader.invokeLoader(82, 165, '\u0000')).getDeclaredConstructor((Class[])null).newInstance((Object[])null);
      } catch (Throwable e) {
         throw rethrow(e.getCause() != null ? e.getCause() : e);
      }
   }
   
   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
