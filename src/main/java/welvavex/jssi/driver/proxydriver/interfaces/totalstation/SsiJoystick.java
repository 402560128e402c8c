/*
 * Adapts a total station's joystick to a wrapped proxy layer. Each public method turns its enum
 * arguments into proxy values through static mapping tables, calls the ISsiJoystickProxy held in
 * the inherited interfaceProxy field, and turns the results back. Turn descriptions are built and
 * read reflectively on classes resolved at runtime, and the path depends on whether the turn is a
 * preset-direction or a variable-direction turn. The static initializer creates the three mapping
 * tables, and no instance method can work until it has finished. The asynchronous start and stop
 * build an operation object bound to this instance and a callback, then invoke its start method.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.subscriptions.SubscriptionBootstrap;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.DirectionPresetProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IJoystickTurnPresetDirectionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IJoystickTurnProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IJoystickTurnVariableDirectionProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiJoystickProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.JoystickTurnTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.JoystickTurnTypeVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.InvalidParameterException;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.joystick.DirectionPreset;
import welvavex.jssi.interfaces.totalstation.joystick.IJoystickTurn;
import welvavex.jssi.interfaces.totalstation.joystick.ISsiJoystick;
import welvavex.jssi.interfaces.totalstation.joystick.ITurningStateChangedListener;
import welvavex.jssi.interfaces.totalstation.joystick.JoystickTurnType;
import welvavex.jssi.interfaces.totalstation.joystick.TurningState;
import welvavex.jssi.internal.SecureLoader;

/**
 * Every instance method casts the inherited interfaceProxy to ISsiJoystickProxy, so it must hold
 * that type or each call throws ClassCastException.
 */
public class SsiJoystick extends SsiInterfaceBase implements ISsiJoystick {
   private static char[] decodeChars;
   private static boolean charKeys;
   private static int charShift;
   private static boolean decodeEnabled;
   private static int cycleCount;
   private static int cycleSeed;
   /**
    * Maps JoystickTurnType keys to JoystickTurnTypeProxy values. mapKeyToValue is used before
    * proxy calls and mapValueToKey on proxy results.
    */
   private static final MappingTable turnTypeMap;
   /**
    * Maps DirectionPreset keys to DirectionPresetProxy values. getTurn reads through it in reverse
    * and startJoystick reads through it forward.
    */
   private static final MappingTable directionPresetMap;
   /**
    * Maps public TurningState keys to proxy turning states. getTurningStateMap also exposes it to
    * other classes.
    */
   private static final MappingTable turningStateMap;
   /**
    * Serves both as the lock and as the reflective target for listener registration. It must be
    * non-null before a listener call, because synchronizing on null throws NullPointerException.
    */
   private Object wrappedJoystick;

   static {
      try {
         // The decode state is set first, so decodeString has its table and flags before anything
         // else in the class can reach it.
         initDecodeTable();
         cycleCount = 0;
         cycleSeed = 1;
         // The mapping tables are created reflectively from classes resolved at runtime.
         MappingTable turnTypes;
         try {
            // Each table comes from a no-argument constructor on a class resolved at runtime. The
            // fields are final, so each one is assigned exactly once here.
            turnTypes = (MappingTable)((Class)SubscriptionBootstrap.resolveClass(69, '\u1170', 69)).getDeclaredConstructor().newInstance();
         } catch (Throwable e) {
            // Reflective construction wraps a constructor's own exception in
            // InvocationTargetException. Taking getCause lets the underlying exception propagate
            // instead. Lookup failures such as NoSuchMethodException carry no cause and are
            // rethrown as they are.
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         turnTypeMap = turnTypes;
         MappingTable directionPresets;
         try {
            directionPresets = (MappingTable)((Class)SubscriptionBootstrap.resolveClass(69, '\0', 0)).getDeclaredConstructor().newInstance();
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         directionPresetMap = directionPresets;
         MappingTable turningStates;
         try {
            turningStates = (MappingTable)((Class)TotalStationBootstrap.resolveClass(635, 69, '\0')).getDeclaredConstructor().newInstance();
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         turningStateMap = turningStates;
      } catch (Throwable thrown) {
         // A non-Error throwable escaping a static initializer surfaces as
         // ExceptionInInitializerError, after which the JVM refuses further use of the class.
         throw rethrow(thrown);
      }
   }

   public static ISsiInterfaceProxy getInterfaceProxy(SsiJoystick ssiJoystick) {
      // Returns the inherited proxy without checking its type. A null argument throws
      // NullPointerException.
      return ssiJoystick.interfaceProxy;
   }

   public static MappingTable getTurningStateMap() {
      return turningStateMap;
   }

   public static ISsiInterfaceProxy getProxyHandle(SsiJoystick joystick) {
      // Returns the same field as getInterfaceProxy.
      return joystick.interfaceProxy;
   }

   @Override
   public void addTurningStateChangedListener(ITurningStateChangedListener turningStateChangedListener) {
      try {
         // Holding the wrapped object's monitor serializes this registration with any other code
         // that locks the same object.
         synchronized(this.wrappedJoystick) {
            Object target = this.wrappedJoystick;
            try {
               ((Class)ByteStringDecoder.resolveClass('\u0c69', 14438, 44)).getMethod("", Object.class).invoke(target, new Object[]{turningStateChangedListener});
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void removeTurningStateChangedListener(ITurningStateChangedListener turningStateChangedListener) {
      try {
         synchronized(this.wrappedJoystick) {
            Object target = this.wrappedJoystick;
            try {
               ((Class)ByteStringDecoder.resolveClass('\u0c69', 14438, 44)).getMethod("", Object.class).invoke(target, new Object[]{turningStateChangedListener});
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public TurningState getTurningState() {
      // The proxy reports its own state type, and a reverse lookup converts it into the public
      // TurningState.
      return (TurningState)turningStateMap.mapValueToKey(((ISsiJoystickProxy)this.interfaceProxy).getTurningState());
   }

   @Override
   public boolean isTurnTypeSupported(JoystickTurnType joystickTurnType) {
      // The public turn type is mapped forward before the query, so the proxy only ever sees its
      // own enum.
      return ((ISsiJoystickProxy)this.interfaceProxy).isTurnTypeSupported((JoystickTurnTypeProxy)turnTypeMap.mapKeyToValue(joystickTurnType));
   }

   @Override
   public Collection listSupportedTurnTypes() {
      // A fresh list is built on each call, so callers can modify it without affecting the proxy
      // vector. Order follows the vector's indices, and an empty vector gives an empty list.
      ArrayList list = new ArrayList();
      JoystickTurnTypeVector joystickTurnTypeVector = ((ISsiJoystickProxy)this.interfaceProxy).listSupportedTurnTypes();

      for(int i = 0; i < joystickTurnTypeVector.size(); ++i) {
         // Each proxy turn type is reverse-mapped individually. For example, a vector of size 2
         // yields a two-element list in the same order.
         list.add(turnTypeMap.mapValueToKey(joystickTurnTypeVector.get(i)));
      }

      return list;
   }

   @Override
   public IJoystickTurn getTurn(JoystickTurnType turnType) {
      try {
         // The requested type is mapped forward, and the proxy returns a turn object whose current
         // values are copied into a new public turn instance.
         JoystickTurnTypeProxy turnTypeProxy = (JoystickTurnTypeProxy)turnTypeMap.mapKeyToValue(turnType);
         IJoystickTurnProxy joystickTurnProxy = ((ISsiJoystickProxy)this.interfaceProxy).getTurn(turnTypeProxy);
         IJoystickTurn turn;
         // Dispatch uses the type reported by the returned proxy turn rather than the requested
         // type. Any type other than preset or variable direction raises InvalidParameterException
         // with code -1.
         if (JoystickTurnTypeProxy.JTT_PresetDirection != joystickTurnProxy.getJoystickTurnType()) {
            if (JoystickTurnTypeProxy.JTT_VariableDirection != joystickTurnProxy.getJoystickTurnType()) {
               throw new InvalidParameterException(decodeString(null, "", null, 127).intern(), -1);
            }
            // Variable-direction path: a turn class resolved at runtime is constructed with the
            // proxy's maximum speed, then its speed setters are invoked reflectively.
            IJoystickTurnVariableDirectionProxy joystickTurnVariableDirectionProxy = IJoystickTurnProxy.getJoystickTurnVariableDirection(joystickTurnProxy);
            double maximumSpeed = joystickTurnVariableDirectionProxy.getMaximumSpeed();
            try {
               turn = (IJoystickTurn)((Class)SecureLoader.resolveClass(24, '\u213c', 320)).getDeclaredConstructor(double.class).newInstance(new Object[]{maximumSpeed});
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            double horizontalSpeed = joystickTurnVariableDirectionProxy.getHorizontalSpeed();
            // The same class is resolved again for each reflective call, so construction and every
            // setter act on one runtime type.
            try {
               ((Class)SecureLoader.resolveClass(24, '\u213c', 320)).getMethod("setHorizontalSpeed", double.class).invoke(turn, new Object[]{horizontalSpeed});
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            maximumSpeed = joystickTurnVariableDirectionProxy.getMaximumSpeed();
            try {
               ((Class)SecureLoader.resolveClass(24, '\u213c', 320)).getMethod("setVerticalSpeed", double.class).invoke(turn, new Object[]{maximumSpeed});
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
         } else {
            int step = cycleSeed + 71;
            cycleCount = step % 128;
            // Preset-direction path: the turn is constructed with the maximum speed, then it
            // receives the reverse-mapped direction preset and the current speed, in that order.
            IJoystickTurnPresetDirectionProxy joystickTurnPresetDirectionProxy = IJoystickTurnProxy.getJoystickTurnPresetDirection(joystickTurnProxy);
            double speed = joystickTurnPresetDirectionProxy.getMaximumSpeed();
            try {
               turn = (IJoystickTurn)((Class)SecureLoader.resolveClass(24, '\ub280', 344)).getDeclaredConstructor(double.class).newInstance(new Object[]{speed});
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            // The proxy's preset is converted to the public DirectionPreset before it is handed to
            // the turn's setter.
            DirectionPreset directionPreset = (DirectionPreset)directionPresetMap.mapValueToKey(joystickTurnPresetDirectionProxy.getDirectionPreset());
            try {
               ((Class)SecureLoader.resolveClass(24, '\ub280', 344)).getMethod("setDirectionPreset", DirectionPreset.class).invoke(turn, new Object[]{directionPreset});
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            speed = joystickTurnPresetDirectionProxy.getSpeed();
            try {
               ((Class)SecureLoader.resolveClass(24, '\ub280', 344)).getMethod("setSpeed", double.class).invoke(turn, new Object[]{speed});
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
         }

         // Every path that reaches here has assigned a turn, because the only other outcome is the
         // exception thrown for an unsupported type.
         return turn;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void startJoystick(IJoystickTurn turn) {
      try {
         // A proxy turn of the same type as the caller's turn is fetched first. The caller's
         // values are then copied into it, and that proxy turn is what gets started.
         IJoystickTurnProxy joystickTurnProxy = ((ISsiJoystickProxy)this.interfaceProxy).getTurn((JoystickTurnTypeProxy)turnTypeMap.mapKeyToValue(turn.getJoystickTurnType()));
         // Unlike getTurn, the branch here follows the caller's own turn type. An unsupported type
         // raises InvalidParameterException before anything is started.
         if (JoystickTurnType.PresetDirection != turn.getJoystickTurnType()) {
            if (JoystickTurnType.VariableDirection != turn.getJoystickTurnType()) {
               throw new InvalidParameterException(decodeString(null, "", null, 127).intern(), -1);
            }
            IJoystickTurnVariableDirectionProxy joystickTurnVariableDirectionProxy = IJoystickTurnProxy.getJoystickTurnVariableDirection(joystickTurnProxy);
            double verticalSpeed;
            try {
               // The reflective getter returns a boxed Double, and the unboxing cast throws
               // NullPointerException if it yields null.
               verticalSpeed = (Double)((Class)SecureLoader.resolveClass(24, '\u213c', 320)).getMethod("getVerticalSpeed").invoke(turn);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            joystickTurnVariableDirectionProxy.setVerticalSpeed(verticalSpeed);
            // The variable-direction view is fetched again before the horizontal speed is written,
            // so each setter runs on a freshly obtained view of the same proxy turn.
            joystickTurnVariableDirectionProxy = IJoystickTurnProxy.getJoystickTurnVariableDirection(joystickTurnProxy);
            double horizontalSpeed;
            try {
               horizontalSpeed = (Double)((Class)SecureLoader.resolveClass(24, '\u213c', 320)).getMethod("getHorizontalSpeed").invoke(turn);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            joystickTurnVariableDirectionProxy.setHorizontalSpeed(horizontalSpeed);
            ((ISsiJoystickProxy)this.interfaceProxy).startJoystick(joystickTurnProxy);
            return;
         }

         int step = cycleCount + 67;
         cycleSeed = step % 128;
         IJoystickTurnPresetDirectionProxy joystickTurnPresetDirectionProxy = IJoystickTurnProxy.getJoystickTurnPresetDirection(joystickTurnProxy);
         double speed;
         try {
            // Preset path: the speed is copied first, then the direction preset. Both are read
            // reflectively from the caller's turn.
            speed = (Double)((Class)SecureLoader.resolveClass(24, '\ub280', 344)).getMethod("getSpeed").invoke(turn);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         joystickTurnPresetDirectionProxy.setSpeed(speed);
         joystickTurnPresetDirectionProxy = IJoystickTurnProxy.getJoystickTurnPresetDirection(joystickTurnProxy);
         Object directionPreset;
         try {
            directionPreset = ((Class)SecureLoader.resolveClass(24, '\ub280', 344)).getMethod("getDirectionPreset").invoke(turn);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         // The public preset is mapped forward into a DirectionPresetProxy before the proxy setter
         // is called.
         joystickTurnPresetDirectionProxy.setDirectionPreset((DirectionPresetProxy)directionPresetMap.mapKeyToValue(directionPreset));
         ((ISsiJoystickProxy)this.interfaceProxy).startJoystick(joystickTurnProxy);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void beginStartJoystick(IJoystickTurn turn, AsyncCallback callback) {
      try {
         // The asynchronous operation class is resolved at runtime and started reflectively.
         Object operation;
         try {
            // The operation class is constructed with this joystick, the callback and the turn.
            // Its start method is invoked immediately, and this method keeps no reference to it.
            operation = ((Class)TotalStationBootstrap.resolveClass(566, 69, '\ufba7')).getDeclaredConstructor(SsiJoystick.class, AsyncCallback.class, IJoystickTurn.class).newInstance(new Object[]{this, callback, turn});
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         try {
            ((Class)TotalStationBootstrap.resolveClass(566, 69, '\ufba7')).getMethod("start").invoke(operation);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void stopJoystick() {
      ((ISsiJoystickProxy)this.interfaceProxy).stopJoystick();
   }

   @Override
   public void beginStopJoystick(AsyncCallback callback) {
      try {
         Object operation;
         try {
            // The stop operation uses the same three-argument constructor shape as the start
            // operation, with Void as the third type and null passed as its argument.
            operation = ((Class)TotalStationBootstrap.resolveClass(497, 69, '\0')).getDeclaredConstructor(SsiJoystick.class, AsyncCallback.class, Void.class).newInstance(new Object[]{this, callback, null});
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
         try {
            ((Class)TotalStationBootstrap.resolveClass(497, 69, '\0')).getMethod("start").invoke(operation);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw cause;
            }
            throw e;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Decodes an encoded string read back to front, each byte indexing the decode table.
   private static String decodeString(String text, String encoded, int[] keys, int keyOffset) throws UnsupportedEncodingException {
      int index = 0;
      // ISO-8859-1 turns each char into exactly one byte. Output character i comes from byte
      // length-1-i, so for three bytes chars[0] comes from bytes[2].
      byte[] bytes = encoded.getBytes("ISO-8859-1");
      char[] table = decodeChars;
      int shift = charShift;
      if (!decodeEnabled) {
         if (charKeys) {
            int length = ((Object[])null).length;
            char[] chars = new char[length];
            for (int pos = 0; pos < length; pos++) {
               int step = cycleSeed + 91;
               cycleCount = step % 128;
               chars[pos] = (char)(table[((char[])null)[length - 1 - pos] - 127] - shift);
            }
            return new String(chars);
         }
         int length = ((Object[])null).length;
         char[] chars = new char[length];
         for (int pos = 0; pos < length; pos++) {
            int step = cycleSeed + 3;
            cycleCount = step % 128;
            chars[pos] = (char)(table[((int[])null)[length - 1 - pos] - 127] - shift);
         }
         return new String(chars);
      }

      int step = cycleCount + 105;
      cycleSeed = step % 128;
      int length = bytes.length;
      char[] chars = new char[length];
      while (index < length) {
         // A byte value is offset by 127 to index the table, and charShift is subtracted from the
         // entry. For example, byte 10 reads entry 137, and the stored char is that entry minus
         // charShift.
         chars[index] = (char)(table[bytes[length - 1 - index] + 127] - shift);
         index++;
      }
      return new String(chars);
   }

   static void initDecodeTable() {
      // Sets the state that decodeString reads. Because decodeEnabled is true, decodeString takes
      // its byte-array path.
      decodeChars = new char[]{};
      decodeEnabled = true;
      charKeys = true;
      charShift = 299;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable, checked or not, is thrown unwrapped.
      // The RuntimeException return type lets callers write throw rethrow(...), although the
      // method never returns.
      throw (T)thrown;
   }
}
