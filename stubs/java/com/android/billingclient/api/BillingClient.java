// Stand-in for Google Play Billing 1.2 (com.android.billingclient.api), not served here; there is no Play
// store to pay. Setup succeeds and each queried product gets details naming only its id, but every
// purchase flow answers USER_CANCELED: nothing is bought. Only a test's own call to setNextPurchase
// makes the next flow answer OK with that purchase, which stays owned until consumed. Listeners are
// called on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BillingClient {
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static Purchase nextPurchase;
    private static final List<Purchase> owned = new ArrayList<>();

    /** Test seam of this stand-in: the next purchase flow succeeds with this purchase. */
    public static synchronized void setNextPurchase(@Nullable Purchase purchase) {
        nextPurchase = purchase;
    }

    public static Builder newBuilder(@NonNull Context context) {
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(@NonNull BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract int launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void consumeAsync(String purchaseToken, ConsumeResponseListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new StandIn(listener);
        }
    }

    private static final class StandIn extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener purchasesListener;
        private boolean ready;

        StandIn(PurchasesUpdatedListener purchasesListener) {
            this.purchasesListener = purchasesListener;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(@NonNull BillingClientStateListener listener) {
            ready = true;
            main.post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
        }

        @Override
        public void endConnection() {
            ready = false;
            main.removeCallbacksAndMessages(null);
        }

        @Override
        public int launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!ready) return BillingResponse.SERVICE_DISCONNECTED;
            final Purchase purchase;
            synchronized (BillingClient.class) {
                purchase = nextPurchase;
                nextPurchase = null;
                if (purchase != null) owned.add(purchase);
            }
            main.post(() -> {
                if (purchase == null) purchasesListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                else purchasesListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
            });
            return BillingResponse.OK;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            int code = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
            main.post(() -> listener.onSkuDetailsResponse(code, ready ? details : null));
        }

        @Override
        public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
            boolean found;
            synchronized (BillingClient.class) {
                found = owned.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
            }
            int code = found ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
            main.post(() -> listener.onConsumeResponse(code, purchaseToken));
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            synchronized (BillingClient.class) {
                return new Purchase.PurchasesResult(ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED, new ArrayList<>(owned));
            }
        }
    }
}
