package com.elnerel.etrust.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface "com.elnerel.etrust.sdk.ICustomerSharedInfo": another app of the family asks
 * this one for its customer shared info.
 */
public interface CustomerSharedInfoInterface extends IInterface {
    String DESCRIPTOR = "com.elnerel.etrust.sdk.ICustomerSharedInfo";

    String getCustomerSharedInfo() throws RemoteException;

    /** The service side: answers the call from getCustomerSharedInfo. */
    abstract class CustomerSharedInfoHolder extends Binder implements CustomerSharedInfoInterface {
        static final int TRANSACTION_GET = IBinder.FIRST_CALL_TRANSACTION;

        public CustomerSharedInfoHolder() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_GET) {
                data.enforceInterface(DESCRIPTOR);
                String info = getCustomerSharedInfo();
                reply.writeNoException();
                reply.writeString(info);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** The client side for a binder of another process. */
        public static class Proxy implements CustomerSharedInfoInterface {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getCustomerSharedInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_GET, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
