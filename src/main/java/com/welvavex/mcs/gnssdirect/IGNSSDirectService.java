/*
 * Defines a Binder interface with one remote call that returns a server URI string. Stub is the
 * service side: it unmarshals incoming transactions and calls getServerUri. Proxy is the client
 * side: it writes the interface token, sends the transaction and reads the string reply.
 * asInterface returns the local object when the binder lives in the same process, and wraps it in
 * a Proxy otherwise.
 */
package com.welvavex.mcs.gnssdirect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGNSSDirectService extends IInterface
{
  abstract class Stub extends Binder implements IGNSSDirectService
  {
    private final static String DESCRIPTOR = "com.welvavex.mcs.gnssdirect.IGNSSDirectService";

    static final int TRANSACTION_getServerUri = IBinder.FIRST_CALL_TRANSACTION;

    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    public static IGNSSDirectService asInterface(IBinder obj)
    {
      if (obj == null) return null;

      // Returns non-null only for a binder in this process, attached by the constructor, so local
      // calls skip parceling.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin != null && iin instanceof IGNSSDirectService)
      {
        return (IGNSSDirectService) iin;
      }

      return new Proxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the descriptor query that Binder uses to check the interface.
        case INTERFACE_TRANSACTION:
          reply.writeString(descriptor);
          return true;
        case TRANSACTION_getServerUri:
          // Checks the token that Proxy writes with writeInterfaceToken before reading anything.
          data.enforceInterface(descriptor);
          String result = this.getServerUri();
          reply.writeNoException();
          reply.writeString(result);
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    static class Proxy implements IGNSSDirectService
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      @Override
      public String getServerUri() throws RemoteException
      {
        Parcel p = Parcel.obtain();
        Parcel pr = Parcel.obtain();
        try
        {
          p.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getServerUri, p, pr, 0);
          // Rethrows an exception recorded by the service side; after writeNoException it returns
          // normally.
          pr.readException();
          String result = pr.readString();
          return result;
        }
        finally
        {
          // Both parcels go back to the pool even when transact or readException throws.
          pr.recycle();
          p.recycle();
        }
      }
    }
  }

  String getServerUri() throws RemoteException;
}
