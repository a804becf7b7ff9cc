/*
 * Binder interface for sharing login state across processes: auth success, whether NC access mode
 * is used, the auth cookie name and value, and a logout notice. Stub is the receiving side:
 * onTransact maps codes 1 to 5 onto answers, and Proxy2 is the calling side that sends the same
 * codes. Each call writes the interface token, transacts synchronously, and reads an exception
 * header then the result. Booleans travel as ints, 1 or 0.
 */
package com.elnerel.etrust.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.elnerel.etrust.sdk.logic.AuthService;

public interface IAuthInfoForSharedLogin extends IInterface {
    boolean getAppUseNc() throws RemoteException;

    String getAppCookieName() throws RemoteException;

    String getAppCookieValue() throws RemoteException;

    boolean isAppAuthSucceed() throws RemoteException;

    void notifyLogout() throws RemoteException;

    /**
     * Server-side base: codes 1 and 5 call this object's isAppAuthSucceed and notifyLogout, while
     * codes 2 to 4 answer directly from LVSDPService and AuthService.
     */
    abstract class Stub extends Binder implements IAuthInfoForSharedLogin {
        public static final int DEFAULT_FLAGS = 0;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in asInterface
            // finds it when the caller is in the same process.
            this.attachInterface(this, "com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns the local object itself when the binder lives in this process, skipping
         * parceling; otherwise it wraps the binder in Proxy2. A null binder gives null.
         */
        public static IAuthInfoForSharedLogin asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface mQueryLocalInterface = obj.queryLocalInterface("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
            if (mQueryLocalInterface != null && (mQueryLocalInterface instanceof IAuthInfoForSharedLogin)) {
                return (IAuthInfoForSharedLogin) mQueryLocalInterface;
            }
            return new Proxy2(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query with the same string used for token
                    // checks.
                    reply.writeString("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    return true;
                case 1:
                    // Rejects a call whose parcel does not begin with this interface's token,
                    // which Proxy2 writes before every transact.
                    data.enforceInterface("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    boolean authSucceed = isAppAuthSucceed();
                    // writeNoException has to come before the result because the proxy reads the
                    // exception header first and the value after it.
                    reply.writeNoException();
                    reply.writeInt(authSucceed ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    // Code 2 reads mAccessModeUseNC from the LVSDPService singleton rather than
                    // calling getAppUseNc.
                    boolean useNc = LVSDPService.getInstance().mAccessModeUseNC;
                    reply.writeNoException();
                    reply.writeInt(useNc ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    // Cookie name and value come straight from AuthService statics; a null string
                    // is written and read back as null.
                    String mCookieName = AuthService.getCookieName();
                    reply.writeNoException();
                    reply.writeString(mCookieName);
                    return true;
                case 4:
                    data.enforceInterface("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    String mCookieValue = AuthService.getCookieValue();
                    reply.writeNoException();
                    reply.writeString(mCookieValue);
                    return true;
                case 5:
                    data.enforceInterface("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    // Code 5 returns only the exception header, with no payload.
                    notifyLogout();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side, holding the remote binder; every method sends one synchronous transaction
         * whose code matches the Stub switch.
         */
        public static class Proxy2 implements IAuthInfoForSharedLogin {

            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean getAppUseNc() throws RemoteException {
                boolean result = false;
                // Parcels are taken from the pool and given back in finally, even when
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    if (!this.remote.transact(2, data, reply, DEFAULT_FLAGS)) {
                        int flags = Stub.DEFAULT_FLAGS;
                    }
                    // Rethrows any exception the server wrote into the reply before the result is
                    // read.
                    reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 written by Stub.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAppCookieName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    if (!this.remote.transact(3, data, reply, DEFAULT_FLAGS)) {
                        int flags = Stub.DEFAULT_FLAGS;
                    }
                    reply.readException();
                    // Result is the single string the server wrote after its exception header.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAppCookieValue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    if (!this.remote.transact(4, data, reply, DEFAULT_FLAGS)) {
                        int flags = Stub.DEFAULT_FLAGS;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppAuthSucceed() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    if (!this.remote.transact(1, data, reply, DEFAULT_FLAGS)) {
                        int flags = Stub.DEFAULT_FLAGS;
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyLogout() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.elnerel.etrust.sdk.IAuthInfoForSharedLogin");
                    if (!this.remote.transact(5, data, reply, DEFAULT_FLAGS)) {
                        int flags = Stub.DEFAULT_FLAGS;
                    }
                    // A void call still reads the reply so a remote exception surfaces to the
                    // caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
