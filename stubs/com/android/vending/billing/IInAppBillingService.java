// Stand-in for the Play Store's IInAppBillingService AIDL interface: the service reports that nothing was bought.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Unlike a generated AIDL proxy, which sends each call through the binder, this object
            // never uses the binder except to return it from asBinder.
            return new IInAppBillingService() {
                @Override
                public Bundle getPurchases(int apiVersion, String packageName, String type,
                        String continuationToken) {
                    Bundle purchases = new Bundle();
                    purchases.putInt("RESPONSE_CODE", 0);
                    purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                    purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                    purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                    return purchases;
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
