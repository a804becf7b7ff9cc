/*
 * Binder client for a remote ID service. Stub.Proxy2 wraps an IBinder. getStdId writes the
 * interface token and three strings, sends transaction 1, then reads the reply: first any
 * exception the service sent, then the string result.
 */
package com.elnerel.etrust.sdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStdIdService extends IdServiceInterface {

    abstract class Stub extends IdServiceInterface.BaseStub {
        private static final String DESCRIPTOR = "com.oplus.stdid.IStdID";

        public static final int TRANSACTION_DEFAULT;

        static {
            TRANSACTION_DEFAULT = 0;
        }

        public static class Proxy2 implements IStdIdService {

            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getStdId(String packageName, String stdIdType, String idValue) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, so they are
                // released even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(stdIdType);
                    _data.writeString(idValue);
                    // Flags 0 makes this a blocking call that waits for the reply parcel.
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status) {
                        int defaultCode = Stub.TRANSACTION_DEFAULT;
                    }
                    // This has to come before readString: it consumes the reply's exception header
                    // and rethrows any exception the remote side reported.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
