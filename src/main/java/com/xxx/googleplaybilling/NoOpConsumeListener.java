package com.xxx.googleplaybilling;

import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Consume listener that ignores the result. Used where a listener is required but nothing needs
 * to be done afterwards.
 */
final class NoOpConsumeListener implements ConsumeResponseListener {


    /**
     * One shared instance serves every consume call, since the listener keeps no state.
     */
    public static final NoOpConsumeListener INSTANCE = new NoOpConsumeListener();
    @Override
    public final void onConsumeResponse(int responseCode, String purchaseToken) {

    }
}
