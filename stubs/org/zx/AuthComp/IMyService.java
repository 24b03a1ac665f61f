/* Stand-in for the phone maker's account service interface (org.zx.AuthComp, an AIDL interface shipped on its devices, served by no registry). Binding needs that service; without it the app's login falls back to its own screen. */
package org.zx.AuthComp;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMyService extends IInterface {
    String getUserInfo() throws RemoteException;

    Bundle getLoginIntentBundle() throws RemoteException;

    abstract class Stub extends android.os.Binder implements IMyService {
        private static final String DESCRIPTOR = "org.zx.AuthComp.IMyService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMyService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMyService) {
                return (IMyService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
