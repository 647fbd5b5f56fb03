// Stand-in for the store's in-app billing service (its AIDL interface and a local service object):
// the service answers unpaid, an empty purchase list, unless a test has added a purchase.
package billing.vending.aidl.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface BillingService {
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    class Stub extends Binder implements BillingService {
        private final ArrayList<String> skus = new ArrayList<>();
        private final ArrayList<String> purchaseData = new ArrayList<>();
        private final ArrayList<String> signatures = new ArrayList<>();

        // Only a local service object is understood; null and any other binder give null.
        public static BillingService asInterface(IBinder binder) {
            return binder instanceof BillingService ? (BillingService) binder : null;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // The store's service answers from its records. Here the response code is always 0,
            // the lists hold only what addPurchase added, and no continuation token is given.
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(skus));
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchaseData));
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
            bundle.putString("INAPP_CONTINUATION_TOKEN", null);
            return bundle;
        }

        // Only for a test's own call: the app never adds a purchase, so it always sees none.
        public void addPurchase(String sku, String purchaseData, String signature) {
            skus.add(sku);
            this.purchaseData.add(purchaseData);
            signatures.add(signature);
        }
    }
}
