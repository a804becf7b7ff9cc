// Stand-in for the device-identifier (OAID) library: the vendor's standard-id binder interface that
// IStdIdService extends; the vendor service itself does not exist here.
package com.elnerel.etrust.sdk;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The vendor service's call: the id of the given type for a package.
 */
public interface IdServiceInterface extends IInterface {
    String getStdId(String packageName, String stdIdType, String idValue) throws RemoteException;

    /**
     * The service-side base of the binder.
     */
    abstract class BaseStub extends Binder implements IdServiceInterface {
    }
}
