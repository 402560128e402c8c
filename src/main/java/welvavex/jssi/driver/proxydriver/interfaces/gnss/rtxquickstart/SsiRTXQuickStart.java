package welvavex.jssi.driver.proxydriver.interfaces.gnss.rtxquickstart;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.gnss.rtk.EmbeddedPayloadLoader;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.CoordinatesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiRTXQuickStartProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.gnss.Coordinates;
import welvavex.jssi.interfaces.gnss.rtxquickstart.IRTXInitializationStateListener;
import welvavex.jssi.interfaces.gnss.rtxquickstart.ISsiRTXQuickStart;
import welvavex.jssi.interfaces.gnss.rtxquickstart.RTXInitializationState;

public class SsiRTXQuickStart extends SsiInterfaceBase implements ISsiRTXQuickStart {

   private static final MappingTable currentStateTable;
   private Object rtxListeners;


   public static MappingTable getCurrentStateTable() {
      return currentStateTable;
   }


   public static ISsiInterfaceProxy getProxy( SsiRTXQuickStart quickStart ) {
      return quickStart.interfaceProxy;
   }


   public static Object getRtxListeners( SsiRTXQuickStart quickStart ) {
      return quickStart.rtxListeners;
   }


   // The listener list is resolved at runtime and driven by method name ("d" adds, "b" removes).
   @Override
   public void addRTXInitializationStateListener( IRTXInitializationStateListener listener ) {
      Object listeners = rtxListeners;
      try {
         ( (Class)ByteStringDecoder.resolveClass( '\u0c69', 14438, 44 ) ).getMethod( "d", Object.class ).invoke( listeners, listener );
      } catch ( Throwable e ) {
         throw rethrow( e.getCause() != null ? e.getCause() : e );
      }
   }


   public static ISsiInterfaceProxy getProxyD( SsiRTXQuickStart quickStart ) {
      return quickStart.interfaceProxy;
   }


   @Override
   public void removeRTXInitializationStateListener( IRTXInitializationStateListener listener ) {
      Object listeners = rtxListeners;
      try {
         ( (Class)ByteStringDecoder.resolveClass( '\u0c69', 14438, 44 ) ).getMethod( "b", Object.class ).invoke( listeners, listener );
      } catch ( Throwable e ) {
         throw rethrow( e.getCause() != null ? e.getCause() : e );
      }
   }


   @Override
   public RTXInitializationState getCurrentState() {
      return (RTXInitializationState)currentStateTable.mapValueToKey( ( (ISsiRTXQuickStartProxy)interfaceProxy ).getCurrentState(  ) );
   }


   @Override
   public synchronized void initRTXReferencePosition( Coordinates coordinates ) {
      CoordinatesProxy coordinatesProxy = new CoordinatesProxy( coordinates.getLongitude(  ), coordinates.getLatitude(  ), coordinates.getHeight(  ) );
      ( (ISsiRTXQuickStartProxy)interfaceProxy ).initRTXReferencePosition( coordinatesProxy );
   }


   @Override
   public synchronized void completeInitialization() {
      ( (ISsiRTXQuickStartProxy)interfaceProxy ).completeInitialization(  );
   }


   // Async operations are task classes resolved at runtime and started reflectively.
   @Override
   public void beginInitRTXReferencePosition( Coordinates coordinates, AsyncCallback callback ) {
      try {
         Object task = ( (Class)EmbeddedPayloadLoader.callDelegate( 80, '\ub49e', 377 ) )
               .getDeclaredConstructor( SsiRTXQuickStart.class, AsyncCallback.class, Coordinates.class )
               .newInstance( this, callback, coordinates );
         ( (Class)EmbeddedPayloadLoader.callDelegate( 80, '\ub49e', 377 ) ).getMethod( "start", (Class[])null ).invoke( task, (Object[])null );
      } catch ( Throwable e ) {
         throw rethrow( e.getCause() != null ? e.getCause() : e );
      }
   }


   @Override
   public void beginCompleteInitialization( AsyncCallback callback ) {
      try {
         Object task = ( (Class)EmbeddedPayloadLoader.callDelegate( 80, '\u0000', 297 ) )
               .getDeclaredConstructor( SsiRTXQuickStart.class, AsyncCallback.class, Void.class )
               .newInstance( this, callback, null );
         ( (Class)EmbeddedPayloadLoader.callDelegate( 80, '\u0000', 297 ) ).getMethod( "start", (Class[])null ).invoke( task, (Object[])null );
      } catch ( Throwable e ) {
         throw rethrow( e.getCause() != null ? e.getCause() : e );
      }
   }

   static {
      try {
         currentStateTable =
               (MappingTable)( (Class)EmbeddedPayloadLoader.callDelegate( 'P', '\u0000', 457 ) ).getDeclaredConstructor( (Class[])null )
                     .newInstance( (Object[])null );
      } catch ( Throwable e ) {
         throw rethrow( e.getCause() != null ? e.getCause() : e );
      }
   }


   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
      throw (T)thrown;
   }
}
