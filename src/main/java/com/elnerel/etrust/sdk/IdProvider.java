/*
 * Declares a binder interface with two remote calls, one returning a string identifier and one a
 * support flag, plus a client proxy that performs them over an IBinder. Each proxy call writes the
 * interface token, sends a fixed transaction code, lets readException rethrow any remote failure,
 * then reads the result. Both parcels are recycled in finally whether the call succeeds or throws.
 */
package com.elnerel.etrust.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdProvider extends IInterface {

    String getOaid() throws RemoteException;

    boolean isSupported() throws RemoteException;


 abstract class Stub extends Binder implements IdProvider {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    public static class  Proxy2 implements IdProvider{

        public IBinder remote;

        public Proxy2(IBinder binder) {
            remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                boolean flag = remote.transact(3, data, reply, 0);
                if (!flag) {
                    int defaultCode = Stub.DEFAULT_CODE;
                }
                // readException must run before the payload is read, because the reply starts with
                // the remote status; on a remote failure it throws instead of returning.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public boolean isSupported() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                boolean flag = remote.transact(1, data, reply, 0);
                if (!flag) {
                    int defaultCode = Stub.DEFAULT_CODE;
                }
                reply.readException();
                // The boolean travels as an int, and any nonzero value means true.
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
 }
}
